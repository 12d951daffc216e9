package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.brabelor.utilities.MyLog;

import java.util.ArrayList;

/**
 * The in-app purchase of a screen (BaseActivity's <code>inapp</code>): sets up billing, learns
 * which products are owned, and starts the purchase flow for a product.<br>
 * The screen must forward onActivityResult to {@link #handleActivityResult} and call
 * {@link #dispose()} when it is destroyed.
 */
public class InAppPurchase implements OnIabSetupFinishedListener, OnQueryInventoryFinishedListener,
        OnIabPurchaseFinishedListener {
    /**
     * Request code of the purchase flow's activity.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;

    private static final String TAG = "InAppPurchase";

    /**
     * The screen that starts purchase flows.
     */
    private final Activity activity;

    /**
     * Billing helper.
     */
    private final IabHelper helper;

    /**
     * Product ids owned: from the queried inventory and from purchases made in this run.
     */
    private final ArrayList<String> ownedSkus = new ArrayList<String>();

    /**
     * Set when billing setup succeeded; cleared by dispose.
     */
    private boolean setupDone;

    /**
     * Set by dispose.
     */
    private boolean disposed;

    /**
     * Constructor: starts billing setup.<br>
     *
     * @param activity
     *            the screen that starts purchase flows
     * @param base64Key
     *            the app's public key
     */
    public InAppPurchase(Activity activity, String base64Key) {
        this.activity = activity;
        this.helper = new IabHelper(activity, base64Key);
        this.helper.startSetup(this);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (disposed)
            return;
        if (result.isFailure()) {
            MyLog.e(TAG, "In-app billing setup failed: " + result);
            return;
        }
        setupDone = true;
        try {
            helper.queryInventoryAsync(false, null, this);
        } catch (IllegalStateException e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (disposed)
            return;
        if (result.isFailure() || inv == null) {
            MyLog.e(TAG, "Failed to query inventory: " + result);
            return;
        }
        for (String sku : inv.getAllOwnedSkus()) {
            if (!ownedSkus.contains(sku))
                ownedSkus.add(sku);
        }
        MyLog.d(TAG, "Owned products: " + ownedSkus);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (disposed)
            return;
        if (result.isSuccess() && info != null) {
            if (!ownedSkus.contains(info.getSku()))
                ownedSkus.add(info.getSku());
            MyLog.d(TAG, "Purchased: " + info.getSku());
            return;
        }
        MyLog.e(TAG, "Purchase failed: " + result);
        if (result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED)
            Toast.makeText(activity, "Purchase could not be completed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the product is owned.
     *
     * @param productId
     *            product id
     * @return <code>true</code> only when the queried inventory or a purchase made in this run
     *         owns it
     */
    public boolean is_inApp_done(String productId) {
        return ownedSkus.contains(productId);
    }

    /**
     * Starts the purchase flow for the product.
     *
     * @param productId
     *            product id
     */
    public void askForPurchase(String productId) {
        if (!setupDone || disposed) {
            MyLog.e(TAG, "In-app billing is not set up: no purchase of " + productId);
            Toast.makeText(activity, "Purchase is not available now.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            helper.launchPurchaseFlow(activity, productId, PURCHASE_REQUEST_CODE, this);
        } catch (IllegalStateException e) {
            // Another billing operation (inventory query or purchase) is still running.
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Hands an activity result to the billing helper.
     *
     * @return <code>true</code> when it was the purchase flow's result
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (disposed)
            return false;
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unbinds the billing service; the object is not used afterwards.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
        helper.dispose();
    }
}
