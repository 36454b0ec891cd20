/*
 * Carries a JSON text body over Volley and turns the reply body into a JSONObject. The caller
 * builds it with the method, URL and body, may add a token with setHeaders, and then queues it.
 * Volley then reads getHeaders when sending and calls parseNetworkResponse on its network thread
 * before the listener gets the result.
 */
package com.ralvetix;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a JSON string body, with the user's token in the "token" header, and hands the answer on
 * as a JSONObject.
 */
public class CustomRequest extends JsonRequest<JSONObject> {

    /**
     * Returned as the whole header set, so a request whose setHeaders is never called goes out
     * with no extra headers.
     */
    private final Map<String, String> headers = new HashMap<>();

    public CustomRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * The key is always "token", so a second call replaces the first value.
     */
    public void setHeaders(String token) {
        headers.put("token", token);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET,
            // which is UTF-8 in JsonRequest, when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a body that is not a JSON object, reaches the error listener as
            // a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
