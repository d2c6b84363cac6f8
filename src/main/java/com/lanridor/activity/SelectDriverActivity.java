/*
 * Lets the user pick one driver from a list fetched from the server and returns that choice to the
 * calling activity as a result. onCreate attaches an adapter over an empty list, then
 * getAllDrivers requests the drivers for the stored user id. When the reply parses to a non-empty
 * list, a new adapter takes the old one's place. Tapping a row calls driverSelect through the
 * adapter's listener, which puts the driver's name and id into a result Intent and closes the
 * screen.
 */
package com.lanridor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanridor.R;
import com.lanridor.adapters.DriverListAdapter;
import com.lanridor.api.AllDrivesrRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.truckmodel.DriverInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the adapter's selection listener so that each row tap reaches driverSelect.
 */
public class SelectDriverActivity extends BaseActivity implements DriverListAdapter.OnDriverSelectListener {

    @BindView(R.id.recycler_view_trucks)
    RecyclerView recyclerViewTrucks;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DriverListAdapter driverListAdapter;
    /**
     * Starts empty so an adapter can be attached before the reply arrives; the parsed list takes
     * its place rather than being copied into it.
     */
    private ArrayList<DriverInfo> driverInfoArrayList = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the truck selection layout; its recycler_view_trucks list holds drivers here.
        setContentView(R.layout.activity_select_truck);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();
        setupRecyclerView();
        getAllDrivers();
    }


    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle("Select Driver");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        driverListAdapter = new DriverListAdapter(this, driverInfoArrayList, this);
        recyclerViewTrucks.setLayoutManager(layoutManager);
        recyclerViewTrucks.setAdapter(driverListAdapter);
    }

    /**
     * Offline, only the no-internet dialog appears and the list stays empty, with no retry in this
     * class. Every Volley error, server errors included, gets the same invalid-response toast, and
     * the server's message is not read.
     */
    private void getAllDrivers() {
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
            return;
        }

        showProgressDialog();

        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empties the list the current adapter holds before the field is pointed at the
                // new result.
                driverInfoArrayList.clear();
                hideProgressDialog();
                AppLogger.e("SelectDriverActivity", "Driver Response: " + response);
                try {
                    Type listType = new TypeToken<List<DriverInfo>>() {}.getType();
                    // A reply that is not a JSON array throws here and goes to the catch below.
                    JSONArray jsonArray = new JSONArray(response);
                    driverInfoArrayList = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);
                    // The adapter is replaced only for a non-empty result. Parse errors show the
                    // invalid-response toast.
                    if (driverInfoArrayList != null && driverInfoArrayList.size() > 0) {
                        driverListAdapter = new DriverListAdapter(context, driverInfoArrayList, SelectDriverActivity.this);
                        recyclerViewTrucks.setAdapter(driverListAdapter);
                        AppLogger.d("SelectDriverActivity", "listsize: " + driverInfoArrayList.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.toast(SelectDriverActivity.this, getString(R.string.alert_msg_invalid_response));
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                if (context != null)
                    AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));

            }
        };

        AllDrivesrRequest allDrivesrRequest = new AllDrivesrRequest(AppPrefs.getUserId(context),
                stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(allDrivesrRequest);

    }

    /**
     * Called by DriverListAdapter with the tapped driver. A null driver is ignored and the screen
     * stays open. Otherwise the caller gets RESULT_OK with "driverName" and "driverId" extras,
     * which are read only if the screen was started for a result.
     */
    @Override
    public void driverSelect(DriverInfo driverInfo) {
    if (driverInfo != null){
        Intent intent = new Intent();
        intent.putExtra("driverName",driverInfo.getName());
        intent.putExtra("driverId",driverInfo.getId());
        setResult(RESULT_OK, intent);
        finish();
    }
    }
}
