/*
 * Attaches a comment to an inspection by posting the record id, a driver id and the comment text
 * to the ins-comment endpoint. The constructor fills the map, logs and prints it, and getParams
 * returns it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class SubmitCommentRequest extends BaseStringRequest {

  public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";
  public static final String REQ_PARAM_DRIVERID = "driver";
  public static final String REQ_PARAM_COMMENT = "comment";

  private Map<String, String> params;
  public SubmitCommentRequest(String insectionId, String dId,
                              String comment,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.INSPECTION_COMMENT, listener, errorListener);
    params = new HashMap<String, String>();
    params.put(REQ_PARAM_INSPECTION_RECORD_ID, insectionId);
    // Here the driver id goes under the key driver, whereas the finish-inspection request sends
    // its driver id as user_id.
    params.put(REQ_PARAM_DRIVERID, dId);
    params.put(REQ_PARAM_COMMENT, comment);

    AppLogger.e("CreateCheckedRequest", params.toString());
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
