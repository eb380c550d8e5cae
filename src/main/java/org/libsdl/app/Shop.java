/*
 * Bridges a string-command interface to in-app billing through two paths: callOUYAIAP drives the
 * OUYA facade, and callOpenIAP drives an OpenIabHelper for other stores and hands its status
 * queries to callOUYAIAP. Both read rpl[1] as the command and later elements as arguments, and
 * return a string result. "SetSku" calls collect local item names into iTemNames, and "Init" turns
 * them into parallel arrays (names, prices, purchased flags, products) indexed alike. Asynchronous
 * store callbacks fill those arrays and set the shared flags StillInit, isReceiptDone and
 * isStoreOnline, which callers poll through commands.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.GamerInfo;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.PurchaseResult;
import tv.ouya.console.api.Receipt;

public class Shop {
	
public OuyaFacade mOuyaFacade;
public PublicKey mPublicKey;

/**
 * Purchase state polled by the caller: "" after reset, "request" while a purchase is pending, then
 * a "success:..." or "fail:..." string.
 */
private String inappStatus = "";
private String inappPurchase = "";

/**
 * Parallel arrays share one index per item, so every lookup first finds the index of a name in
 * inappName.
 */
private static String[] inappName;
private static String[] inappPrice;
private static boolean[] inappPurchased;

/**
 * 0 while a purchase or inventory refresh is pending, 1 once receipts or inventory have arrived or
 * failed.
 */
private int isReceiptDone=0;

private static Receipt[] inappReceipt;
private static Product[] inappProduct;

private static Purchasable[] purchasable;
private static List<Purchasable> PRODUCT_ID_LIST;
public int StillInit=0;

