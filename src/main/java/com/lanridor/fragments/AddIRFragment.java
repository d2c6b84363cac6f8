/*
 * Lets the user pick a truck, a trailer and a driver on separate selection screens, then start a
 * checklist for them on the server. Each pick tile opens its screen with its own request code.
 * onActivityResult stores the returned id and name and shows the name. The start button runs
 * validateInputs and, only if all three ids are set, shows a progress dialog and queues a
 * CreateCheckRequest. Both the response listener and the error listener hide the dialog, and a
 * "success" status clears the labels and ids.
 */
package com.lanridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanridor.R;
import com.lanridor.activity.BaseActivity;
import com.lanridor.activity.MainActivity;
import com.lanridor.activity.SelectDriverActivity;
import com.lanridor.activity.SelectTrailerActivity;
import com.lanridor.activity.SelectTruckActivity;
import com.lanridor.api.CreateCheckRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppConstant;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import org.json.JSONObject;

public class AddIRFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach. Screen launches, prefs reads and requests all use it, and later
     * code casts it to MainActivity or BaseActivity, so the host must be both.
     */
    private Context context;
    /**
     * Log tag for the create response; the pick results and Volley errors are logged under their
     * own tags.
     */
    private static final String TAG = AddIRFragment.class.getSimpleName();

    /**
     * ButterKnife fills these by id in onCreateView through the generated binding class, so they
     * cannot be private.
     */
    @BindView(R.id.item_pick_truck)
    LinearLayout pickTruckBtn;
    @BindView(R.id.item_pick_trailer)
    LinearLayout pickTrailerBtn;
    @BindView(R.id.item_pick_driver)
    LinearLayout pickDriverBtn;
    @BindView(R.id.txt_pick_truck)
    TextView txtPickTruck;
    @BindView(R.id.txt_pick_trailer)
    TextView txtPickTrailer;
    @BindView(R.id.txt_pick_driver)
    TextView txtPickDriver;
    @BindView(R.id.startBtn)
    Button startBtn;

    /**
     * These ids are what the request sends. They are null until picked and set to empty after a
     * successful start, and validateInputs checks each with AppUtils.isStringEmpty.
     */
    private String truckId, trailerId, driverId;
    /**
     * The names only feed the labels. They are never sent, and a successful start does not reset
     * them.
     */
    private String truckName, trailerName, driverName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_ir, container, false);
        // Binding must run before setUpView, because setUpView sets listeners on the bound tiles
        // and they are null until then.
        ButterKnife.bind(this, view);

        setUpView();

        return view;
    }

    private void setUpView() {

        pickTruckBtn.setOnClickListener(this);
        pickTrailerBtn.setOnClickListener(this);
        pickDriverBtn.setOnClickListener(this);

        // All four views report to this fragment's onClick, which tells them apart by view id.
        startBtn.setOnClickListener(this);

    }

    /**
     * This Method hide input method, when come back from another screen to main screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hideInputMethod();
        }
    }

    /**
     * This Method hide input method, when come back from another screen to main screen.
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // This cast requires a MainActivity host. A failed cast or a null context is swallowed
            // by the empty catch, and the keyboard then stays as it was.
            View v = ((MainActivity) context).getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * This method gets the picked truck, trailer or driver from the select screens and shows it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes must match the ones used in onClick. A cancelled pick
        // leaves the previous id and label unchanged.
        if (requestCode == AppConstant.SELECT_TRUCK_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.e("truck", data.getStringExtra("truckName"));
                truckId = data.getStringExtra("truckId");
                truckName = data.getStringExtra("truckName");
                // The label shows whatever name the select screen returned, even if that extra is
                // missing.
                txtPickTruck.setText(truckName);
            }
        } else if (requestCode == AppConstant.SELECT_TRAILER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.e("trailer", data.getStringExtra("trailerName"));
                trailerId = data.getStringExtra("trailerId");
                trailerName = data.getStringExtra("trailerName");
                txtPickTrailer.setText(trailerName);
            }
        }else if (requestCode == AppConstant.SELECT_DRIVER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.e("driver", data.getStringExtra("driverName"));
                driverId = data.getStringExtra("driverId");
                driverName = data.getStringExtra("driverName");
                txtPickDriver.setText(driverName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_pick_truck:
                Intent selectTruck = new Intent(context, SelectTruckActivity.class);
                // The fragment's own startActivityForResult is used so that the result reaches
                // this fragment's onActivityResult.
                startActivityForResult(selectTruck, AppConstant.SELECT_TRUCK_CODE);
                break;
            case R.id.item_pick_trailer:
                Intent selectTrailer = new Intent(context, SelectTrailerActivity.class);
                startActivityForResult(selectTrailer, AppConstant.SELECT_TRAILER_CODE);
                break;
            case R.id.item_pick_driver:
                Intent selectDriver = new Intent(context, SelectDriverActivity.class);
                startActivityForResult(selectDriver, AppConstant.SELECT_DRIVER_CODE);
                break;
            case R.id.startBtn:
                // Nothing is sent until all three ids are set; otherwise validateInputs shows one
                // alert.
                if (validateInputs()) {
                    createCheckList();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog, then queues the request and returns at once. The dialog closes only
     * from one of the two listeners below, so each of them calls hideProgressDialog.
     */
    private void createCheckList() {
        ((BaseActivity) context).showProgressDialog();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e(TAG, "Create Response: " + response);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A body without a "status" key throws JSONException and goes to the catch.
                    // That path shows the not-responding alert instead of the server-error toast.
                    if (responseObj.getString("status").equalsIgnoreCase("success")) {
                        AppUtils.toast((BaseActivity) context, "Checklist Started Successfully");
                        txtPickTruck.setText("");
                        txtPickTrailer.setText("");
                        txtPickDriver.setText("");
                        // Clearing the ids means a second press of start fails validation until
                        // new picks are made.
                        truckId = "";
                        trailerId = "";
                        driverId = "";
                    } else {
                        AppUtils.toast((BaseActivity) context, "Server Error. Please try later.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) context).serverNotRespondingAlert();
                }
                ((BaseActivity) context).hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) context).hideProgressDialog();
                AppLogger.e("Volley Error:", ":" + error.getMessage());
                error.printStackTrace();
                ((BaseActivity) context).serverNotRespondingAlert();
            }
        };

        // Sends the three picked ids, then the mobile number and user id, which are read from
        // AppPrefs at send time.
        CreateCheckRequest createCheckRequest = new CreateCheckRequest(truckId, trailerId, driverId, AppPrefs.getUserMobileNumber(context), AppPrefs.getUserId(context), responseListener, errorListener);
        // The request goes onto the shared queue from VolleyNetworkRequest, and the result arrives
        // later through the listeners.
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(createCheckRequest);
    }

    /**
     * Checks the truck, trailer and driver ids in that order and alerts only for the first empty
     * one. For example, with a truck picked but no trailer or driver, only "Please select
     * trailer." appears and false is returned. It returns true only when all three are set.
     */
    private boolean validateInputs() {
        if (AppUtils.isStringEmpty(truckId)) {
            AppUtils.showAlert(context, "Please select truck.");
        } else if (AppUtils.isStringEmpty(trailerId)) {
            AppUtils.showAlert(context, "Please select trailer.");
        } else if (AppUtils.isStringEmpty(driverId)) {
            AppUtils.showAlert(context, "Please select driver.");
        } else {
            return true;
        }
        return false;
    }
}
