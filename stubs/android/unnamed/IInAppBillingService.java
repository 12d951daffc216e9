// Stand-in for the Play Store's in-app billing service interface (IInAppBillingService, billing API 3):
// Stub.asInterface gives a local service that answers unpaid and sells nothing.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The billing service calls IabHelper makes. Response codes go in "RESPONSE_CODE" (0 = OK).
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * Holder of the stand-in service. Billing is supported, nothing is owned, no product has
     * details, and every buy request is refused with BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE (4).
     * Only a test may mark a product owned, through {@link #setOwnedForTest(String)}.
     */
    abstract class Stub implements IInAppBillingService {
        /** BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: the answer to every buy request. */
        static final int RESULT_ITEM_UNAVAILABLE = 4;

        /** BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: consuming a token nobody owns. */
        static final int RESULT_ITEM_NOT_OWNED = 8;

        /** Skus a test marked owned, in the order marked. */
        private static final ArrayList<String> ownedSkus = new ArrayList<String>();

        /**
         * Returns the stand-in service, whatever the binder (Robolectric connects with null).
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new StandInService(binder);
        }

        /**
         * Test hook: makes getPurchases report the sku as owned (consumePurchase removes it).
         * Nothing in the app calls it.
         */
        public static void setOwnedForTest(String sku) {
            synchronized (ownedSkus) {
                if (!ownedSkus.contains(sku))
                    ownedSkus.add(sku);
            }
        }

        /**
         * Test hook: forgets every sku marked owned.
         */
        public static void clearOwnedForTest() {
            synchronized (ownedSkus) {
                ownedSkus.clear();
            }
        }

        static String tokenOf(String sku) {
            return "stub-token-" + sku;
        }

        /**
         * The local service object.
         */
        private static final class StandInService extends Stub {
            private final IBinder binder;

            StandInService(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
                return answer;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> items = new ArrayList<String>();
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                if ("inapp".equals(type)) {
                    synchronized (ownedSkus) {
                        for (String sku : ownedSkus) {
                            items.add(sku);
                            data.add("{\"orderId\":" + JSONObject.quote("stub-order-" + sku)
                                    + ",\"packageName\":" + JSONObject.quote(packageName)
                                    + ",\"productId\":" + JSONObject.quote(sku)
                                    + ",\"purchaseTime\":0,\"purchaseState\":0"
                                    + ",\"purchaseToken\":" + JSONObject.quote(tokenOf(sku)) + "}");
                            signatures.add("");
                        }
                    }
                }
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (ownedSkus) {
                    for (String sku : ownedSkus) {
                        if (tokenOf(sku).equals(purchaseToken)) {
                            ownedSkus.remove(sku);
                            return 0;
                        }
                    }
                }
                return RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