public String callOUYAIAP (String[] rpl)			//Android
{
	String results ="";
	// A first chain handles most commands; a second chain at the end runs regardless, so
	// "GetAppStoreName", "IsAvailable" and "GetPrice" are answered there.
	if (rpl[1].equals("SetKeys"))
	{
		SetKey=1;
	}
	
	else if (rpl[1].equals("SetSku"))
	{
		if (rpl[2].equals("android")==true)
			{				
    			// Names build a colon-separated list; for example "a" then "b" gives "a:b:", which
    			// Init splits into two names.
    			iTemNames = iTemNames+rpl[3]+":";
			}
		else if (rpl[3].contains("com.ouya.shop"))
		{
			OpenIabHelper.mapSku(rpl[2], "com.ouya.shop", rpl[4]);
		}
	} 
	else if (rpl[1].equals("isAvailable"))
	{
		// Tries the store-mapped sku first and falls back to the raw name; returns rpl[3] when
		// purchased, otherwise "0".
		String mysku = OpenIabHelper.getStoreSku("com.ouya.shop",rpl[2]); //get "real" sku for local storename 
		boolean status = getReciptsOUYA(mysku);
		if (status==true) results=rpl[3];
		else 
		{
			mysku = rpl[2]; //get "local" sku for local storename 
		    status = getReciptsOUYA(mysku);
		    if (status==true) results=rpl[3];
		    else results="0";
		}
		
	} else if (rpl[1].equals("StillInit"))
	{
		results=Integer.toString(StillInit);
	} else if (rpl[1].equals("ActivateReset"))
	{
		inappStatus="";
		inappPurchase="";
	} else if (rpl[1].equals("Activated"))
	{
	
		// With status "success:purchase:x" and purchase "x", this yields "success:purchase:x:x".
		results=inappStatus+":"+inappPurchase;
	} else if (rpl[1].equals("Activate"))
	{
		// Ignored while a purchase is pending, so only one request runs at a time.
		if (inappStatus.equals("request")==false)
		{
		String mysku = OpenIabHelper.getStoreSku("com.ouya.shop",rpl[2]); //get "real" sku for local storename 
		Product product =  getSkuProduct(mysku);
		if (product==null) product=getSkuProduct(rpl[2]);
		try
		{
			requestPurchaseOUYA(product);			
		}
		catch (Exception e)
		{
			// A name with no known product leaves product null, and the resulting exception ends
			// up here.
			return "0";
		}
		}
		results="0";
	} else if (rpl[1].equals("isReceiptDone"))
	{
	
		results=Integer.toString(isReceiptDone);
	}
	
	else if (rpl[1].equals("Init"))
	{
		// Init chains three requests: gamer info, then the product list, then receipts, each
		// started from the previous success handler.
		inappName =  iTemNames.split(":");
		inappPurchased = new boolean[inappName.length];
		inappPrice =  new String[inappName.length];
		purchasable =  new Purchasable[inappName.length];	
		inappProduct =  new Product[inappName.length];
		for	(int i=0;i<inappName.length;i++)
		{
			String mysku = inappName[i];
			mysku =  OpenIabHelper.getStoreSku("com.ouya.shop", mysku);
			inappName[i] = mysku;
			purchasable[i] = new Purchasable(mysku);
			inappPurchased[i] = false;
		} 	
		
		PRODUCT_ID_LIST = Arrays.asList(purchasable);
		CancelIgnoringOuyaResponseListener<GamerInfo> gamerInfoListener = new CancelIgnoringOuyaResponseListener<GamerInfo>()
											{
												@Override
												public void onSuccess(GamerInfo gamerInfo)
												{
													username=gamerInfo.getUuid()+" "+gamerInfo.getUsername();
													// Together with username, this seeds getSkuHash so
													// stored purchase markers depend on the signed-in
													// account.
													usernamehash = username.hashCode()/31;
													OuyaResponseListener<List<Product>> productListListener = new CancelIgnoringOuyaResponseListener<List<Product>>()
														{
															@Override
															public void onSuccess(List<Product> products)
															{				
																for (int i=0; i<products.size();i++)
																{	    
																	Product product = products.get(i);																	
																    String sku = product.getIdentifier();																							
																    String PriceText="";
																    String curCode="";
											
																    PriceText = product.getFormattedPrice();
																	Currency curr = Currency.getInstance(Locale.getDefault());
																    curCode = curr.getCurrencyCode();	
																	// Keeps only digits, commas and dots, then appends
																	// the default locale's currency code; "$1.99" under
																	// a US locale becomes "1.99 USD".
																	PriceText = PriceText.replaceAll("[^0-9,.]","");                      
																	PriceText = PriceText+" "+curCode;																														
																	setSkuPrice(sku,PriceText,product);
																}
															
																inappStatus="success:product list";
																for (int i=0;i<inappName.length;i++)
																{									  	
																	// Clears the stored marker for every item; the
																	// receipts request below writes markers back for
																	// purchased items only.
																	mOuyaFacade.putGameData(inappName[i],"");																
																}							
															getReciptsOUYA();															        
														}
														
													
														@Override
														public void onFailure(int errorCode, String errorMessage, Bundle errorBundle)
														{	
															// setOfflinePurchases sets StillInit to 0, so the
															// assignment after it is what marks initialisation
															// as finished.
															setOfflinePurchases();												
															inappStatus="fail:product list";
															isStoreOnline=false;
															StillInit=1;
														}	
													
													};																	
													mOuyaFacade.requestProductList(currentActivity,PRODUCT_ID_LIST,productListListener);
												}
														
												@Override
												public void onFailure(int errorCode, String errorMessage, Bundle errorBundle)
												{
													isStoreOnline=false;
													StillInit=1;
												}	
										};																	
						mOuyaFacade.requestGamerInfo(currentActivity,gamerInfoListener);		
	}
		if 	(rpl[1].equals("GetAppStoreName")) results="com.ouya.shop";
		else if (rpl[1].equals("IsAvailable")) 
		{
		 // Capitalised "IsAvailable" reports whether the store is reachable, unlike "isAvailable",
		 // which reports whether an item was bought.
		 if (isStoreOnline == false) results="0";
		 else results="1";
		}
		
		else if (rpl[1].equals("GetPrice"))
		{
			String mysku = OpenIabHelper.getStoreSku("com.ouya.shop",rpl[2]); //get "real" sku for local storename 
		    results=getSkuPrice(mysku);
		}
    
	return results;
}
/**
 * Mixes the sku hash with the account values into one int; for a sku hash of 610 the first step
 * gives 10 and the second 20 plus usernamehash, before the combined string is hashed again.
 */
