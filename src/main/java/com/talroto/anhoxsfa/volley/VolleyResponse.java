/*
 * Callback interface that receives either a parsed JSONObject or a VolleyError, each paired with a
 * fileType string.
 */
package com.talroto.anhoxsfa.volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyResponse {

    void onResponse(JSONObject response, String fileType);
    void onError(VolleyError error, String fileType);
}
