/* Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth), an outside service (carrier one-tap login): no carrier is reachable, so every token request fails and the app falls back to SMS login. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return loggerEnable;
    }
}
