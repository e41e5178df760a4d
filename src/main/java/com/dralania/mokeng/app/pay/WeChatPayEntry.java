/*
 * Singleton WeChat payment entry: after setActivity and setModel with a WeChatPayModel, pay()
 * registers an IWXAPI once using the model's appId. It then copies the model into a PayReq and
 * sends it to WeChat. pay() only dispatches the request, so the attempt stays open until something
 * calls notifyResult, which ends it and notifies each listener still alive with pay type 1.
 */
package com.dralania.mokeng.app.pay;

import com.jess.arms.utils.Preconditions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * @Description:  微信支付
 */
public class WeChatPayEntry extends PayEntry {

    private static final String TAG="WeChatPayEntry";
    private static WeChatPayEntry instance;
    private IWXAPI mApi;
    private WeChatPayModel mModel;

    private WeChatPayEntry() {
    }

    public synchronized static WeChatPayEntry getInstance() {
        if (instance == null) {
            instance = new WeChatPayEntry();
        }
        return instance;
    }

    public void setModel(Object model) {
        // Casts to WeChatPayModel, so any other type throws ClassCastException.
        mModel = (WeChatPayModel) model;
    }

    @Override
    public Object getModel() {
        return mModel;
    }

    public void pay() {
        if (isPaying()) {
            return;
        }
        Preconditions.checkNotNull(activity,
                "activity == null, Please call setActivity(Activity) Before pay()");
        Preconditions.checkNotNull(mModel,"WeChatPayModel == null, Please call setModel(WeChatPayModel) Before pay()");
        // The api is created once and then reused, so a later model with another appId still goes
        // through the first registration.
        if (mApi == null) {
            mApi = WXAPIFactory.createWXAPI(activity, mModel.appId, true);  // 使用支付参数中的 appId 注册
            if (mApi.registerApp(mModel.appId)) {
                Timber.tag(TAG).d("register app success.");
            } else {
                Timber.tag(TAG).d("register app fail.");
            }
        }

        payStart();
        PayReq req = new PayReq();
        req.appId = mModel.appId;
        req.partnerId = mModel.partnerId;
        req.prepayId = mModel.prepayId;
        req.packageValue=mModel.packageValue;
        req.nonceStr=mModel.nonceStr;
        req.timeStamp = mModel.timeStamp;
        req.sign = mModel.sign;
        Timber.tag(TAG).i("req:%s",req.nonceStr);
        // A true return only means the request was dispatched; the payment outcome reaches
        // listeners only through notifyResult.
        if (mApi.sendReq(req)) {
            Timber.tag(TAG).d("send pay request success.");
        } else {
            Timber.tag(TAG).d("send pay request fail.");
        }
    }

    @Override
    public void notifyResult(int resultStatus, String result) {
        payEnd();
        for (WeakReference<OnPayListener> weakReference : mListeners) {
            if (weakReference.get() != null) {
                weakReference.get().onPayResult(1, resultStatus, result);
            }
        }
    }
}
