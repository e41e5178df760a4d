/*
 * Singleton Alipay payment entry: a caller sets an activity and an order string, then calls pay(),
 * which runs the Alipay SDK's payV2 on an IO thread. The raw result map is wrapped in PayResult,
 * and its status is parsed to an int. The outcome is then handed back on the Android main thread
 * to every listener still alive, with pay type 0. payStart and payEnd from PayEntry bracket each
 * attempt, so pay() returns early while one is still open.
 */
package com.dralania.mokeng.app.pay;

import com.alipay.sdk.app.PayTask;
import com.jess.arms.utils.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

/**
 * @Description: 支付宝支付
 */
public class AliPayEntry extends PayEntry {
    private static final String TAG = "AliPayEntry";
    private static AliPayEntry instance;
    private String mModel;

    private AliPayEntry() {
    }

    public synchronized static AliPayEntry getInstance() {
        if (instance == null) {
            instance = new AliPayEntry();
        }
        return instance;
    }

    public void setModel(Object model) {
        // Casts to String, so passing any other type throws ClassCastException.
        mModel = (String) model;
    }

    @Override
    public Object getModel() {
        return mModel;
    }

    public void pay() {
        // Returns early while isPaying() reports that an earlier attempt has not yet ended.
        if (isPaying()) {
            return;
        }

        Preconditions.checkNotNull(activity,
                "activity == null, Please call setActivity(Activity) Before pay()");
        Preconditions.checkNotNull(mModel, "WeChatPayModel == null, Please call setModel(WeChatPayModel) Before pay()");

        payStart();
        // payV2 blocks until the user finishes, so it runs on an IO thread rather than the main
        // thread.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(integer -> {
                    String orderInfo = mModel;
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    PayResult payResult = new PayResult(result);
                    payResult(payResult);
                });

    }

    private void payResult(PayResult payResult) {
        int resultStatus;
        try {
            // A status that is not a number falls back to 4000, and listeners receive that code
            // instead of an exception.
            resultStatus = Integer.parseInt(payResult.getResultStatus());
        } catch (Exception ex) {
            resultStatus = 4000;
            Timber.tag(TAG).e("pase resultStatus  ex." + ex.toString());
        }

        final int copyResultStatus = resultStatus;
        // 回到主线程通知结果
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> notifyResult(copyResultStatus, payResult.getResult()));

        Timber.tag(TAG).d("alipay result : %s", payResult);
    }

    @Override
    public void notifyResult(int resultStatus, String result) {
        payEnd();
        for (WeakReference<OnPayListener> weakReference : mListeners) {
            if (weakReference.get() != null) {
                // Pay type 0 tells listeners the result came from Alipay, per OnPayListener.
                weakReference.get().onPayResult(0, resultStatus, result);
            }
        }
    }
}
