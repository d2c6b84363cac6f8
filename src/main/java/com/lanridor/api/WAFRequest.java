/*
 * Posts an inspection record id and a user id to the request-waf endpoint. The constructor fills
 * the map, logs and prints it, and getParams returns the same instance.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class WAFRequest extends BaseStringRequest {

    public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";
    public static final String REQ_PARAM_USER_ID = "user_id";

    private Map<String, String> params;

    public WAFRequest(String insectionId, String userId,
                      Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.REQUESTWAF_INSPECTION, listener, errorListener);

        params = new HashMap<String, String>();
        params.put(REQ_PARAM_INSPECTION_RECORD_ID, insectionId);
        params.put(REQ_PARAM_USER_ID, userId);
        // Logged under the tag CreateWAFRequest; e.g. record "12" and user "3" print as
        // {inspection_record_id=12, user_id=3}.
        AppLogger.e("CreateWAFRequest", params.toString());
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
