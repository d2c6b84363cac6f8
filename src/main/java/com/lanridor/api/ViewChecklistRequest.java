/*
 * Loads a checklist view by posting a record id, a user id, a stage and an optional search flag to
 * the view-checklist endpoint. The constructor assembles and prints the map, and getParams returns
 * it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ViewChecklistRequest extends BaseStringRequest {

  public static final String REQ_PARAM_STAGE = "stage";
  public static final String REQ_PARAM_INSPECTION_RECORD_ID = "inspection_record_id";
  public static final String REQ_PARAM_SEARCH = "search";
  public static final String REQ_PARAM_USER_ID = "user_id";

  private Map<String, String> params;

  public ViewChecklistRequest(String insectionId, String stage, boolean isSearch, String userId,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.VIEW_CHECKLIST, listener, errorListener);

    params = new HashMap<String, String>();
    params.put(REQ_PARAM_INSPECTION_RECORD_ID, insectionId);
    params.put(REQ_PARAM_USER_ID, userId);
    params.put(REQ_PARAM_STAGE, stage);
    // The search flag is sent only when true, as "1". When it is false the key is left out rather
    // than sent as "0", so the map has three entries instead of four.
    if(isSearch) {
        params.put(REQ_PARAM_SEARCH, "1");
    }

    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
