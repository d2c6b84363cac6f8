/*
 * Fetches the workshop checklist for one inspection record by posting only its id under
 * inspection_record_id. The constructor fills and prints the map, and getParams returns it.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class WorkshopChecklistRequest extends BaseStringRequest {

  public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";

  private Map<String, String> params;

  public WorkshopChecklistRequest(String reacordId,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.WORKSHOP_CHECKLIST, listener, errorListener);

    params = new HashMap<String, String>();
    // No user id is sent here, unlike most other record requests.
    params.put(REQ_PARAM_INSPECTION_RECORD_ID, reacordId);
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
