/*
 * Lets the user search records by text: each keystroke schedules a search one second after typing
 * pauses, while the search icon, the keyboard's search action and a pull-to-refresh each search at
 * once. Every trigger ends in searchRecords, which checks connectivity, hides the keyboard, starts
 * the spinner and queues a Volley request with the stored user id and the query. The response
 * listener parses a JSON array of records into the shared list and installs a new adapter, or
 * shows an alert when nothing matches. Views are bound in onCreateView before setSwipeRefresh and
 * setUpView attach listeners that use them.
 */
package com.lanridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanridor.R;
import com.lanridor.activity.BaseActivity;
import com.lanridor.activity.MainActivity;
import com.lanridor.adapters.SearchRecordsAdapter;
import com.lanridor.api.SearchRecordsRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.recordsmodel.RecordInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment {
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Set in onAttach and read by nearly every method; it is cast to BaseActivity for toasts and
     * to MainActivity for the focused view.
     */
    private Context mContext;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.searchRecordsRecycler)
    RecyclerView searchRecordsRecycler;
    /**
     * A new adapter is made and set on each reply instead of notifying the old one, so the
     * recycler shows whichever list was passed last.
     */
    SearchRecordsAdapter searchRecordsAdapter;
    /**
     * Starts empty and is replaced by the list Gson returns on each parsed reply.
     */
    private ArrayList<RecordInfo> recordInfoArrayList = new ArrayList<>();

    @BindView(R.id.searchRecord)
    ImageView searchRecord;


    /**
     * Looked up with findViewById rather than bound, and stays null until onCreateView runs.
     */
    EditText searchEdit;
    /**
     * Holds at most one pending search, because each text change removes the queued runnable
     * before posting it again.
     */
    private Handler searchHandler;
    // Runs the search once typing has paused
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Blank or whitespace-only text only stops the spinner; other text is sent untrimmed,
            // so "abc " is searched with its trailing space.
            if (AppUtils.isStringEmpty(searchEdit.getText().toString().trim())) {
                swipeToRefresh.setRefreshing(false);
            } else {
                searchRecords(searchEdit.getText().toString());
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must come first, because setSwipeRefresh and setUpView use the bound swipe
        // layout, recycler and search icon.
        ButterKnife.bind(this, view);
        searchEdit = view.findViewById(R.id.search_edit);
        setSwipeRefresh();
        setUpView();
        return view;

    }

    private void setUpView() {

        // Created in onCreateView on the main thread, so the delayed search runs on the UI thread
        // and may touch views.
        searchHandler = new Handler();

        recordInfoArrayList = new ArrayList<>();
        // The recycler shows an empty list until a search succeeds.
        searchRecordsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        searchRecordsAdapter = new SearchRecordsAdapter(mContext, recordInfoArrayList);
        searchRecordsRecycler.setAdapter(searchRecordsAdapter);

        searchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the typing delay, which stays silent on blank text, an explicit search
                // alerts the user.
                if (AppUtils.isStringEmpty(searchEdit.getText().toString().trim())) {
                    AppUtils.showAlert(mContext, "Search Alert", "Please enter some text to search");
                } else {
                    searchRecords(searchEdit.getText().toString());
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; any other action returns false so the
                // default handling still runs. Blank text is consumed too, after the alert.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (AppUtils.isStringEmpty(searchEdit.getText().toString().trim())) {
                        AppUtils.showAlert(mContext, "Search Alert", "Please enter some text to search");
                    } else {
                        searchRecords(searchEdit.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending search and reposts it one second later, so
                // typing a, b and c within a second sends a single search, for "abc".
                if (searchHandler != null) {
                    searchHandler.removeCallbacks(runnable);
                    searchHandler.postDelayed(runnable, 1000);
                } else
                    searchHandler.postDelayed(runnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible, focus moves to the search box after 300 ms, while the
        // keyboard is shown at once.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // searchEdit is still null if the view has not yet been created.
                    if (searchEdit != null) {
                        searchEdit.requestFocus();
                    }
                }
            }, 300);
            showInputMethod();
        }
    }

    private void setSwipeRefresh() {
        // The spinner color is read through the activity, which is present while onCreateView
        // runs.
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blank text stops the spinner that the pull has just started, since no request
                // will follow to stop it.
                if (AppUtils.isStringEmpty(searchEdit.getText().toString().trim())) {
                    AppUtils.showAlert(mContext, "Search Alert", "Please enter some text to search");
                    swipeToRefresh.setRefreshing(false);
                } else {
                    searchRecords(searchEdit.getText().toString());
                }
            }
        });
    }


    private void searchRecords(final String searchText) {
        // When offline, only the dialog is shown: no request is sent and a pull's spinner stops.
        if (!NetworkUtils.isOnline(mContext)) {
            AppUtils.showNoInternetDialog(mContext);
            swipeToRefresh.setRefreshing(false);
        } else {
            // The keyboard is hidden and the spinner started before the request, so both reflect
            // the pending search even when typing triggered it.
            hideInputMethod();
            swipeToRefresh.setRefreshing(true);


            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply for text that has since changed is dropped; the search for the
                    // current text fills the list.
                    if (!searchText.equals(searchEdit.getText().toString())) {
                        return;
                    }
                    // Old results are cleared and an empty adapter is set before parsing, so a
                    // parse failure or an empty reply leaves the list blank instead of showing
                    // stale rows.
                    recordInfoArrayList.clear();
                    searchRecordsAdapter = new SearchRecordsAdapter(mContext, recordInfoArrayList);
                    searchRecordsRecycler.setAdapter(searchRecordsAdapter);
                    // The spinner stops only here, for a reply to the current text; a dropped
                    // stale reply leaves it running for the current search.
                    swipeToRefresh.setRefreshing(false);
                    AppLogger.e(TAG, "Records Response: " + response);
                    try {
                        Type listType = new TypeToken<List<RecordInfo>>() {
                        }.getType();
                        // The body must be a bare JSON array. Any parse failure is caught and shows
                        // the invalid-response toast.
                        JSONArray jsonArray = new JSONArray(response);
                        // Gson maps each array element to a RecordInfo; an empty array gives size
                        // 0 and falls through to the no-result alert.
                        recordInfoArrayList = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);

                        if (recordInfoArrayList != null && recordInfoArrayList.size() > 0) {
                            searchRecordsAdapter = new SearchRecordsAdapter(mContext, recordInfoArrayList);
                            searchRecordsRecycler.setAdapter(searchRecordsAdapter);
                            AppLogger.d(TAG, "listsize: " + recordInfoArrayList.size());
                        } else {
                            AppUtils.showAlert(mContext, "No Result Alert", "No search results matching what you entered.  Please try again.");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.toast((BaseActivity) mContext, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The spinner stops on any failure, but the toast appears only while the
                    // fragment is visible and has a context, so a failure after the user leaves
                    // stays silent.
                    swipeToRefresh.setRefreshing(false);
                    if (mContext != null && isVisible())
                        AppUtils.toast((BaseActivity) mContext, getString(R.string.alert_msg_invalid_response));
                }
            };


            // Carries the stored user id and the raw query. Overlapping searches are not
            // cancelled; only a response for the current text fills the list.
            SearchRecordsRequest searchRecordsRequest = new SearchRecordsRequest(AppPrefs.getUserId(mContext), searchText, responseListener, errorListener);
            // The request goes on the shared Volley queue, whose default delivery calls both
            // listeners on the main thread, where they update views.
            VolleyNetworkRequest.getInstance(mContext).addToRequestQueue(searchRecordsRequest);


        }
    }


    /**
     * Forces the soft keyboard open. Any exception, such as from a null context, is swallowed and
     * leaves the keyboard as it was.
     */
    private void showInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
        }
    }


    /**
     * Hides the keyboard using the window token of whichever view has focus in the host activity.
     * It does nothing when no view has focus, and errors are swallowed.
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = ((MainActivity) mContext).getCurrentFocus();
            if (currentFocusedView != null) {
                imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

}
