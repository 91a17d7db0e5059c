package com.talroto.anhoxsfa.global;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talroto.anhoxsfa.volley.VolleyResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a JSON POST whose reply or error goes to the VolleyResponse with the caller's request
 * tag, so one listener can tell its requests apart. The request is sent once, with the app's
 * timeout.
 */
public class CustomJSONObjectRequest {

    private final JsonObjectRequest jsonObjectRequest;

    public CustomJSONObjectRequest(int method, String url, JSONObject jsonRequest, final String requestType, final VolleyResponse listener) {
        jsonObjectRequest = new JsonObjectRequest(method, url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response, requestType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error, requestType);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Config.serverRequestTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public JsonObjectRequest getJsonObjectRequest() {
        return jsonObjectRequest;
    }
}
