/*
 * Holds one lazily created HTTP client and one HTTP context with a cookie store, both static, so
 * callers that pass getContext() to execute share cookies such as a server session. Both getters
 * are synchronized, so concurrent first calls still create a single instance.
 */
package com.group.nerva.hatemhaircenter.Account;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The one HTTP client the app posts through, with one cookie context, so the server session
 * is kept between requests.
 */
public class MyHttpClient {
    private static DefaultHttpClient client;
    private static HttpContext context;
    private static boolean logged = false;

    public static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            // A pooling connection manager lets the single client serve requests from several
            // threads.
            client = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return client;
    }

    public static synchronized HttpContext getContext() {
        if (context == null) {
            CookieStore cookieStore = new BasicCookieStore();
            context = new BasicHttpContext();
            context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }
        return context;
    }

    public static void setlogged(boolean value) {
        logged = value;
    }
}
