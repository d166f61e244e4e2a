/*
 * Reacts to a billing purchase result: on response code 0 it asks app.billingClient for "inapp"
 * purchases and hands them to a PurchaseFlowHandler built on the same App.
 */
package app.listener;

import com.welvaren.daycounter.app.App;

import app.counter.ui.PurchaseFlowHandler;

import billing.PurchaseListener;
import billing.PurchaseResult;

public class InAppPurchaseListener implements PurchaseListener {

    public final App app;

    public InAppPurchaseListener(App app) {
        this.app = app;
    }

    /**
     * Disconnection is ignored here.
     */
    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onPurchaseResult(PurchaseResult result) {
        // Only a zero response code triggers the in-app query
        switch (result.responseCode) {
            case 0 :
                app.billingClient.queryPurchases("inapp", new PurchaseFlowHandler(app));
                break;
        }
    }
}
