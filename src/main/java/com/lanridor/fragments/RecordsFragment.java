/*
 * Lists the user's records in a RecyclerView and keeps them current with a polling timer and
 * pull-to-refresh. onResume starts a CountDownTimer that calls getAllRecords every 4 seconds while
 * the app is in the foreground and no request is pending. onPause, onDestroyView and the static
 * cancelCountdown stop it. getAllRecords sets the busy flag and the spinner and queues an
 * AllRecordsRequest for the stored user id, and both listeners clear them again. Records parsed
 * with Gson appear through a new adapter. A ServerError with a body shows that body's "message"
 * field as a toast.
 */
package com.lanridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sjl.foreground.Foreground;
import com.lanridor.R;
import com.lanridor.activity.BaseActivity;
import com.lanridor.activity.MainActivity;
import com.lanridor.adapters.YourRecordsAdapter;
import com.lanridor.api.AllRecordsRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.recordsmodel.RecordInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsFragment extends Fragment {
    private Context context;
    private static final String TAG = RecordsFragment.class.getSimpleName();

    @BindView(R.id.yourRecordsRecycler)
    RecyclerView yourRecordsRecyclerView;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    YourRecordsAdapter yourRecordsAdapter;
    /**
     * True from the moment a request is queued until either listener runs. While it is true the
     * timer skips its ticks, so the timer does not start a second request. Pull-to-refresh does
     * not check this flag.
     */
    private boolean isScreeBusy = false;
    /**
     * Each response replaces this list with the parsed one.
     */
    private ArrayList<RecordInfo> recordInfoArrayList = new ArrayList<>();
    /**
     * Because it is static, one timer is shared by all instances, and cancelCountdown can reach it
     * without a fragment. Each onResume replaces it with a new timer.
     */
    public static CountDownTimer cdt;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        ButterKnife.bind(this, view);

        setUpView();

        setSwipeRefresh();
        return view;
    }

    private void setUpView() {
        // A new, empty list each time the view is created, so the adapter shows nothing until the
        // first response.
        recordInfoArrayList = new ArrayList<>();
        yourRecordsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        yourRecordsAdapter = new YourRecordsAdapter(context, recordInfoArrayList);
        yourRecordsRecyclerView.setAdapter(yourRecordsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.e("RecordsFragment", "onResume");
        // Each resume starts a new timer, and onPause cancels the current one before the next
        // resume.
        autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.e("RecordsFragment", "onPause");
        if(cdt != null){
            cdt.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.e("RecordsFragment", "onStop");
    }

    private void setSwipeRefresh() {
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls getAllRecords directly, without the busy check that the timer uses.
                getAllRecords();
            }
        });
    }

    /**
     * This Method hide input method, when come back from another screen to main screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            hideInputMethod();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * This Method hide input method.
     */
    private void hideInputMethod() {
        try {
            // If context is still null this throws, and the empty catch swallows it along with a
            // failed MainActivity cast.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View v = ((MainActivity) context).getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * This method fetch all records from Api.
     */
    private void getAllRecords() {
        // When offline, no request is sent, the busy flag is left untouched and a pull's spinner
        // stops.
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
            swipeToRefresh.setRefreshing(false);
            return;
        }
        // The spinner also shows for timer-driven refreshes, not only for pulls.
        swipeToRefresh.setRefreshing(true);
        isScreeBusy = true;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared and shown empty before parsing, and a new adapter is set
                // only when at least one record is parsed.
                recordInfoArrayList.clear();
                yourRecordsAdapter.notifyDataSetChanged();
                swipeToRefresh.setRefreshing(false);
                isScreeBusy = false;
                AppLogger.e(TAG, "Records Response: " + response);

                try {
                    Type listType = new TypeToken<List<RecordInfo>>() {
                    }.getType();
                    JSONArray jsonArray = new JSONArray(response);
                    // Gson builds an ArrayList for a List type, which the assignment relies on. A
                    // body that is not a JSON array throws and is only logged.
                    recordInfoArrayList = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);

                    // For a response of [] no adapter is set, so the screen shows only what the
                    // clear above left.
                    if (recordInfoArrayList != null && recordInfoArrayList.size() > 0) {
                        yourRecordsAdapter = new YourRecordsAdapter(context, recordInfoArrayList);
                        yourRecordsRecyclerView.setAdapter(yourRecordsAdapter);

                        AppLogger.d(TAG, "listsize: " + recordInfoArrayList.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeToRefresh.setRefreshing(false);
                isScreeBusy = false;
                // Only a ServerError that carries a response is reported to the user. Timeouts,
                // lost connections and other errors end silently once the spinner stops.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        // A body without a "message" key throws JSONException. It is handled below
                        // with the generic invalid-response toast.
                        String message = obj.getString("message");
                        AppLogger.e("Error: ", "" + obj);
                        AppUtils.toast((BaseActivity) context, message);
                    } catch (UnsupportedEncodingException e1) {
                        // The reply can arrive after the fragment has left the screen. getString
                        // needs an attached fragment, hence the check before the toast.
                        if (context != null && RecordsFragment.this.isVisible()) {
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        }
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        if (context != null && RecordsFragment.this.isVisible()) {
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        }
                        e2.printStackTrace();
                    }
                }
            }
        };

        // The user id is read from prefs on every call, so a changed id takes effect on the next
        // refresh.
        AllRecordsRequest allrecordsRequest = new AllRecordsRequest(AppPrefs.getUserId(context), responseListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(allrecordsRequest);
    }

    /**
     * This method auto refreshes the records every few seconds.
     */
    private void autoRefresh(){

        // Runs for 120 minutes (120 * 60000 = 7,200,000 ms) and ticks every 4000 ms, which is
        // about 1800 ticks before onFinish.
        cdt = new CountDownTimer(120 * 60000, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Foreground tracks the whole app. A tick that arrives while the app is in the
                // background or a request is pending does nothing and is not retried.
                if(Foreground.get().isForeground() && !isScreeBusy) {
                    getAllRecords();
                }
            }

            @Override
            public void onFinish() {
                // Restarts the timer held in cdt, so polling repeats in 120-minute rounds until it
                // is cancelled.
                cdt.start();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer once the views are gone, in case it is still running at this point.
        if(cdt != null){
            cdt.cancel();
        }
    }

    /**
     * Lets other classes stop polling without a fragment instance. It cancels only the timer that
     * cdt holds at that moment.
     */
    public static void cancelCountdown() {
        if(cdt != null){
            cdt.cancel();
        }
    }
}
