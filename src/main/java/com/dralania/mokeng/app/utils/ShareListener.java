/*
 * One shared callback for both the Tencent tauth and the Weibo share SDKs. On success from either
 * SDK, it reads shareType and shareId from the AppComponent extras and reports them to the server
 * through CommonService. Errors and cancellation only show a toast. setAppComponent has to be
 * called before any result arrives, since every handler dereferences appComponent.
 */
package com.dralania.mokeng.app.utils;

import com.jess.arms.di.component.AppComponent;
import com.dralania.mokeng.app.data.api.service.CommonService;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.schedulers.Schedulers;

public class ShareListener implements IUiListener, WbShareCallback {
    private static ShareListener instance;
    private AppComponent appComponent;

    private ShareListener() {
    }

    /**
     * Created lazily on first use; synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized ShareListener getInstance() {
        if (instance == null) {
            instance = new ShareListener();
        }
        return instance;
    }

    public void setAppComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public void onComplete(Object o) {
        // Both keys have to be present. The casts expect an Integer type and a String id; a value
        // of another type throws ClassCastException.
        if (appComponent.extras().containsKey("shareType") && appComponent.extras().containsKey("shareId")) {
            callback((Integer) appComponent.extras().get("shareType"), (String) appComponent.extras().get("shareId"));
        }
    }

    @Override
    public void onError(UiError uiError) {
        CommonUtils.makeText(appComponent.application(), "分享出错：" + uiError.errorMessage);
    }

    @Override
    public void onComplete() {
        if (appComponent.extras().containsKey("shareType") && appComponent.extras().containsKey("shareId")) {
            callback((Integer) appComponent.extras().get("shareType"), (String) appComponent.extras().get("shareId"));
        }
    }

    @Override
    public void onError(com.sina.weibo.sdk.common.UiError uiError) {
        CommonUtils.makeText(appComponent.application(), "分享出错：" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        CommonUtils.makeText(appComponent.application(), "取消了分享");
    }

    /**
     * 回调通知服务器
     */
    private void callback(int shareType, String shareId) {
        // Runs on the io scheduler with no observer, so the server's response is not used.
        appComponent.repositoryManager().obtainRetrofitService(CommonService.class).shareCallBack(shareType, shareId)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
