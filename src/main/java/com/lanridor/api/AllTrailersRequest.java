/*
 * Builds a POST to the trailer-list endpoint carrying one field, user_id. The constructor fills
 * and prints the map, and getParams returns it as is.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AllTrailersRequest extends BaseStringRequest {
    public static final String REQ_PARAM_EMAIl = "email";
    public static final String REQ_PARAM_USER_ID = "user_id";

    private Map<String, String> params;

    public AllTrailersRequest(String userId,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.TRAILER_LIST, listener, errorListener);

        params = new HashMap<String, String>();
        // Keyed by the literal "user_id", the same key the truck, driver and records list requests
        // send.
        params.put(REQ_PARAM_USER_ID, userId);
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