public int getSkuHash(String SkuId)
{	
	int hash = SkuId.hashCode()/61;	
	hash=2*hash+usernamehash;	
	SkuId=Integer.toString(hash)+username+usernamehash;	
	hash = SkuId.hashCode();	
	return hash;
}
public boolean getReciptsOUYA(String SkuId)
{
	boolean status=false;
	// Reports false until initialisation has finished, so callers should poll "StillInit" first.
	if (StillInit==0) return false;
	if (inappName==null) return false;
	OpenIabHelper.getSku("com.ouya.shop", SkuId);	
	for (int     i=0;i<inappName.length;i++)
	{
		if (inappName[i].equals(SkuId)==true)
			return inappPurchased[i];		
	}
	return status;
}

private final Map<String, Product> mOutstandingPurchaseRequests = new HashMap<>();
private String LastPriceSku = "";
private String LastPricePrice = "unknown";

private String username="";
private int usernamehash=0;
/**
 * Requests all receipts, marks each receipted sku as purchased, and stores its hash as game data
 * for offline checks; success or failure both end initialisation and set isReceiptDone to 1.
 */
public void getReciptsOUYA()
{
	CancelIgnoringOuyaResponseListener<Collection<Receipt>> receiptListListener = new CancelIgnoringOuyaResponseListener<Collection<Receipt>>()
	{
										@Override
										public void onSuccess(Collection<Receipt> receipts)
										{				
											for (Receipt receiptResponse : receipts)
											{										
												String sku = receiptResponse.getIdentifier();
												setSkuPurchased(sku,true,true); 
											}
											for (Receipt receiptResponse : receipts)
											{								
												String sku = receiptResponse.getIdentifier();
												int hash = getSkuHash(sku);
												String strHash = Integer.toString(hash);
												mOuyaFacade.putGameData(sku,strHash);
											}
											isStoreOnline=true;
											StillInit=1;
											isReceiptDone=1;
										}

										@Override
										public void onFailure(int errorCode, String errorMessage, Bundle errorBundle)
										{
											setOfflinePurchases();
											isStoreOnline=false;
											StillInit=1;
											isReceiptDone=1;
										}
							};	
	inappReceipt = new Receipt[inappName.length];
	mOuyaFacade.requestReceipts(currentActivity, receiptListListener);
}	

/**
 * Marks the purchase as pending and clears isReceiptDone before the request, so pollers see
 * progress until a callback changes the state.
 */
private void requestPurchaseOUYA(final Product product)
{
	OuyaResponseListener<PurchaseResult> purchaseListener = new OuyaResponseListener<PurchaseResult>()
			{
				@Override
				public void onSuccess(PurchaseResult result)
				{
						// Refreshes receipts so the purchased flag and stored marker follow the
						// new purchase; the identifier is then mapped back to the local name.
						getReciptsOUYA();
						inappPurchase=result.getProductIdentifier();
						inappPurchase=OpenIabHelper.getSku("com.ouya.shop", inappPurchase);
						inappStatus="success:purchase:"+inappPurchase;
				}
				
				@Override
				public void onFailure(int errorCode, String errorMessage, Bundle optionalData)
				{
					 inappStatus="fail:purchase"; 
				}
				
				@Override
				public void onCancel()
				{
					 // A cancelled purchase reports the same status as a failed one.
					 inappStatus="fail:purchase";					 
				}
			};	
	inappStatus = "request";	
	isReceiptDone=0;
	Purchasable productIdentifier = new Purchasable(product.getIdentifier());
	mOuyaFacade.requestPurchase(currentActivity, productIdentifier, purchaseListener);
}

/**
 * Purchase-flow callback for the OpenIAB path; maps the store sku back to the local name and flags
 * the matching item as purchased.
 */
