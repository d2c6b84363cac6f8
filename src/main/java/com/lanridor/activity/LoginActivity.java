/*
 * Signs a user in with a phone number and password, or starts a password reset for the phone
 * number. onClick routes by view id: the login button validates both fields and calls login, and
 * the forgot-password link validates the phone field and calls forgotPassword. A successful login
 * stores the returned profile in AppPrefs, picks the app theme and opens MainActivity with the
 * task cleared. A successful reset request opens VerifyOTPActivity with the typed number. Both
 * requests go through the shared Volley queue, with a progress dialog shown while they are
 * pending.
 */
package com.lanridor.activity;

import android.content.Intent;
import android.os.Build;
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
import com.lanridor.api.ForgotPasswordRequest;
import com.lanridor.api.LoginRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppConstant;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.loginBtn)
    Button btn_signin;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_forgotpass)
    TextView tv_forgotpass;
    /**
     * Written by both validators, but only their returned values decide whether a request is sent.
     */
    boolean validate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        initView();
    }

    private void initView() {

        setActionBar();

        tv_forgotpass.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
    }

    private void setActionBar() {

        // setElevation exists from API 21, so older devices skip it; zero removes the toolbar
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        initToolbar(toolbar);
        setTitle(getString(R.string.loginTittle));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.loginBtn:
                if (validateInputs()) {
                    login();
                }
                break;

            case R.id.tv_forgotpass:
                if (validateForgotPassword()) {
                    forgotPassword();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateForgotPassword() {
        boolean valid = false;
        // The reset needs only the phone field; the password may be blank.
        if (AppUtils.isStringEmpty(edt_phone.getText().toString())) {
            validate = false;
            edt_phone.setError(getString(R.string.enter_email));
        } else {
            valid = true;
        }
        return valid;

    }

    private boolean validateInputs() {
        boolean valid = false;
        // Only the first blank field is flagged: with both blank, the phone field gets the error
        // and the password check is not reached.
        if (edt_phone.getText().toString().length() <= 0) {
            validate = false;
            edt_phone.setError(getString(R.string.enter_email));
        } else if (edt_password.getText().toString().length() <= 0) {
            validate = false;
            edt_password.setError(getString(R.string.enter_password));
        } else {
            validate = true;
            // Clears an error left on the password field by an earlier failed attempt.
            edt_password.setError(null);
            valid = validate;
        }
        return valid;
    }


    private void forgotPassword() {
        showProgressDialog();
        Response.Listener<String> responStringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e(TAG, "Forgotpassword Response: " + response);
                // Here the dialog is hidden before parsing, so it is gone on every reply, parsed
                // or not.
                hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String status = responseObj.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        AppUtils.toast(LoginActivity.this, getString(R.string.forgetPasswordClickText));
                        // finish() only schedules the close, so the phone field is still readable
                        // for the "phoneNo" extra below.
                        finish();
                        Intent verifyOTP = new Intent(LoginActivity.this, VerifyOTPActivity.class);
                        verifyOTP.putExtra("phoneNo", edt_phone.getText().toString());
                        startActivity(verifyOTP);
                    } else {
                        AppUtils.toast(LoginActivity.this, "Invalid phone number details");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener resStringErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged here; unlike login, no alert is shown.
                hideProgressDialog();
                AppLogger.e(TAG, "Forgotpassword Error: " + error);
            }
        };
        // The request carries only the phone text as typed, untrimmed.
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest(edt_phone.getText().toString(), responStringListener, resStringErrorListener);
        VolleyNetworkRequest.getInstance(this).addToRequestQueue(forgotPasswordRequest);
    }

    private void login() {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e(TAG, "Login Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // Values are saved in order, and each getString throws on a missing key. A
                        // partial reply therefore leaves the earlier values saved, skips the
                        // dashboard and only logs the error.
                        AppPrefs.setLoggedIn(LoginActivity.this, true);
                        AppPrefs.setUserId(LoginActivity.this, jsonObject.getString("id"));
                        AppPrefs.setUserName(LoginActivity.this, jsonObject.getString("name"));
                        AppPrefs.setUserMobileNumber(LoginActivity.this, jsonObject.getString("phone_no"));
                        AppPrefs.setUserRoleId(LoginActivity.this, jsonObject.getString("role_id"));
                        AppPrefs.setUserRole(LoginActivity.this, jsonObject.getString("user_role"));
                        // user_type is optional; without it, the value stored earlier or the
                        // preference default feeds the theme check below.
                        if (jsonObject.has("user_type")) {
                            AppPrefs.setUserType(LoginActivity.this, jsonObject.getString("user_type"));
                        }


                        // Demo users get the blue theme, all other users the orange theme
                        if (AppPrefs.getUserType(LoginActivity.this).equalsIgnoreCase("demo")) {
                            // The theme is a static shared value, set before launchDashboard so it
                            // is in place when MainActivity starts.
                            AppConstant.SELECTED_APP_THEME = AppConstant.BLUE_THEME;
                        } else {
                            AppConstant.SELECTED_APP_THEME = AppConstant.ORANGE_THEME;
                        }

                        launchDashboard();
                        finishAffinity();
                    } else {
                        AppUtils.toast(LoginActivity.this, "Invalid login details");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after the catch, so the dialog hides on malformed replies too.
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        // Phone and password go to the request exactly as typed, without trimming.
        LoginRequest loginRequest = new LoginRequest(this, edt_phone.getText().toString(), edt_password.getText().toString(), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(this).addToRequestQueue(loginRequest);
    }

    private void launchDashboard() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        // finishAffinity closes this activity and those below it in the task, so Back from
        // MainActivity does not return to the login screen.
        finishAffinity();
    }


}
