/*
 * Keeps one shared instance that checks and buys a single Google Play subscription for the app's
 * activity. The caller first calls getInstance, then initGoogleSubscription; that call stores the
 * subscription id and key in static fields and builds the billing helper. When setup succeeds, the
 * SDK's server check decides the result: either the observer is told directly, or the Play
 * inventory is queried and any owned purchase is sent to the server through
 * addSubscriptionDetails. The subscribe, getSkuDetailsList and getSkuPrice methods rely on the
 * helper created by init and do nothing without it; dispose releases it.
 */
package in.co.cc.nsdk.subscription;

import android.app.Activity;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.subscription.util.IabHelper;
import in.co.cc.nsdk.subscription.util.IabResult;
import in.co.cc.nsdk.subscription.util.Inventory;
import in.co.cc.nsdk.subscription.util.Purchase;
import in.co.cc.nsdk.subscription.util.SkuDetails;
import in.co.cc.nsdk.utils.NLog;

import java.util.ArrayList;

public class SubscriptionBase {
	/**
	 * Prefix put in front of every log line this class writes.
	 */
	static String TAG = "SubscriptionBase";
	/**
	 * Static, so a new id passed to initGoogleSubscription replaces this value for every later
	 * subscribe, setup and getSkuPrice call.
	 */
	public static String SUBSCRIPTION_ID = "demo_infinite_weekly"; // Default subscription id , change this to your subscription id.
	/**
	 * Replaced by initGoogleSubscription and read again by getIabHelper when it has to rebuild the
	 * helper.
	 */
	private static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp+XSkg6GDie+a6RLxpZ29Ky8dqFnMLcEnrVGv+01NWW1NIiLsTNJEkU7/4so789GM38Mx1diQdoGBsa9cWiIOxOGL/9GfszDvd0cfliOizDahHJ8tSLSDNMmOxVqv5jL04nxapbwUBMA1Dcc/BwvjmuPCo0GgO3vXwLEUTFqGpusAquGydOz17FfiqVqxSWG8TE3tXahl3p4j6Bwyy3s3rCv4x/eMGp6n8SHNRg9gvv1ZROHhAGraXymR6xwhuC7f02YGI659OuzFsDCS/3jMFBjpHJAd5+VkgiuAeU7LsA94EE4jhOFtiS7wL+hVr4IPA1Pe+t7WiDb0q50laJSLwIDAQAB"; // Default base64EncodedPublicKey , change this to your base64EncodedPublicKey .
    /**
     * Static activity shared by all methods. getInstance sets it only on the first call, so later
     * calls keep the first activity.
     */
    static Activity mContext = null; 
	/**
	 * Last price seen by getSkuPrice. It stays "" if no sku details ever arrive.
	 */
	String price = "";
	public static final int REQUEST_CODE_EMAIL_ID = 3444 ;
	/**
	 * Request code that the purchase flow is started with.
	 */
	public static final int REQUEST_CODE_DEVICE_ID = 5485 ;
	/**
	 * Stays null until initGoogleSubscription or getIabHelper runs, and is null again after
	 * dispose. Calls that need it skip their work while it is null.
	 */
	private IabHelper iabHelper;
    private static SubscriptionBase sInstance;

  /**
   * Constructor.
   *
   * @param activity object of activity.
   */
  private SubscriptionBase(Activity activity) {
    mContext = activity;
  }
    
   /**
    * Call getInstance(Activity activity) to get instance of SubscriptionBase invoked 
    * 
    * @param activity: pass your Activity
    * 
    * @return instance of SubscriptionBase class
    */
    public synchronized static SubscriptionBase getInstance(Activity activity)  {
        // The method is synchronized, so the null check and the creation happen together. The
        // activity is used only when the instance is first created.
        if (sInstance == null) {
        	mContext = activity;
            sInstance = new SubscriptionBase(activity);
        }
   
        return sInstance;
    }

