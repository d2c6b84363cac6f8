/*
 * Shows a list of trucks fetched from the server for the stored user and hands the one the user
 * taps back to the activity that opened this screen. onCreate binds the views, attaches an adapter
 * over an empty list, then starts the fetch. A successful reply is parsed into TruckInfo objects
 * and a new adapter is set over them. The adapter reports a tap through truckSelect, which returns
 * the truck's registration number and id as result extras and closes the screen. When the device
 * is offline, only the no-internet dialog appears and no request is sent.
 */
package com.lanridor.activity;

import android.app.Activity;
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
import com.lanridor.adapters.TruckListAdapter;
import com.lanridor.api.AllTrucksRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.truckmodel.TruckInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectTruckActivity extends BaseActivity implements TruckListAdapter.OnTruckSelectListener {

    @BindView(R.id.recycler_view_trucks)
    RecyclerView recyclerViewTrucks;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    private TruckListAdapter truckListAdapter;
    /**
     * Starts empty so the list can be shown before the reply arrives. onResponse swaps in a new
     * list object, so the adapter built in setupRecyclerView no longer holds the current list.
     */
    private ArrayList<TruckInfo> truckInfoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_truck);
        // Must run after setContentView so the @BindView fields find their views, and before
        // setupRecyclerView, which uses recyclerViewTrucks.
        ButterKnife.bind(this);
        this.context = this;

        setupToolbar();
        setupRecyclerView();
        getAllTrucks();

    }

    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle("Select Truck");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The activity is passed as the OnTruckSelectListener, so taps on a row land in
        // truckSelect.
        truckListAdapter = new TruckListAdapter(this, truckInfoArrayList, this);
        recyclerViewTrucks.setLayoutManager(layoutManager);
        recyclerViewTrucks.setAdapter(truckListAdapter);
    }

    private void getAllTrucks() {
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
        } else {
            showProgressDialog();

            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    truckInfoArrayList.clear();
                    hideProgressDialog();

                    AppLogger.e("SelectTruckActivity","TruckInfo Response: " +response);
                    try {
                        final Type truckListType = new TypeToken<List<TruckInfo>>() {
                        }.getType();
                        // Parsing through JSONArray first makes any reply that isn't a JSON array
                        // throw into the catch below, which shows the invalid-response toast.
                        JSONArray jsonArray = new JSONArray(response);
                        truckInfoArrayList = new GsonBuilder()
                                .create()
                                .fromJson(jsonArray.toString(), truckListType);
                        // An empty array skips the adapter swap, so the adapter from
                        // setupRecyclerView stays in place.
                        if (truckInfoArrayList != null && truckInfoArrayList.size() > 0) {
                            // A new adapter is needed because truckInfoArrayList now refers to the
                            // list Gson built, not the one the first adapter was given.
                            truckListAdapter = new TruckListAdapter(context, truckInfoArrayList, SelectTruckActivity.this);
                            recyclerViewTrucks.setAdapter(truckListAdapter);
                            AppLogger.d("SelectTruckActivity", "listsize: " + truckInfoArrayList.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.toast(SelectTruckActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    if (context != null) {
                        AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };
            // The request is keyed by the user id stored in AppPrefs. Both listeners close the
            // progress dialog opened above.
            AllTrucksRequest allTrucksRequest = new AllTrucksRequest(AppPrefs.getUserId(context), stringListener, errorListener);
            VolleyNetworkRequest.getInstance(context).addToRequestQueue(allTrucksRequest);
        }
    }

    @Override
    public void truckSelect(TruckInfo truckInfo) {
        // A null truck is ignored and the screen stays open. Otherwise RESULT_OK goes back with
        // "truckName" holding the registration number and "truckId" holding the id, and finish
        // returns control to the caller.
        if (truckInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("truckName", truckInfo.getReg_no());
            intent.putExtra("truckId", truckInfo.getId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
