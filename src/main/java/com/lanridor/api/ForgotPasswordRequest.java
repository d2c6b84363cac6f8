/*
 * Starts a password reset by posting only a phone number to the forgot-password endpoint. The
 * constructor fills a one-entry map, prints it, and getParams returns it as is.
 */
package com.lanridor.api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordRequest extends BaseStringRequest {

    public static final String REQ_PARAM_DEVICE_ID = "deviceId";
    public static final String REQ_PARAM_DEVICE_TYPE = "deviceType";
    public static final String REQ_PARAM_DEVICE_TOKEN = "deviceToken";
    public static final String REQ_PARAM_PHONE = "phone";

    private Map<String, String> params;

    public ForgotPasswordRequest(String phone,
                                 Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndPoints.FORGOT_PASSWORD, listener, errorListener);

        params = new HashMap<String, String>();
        // The phone is sent under "phone", while the login request sends its phone under
        // "phone_no".
        params.put(REQ_PARAM_PHONE, phone);
        printParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
