/* Stand-in for the Alipay SDK (com.alipay.sdk.app), an outside service (payment/authorisation through Alipay): nothing is paid or authorised; the result says the user cancelled. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns at once with resultStatus "6001" (cancelled) and an empty result: the order stays unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "操作已经取消。");
        return result;
    }
}
