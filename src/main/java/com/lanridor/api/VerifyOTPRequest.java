/*
 * Sends a one-time code to the verify-otp endpoint as the only form field, otp_code. getParams
 * returns the map the constructor filled.
 */
package com.lanridor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class VerifyOTPRequest extends BaseStringRequest {

  public static final String REQ_PARAM_OTP_CODE = "otp_code";
  
  private Map<String, String> params;

  public VerifyOTPRequest(Context context,
                          String otpcode,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
    super(Request.Method.POST, ApiEndPoints.VERIFY_OTP, listener, errorListener);

    params = new HashMap<String, String>();
    
    // No phone or user id is added, so the map holds the code alone.
    params.put(REQ_PARAM_OTP_CODE, otpcode);
  }
  
  @Override
  public Map<String, String> getParams() {
    return params;
  }

}
