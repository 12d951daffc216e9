package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.util.IabException;
import com.brabelor.utilities.MyLog;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing service (in-app billing API 3, item type "inapp"): setup, inventory,
 * purchase flow and consumption. One asynchronous operation at a time.<br>
 * Purchases are not checked against a signature: the base64 key is not used.
 */
public class IabHelper {
    /** Billing API version. */
    static final int API_VERSION = 3;

    /** Item type of managed products. */
    static final String ITEM_TYPE_INAPP = "inapp";

    /** Billing service response codes used here. */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The helper's own result codes. */
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_MISSING_TOKEN = -1007;
    static final int IABHELPER_UNKNOWN_ERROR = -1008;
    static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /** Keys of the service's bundles and intents. */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Set once a connected service has answered that API 3 in-app billing is supported.
     */
    static boolean inAppBillingV3Supported;

    /**
     * The bound billing service; null until connected and after dispose.
     */
    IInAppBillingService service;

    /**
     * The context that binds the service.
     */
    Context context;

    /**
     * The connection to the billing service; null when not bound.
     */
    private IabServiceConnection serviceConnection;

    /**
     * Whether an asynchronous operation is running, and its name.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    /**
     * Request code and listener of the purchase flow in progress.
     */
    private boolean purchaseFlowRunning;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Constructor<br>
     *
     * @param ctx
     *            context that binds the billing service
     * @param base64PublicKey
     *            the app's public key (not used: no signature check)
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    void log(String msg) {
        MyLog.d("IabHelper", msg);
    }

    synchronized void flagStartAsync(String operation) {
        if (asyncInProgress)
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        asyncOperation = operation;
        asyncInProgress = true;
        log("Starting async operation: " + operation);
    }

    synchronized void flagEndAsync() {
        log("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Binds the billing service; the listener hears from IabServiceConnection once it is
     * connected, or at once when the service cannot be bound.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        log("Starting in-app billing setup.");
        serviceConnection = new IabServiceConnection(this, listener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            if (listener != null)
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the billing service. The helper is not used afterwards.
     */
    public void dispose() {
        log("Disposing.");
        if (serviceConnection != null && context != null)
            context.unbindService(serviceConnection);
        serviceConnection = null;
        service = null;
        purchaseFlowRunning = false;
        purchaseListener = null;
    }

    /**
     * The connected service, or an IabException when there is none.
     */
    private IInAppBillingService connectedService() throws IabException {
        IInAppBillingService s = service;
        if (s == null)
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service is not connected.");
        return s;
    }

    /**
     * Queries the owned items and, when querySkuDetails, the details of those and of moreSkus.
     * Blocks: call it off the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        IInAppBillingService s = connectedService();
        try {
            Inventory inv = new Inventory();
            int r = queryPurchases(s, inv);
            if (r != BILLING_RESPONSE_RESULT_OK)
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            if (querySkuDetails) {
                r = querySkuDetails(s, inv, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK)
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).");
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /**
     * Runs queryInventory on a new thread; the listener hears on the main thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, OnQueryInventoryFinishedListener listener) {
        flagStartAsync("refresh inventory");
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new QueryInventoryRunnable(this, querySkuDetails, moreSkus, handler, listener)).start();
    }

    private int queryPurchases(IInAppBillingService s, Inventory inv) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle owned = s.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK)
                return response;
            ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST) == null || dataList == null || signatureList == null)
                return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < dataList.size(); i++)
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService s, Inventory inv, List moreSkus)
            throws RemoteException, JSONException {
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (Object sku : moreSkus) {
                if (!skuList.contains(sku))
                    skuList.add((String) sku);
            }
        }
        if (skuList.isEmpty())
            return BILLING_RESPONSE_RESULT_OK;
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
        Bundle skuDetails = s.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, querySkus);
        ArrayList<String> detailsList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        if (detailsList == null) {
            int response = getResponseCode(skuDetails);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList)
            inv.addSkuDetails(new SkuDetails(json));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Consumes a purchase so that it can be bought again. Blocks: call it off the main thread.
     */
    public void consume(Purchase purchase) throws IabException {
        IInAppBillingService s = connectedService();
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType()))
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType()
                    + "' can't be consumed.");
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token))
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: "
                    + purchase.getSku());
        try {
            log("Consuming sku: " + purchase.getSku());
            int response = s.consumePurchase(API_VERSION, context.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK)
                throw new IabException(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: "
                    + purchase);
        }
    }

    /**
     * Consumes one purchase on a new thread; the listener hears on the main thread.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        consumeAsyncInternal(purchases, listener, null);
    }

    /**
     * Consumes the purchases on a new thread; the listener hears on the main thread.
     */
    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        consumeAsyncInternal(purchases, null, listener);
    }

    private void consumeAsyncInternal(List<Purchase> purchases, OnConsumeFinishedListener singleListener,
                                      OnConsumeMultiFinishedListener multiListener) {
        flagStartAsync("consume");
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new ConsumeRunnable(this, purchases, singleListener, handler, multiListener)).start();
    }

    /**
     * Asks the service for a buy intent and starts it; the result comes back through
     * handleActivityResult. A refused request is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            log("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = connectedService().getBuyIntent(API_VERSION, context.getPackageName(), sku,
                    ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                result = new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                        "Unable to buy item " + sku);
            } else {
                log("Launching buy intent for " + sku + ". Request code: " + requestCode);
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                purchaseFlowRunning = true;
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                return;
            }
        } catch (IabException e) {
            result = e.getResult();
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        log("Purchase flow failed: " + result);
        flagEndAsync();
        if (listener != null)
            listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Handles the result of the purchase flow's activity.
     *
     * @return true when the result belonged to the purchase flow
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!purchaseFlowRunning || requestCode != purchaseRequestCode)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseFlowRunning = false;
        purchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
            } else {
                try {
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        log("Purchase finished: " + result);
        if (listener != null)
            listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * The "RESPONSE_CODE" of a service bundle; absent means OK.
     */
    private int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null)
            return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer)
            return ((Integer) o).intValue();
        if (o instanceof Long)
            return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }
}
