/* Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth), an outside service (carrier one-tap login): no carrier is reachable, so every token request fails and the app falls back to SMS login. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
