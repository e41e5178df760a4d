package com.dralania.mokeng.app.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 支付入口基类（支付宝 / 微信）：持有发起支付的 Activity、支付中标记和结果监听
 */
public abstract class PayEntry {

    /** Activity the SDK opens its pay screen from. */
    protected Activity activity;
    /**
     * Listeners are held weakly so a closed screen is not kept alive. Copy-on-write, because a
     * listener usually unregisters itself from inside onPayResult while notifyResult iterates.
     */
    protected final List<WeakReference<OnPayListener>> mListeners = new CopyOnWriteArrayList<>();
    private boolean mPaying;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The pay parameters; each entry keeps its own typed copy. */
    public abstract void setModel(Object model);

    public abstract Object getModel();

    public abstract void pay();

    /**
     * Ends the payment and hands the result to the listeners.
     */
    public abstract void notifyResult(int resultStatus, String result);

    public boolean isPaying() {
        return mPaying;
    }

    protected void payStart() {
        mPaying = true;
    }

    protected void payEnd() {
        mPaying = false;
    }

    /** Adds the listener once; a listener already registered is not added again. */
    public void registerListener(OnPayListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<OnPayListener> reference : mListeners) {
            if (reference.get() == listener) {
                return;
            }
        }
        mListeners.add(new WeakReference<>(listener));
    }

    /** Removes the listener and any references already cleared. */
    public void unregisterListener(OnPayListener listener) {
        for (WeakReference<OnPayListener> reference : mListeners) {
            OnPayListener item = reference.get();
            if (item == null || item == listener) {
                mListeners.remove(reference);
            }
        }
    }
}
