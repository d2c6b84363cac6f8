/*
 * Shows a pre-trip checklist fetched from the server for the signed-in user and submits the
 * driver's answers against the inspection record named in the launching Intent. onCreate binds the
 * views and attaches an adapter over an empty list, then getChecklist fills the list
 * asynchronously through Volley. The Finish button runs finishInspection, which checks the answers
 * the adapter currently holds and passes a JSON payload to submitPreTripCheckList. The server's
 * status decides the next step: close on success, or forward the answers that are not the yes
 * answer to LeaveCommentsActivity. maybeNoAnswerList is shared state, filled by finishInspection
 * and read later by the response callback and openCommentScreen.
 */
package com.lanridor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanridor.PreInspectionModel.PreInspectionInfo;
import com.lanridor.R;
import com.lanridor.adapters.PreTripListAdapter;
import com.lanridor.api.DriverChecklistRequest;
import com.lanridor.api.FinishPreTripInspectionRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppConstant;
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

public class PreTripInspectionListActivity extends BaseActivity {


    /**
     * Log tag used by the submit callback; the checklist callbacks pass the class name as a
     * literal string instead.
     */
    private static final String TAG = PreTripInspectionListActivity.class.getSimpleName();
    @BindView(R.id.recycler_view_inspectionlist)
    RecyclerView recyclerViewInspectionList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.finishInspectionBtn)
    Button finishBtn;
    /**
     * Answers that are present but not equal to AppConstant.ANSWER_YES, rebuilt on each Finish
     * tap; the submit callback and openCommentScreen read it later, so it must still hold that
     * tap's entries when the server replies.
     */
    ArrayList<PreInspectionInfo> maybeNoAnswerList = new ArrayList<>();

    private PreTripListAdapter preTripListAdapter;
    /**
     * Starts empty so an adapter can be attached before the network reply; when the reply parses,
     * this field is pointed at a new list rather than refilled.
     */
    private ArrayList<PreInspectionInfo> preInspectionInfoArrayList = new ArrayList<>();
    private Context context;
    /**
     * Set from the "recordId" extra in onCreate, which replaces this empty default with null if
     * the extra is absent; sent with the submit request and forwarded to the comment screen.
     */
    private String inspectionRecordId = "";
    private String title = "";

    /**
     * Set to true on the first Finish tap and never reset in this class; it is public so code
     * outside this class can read it.
     */
    public boolean isFinishClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_trip_inspection_list);
        ButterKnife.bind(this);
        context = this;
        inspectionRecordId = getIntent().getStringExtra("recordId");
        title = getIntent().getStringExtra("title");
        setupToolbar();
        setupRecyclerView();
        // The request starts only after setupRecyclerView, so the recycler view already has an
        // adapter when the reply arrives.
        getChecklist();

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishInspection();

            }
        });
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle(title);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        preTripListAdapter = new PreTripListAdapter(context, preInspectionInfoArrayList);
        recyclerViewInspectionList.setLayoutManager(layoutManager);
        recyclerViewInspectionList.setAdapter(preTripListAdapter);
    }

    /**
     * Loads the checklist for the stored user id. Offline, it shows a dialog and sends nothing, so
     * the list stays empty. A JSON array reply is turned into PreInspectionInfo objects by Gson
     * and shown through a new adapter. An empty array or a parse failure leaves the previous
     * adapter attached and shows no message.
     */
    private void getChecklist() {
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
            return;
        }

        showProgressDialog();

        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empties the list the attached adapter currently holds, before the field is
                // pointed at the parsed result below.
                preInspectionInfoArrayList.clear();
                hideProgressDialog();
                AppLogger.e("PreTripInspectionListActivity", "InspectionList Response: " + response);
                try {

                    Type listType = new TypeToken<List<PreInspectionInfo>>() {
                    }.getType();
                    // Parsing into a JSONArray first means a reply that is not a JSON array throws
                    // here, and the catch below only logs it.
                    JSONArray jsonArray = new JSONArray(response);

                    preInspectionInfoArrayList = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);
                    // A new adapter is built instead of notifying the old one, because the field
                    // now refers to a different list from the one the old adapter was created
                    // with.
                    if (preInspectionInfoArrayList != null && preInspectionInfoArrayList.size() > 0) {
                        preTripListAdapter = new PreTripListAdapter(context, preInspectionInfoArrayList);
                        recyclerViewInspectionList.setAdapter(preTripListAdapter);
                        AppLogger.d("PreTripInspectionListActivity", "listsize: " + preInspectionInfoArrayList.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                NetworkResponse response = error.networkResponse;
                // Only a ServerError that carries a response is reported; timeouts, lost
                // connections and other errors end silently once the dialog is hidden.
                if (error instanceof ServerError && response != null) {
                    try {
                        // The body is decoded with the charset named in the response headers, or
                        // UTF-8 if none is given, and must be a JSON object with a "message"
                        // string; anything else falls to the invalid-response toast.
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        String message = obj.getString("message");
                        AppLogger.e("Error: ", "" + obj);
                        AppUtils.toast((BaseActivity) context, message);

                    } catch (UnsupportedEncodingException e1) {
                        if (context != null)
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        if (context != null)
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        e2.printStackTrace();
                    }
                }

            }
        };


        DriverChecklistRequest driverChecklistRequest = new DriverChecklistRequest(AppPrefs.getUserId(context),
                stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(driverChecklistRequest);

    }

    /**
     * Reads the answers back from the adapter rather than from the field, and turns each question,
     * in order, into {"questionId": id, "value": answer}. The loop stops at the first empty
     * answer, and then nothing is sent. Example: answers YES, NO and empty give an array of three
     * entries, maybeNoAnswerList holding the NO question, and validate false at the third, so only
     * the toast appears.
     */
    private void finishInspection() {
        isFinishClicked = true;
        // Cleared first so that repeated taps do not add the same flagged question twice.
        maybeNoAnswerList.clear();
        ArrayList<PreInspectionInfo> preInspectionInfos = preTripListAdapter.getDatas();
        // No questions loaded (offline or a failed request) fails validation too.
        boolean validate = preInspectionInfos.size() > 0;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < preInspectionInfos.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("questionId", preInspectionInfos.get(i).getId());
                jsonObject.put("value", preInspectionInfos.get(i).getAnswer());
                jsonArray.put(jsonObject);
                // The entry is already in the array at this point, but the array is only sent when
                // validate stays true.
                if (AppUtils.isStringEmpty(preInspectionInfos.get(i).getAnswer())) {
                    validate = false;
                    break;
                } else {
                    // The comparison is exact and case-sensitive, so any non-empty answer other
                    // than the yes constant counts as needing a comment.
                    if (!preInspectionInfos.get(i).getAnswer().equals(AppConstant.ANSWER_YES)) {
                        maybeNoAnswerList.add(preInspectionInfos.get(i));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger.e("inspections", "" + jsonArray);
        // When valid, jsonArray + "" sends the array as its JSON text, with the stored user id as
        // the driver id; otherwise the list is redrawn after the toast.
        if (validate)
            submitPreTripCheckList(jsonArray + "", AppPrefs.getUserId(context));
        else {
            AppUtils.toast(this, "Please choose answer for all question");
            preTripListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends the answers, driver id and inspectionRecordId as one FinishPreTripInspectionRequest.
     * No online check is made here, so an offline submit ends in the error listener below.
     */
    private void submitPreTripCheckList(String checkilist, String driverId) {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e(TAG, "Create Response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status" throws and shows the server alert. On "need_comment" with
                    // no flagged answers, the screen simply stays open. Any status other than
                    // these two keeps the screen open with a toast.
                    if (jsonObject.getString("status").equalsIgnoreCase("need_comment")){
                        if (maybeNoAnswerList.size()>0)
                            openCommentScreen();
                    }else if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        AppUtils.toast(PreTripInspectionListActivity.this,"Checklist Submitted Successfully");
                        finish();
                    }else {
                        AppUtils.toast(PreTripInspectionListActivity.this, getString(R.string.alert_msg_invalid_response));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    serverNotRespondingAlert();
                }
                // The dialog is hidden after every branch, including those that have already
                // called finish().
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                NetworkResponse response = error.networkResponse;
                // A server error shows the server's own "message"; any other failure, such as a
                // timeout or no connection, shows the not-responding alert.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        String message = obj.getString("message");
                        AppLogger.e("Error: ", "" + obj);
                        AppUtils.toast((BaseActivity) context, message);

                    } catch (UnsupportedEncodingException e1) {
                        if (context != null)
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        if (context != null)
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        e2.printStackTrace();
                    }
                } else {
                    serverNotRespondingAlert();
                }

            }
        };


        FinishPreTripInspectionRequest finishPreTripInspectionRequest = new FinishPreTripInspectionRequest(checkilist,
                driverId, inspectionRecordId, stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(finishPreTripInspectionRequest);
    }

    /**
     * Passes only the flagged answers and the record id to LeaveCommentsActivity, then finishes
     * this screen so that back navigation does not return to the answered checklist.
     * putParcelableArrayListExtra requires PreInspectionInfo to be Parcelable.
     */
    private void openCommentScreen() {
        Intent comment = new Intent(context, LeaveCommentsActivity.class);
        comment.putParcelableArrayListExtra("preInspectionList", maybeNoAnswerList);
        comment.putExtra("recordId", inspectionRecordId);
        startActivity(comment);
        finish();
    }

}
