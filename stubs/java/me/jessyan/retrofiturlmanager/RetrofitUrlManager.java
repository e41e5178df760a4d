/* Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), not served by Maven Central: the members this app calls. */
package me.jessyan.retrofiturlmanager;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Switches the host of requests at run time: a request carrying the header
 * {@code "Domain-Name: X"} is sent to the scheme, host and port of the url given to
 * {@code putDomain("X", url)} (the header itself is removed).
 */
public class RetrofitUrlManager {
    private static final String TAG = "RetrofitUrlManager";
    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> mDomainNameHub = new ConcurrentHashMap<>();
    private final Interceptor mInterceptor = chain -> chain.proceed(processRequest(chain.request()));
    private boolean debug = false;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the host-switching interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Maps a domain name (the value of a "Domain-Name" header) to a url. */
    public void putDomain(String domainName, String domainUrl) {
        HttpUrl url = HttpUrl.get(domainUrl);
        mDomainNameHub.put(domainName, url);
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = mDomainNameHub.get(domainName);
        if (domain != null) {
            HttpUrl newUrl = request.url().newBuilder()
                    .scheme(domain.scheme())
                    .host(domain.host())
                    .port(domain.port())
                    .build();
            if (debug) {
                Log.d(TAG, "New Url is { " + newUrl + " }, Old Url is { " + request.url() + " }");
            }
            builder.url(newUrl);
        }
        return builder.build();
    }
}
