package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an inspection record for a truck, trailer and driver. The three ids are sent under the
 * keys truck, trailer and driver. createdBy goes under REQ_CREATED_BY, with the user id alongside.
 */
public class CreateCheckRequest extends BaseStringRequest {

  public static final String REQ_PARAM_TRUCKID = "truck";
  public static final String REQ_PARAM_TRAILERID = "trailer";
  public static final String REQ_PARAM_DRIVERID = "driver";
  public static final String REQ_CREATED_BY = "created_by";
  public static final String REQ_PARAM_USERID = "user_id";

  private Map<String, String> params;
  public CreateCheckRequest(String tId, String tlId, String dId,
                            String createdBy,String userId,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.CREATE_RECORD, listener, errorListener);
    params = new HashMap<String, String>();
    params.put(REQ_PARAM_TRUCKID, tId);
    params.put(REQ_PARAM_TRAILERID, tlId);
    params.put(REQ_PARAM_DRIVERID, dId);
    params.put(REQ_CREATED_BY, createdBy);
    params.put(REQ_PARAM_USERID, userId);
    AppLogger.e("CreateRequest", params.toString());
    printParams(params);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
