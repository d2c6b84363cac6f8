/*
 * Asks the edit-password endpoint to set a new password. The constructor pairs the caller's new
 * password with the user id stored in app preferences, and getParams returns that two-entry map.
 */
package com.lanridor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public class ChangePassRequest extends BaseStringRequest {

  public static final String REQ_PARAM_ACCESS_TOKEN = "accessToken";
  public static final String REQ_PARAM_NEW_PASS = "new_password";
  public static final String REQ_PARAM_USERID = "user_id";

  private Map<String, String> params;

  public ChangePassRequest(Context context,String pass,
                            Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.CHANGE_PASSWORD, listener, errorListener);

    params = new HashMap<String, String>();
    // The user id is read from preferences at construction time rather than passed in, so the
    // request targets whichever user is stored at that moment.
    params.put(REQ_PARAM_USERID, AppPrefs.getUserId(context));
    params.put(REQ_PARAM_NEW_PASS, pass);
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
