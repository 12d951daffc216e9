/*
 * Finishes in-app billing setup once the billing service binds. It stores the service interface on
 * the helper, asks whether billing API version 3 is supported for this package's in-app items, and
 * reports to the optional setup listener. Each connection reports through one of three paths: an
 * unsupported response code, a RemoteException, or success. On disconnect it clears the helper's
 * service reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Listener which listens to service connection done or not<br>
 *
 */
class IabServiceConnection implements ServiceConnection {
    /**
     * Global <code>Iab helper</code>.
     */
    final IabHelper helper;

    /**
     * <code>Iab listener</code>.
     */
    private final OnIabSetupFinishedListener listener;

    /**
     * Constructor<br>
     *
     * @param helper
     *            which helps to manage billing
     * @param listener
     *            <code>Iab listener</code>
     */
    IabServiceConnection(IabHelper helper, OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.helper.log("Billing service connected.");
        // The service is stored before the support check, so helper.service stays set even when
        // the check below fails.
        this.helper.service = IInAppBillingService.Stub.asInterface(service);
        String packageName = this.helper.context.getPackageName();
        try {
            this.helper.log("Checking for in-app billing 3 support.");

            // check for in-app billing v3 support
            int response = this.helper.service.isBillingSupported(3, packageName, "inapp");
            // Any non-zero response is passed to the listener unchanged as the result code; only 0
            // counts as supported.
            if (response != 0) {
                if (listener != null)
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));

                return;
            }
            this.helper.log("In-app billing version 3 supported for " + packageName);

            // This is a static flag, so every helper shares it; onServiceDisconnected does not
            // clear it.
            IabHelper.inAppBillingV3Supported = true;
        } catch (RemoteException e) {
            // A binder failure is reported with code -1001, and setup returns without the success
            // callback.
            if (listener != null)
                listener.onIabSetupFinished(new IabResult(-1001,
                        "RemoteException while setting up in-app billing."));
            e.printStackTrace();
            return;
        }

        // Calling the listener
        if (listener != null)
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.helper.log("Billing service disconnected.");
        this.helper.service = null;
    }
}
