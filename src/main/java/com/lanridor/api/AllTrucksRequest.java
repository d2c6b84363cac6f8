/*
 * Posts the user id to the truck-list endpoint as the one form field user_id. The constructor
 * builds the map, and getParams returns that same map.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AllTrucksRequest extends BaseStringRequest {
  
  public static final String REQ_PARAM_USER_ID = "user_id";

  private Map<String, String> params;

  public AllTrucksRequest(String userId,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.TRUCK_LIST, listener, errorListener);

    params = new HashMap<String, String>();
    params.put(REQ_PARAM_USER_ID, userId);
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    // Returns the shared instance, so edits made after construction change what is sent.
    return params;
  }

}
