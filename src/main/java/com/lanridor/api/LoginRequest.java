/*
 * Logs a user in by posting phone, password and two push-notification ids to the login endpoint.
 * The ids are read from app preferences in the constructor. Only a password-free copy of the map
 * is logged, and getParams returns the full map.
 */
package com.lanridor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseStringRequest {

  public static final String ONESIGNAL_PLAYERID = "playerId";
  public static final String ONESIGNAL_DEVICEID = "deviceId";
  public static final String REQ_PARAM_PASSWORD = "password";
  public static final String REQ_PARAM_PHONE = "phone_no";

  private Map<String, String> params;

  public LoginRequest(Context context, String phone, String password,
                      Response.Listener<String> listener,
               Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.LOGIN, listener, errorListener);

    params = new HashMap<String, String>();

    params.put(REQ_PARAM_PHONE, phone);
    params.put(REQ_PARAM_PASSWORD, password);
    // Both push ids are read from preferences at construction, so they carry whatever was stored
    // before this request was built.
    params.put(ONESIGNAL_PLAYERID, AppPrefs.getOneSignalPlayerId(context));
    params.put(ONESIGNAL_DEVICEID, AppPrefs.getOneSignalRegistrationId(context));
    // Keep the password out of the log
    Map<String, String> loggedParams = new HashMap<String, String>(params);
    // Removing the key from the copy leaves params untouched, so getParams still returns the
    // password along with the other three fields.
    loggedParams.remove(REQ_PARAM_PASSWORD);
    AppLogger.e("LoginRequest", loggedParams.toString());
  }

  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
