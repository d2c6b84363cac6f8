/*
 * Lets a user set a new password. An intent flag titles the screen as either a new-password or a
 * change-password screen, and it also decides where success leads. The save button checks that the
 * new and confirm fields are both filled and equal. Then changePassword shows a progress dialog
 * and queues a ChangePassRequest on the shared Volley queue. A "success" status closes the screen
 * and, when the flag is set, opens MainActivity; any other reply shows a toast, and a network
 * error shows the server alert.
 */
package com.lanridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanridor.R;
import com.lanridor.api.ChangePassRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppUtils;

import org.json.JSONObject;

public class ChangePassword extends BaseActivity {
    private static final String TAG = ChangePassword.class.getSimpleName();
    /**
     * Set from the intent in onCreate and read again in the response listener; an intent without
     * the "isFromOTP" extra counts as true.
     */
    public boolean isFromOTP = false;
    @BindView(R.id.bt_save_password)
    Button bt_save_password;
    @BindView(R.id.et_confirm_password)
    EditText et_confirm_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_old_password)
    EditText et_old_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        isFromOTP = getIntent().getBooleanExtra("isFromOTP", true);
        if (isFromOTP) {
            setTitle(getResources().getString(R.string.set_new_password));
        } else {
            setTitle(getResources().getString(R.string.change_password));
        }
        enableBack(true);
        bt_save_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both empty checks run before the early return, so when both fields are blank
                // each shows its own error at once.
                if (et_new_password.getText().toString().length() == 0) {
                    et_new_password.setError(getString(R.string.enter_new_password));
                }
                if (et_confirm_password.getText().toString().length() == 0) {
                    et_confirm_password.setError(getString(R.string.enter_confirm_password));
                }
                String newPass = et_new_password.getText().toString();
                String confirmPass = et_confirm_password.getText().toString();
                if (newPass.length() == 0 || confirmPass.length() == 0) {
                    return;
                }
                // The match is exact and untrimmed: "abc" against "abc " fails and marks the
                // confirm field.
                if (newPass.equals(confirmPass)) {
                    changePassword(newPass);
                } else {
                    et_confirm_password.setError(getString(R.string.password_not_same));
                }
            }
        });
    }

    private void changePassword(String newPass) {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e(TAG, "Change Password Response: " + response);
                try {
                    JSONObject responseObje = new JSONObject(response);
                    // A body that is not JSON, or has no "status" key, throws and shows the same
                    // toast as a failure status. The dialog is still hidden below.
                    if (responseObje.getString("status").equalsIgnoreCase("success")) {
                        // finish() only schedules the close, so startActivity still runs; outside
                        // the OTP flow the user simply returns to the previous screen.
                        finish();
                        if (isFromOTP) {
                            Intent main = new Intent(ChangePassword.this, MainActivity.class);
                            startActivity(main);
                        }
                    } else {
                        AppUtils.toast(ChangePassword.this, getString(R.string.alert_msg_invalid_response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.toast(ChangePassword.this, getString(R.string.alert_msg_invalid_response));
                }
                // Runs after both the success and the failure branches, so the dialog is hidden
                // for every reply body, parsed or not.
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the dialog before the alert so it isn't left spinning behind it.
                hideProgressDialog();
                AppLogger.e(TAG, "Change Password Error: " + error.getMessage());
                serverNotRespondingAlert();
            }
        };
        // Only the new password and a context go into the request; the old-password field is not
        // read.
        ChangePassRequest changePassRequest = new ChangePassRequest(this, newPass, stringListener, errorListener);
        VolleyNetworkRequest.getInstance(this).addToRequestQueue(changePassRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
