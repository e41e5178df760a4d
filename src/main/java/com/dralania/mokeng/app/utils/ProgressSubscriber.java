/*
 * Shows a progress dialog while an RxJava subscription runs, and hides it when the first item,
 * completion or an error arrives. The constructor builds the dialog from the given activity,
 * onSubscribe stores the Disposable and shows the dialog, and onNext, onComplete and onError each
 * dismiss it and drop the reference. The activity is held through a SoftReference and checked for
 * destruction before any show or dismiss, so a collected or destroyed activity just skips the UI
 * step. Cancelling the dialog, for example with the back key, disposes the stored subscription.
 */
package com.dralania.mokeng.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.dralania.mokeng.R;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public abstract class ProgressSubscriber<T> extends ErrorHandleSubscriber<T> {
    private Dialog progressDialog;
    private SoftReference<Activity> mActivity;
    private Disposable disposable;

    public ProgressSubscriber(Activity activity, RxErrorHandler rxErrorHandler) {
        super(rxErrorHandler);
        if (activity == null) {
            // With no activity, no dialog is built and mActivity stays null, so every later
            // callback skips all dialog work.
            return;
        }
        mActivity = new SoftReference<>(activity);

        try {
            progressDialog = new Dialog(activity, R.style.Theme_ProgressDialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.widget_dialog_progress);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialogInterface -> {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Stored before the dialog is shown, so a cancel while the request runs finds the
        // Disposable to dispose.
        disposable = d;
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onComplete() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
        super.onComplete();
    }

    @Override
    public void onNext(T t) {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Nulling the dialog means that later callbacks, such as further onNext calls or
        // onComplete, leave the UI alone.
        progressDialog = null;
    }

    @Override
    public void onError(Throwable e) {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
        super.onError(e);
    }


}