public void purchaseFinished(IabResult result,  Purchase purchase)
{
    if (result.isFailure())
	{			
    	inappStatus="fail:purchase"; 
    	return;
	}     
    	inappPurchase=purchase.getSku();
    	inappPurchase=OpenIabHelper.getSku(mHelper.getConnectedAppstoreName(), inappPurchase);
    	inappStatus="success:purchase:"+inappPurchase;
    
    for (int i=0;i<inappName.length;i++)
    {    			
    	if (inappName[i].equals(inappPurchase))
    		{
    		inappPurchased[i]=true;
    		break;
    		}
    }
    
}

/**
 * Offline fallback: an item counts as purchased only when its stored game data equals its current
 * hash, so a marker written under another account does not match.
 */
private void setOfflinePurchases()
{
	for (int i=0;i<inappName.length;i++)
	{								
		String sku = inappName[i];
		int hash = getSkuHash(sku);
		String strHash = Integer.toString(hash);									
		String getHash = mOuyaFacade.getGameData(sku);									
		if (hash!=0 && strHash.equals(getHash))
		{									
			inappPurchased[i]=true;
		}	
	}		
	isStoreOnline=false;
	StillInit=0;	
	
}
private void setSkuPrice (String skuLuaName,String price,Product product)
{
	for (int i=0;i<inappName.length;i++)
	{	
		if (inappName[i].equals(skuLuaName))
		{ 
			inappPrice[i]=price;	
			inappProduct[i]=product;
			break;
		}
	}
}

/**
 * When isOuyaName is false, the sku is first mapped to its local name through the connected store.
 */
private void setSkuPurchased(String skuOuyaName,boolean Purchased,boolean isOuyaName)
{
	if (isOuyaName==false) skuOuyaName=OpenIabHelper.getSku(mHelper.getConnectedAppstoreName(), skuOuyaName);
   	for (int i=0;i<inappName.length;i++)
    {    		
    	if (inappName[i].equals(skuOuyaName))
    	{
    		inappPurchased[i]=Purchased;
    		break;
    	}
    }

}
/**
 * Maps the receipt's identifier to its local name and stores the receipt at that name's index; a
 * null receipt is ignored.
 */
private void setSkuRecipts(Receipt r)
{
	if (r!=null) 
	{
		String sku = r.getIdentifier();
		sku=OpenIabHelper.getSku("com.ouya.shop", sku);
	   	for (int i=0;i<inappName.length;i++)
	    {    		
	    	if (inappName[i].equals(sku))
	    	{
	    		inappReceipt[i]=r;
	    		break;
	    	}
	    }
	}	
}

private Receipt getSkuRecipts(String skuLuaName)
{
   	for (int i=0;i<inappName.length;i++)
    {    		
    	if (inappName[i].equals(skuLuaName))
    	{
    		return inappReceipt[i];
    	}
    }
   	return null;
}


private Product getSkuProduct(String skuLuaName)
{
   	for (int i=0;i<inappName.length;i++)
    {    		
    	if (inappName[i].equals(skuLuaName))
    	{
    		return inappProduct[i];
    	}
    }
   	return null;
}
/**
 * Unlike getSkuProduct, this maps its argument through the OUYA store mapping before searching.
 */
private boolean getSkuPurchased(String skuLuaName)
{	  
	skuLuaName=OpenIabHelper.getSku("com.ouya.shop", skuLuaName);
	for (int i=0;i<inappName.length;i++)
    {    		
    	if (inappName[i].equals(skuLuaName))
    	{
    		return inappPurchased[i];    		
    	}
    }
    return false;
}
/**
 * Repeated requests for the same sku return the cached price without searching; an unknown sku
 * caches and returns "unknown".
 */
private String getSkuPrice(String skuLuaName)
{
	if (LastPriceSku.equals(skuLuaName)==false || skuLuaName=="")
	{
	LastPriceSku=skuLuaName;	
	for (int i=0;i<inappName.length;i++)
	{	
		if (inappName[i].equals(skuLuaName))
		{ 
			LastPricePrice=inappPrice[i];
			return inappPrice[i];
		}
	}
	return LastPricePrice="unknown";
	} else return LastPricePrice;
}
boolean verifyDeveloperPayload(Purchase p)
{
    String payload = p.getDeveloperPayload();
    return true;
}


