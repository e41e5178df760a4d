/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sees every HTTP request before it is sent and every response before Retrofit reads it.
 * See {@link com.jess.arms.di.module.ClientModule} for where each call happens.
 */
public interface GlobalHttpHandler {

    /**
     * Called with the network response; {@code httpResult} is its body as text when the body is
     * text (else null). Returns the response to pass on.
     */
    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);

    /** Called before the request is sent; returns the request to send instead. */
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);
}
