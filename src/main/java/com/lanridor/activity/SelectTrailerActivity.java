/*
 * Lets the user pick one trailer from a list fetched from the server and hands it back to the
 * caller as an activity result. onCreate attaches an adapter over an empty list, then
 * getAllTrailers requests the trailers for the stored user id and swaps in a new adapter when the
 * reply parses to a non-empty list. A row tap reaches trailerSelect through the adapter's
 * listener, which returns the trailer number and id and closes the screen.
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
import com.lanridor.adapters.TrailerListAdapter;
import com.lanridor.api.AllTrailersRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.truckmodel.TrailerInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the adapter's selection listener so that each trailer row tap reaches trailerSelect.
 */
public class SelectTrailerActivity extends BaseActivity implements TrailerListAdapter.OnTrailerSelectListener {

    @BindView(R.id.recycler_view_trucks)
    RecyclerView recyclerViewTrucks;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private TrailerListAdapter trailerListAdapter;
    /**
     * Starts empty so the list can be shown before the reply; the parsed result becomes a new list
     * instead of being added to this one.
     */
    private ArrayList<TrailerInfo> trailerInfoArrayList = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the truck selection layout; the list named recycler_view_trucks shows trailers
        // here.
        setContentView(R.layout.activity_select_truck);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();
        setupRecyclerView();
        getAllTrailers();
    }


    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle("Select Trailer");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        trailerListAdapter = new TrailerListAdapter(this, trailerInfoArrayList, this);
        recyclerViewTrucks.setLayoutManager(layoutManager);
        recyclerViewTrucks.setAdapter(trailerListAdapter);
    }

    /**
     * Offline, only the no-internet dialog appears and no request is sent, so the empty list
     * remains. Any Volley error, including a server error with a body, shows the same
     * invalid-response toast without reading the server's message.
     */
    private void getAllTrailers() {
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
            return;
        }

        showProgressDialog();

        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empties the list held by the current adapter before the field is pointed at the
                // parsed result.
                trailerInfoArrayList.clear();
                hideProgressDialog();
                AppLogger.e("SelectTruckActivity", "TrailerInfo Response: " + response);
                try {
                    Type listType = new TypeToken<List<TrailerInfo>>() {}.getType();
                    // A reply that is not a JSON array throws here and ends in the catch below.
                    JSONArray jsonArray = new JSONArray(response);
                    trailerInfoArrayList = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);
                    // The adapter is replaced only for a non-empty result. Parse errors show the
                    // invalid-response toast, and the old list stays.
                    if (trailerInfoArrayList != null && trailerInfoArrayList.size() > 0) {
                        trailerListAdapter = new TrailerListAdapter(context, trailerInfoArrayList, SelectTrailerActivity.this);
                        recyclerViewTrucks.setAdapter(trailerListAdapter);
                        AppLogger.d("SelectTruckActivity", "listsize: " + trailerInfoArrayList.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.toast(SelectTrailerActivity.this, getString(R.string.alert_msg_invalid_response));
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

        AllTrailersRequest allTrailersRequest = new AllTrailersRequest(AppPrefs.getUserId(context),
                stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(allTrailersRequest);

    }

    @Override
    public void trailerSelect(TrailerInfo trailerInfo) {
        // A null trailer is ignored and the screen stays open. Otherwise RESULT_OK is set with
        // "trailerName" and "trailerId" extras, and finish() returns them to the activity that
        // started this one for a result.
        if (trailerInfo != null) {
            Intent intent = new Intent();
            // The value sent as "trailerName" is the trailer number from getTrailer_no.
            intent.putExtra("trailerName", trailerInfo.getTrailer_no());
            intent.putExtra("trailerId", trailerInfo.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
