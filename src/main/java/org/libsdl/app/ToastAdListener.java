/*
 * Records ad lifecycle events in the static state field for polling: 1 loaded, 2 opened, 3 closed,
 * 4 left the application, and negative values for load failures.
 */
package org.libsdl.app;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
	public static int state=0;
	public static String error;
	public Context mContext;
	public ToastAdListener(Context context)
	{
		this.mContext = context;
	}
	@Override
	public void onAdLoaded() 
	{
		state=1;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// Codes not handled below keep -1 and leave error as it was.
		state=-1;
		// Known error codes are saved as text in "error".
		switch (errorCode)
		{
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				error = "Internal error";
				state=-1;
				break;

			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				error = "Invalid request";
				state=-2;
				break;

			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				error = "Network Error";
				state=-3;
				break;

			case AdRequest.ERROR_CODE_NO_FILL:
				error = "No fill";
				state=-4;
				break;
		}
	}

	@Override
	public void onAdOpened() 
	{
		state=2; 	
	}
	
	@Override
	public void onAdClosed()
	{
		// Keeps state 4 when the user left the application before the ad closed.
		if (state!=4) state=3;
	}
	
	@Override
	public void onAdLeftApplication()
	{
		state=4; 
	}
}
