/*
 * Wraps an ad library InterstitialAd and reports its progress through the static loaded code and
 * ERROR text, which callers poll with isloaded and error. init must run first and reads the ad
 * unit id from a string resource. load and show post their library calls to the UI thread through
 * SDLActivity.mSingleton. The listener writes 1 when an ad is loaded, -1 on failure, and -2 once
 * an ad opens, closes or leaves the app.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class Interstitial 
{
	public static Activity currentActivity;
	public InterstitialAd mInterstitial;
    
	public Interstitial()
	{
		
	}
	
	
	/**
	 * An inner class, so its callbacks write the outer class's static loaded and ERROR fields.
	 */
	class GoogleAdmobListener extends AdListener{
	      public Context mContext;
		  
	      
	      public GoogleAdmobListener(Context context){
	          mContext = context;
	      }
	      
	      @Override
	      public void onAdLoaded() {
	    	  	  Log.i("glbasic", "Interstitial.onAdLoaded()");
	    	  	  loaded = 1;
	      }
	      
	      @Override
	      public void onAdFailedToLoad(int errorCode){
	    	  Log.i("glbasic", "Interstitial.onAdFailedToLoad()");
	    	  	  
		    	// An error code outside these four cases leaves the previous ERROR text in place.
		    	switch ( errorCode ) {
		    	case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		    		ERROR = "INTERNAL_ERROR";  
		    		break;
		    	case AdRequest.ERROR_CODE_INVALID_REQUEST:
		    		ERROR = "INVALID_REQUEST";  
		    		break;
		    	case AdRequest.ERROR_CODE_NETWORK_ERROR:
		    		ERROR = "NETWORK_ERROR";  
		    		break;
		    	case AdRequest.ERROR_CODE_NO_FILL:
		    		ERROR = "NO_FILL";  
		    		break;
		    	}
	    	  	  loaded = -1;		    	  
		    	  	  
	      }	
	      
	      @Override
	      public void onAdOpened()
	      {	     
	    	  	 loaded = -2; 
	    	  	 
	      }
	      
	      @Override
	      public void onAdClosed()
	      {	     
	    	 loaded = -2;
	    	 
	      }
	      
	      @Override
	      public void onAdLeftApplication()
	      {
	    	  loaded = -2;
	      }
	    } 
	
	/**
	 * Static, so every instance shares one status; 0 means idle or a load in progress.
	 */
	public static int loaded = 0;
	public static boolean isshow = false;
	public static String ERROR = "";
	
	public void init(Context context)
	{
	  	// With an empty id there is no ad object, and load then reports the missing key.
	  	String id = SDLActivity.getStringResourceByName("Admob_ca_app_pub", "");
	  	
	  	if (id.equals(""))
	  	{
	  		mInterstitial = null;
	  	}
	  	else
	  	{
	  		mInterstitial = new InterstitialAd(context);
	  		mInterstitial.setAdUnitId(id);
	  		mInterstitial.setAdListener(new GoogleAdmobListener(context));	  		
	  	}
	  	
	  	
	}
	
	public String error()
	{
		return ERROR;
	}
		
	public void load()
	{	
		// Cleared on the calling thread, so isloaded reads "0" at once, before the posted load
		// runs.
		loaded = 0;
				
		if (mInterstitial != null)
		{
			SDLActivity.mSingleton.runOnUiThread(new Runnable() {

				@Override
				public void run() {
			       loaded = 0;
			       Log.i("glbasic", "load a ad 2");				
			       mInterstitial.loadAd(new AdRequest.Builder().build());
				}
			
			  });			
		}
		else
		{
			loaded = -1;
			ERROR = "Admob_ca_app_pub string (Key) in res/values/strings.xml is not set or set correctly";
		}
	}
	
	public void show()
	{
		if (mInterstitial == null)
		{
			// With no ad unit id there is no ad to show; load reports the missing key.
			load();
			return;
		}
		
		SDLActivity.mSingleton.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			       Log.i("glbasic", "Interstitials now show");				
				   // An ad that is not loaded is not shown, and loaded keeps its value.
				   if (mInterstitial.isLoaded())
				   {
					   mInterstitial.show();
					   // Set to 1 here, and onAdOpened and onAdClosed write -2 when they fire.
					   loaded = 1;
				   }
			}
		
		});
		
	}
	
	/**
	 * Only the status is cleared; ERROR keeps its last text.
	 */
	public void reset()
	{
		loaded = 0;
	}
		
	public String isloaded()
	{					
		return Integer.toString(loaded); 
	}
	
}
