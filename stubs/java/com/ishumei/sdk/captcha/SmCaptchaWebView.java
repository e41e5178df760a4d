/* Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha), an outside service (remote slider captcha): no captcha server is reachable, so the view loads nothing and never reports a pass. */
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;

    private SmOption option;
    private ResultListener listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the option and listener; no captcha page is loaded, so the listener is never called. */
    public int initWithOption(SmOption option, ResultListener listener) {
        this.option = option;
        this.listener = listener;
        return SMCAPTCHA_SUCCESS;
    }

    public interface ResultListener {
        void onReady();

        void onError(int reason);

        void onSuccess(CharSequence rid, boolean pass);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private boolean https;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setHttps(boolean https) {
            this.https = https;
        }
    }
}
