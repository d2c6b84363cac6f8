/*
 * Posts the caller's user id to the inspection-records endpoint as a single user_id form field.
 * The constructor builds the map, printParams is handed it, and getParams returns the same
 * instance.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AllRecordsRequest extends BaseStringRequest {
  
  public static final String REQ_PARAM_PASSWORD = "password";
  public static final String REQ_PARAM_USER_ID = "user_id";

  private Map<String, String> params;

  public AllRecordsRequest(String userId,
                           Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.INSPECTION_RECORDS, listener, errorListener);
    
    params = new HashMap<String, String>();
    params.put(REQ_PARAM_USER_ID, userId);
    printParams(params);
  }
  
  @Override
  public Map<String, String> getParams() {
    // Hands out the map the constructor filled, so changes made through it are seen by every later
    // reader of the parameters.
    return params;
  }

}
