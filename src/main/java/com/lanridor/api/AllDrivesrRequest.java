/*
 * Builds a POST to the driver-list endpoint whose only form field is user_id. The constructor
 * fills the map once, and getParams returns it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AllDrivesrRequest extends BaseStringRequest {
    public static final String REQ_PARAM_USER_ID = "user_id";
    private Map<String, String> params;

    public AllDrivesrRequest(String userId,
                             Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.DRIVER_LIST, listener, errorListener);

        params = new HashMap<String, String>();
        params.put(REQ_PARAM_USER_ID, userId);
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so anything a caller adds to it is sent along with the
        // request.
        return params;
    }

}
