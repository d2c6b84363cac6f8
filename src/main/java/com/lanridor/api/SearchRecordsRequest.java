/*
 * Searches inspection records by posting a user id and free search text to the search endpoint.
 * The constructor fills and prints the map, and getParams returns it unchanged.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class SearchRecordsRequest extends BaseStringRequest {

  public static final String REQ_PARAM_USER_ID = "user_id";
  public static final String REQ_PARAM_ENTITY = "entity";

  private Map<String, String> params;

  public SearchRecordsRequest(String userId, String serachText,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.SEARCH_RECORDS, listener, errorListener);

    params = new HashMap<String, String>();
    params.put(REQ_PARAM_USER_ID, userId);
    // The search text goes under the key entity; e.g. user "7" and text "AB12" give {user_id=7,
    // entity=AB12}.
    params.put(REQ_PARAM_ENTITY, serachText);
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }
}
