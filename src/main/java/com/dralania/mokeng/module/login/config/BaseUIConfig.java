package com.dralania.mokeng.module.login.config;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-tap login page configurations: holds the page's activity, its application
 * context and the number-auth helper the subclass configures in {@link #configAuthPage()}.
 */
public abstract class BaseUIConfig {
    protected Activity mActivity;
    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity != null ? activity.getApplicationContext() : null;
        mAuthHelper = authHelper;
    }

    /** Sets the auth page's look and its click listeners on the helper. */
    public abstract void configAuthPage();
}
