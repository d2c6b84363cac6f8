/*
 * Posts an inspection record id and a user id to the create-waf endpoint. The constructor fills a
 * two-entry map, logs and prints it, and getParams returns that map unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class CreateWAFRequest extends BaseStringRequest {

    public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";
    public static final String REQ_PARAM_USER_ID = "user_id";

    private Map<String, String> params;

    public CreateWAFRequest(String insectionId, String userId,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.CREATEWAF_INSPECTION, listener, errorListener);

        params = new HashMap<String, String>();
        // The record id goes under inspection_record_id, the same key the approve, delete,
        // checklist-by and request-waf calls use.
        params.put(REQ_PARAM_INSPECTION_RECORD_ID, insectionId);
        params.put(REQ_PARAM_USER_ID, userId);
        AppLogger.e("CreateWAFRequest", params.toString());
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
