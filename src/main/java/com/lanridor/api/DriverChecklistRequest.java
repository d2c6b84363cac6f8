/*
 * Fetches the driver checklist by posting the user id as the single form field user_id. The
 * constructor fills and prints the map, and getParams returns it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class DriverChecklistRequest extends BaseStringRequest {
    public static final String REQ_PARAM_USER_ID = "user_id";

    private Map<String, String> params;

    public DriverChecklistRequest(String userId,
                                  Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.DRIVER_CHECKLIST, listener, errorListener);

        params = new HashMap<String, String>();
        params.put(REQ_PARAM_USER_ID, userId);
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the same map instance, not a copy.
        return params;
    }

}
