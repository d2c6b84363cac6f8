/*
 * Posts an inspection record id and a user id to the end-record endpoint named by
 * DELETE_INSPECTION. The constructor fills the map, logs and prints it, and getParams returns the
 * same instance.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class DeleteRecordRequest extends BaseStringRequest {

    public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";
    public static final String REQ_PARAM_USER_ID = "user_id";

    private Map<String, String> params;

    public DeleteRecordRequest(String insectionId, String userId,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.DELETE_INSPECTION, listener, errorListener);

        params = new HashMap<String, String>();
        params.put(REQ_PARAM_INSPECTION_RECORD_ID, insectionId);
        params.put(REQ_PARAM_USER_ID, userId);
        // Logged under the tag DeleteRequest; e.g. record "12" and user "3" print as
        // {inspection_record_id=12, user_id=3}, in no fixed order.
        AppLogger.e("DeleteRequest", params.toString());
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
