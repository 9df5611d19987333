/*
 * Wraps the anjlab BillingProcessor behind listener callbacks. startSetup creates the processor
 * and reports a single setup result. queryInventoryAsync later builds an Inventory of owned
 * subscriptions, handleActivityResult relays store results to the library, and disposeWhenFinished
 * releases the processor. The processor field is the shared state: it is null before startSetup
 * and after disposal, and each method here that uses it checks for null first. Only the
 * application context is kept, so the helper holds no activity.
 */
package com.evlavia.simontokfreevpnnewprivate.InAppPurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Subscription billing for UIActivity, done through the anjlab in-app billing library: setup binds
 * the store's billing service, and the inventory lists the subscriptions the store says are owned.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final String TAG = "IabHelper";

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Queued inventory queries run on the main looper through this handler, and
     * disposeWhenFinished clears whatever is still waiting here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BillingProcessor mBillingProcessor;
    /**
     * Set by whichever setup callback arrives first, so the listener hears one result. Nothing
     * resets it, so only the first setup outcome of this helper is ever reported.
     */
    private boolean mSetupDone = false;
    /**
     * Raised when a query is requested and lowered as soon as the posted task starts, so it covers
     * only the time the query waits in the queue.
     */
    private boolean mAsyncInProgress = false;
    private boolean mDebugLog = false;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Reports once: success when the billing service is bound, else the library's error code.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The purchase and history callbacks are left empty because this processor serves only
        // setup and inventory.
        mBillingProcessor = new BillingProcessor(mContext, mSignatureBase64, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                logDebug("Billing error " + errorCode);
                // An error before initialization becomes a failed setup result carrying the
                // library's code; later errors are only logged.
                if (!mSetupDone) {
                    mSetupDone = true;
                    listener.onIabSetupFinished(new IabResult(errorCode, "Billing service unavailable"));
                }
            }

            @Override
            public void onBillingInitialized() {
                if (!mSetupDone) {
                    mSetupDone = true;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /**
     * Throws at once if a query is still queued. Otherwise the listener is called later on the
     * main thread, or never if the processor is null by then.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start queryInventory because another async operation is in progress.");
        }
        mAsyncInProgress = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAsyncInProgress = false;
                if (mBillingProcessor == null) {
                    return;
                }
                // Reloads owned purchases before listing them. The result is reported as success
                // at the end whatever this reload returned.
                mBillingProcessor.loadOwnedPurchasesFromGoogle();
                Inventory inventory = new Inventory();
                // Only subscriptions are listed, and a SKU whose transaction details are missing
                // is skipped.
                for (String sku : mBillingProcessor.listOwnedSubscriptions()) {
                    TransactionDetails details = mBillingProcessor.getSubscriptionTransactionDetails(sku);
                    if (details != null) {
                        inventory.addPurchase(new Purchase(details.purchaseInfo.purchaseData));
                    }
                }
                logDebug("Inventory refreshed");
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * With no processor this returns false, leaving the activity to handle the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mBillingProcessor != null && mBillingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public void disposeWhenFinished() {
        // Drops queued queries first, so none runs against a released processor. Nulling the field
        // turns later queries and activity results into no-ops.
        mHandler.removeCallbacksAndMessages(null);
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
            mBillingProcessor = null;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
