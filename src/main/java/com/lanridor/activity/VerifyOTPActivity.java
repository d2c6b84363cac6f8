/*
 * Checks the one-time code the user types against the server and, on success, signs the user in
 * and moves on to setting a password. The phone number passed in the intent is only shown on
 * screen; the request is built from the typed code and this activity. A tap on the button first
 * checks that the field is not empty, then sends the code. A "success" status stores the user's
 * id, name, phone number and role in AppPrefs, closes this screen and opens ChangePassword with
 * "isFromOTP" set. Any other status, an unparsable reply or a network error keeps the user here
 * with a toast or the server alert.
 */
package com.lanridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanridor.R;
import com.lanridor.api.VerifyOTPRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import org.json.JSONObject;

public class VerifyOTPActivity extends BaseActivity {
    private static final String TAG = VerifyOTPActivity.class.getSimpleName();

    @BindView(R.id.otpLayout1)
    EditText otpLayout1;
    @BindView(R.id.verifyButton)
    Button verifyButton;
    @BindView(R.id.verifyNumberText)
    TextView verifyNumberText;

    private String phoneNo = "";
    String userOTP;
    boolean validate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_otp);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);

        setTitle("Verify OTP");
        // Read once at creation; it feeds only the message shown below.
        phoneNo = getIntent().getStringExtra("phoneNo");
        AppLogger.e(TAG, "phoneNo " + phoneNo);
        verifyNumberText.setText("We have sent an OTP on your number " + phoneNo);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with an error on the field, and no request is sent.
                if (validateOTPPassword()) {

                    userOTP = otpLayout1.getText().toString();
                    verifyOTP(userOTP);
                }
            }
        });
    }

    private boolean validateOTPPassword() {
        // Returns true only when AppUtils.isStringEmpty rejects the text. That is the only check,
        // so no length or digit rule applies here.
        boolean result = false;
        if (AppUtils.isStringEmpty(otpLayout1.getText().toString())) {
            validate = false;
            otpLayout1.setError(getString(R.string.enter_otp));
        } else {
            result = true;
        }
        return result;
    }

    private void verifyOTP(String otpcode) {
        showProgressDialog();

        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e(TAG, "Verify OTP Response: " + response);

                try {
                    // A non-JSON reply or a missing "status" key throws and is caught, so the user
                    // stays on this screen with the invalid-response toast.
                    JSONObject jsonObject = new JSONObject(response);


                    String status_response_string = jsonObject.getString("status");

                    // Compared ignoring case, so "Success" or "SUCCESS" also count. Any other
                    // value shows the invalid-response toast.
                    if (status_response_string.equalsIgnoreCase("success")) {

                        // Each stored value uses getString, so a reply that lacks one of these
                        // keys throws into the catch below.
                        AppPrefs.setLoggedIn(VerifyOTPActivity.this, true);
                        AppPrefs.setUserId(VerifyOTPActivity.this, jsonObject.getString("user_id"));
                        AppPrefs.setUserName(VerifyOTPActivity.this, jsonObject.getString("name"));
                        AppPrefs.setUserMobileNumber(VerifyOTPActivity.this, jsonObject.getString("phone_no"));

                        AppPrefs.setUserRoleId(VerifyOTPActivity.this, jsonObject.getString("role_id"));
                        AppPrefs.setUserRole(VerifyOTPActivity.this, jsonObject.getString("user_role"));

                        // Calling finish before starting ChangePassword takes this screen off the
                        // back stack, so pressing back on the next screen does not return to code
                        // entry.
                        finish();
                        openChangePassword();

                    } else {
                        AppUtils.toast(VerifyOTPActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.toast(VerifyOTPActivity.this, getString(R.string.alert_msg_invalid_response));
                }
                // Reached after both the success and failure paths of the try, so the dialog is
                // closed once any reply arrives.
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged and shown with the server alert.
                hideProgressDialog();
                AppLogger.e(TAG, "Verify OTP Error: " + error.getMessage());
                serverNotRespondingAlert();
            }
        };

        // The request gets the activity and the typed code; the phone number read in onCreate is
        // not passed.
        VerifyOTPRequest verifyOTPRequest = new VerifyOTPRequest(VerifyOTPActivity.this, otpcode, stringListener, errorListener);
        VolleyNetworkRequest.getInstance(VerifyOTPActivity.this).addToRequestQueue(verifyOTPRequest);
    }

    private void openChangePassword() {
        Intent intent = new Intent(VerifyOTPActivity.this, ChangePassword.class);
        intent.putExtra("isFromOTP",true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