  /** 
   * Starts the IAB bootstrapping process.<br>
   *
   * @param mSubscriptionId      pass subscription id registered in google play console
   * @param base64EncodedPublickey pass license key in base64 format
   * @param debugLogging         print logs which writes debug log
   * @param observer             pass the object of {@link InitSubscriptionObserver}
   */
  public void initGoogleSubscription( String mSubscriptionId,
                                     String base64EncodedPublickey, boolean debugLogging, final InitSubscriptionObserver observer) {
    // Returns without calling the observer, so a caller that passes a null id or key, or calls
    // this before getInstance, never gets a callback.
    if (mSubscriptionId == null || base64EncodedPublickey == null || mContext == null)
      return;
    SUBSCRIPTION_ID = mSubscriptionId;
    base64EncodedPublicKey = base64EncodedPublickey;
    // Each call builds a new helper from the key just stored, so setup always uses the latest key.
    iabHelper = new IabHelper(mContext, base64EncodedPublicKey);
    iabHelper.enableDebugLogging(debugLogging, "SUBSCRIPTION_BILLING");
    setup(observer);

  }

  /**
   * Starts Subscription setup.
   */
  private void setup(final InitSubscriptionObserver observer) {

    if (iabHelper != null) {
      // Keeps a reference to this instance so the nested callbacks can reach its inventory,
      // registration and dispose methods.
      final SubscriptionBase base = this;
      iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

        @Override
        public void onIabSetupFinished(IabResult result) {
          if (!result.isFailure()) {
            NLog.e(TAG + " :: Setting up In-app Billing ::  SUCCESS");
            final ArrayList<String> moreSkus = new ArrayList<String>();
            // A list with the current id as its only entry, later used as the subscription sku
            // list for the inventory query.
            moreSkus.add(SUBSCRIPTION_ID);
            NAZARASDK.GoogleSubscription.init(mContext, new CheckSubscriptionCallback() {
              @Override
              public void onResponse(String response, final PurchaseData data) {
                // With no reply data (check disabled, or a network error) the user counts as not
                // subscribed.
                if (response == null || data == null) {
                  observer.onFailure();
                  return;
                }

                try {

                  //if response is Success...notify that user is already subscribed
                  if (response.equalsIgnoreCase("Success")) {
                    observer.onSuccess();

                  } else if (response.equalsIgnoreCase("Subscription not Found")) {
                    //.............user still not subscribed
                    NLog.e(TAG + " :: ..........User still not subscribed.....");
                    // Not subscribed on the server side, so Play is asked whether the device
                    // already owns the sku. An owned purchase is handed to the server, and the
                    // server reply decides success. No owned purchase means failure.
                    base.getSkuDetailsList(moreSkus, new SubscriptionInventoryListener() {

                      @Override
                      public void onQueryInventoryFinished(ArrayList<SkuDetails> skuDetailsList, final ArrayList<Purchase> purchaseList) {

                        for (int i = 0; i < skuDetailsList.size(); i++) {
                          NLog.e(TAG + " :: onQueryInventoryFinished" + " :: SkuDetails :: " + skuDetailsList.get(i).toString());
                        }

                        if (purchaseList.size() > 0) {

                          if (data != null) {

                            // Attach the user's e-mail from the server data to the purchase
                            String mEmailId = data.userEmail;
                            // Only the first purchase gets the e-mail, which matches
                            // addSubscriptionDetails sending only index 0.
                            purchaseList.get(0).setmEmailId(mEmailId);
                            NLog.e(TAG + " :: onQueryInventoryFinished: purchaseList.size() :: " + purchaseList.size() + "  &&  Email id:: " + mEmailId);
                            for (int i = 0; i < purchaseList.size(); i++) {
                              base.addSubscriptionDetails(observer, purchaseList);
                            }
                          }
                        } else {

                          observer.onFailure();
                          NLog.e(TAG + " :: onQueryInventoryFinished: ******** NO Purchases available :: FIRST TIME subscription **********");
                        }
                      }
                    });
                  } else if (response.equalsIgnoreCase("Failure")) {
                    observer.onFailure();
                  }

                } catch (Error e) {
                  e.printStackTrace();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
          } else {
            NLog.e(TAG + " :: Problem setting up In-app Billing: " + result);
            observer.onFailure();
            // Clears the helper after a failed setup, so initGoogleSubscription must run again
            // before subscribe or getSkuPrice can do anything.
            base.dispose();
          }
        }
      });

    }
  }

  
  /**
   * Standard Subscription request.<br>
   * Calls {@link #subscribeWithExtras subscribeWithExtras()} by passing an empty extra parameter.
   */
  public void subscribe(SubscriptionFinishedListener observer){   
	  // Passes an empty developer payload for the current subscription id.
	  subscribeWithExtras(SUBSCRIPTION_ID, observer, "");
  }




  /**
   *
   * Calls {@link IabHelper#launchSubscriptionPurchaseFlow launchSubscriptionPurchaseFlow()} to intiate subscription request.
   *
   * @param SUBSCRIPTION_ID      mSubscriptionId registered in google play account.
   * @param observer      observer used to send response to the client i.e. {@link SubscriptionFinishedListener#onSuccess}
   * @param extraData     developer payload OR tag that will be received after subscription.
   */

  private void subscribeWithExtras(final String SUBSCRIPTION_ID, final SubscriptionFinishedListener observer,
                                   String extraData) {

      try {
        if (iabHelper != null) {
          // The result comes back through the listener below. REQUEST_CODE_DEVICE_ID tags the
          // activity result that carries it.
          iabHelper.launchSubscriptionPurchaseFlow(mContext, SUBSCRIPTION_ID,
                  REQUEST_CODE_DEVICE_ID, new IabHelper.OnIabPurchaseFinishedListener() {
                    // Callback for when a purchase is finished

                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {

                      NLog.e(TAG + " :: $$$$$$$$$$$$$ Entering onIabPurchaseFinished $$$$$$$$$$$$$$$");
                      // A failed or cancelled purchase is only logged, and the caller's listener
                      // is not called.
                      if (result.isFailure()) {

                        NLog.e(TAG + " :: Error purchasing: " + result);
                        NLog.e(TAG + " :: Error Message: " + result.getMessage());
                        NLog.e(TAG + " :: Error response: " + result.getResponse());

                        return;
                      } else {
                        NLog.e(TAG + " :: info.getSku(): " + info.getSku() + "  &&  subscriptionType: " + SUBSCRIPTION_ID);

                        // The sku must match exactly. For example, buying "demo_infinite_weekly"
                        // must return a purchase whose sku is "demo_infinite_weekly" before
                        // onSuccess fires.
                        if (info.getSku().equals(SUBSCRIPTION_ID))
                        // bought the premium upgrade!
                        {
	                        if(observer != null)
	                        observer.onSuccess(info);

	                        NLog.e(TAG + " :: Thank you for upgrading to premium!");
                        } else {
                          NLog.e(TAG + " :: ******* Sku's dont match ********");
                        }
                      }
                    }
                  }, extraData);
        }
      } catch (IabHelper.IabAsyncInProgressException e) {
        e.printStackTrace();
      }
  }


  /**
   * Queries Play for the given subscription skus. It sorts the results into one list of sku
   * details and one list of owned purchases, then passes both to inventoryListener.
   */
  final void getSkuDetailsList(final ArrayList<String> moreSkus, final SubscriptionInventoryListener inventoryListener) {

    if (iabHelper != null) {
      try {

        // true asks for sku details too. null means no extra in-app skus, and moreSkus is passed
        // as the subscription list.
        iabHelper.queryInventoryAsync(true, null, moreSkus, new IabHelper.QueryInventoryFinishedListener() {
          public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure the helper is disposed and inventoryListener is never called, so callers
            // such as getSkuPrice get no reply.
            if (result.isFailure()) {
              NLog.d(TAG + " :: Problem querying inventory: " + result);
              dispose();
              return;
            }

            ArrayList<SkuDetails> skuList = new ArrayList<SkuDetails>();
            ArrayList<Purchase> purchaseList = new ArrayList<Purchase>();

            // With moreSkus equal to ["demo_infinite_weekly"], each list gets at most one entry.
            // Both lists are empty when the sku is neither owned nor known to Play.
            for (String sku : moreSkus) {
              SkuDetails skuDetails = inventory.getSkuDetails(sku);

              if (inventory.hasPurchase(sku)) {
                Purchase purchase = inventory.getPurchase(sku);
                NLog.w(TAG + " :: OrderId: " + purchase.getOrderId());
                // Only whether a token is present is logged, never the token itself.
                NLog.w(TAG + " :: PurchaseToken: "
                        + (purchase.getToken() != null ? "[redacted]" : "null"));

                if (purchase.getSku().equalsIgnoreCase(sku)) {
                  purchaseList.add(purchase);
                }
              } else {
                NLog.e(TAG + " ::  ############ No subscriptions available #############");
              }


              // Details are kept only when they exist and carry the same sku that was requested.
              if (skuDetails != null && skuDetails.getSku().equals(sku)) {
                skuList.add(skuDetails);
                String mPrice = skuDetails.getPrice();
              }
            }

            if (inventoryListener != null) {
              inventoryListener.onQueryInventoryFinished(skuList, purchaseList);
            }
          }
        });

      } catch (IabHelper.IabAsyncInProgressException e) {
        NLog.e(TAG + " :: EXCEPTION:" + e.getMessage());
      }
    }
  }

  /**
   * Very important:  Don't forget to do it. <br>
   * Releases the billing helper; call {@link #initGoogleSubscription} to set it up again.
   */
  public void dispose(){
	  // Does nothing when the helper is already null, so it may be called more than once.
	  if (iabHelper != null)
	  {
		  try
		  {
			  // Any throwable is caught so the field below is still cleared.
			  iabHelper.disposeWhenFinished();
		  } catch (Throwable t)
		  {
			  t.printStackTrace();
		  }
		  iabHelper = null;
		  
	  }
  }

  /**
   * @return IabHelper
   */
  public IabHelper getIabHelper(){
	  // Creates a helper lazily from the stored activity and key. It does not start setup.
	  if(iabHelper==null)
		  iabHelper = new IabHelper(mContext ,base64EncodedPublicKey );
	  return iabHelper;
	  
   }

	/**
   * @param mActivity Activity
   * 
   * @return DeviceId after reading from settings
   */
  public static String getDeviceId(Activity mActivity){
	  String id ="";
	  // Returns "" if the settings lookup throws.
	  try
	  {
		  id  = android.provider.Settings.Secure.getString(
					mActivity.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
	  }
	  catch (Throwable e)
	  {
		  e.printStackTrace();
	  }
	  return id;
	  
  }



   final void addSubscriptionDetails(final InitSubscriptionObserver observer, final ArrayList<Purchase> purchaseList) {

    // Only the first purchase in the list is sent to the server.
    Purchase purchase = purchaseList.get(0);
    new AddUserDetailsSubscription(mContext, purchase, new AddUserDetailsSubscription.UserDetailsSubscriptionCallback() {

      @Override
      public void onResponse(String response) {

        // "Added Successfully!" and "Duplicate Subscription" both count as subscribed, compared
        // without regard to case. Any other reply is reported as failure.
        if (response.equalsIgnoreCase("Added Successfully!")) {
          NLog.e(TAG + " :: ..........Subscription details added.....");
          observer.onSuccess();

        } else if (response.equalsIgnoreCase("Duplicate Subscription")) {
          NLog.e(TAG + " :: ..........Duplicate subscription details added..... ");
          observer.onSuccess();
        } else {
          NLog.e(TAG + " :: ..........Error in adding subscription details.....");
          observer.onFailure();
        }
      }
    });
  }
  
  /**
   * Get price of the Sku
   * 
   * @param listener : receives the price of the subscription sku.
   */
  public void getSkuPrice(final IABPriceListener listener)
  {	
	  // Uses the current SUBSCRIPTION_ID as the only sku to query.
	  ArrayList<String> moreSkus = new ArrayList<String>();
	      moreSkus.add(SUBSCRIPTION_ID);
	  getSkuDetailsList(moreSkus, new SubscriptionInventoryListener() {
	
	        @Override
	        public void onQueryInventoryFinished(ArrayList<SkuDetails> skuDetailsList, final ArrayList<Purchase> purchaseList) {
	          for (int i = 0; i < skuDetailsList.size(); i++) {
	            NLog.e(TAG + " :: @@@@@@@@@@@ onQueryInventoryFinished" + " :: SkuDetails :: " +"Price :: "+skuDetailsList.get(i).getPrice());
	            // Each entry overwrites the field. With the single requested sku this is that
	            // sku's price.
	            price = skuDetailsList.get(i).getPrice();
	          }
	          // Called even when no details came back, in which case the earlier price or "" is
	          // passed.
	          listener.onResponse(price);
	           
	     }
	 });
  }


  /**
   * Receives the Play purchase after a successful subscribe whose sku matched.
   */
  public interface SubscriptionFinishedListener {
    void onSuccess(Purchase purchase);
  }
  
  /**
   * Receives the sku details and owned purchases built by getSkuDetailsList. Either list may be
   * empty.
   */
  public interface SubscriptionInventoryListener {
	    void  onQueryInventoryFinished(ArrayList<SkuDetails> skuDetailsList, final ArrayList<Purchase> purchaseList);
	  }


  /**
   * Receives the price string that getSkuPrice found.
   */
  public interface IABPriceListener{
	  void onResponse(String price);
  }
}
