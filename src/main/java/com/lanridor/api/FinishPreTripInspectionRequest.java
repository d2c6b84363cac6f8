/*
 * Submits a filled pre-trip checklist to the create-checked endpoint, together with a user id and
 * the inspection record id. The constructor packs all three into one map, logs and prints it, and
 * getParams returns it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class FinishPreTripInspectionRequest extends BaseStringRequest {

  public static final String REQ_PARAM_CHECKLIST = "checklist";
  /**
   * Although the constant is named for a driver, its value is user_id, so the dId argument is sent
   * under that key.
   */
  public static final String REQ_PARAM_DRIVERID = "user_id";
  public static final String REQ_PARAM_RECORD_ID = "inspection_record_id";

  private Map<String, String> params;
  public FinishPreTripInspectionRequest(String checklist, String dId,
                                        String recordId,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.CREATE_CHECKED, listener, errorListener);
    params = new HashMap<String, String>();
    // The checklist travels as a single string value, so any structure inside it must already be
    // encoded by the caller.
    params.put(REQ_PARAM_CHECKLIST, checklist);
    params.put(REQ_PARAM_DRIVERID, dId);
    params.put(REQ_PARAM_RECORD_ID, recordId);

    AppLogger.e("CreateCheckedRequest", params.toString());
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
