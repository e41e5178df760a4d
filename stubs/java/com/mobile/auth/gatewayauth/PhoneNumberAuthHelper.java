/* Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth), an outside service (carrier one-tap login): no carrier is reachable, so every token request fails and the app falls back to SMS login. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    /** The failure reported for every token request: the carrier gateway cannot be reached. */
    private static final String CODE_TOKEN_FAILED = "600011";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** The environment check: without a carrier gateway one-tap login is never available. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Fails later on the main thread through onTokenFailed; no auth page is shown. */
    public void getLoginToken(Context context, int timeout) {
        if (reporter.isLoggerEnable()) {
            Log.d(TAG, "getLoginToken: carrier one-tap login is not available");
        }
        final String ret = failure();
        mainHandler.post(() -> {
            TokenResultListener listener = authListener;
            if (listener != null) {
                listener.onTokenFailed(ret);
            }
        });
    }

    public void quitLoginPage() {
    }

    private static String failure() {
        try {
            return new JSONObject()
                    .put("code", CODE_TOKEN_FAILED)
                    .put("msg", "获取token失败")
                    .put("vendorName", "")
                    .toString();
        } catch (JSONException e) {
            return "{\"code\":\"" + CODE_TOKEN_FAILED + "\"}";
        }
    }
}
