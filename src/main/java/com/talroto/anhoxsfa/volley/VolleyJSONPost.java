/*
 * Sends a Volley request whose body Volley builds from getParams, using the supplied map. On a
 * worker thread, parseNetworkResponse decodes the reply bytes with the charset named in the
 * headers, or UTF-8 when none is named, and builds a JSONObject. deliverResponse then hands that
 * object to the listener on the main thread. An unknown charset or a body that is not a JSON
 * object becomes a ParseError, which goes to the error listener instead.
 */
package com.talroto.anhoxsfa.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts the params map as form fields (application/x-www-form-urlencoded) and parses the reply
 * body as a JSON object.
 */
public class VolleyJSONPost extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public VolleyJSONPost(int method, String url, Map<String, String> params,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A JSON array or plain-text reply fails here with JSONException.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