public static final int RC_REQUEST = 55654665;
public static final String YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED = "com.yandex.store.service.PURCHASE_STATE_CHANGED";
public static final String YANDEX_STORE_SERVICE = "com.yandex.store.service";
public static boolean isStoreOnline=false;


public static Activity currentActivity;	

public static Context context;

public static OpenIabHelper mHelper =  null;
	

private static String[] skuName;
private static List<String> PRODUCT_ID_STRING;


public static int SetKey = 0;
public static String base64EncodedPublicKey = "";
public static String YANDEX_PUBLIC_KEY = "";
public static String APPLAND_PUBLIC_KEY = "";
public static String SLIDEME = "";
public static String OUYA_PUBLIC_KEY = "";
public static String skuactivate ="";
public static String ShopName="No";
private static String iTemNames = "";

  
/**
 * Inventory callback for the OpenIAB path: rebuilds the name, purchased and price arrays from
 * iTemNames and fills them from the inventory by local name; on failure the flags are left
 * unchanged.
 */
IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
        {
            public void onQueryInventoryFinished(IabResult result,
                    Inventory inventory)
            {
                if (result.isFailure()) {
                    return;
                }
            	
            	
   						inappName =  iTemNames.split(":");
   						inappPurchased = null;
   						inappPurchased = new boolean[inappName.length];   						
   						inappPrice = new String[inappName.length];   						
   						String storename = mHelper.getConnectedAppstoreName();						
   						for (int i=0;i<inappName.length;i++)
   						{  
   						    String sku = inappName[i];
   						    sku = OpenIabHelper.getStoreSku(storename, sku);   							
   							Purchase purchase = inventory.getPurchase(inappName[i]);
   							
   							
   							inappPurchased[i] = (purchase != null && verifyDeveloperPayload(purchase));
   							
   						    SkuDetails skuD = inventory.getSkuDetails(inappName[i]);
   						   	    
   						    if (skuD != null) 
   						    {   						
   						    	String FormattedPrice = skuD.getPrice();
   						    	// Unlike the OUYA path, prices here keep only digits, commas and
   						    	// dots and get no currency code.
   						    	FormattedPrice = FormattedPrice.replaceAll("[^0-9,.]","");			    							    	
   						    	sku = OpenIabHelper.getStoreSku(storename, skuD.getSku());
   						    	inappPrice[i] = FormattedPrice;   						    							    		
   							}							
   						}
   					// Marks initialisation and receipts as done and the store as online, which
   					// pollers of "StillInit" and "isReceiptDone" wait for.
   					isReceiptDone=1;
   					isStoreOnline=true;
   					StillInit=1;
            		}
        };

    		
