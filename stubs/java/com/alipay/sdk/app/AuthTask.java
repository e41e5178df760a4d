/* Stand-in for the Alipay SDK (com.alipay.sdk.app), an outside service (payment/authorisation through Alipay): nothing is paid or authorised; the result says the user cancelled. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Returns at once with resultStatus "6001" (cancelled) and an empty result: no user id, no auth code. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
