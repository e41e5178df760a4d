/*
 * Parses the map returned by an authorisation call. It first copies resultStatus, result and memo
 * from the map by exact key. It then splits result on "&" into key=value pairs and keeps four
 * known keys, optionally stripping a quote from each end of every value. A null map or an empty
 * result leaves the remaining fields null, and nothing changes after construction.
 */
package com.dralania.mokeng.app.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of Alipay authorisation (AuthTask.authV2): resultStatus 9000 with resultCode 200 means
 * authorised; the result text carries auth_code, user_id and alipay_open_id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    /**
     * @param removeBrackets whether values come wrapped in quotes ("…") to strip
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example with removeBrackets true: result auth_code="abc"&user_id="42"&x gives authCode
        // abc and userId 42, while "x" has no '=' and is skipped.
        for (String pair : result.split("&")) {
            // Only the first '=' splits the pair, so further '=' characters stay in the value:
            // "k=a=b" gives key k and value "a=b".
            int eq = pair.indexOf('=');
            // eq is -1 when there is no '=' and 0 when the key is empty, as in "=v"; both are
            // skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // Unknown keys are ignored. A key that repeats keeps its last value.
            switch (key) {
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "result_code":
                    resultCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                default:
                    break;
            }
        }
    }

    private static String removeBrackets(String value) {
        String text = value;
        // Strips at most one quote from each end, each end checked on its own. "\"abc" becomes
        // abc, and a lone quote becomes an empty string.
        if (text.startsWith("\"")) {
            text = text.substring(1);
        }
        if (text.endsWith("\"")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The output leaves out resultCode, alipayOpenId and userId.
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo + "}; result={" + result + "}";
    }
}