public String callOpenIAP(String[] rpl)			//Android
{
	String results ="";
	
	 
	 // Status queries share their state with the OUYA path, so they are answered by callOUYAIAP.
	 if (rpl[1].equals("ActivateReset") || rpl[1].equals("Activated") || rpl[1].equals("isReceiptDone") ) results = callOUYAIAP(rpl);	
	 else if (rpl[1].equals("SetKeys"))
	 {
		SetKey=1;
	 } else if (rpl[1].equals("SetSku"))
	 {
		 if (rpl[2].equals("android")==true)
			 		{				
	 					iTemNames = iTemNames+rpl[3]+":"; 
			 		}
		 else OpenIabHelper.mapSku(rpl[2], rpl[3], rpl[4]);
	 } else if (rpl[1].equals("isAvailable"))
	 {		
		 String mysku = OpenIabHelper.getSku(mHelper.getConnectedAppstoreName(),rpl[2]); //get "real" sku for local storename 
		 boolean status = getSkuPurchased(mysku);
		 // Returns the caller's value from rpl[3] when the item is owned, otherwise "0".
		 if (status==true) results=rpl[3];
		 else results="0";  
	 } else if (rpl[1].equals("GetPrice"))
	 {
		 String mysku = OpenIabHelper.getSku(mHelper.getConnectedAppstoreName(),rpl[2]); //get "real" sku for local storename 
		 results = getSkuPrice(mysku);	
	 } else if (rpl[1].equals("Activate"))
	 {
		 if (inappStatus.equals("request")==false)
		 {
			 String sku = rpl[2];		 
			 	
			 skuactivate = OpenIabHelper.getStoreSku(mHelper.getConnectedAppstoreName(),sku); 
			 
			 Log.i("glbasic", "Activate: "+skuactivate);
			 
			 
			 // Set before launching, so a second "Activate" is ignored until purchaseFinished
			 // changes the status.
			 inappStatus = "request";							
			 isReceiptDone = 0; 
			 // The purchase flow starts on the UI thread; its result arrives in purchaseFinished.
			 currentActivity.runOnUiThread(() -> mHelper.launchPurchaseFlow(currentActivity, skuactivate, RC_REQUEST, this::purchaseFinished));
		 } results="0";
	 } else if (rpl[1].equals("GetAppStoreName")) results=ShopName;	 
	 else if (rpl[1].equals("StillInit")) results=Integer.toString(StillInit);	 
	 else if (rpl[1].equals("Init"))
	 {
		 // Only stores with a non-empty key string resource get an entry in the key map.
		 Map<String, String> storeKeys = new HashMap<>();

         base64EncodedPublicKey = SDLActivity.getStringResourceByName("com.google.play","");
         if (base64EncodedPublicKey.equals("")==false) storeKeys.put("com.google.play",base64EncodedPublicKey);
         SLIDEME = SDLActivity.getStringResourceByName("SlideME", "");
         if (SLIDEME.equals("")==false) storeKeys.put("SlideME", SLIDEME);
         APPLAND_PUBLIC_KEY = SDLActivity.getStringResourceByName("Appland","");
         if (APPLAND_PUBLIC_KEY.equals("")==false) storeKeys.put("Appland", APPLAND_PUBLIC_KEY);

		 mHelper = new OpenIabHelper(context, storeKeys);
		 
		 createBroadcasts();
   		 			
   			inappName =  iTemNames.split(":");
			inappPurchased = new boolean[inappName.length];
			inappPrice = new String[inappName.length];
			skuName = new String[inappName.length];
	   		
		 	// Setup is asynchronous; on success each local name is mapped to the connected store's
		 	// sku and the inventory query is started, whose listener sets the completion flags.
		 	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
		 	
	            public void onIabSetupFinished(IabResult result)
	            {
	             if (!result.isSuccess())
	             {
             	isStoreOnline=false;
             	StillInit=0;
	             }	
	            else	
	             {   	            		
	            		for (int i=0;i<inappName.length;i++)
	            		{
	            			String sku = inappName[i];
	            				
	            			sku =  OpenIabHelper.getStoreSku(mHelper.getConnectedAppstoreName(), sku);
	            			
	            			skuName[i]=sku;
	            		}
	            		ShopName = mHelper.getConnectedAppstoreName();
	            		
	            		Log.i("glbasic", "shopname: "+ShopName);
	            		
		            	PRODUCT_ID_STRING = Arrays.asList(skuName);
		            	mHelper.queryInventoryAsync(true,PRODUCT_ID_STRING, mGotInventoryListener);
	                }	               
	            }
			});
	} else results="";	
		 	
	return results;	
}

 
 /**
  * Listens for purchase-state broadcasts; destroyBroadcasts unregisters the same receiver and
  * ignores any error from doing so.
  */
 private void createBroadcasts()	
 {
	IntentFilter filter = new IntentFilter(YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED);	
	context.registerReceiver(mBillingReceiver, filter);		
 }	 
 private void destroyBroadcasts()	
 {
	 try
	 {
		 context.unregisterReceiver(mBillingReceiver);
	 }
	 catch (Exception e)
	 {
	 }
 }	

 	private BroadcastReceiver mBillingReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (YANDEX_STORE_ACTION_PURCHASE_STATE_CHANGED.equals(action))
            {
                purchaseStateChanged(intent);
            }
        }
        private void purchaseStateChanged(Intent data)
        {
        	 // Forwards the broadcast to the helper as if it were a successful activity result for
        	 // the purchase request code.
        	 mHelper.handleActivityResult(RC_REQUEST, Activity.RESULT_OK, data);           
        }
    };

}
