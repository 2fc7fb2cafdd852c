/*
 * A Volley request that hands the raw NetworkResponse (status, headers and body) to its listener;
 * parseToString turns the body into text in the reply's charset.
 */
package com.bratavel.taj;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class NetworkResponseRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;

    public NetworkResponseRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response through whole and builds its cache entry from the reply's headers,
        // so Volley's cache keeps or skips it as those headers say.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on its delivery thread, which is the main thread by default, so the
        // listener may touch views.
        listener.onResponse(response);
    }

    public static String parseToString(NetworkResponse response) {
        try {
            // parseCharset takes the charset named in Content-Type; if there is none, Volley's
            // default is ISO-8859-1.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name the runtime does not know ends here, and the bytes are decoded in the
            // platform default charset instead.
            return new String(response.data);
        }
    }
}
