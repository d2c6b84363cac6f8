/*
 * Loads one inspection record's checklist answers and comment from the server and shows them in a
 * list. The record id, stage and a from-search flag come from the intent in onCreate and, with the
 * stored user id, make up the checklist request. The reply is parsed with Gson into a RootObject
 * whose checklist fills the shared inspectionAnswerInfos list behind a WorkshopMaybeNoListAdapter.
 * Two further requests, one approving the inspection and one creating a WAF, each post the
 * inspection id and user id, show a toast on success and close the screen.
 */
package com.lanridor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.lanridor.R;
import com.lanridor.adapters.WorkshopMaybeNoListAdapter;
import com.lanridor.api.CreateWAFRequest;
import com.lanridor.api.SubmitApproveRequest;
import com.lanridor.api.ViewChecklistRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.inspectionanswermodel.InspectionAnswerInfo;
import com.lanridor.inspectionanswermodel.RootObject;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;
import com.lanridor.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewChecklistActivity extends BaseActivity {

    private static final String TAG = ViewChecklistActivity.class.getSimpleName();
    @BindView(R.id.recycler_view_checkedList)
    RecyclerView recyclerViewCheckedList;
    @BindView(R.id.txt_comment)
    TextView txtComment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Context context;
    private WorkshopMaybeNoListAdapter maybeNoListAdapter;
    /**
     * These empty defaults are replaced in onCreate by the intent extras, which are null when the
     * caller leaves them out; they are passed to the request as they are.
     */
    private String inspectionRecordId = "";
    private String stage = "";
    /**
     * Defaults to false when the caller sends no "fromsearch" extra.
     */
    private boolean isFromSearch = false;
    /**
     * Shared by the adapter and the response handler: the handler clears and refills this same
     * object.
     */
    private ArrayList<InspectionAnswerInfo> inspectionAnswerInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_checklits);
        ButterKnife.bind(this);

        context = this;
        inspectionRecordId = getIntent().getStringExtra("recordId");
        stage = getIntent().getStringExtra("stage");
        isFromSearch = getIntent().getBooleanExtra("fromsearch", false);

        setupToolbar();
        setupRecyclerView();
        getChecklist();
    }


    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle("View Checklist");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCheckedList.setLayoutManager(layoutManager);
        // The adapter starts over the empty list so the view has something to bind before the
        // reply arrives.
        maybeNoListAdapter = new WorkshopMaybeNoListAdapter(context, inspectionAnswerInfos);
        recyclerViewCheckedList.setAdapter(maybeNoListAdapter);
    }

    private void getChecklist() {
        // When offline, the no-internet dialog is shown and nothing is sent, so the list stays
        // empty.
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
        } else {
            showProgressDialog();

            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so the reply's items replace rather than extend the
                    // list.
                    inspectionAnswerInfos.clear();
                    hideProgressDialog();
                    AppLogger.e(TAG, "Checklist Response: " + response);
                    try {
                        // An empty reply gives a null rootObject, and a null checklist makes
                        // addAll throw. Both land in the catch with the list cleared, which shows
                        // the invalid-response toast.
                        RootObject rootObject = new GsonBuilder().create().fromJson(response, RootObject.class);
                        inspectionAnswerInfos.addAll(rootObject.getChecklist());
                        // An empty checklist skips the adapter swap and leaves txtComment unset.
                        // With items, a fresh adapter over the same list is set and the reply's
                        // comment fills txtComment.
                        if (inspectionAnswerInfos != null && inspectionAnswerInfos.size() > 0) {
                            maybeNoListAdapter = new WorkshopMaybeNoListAdapter(context, inspectionAnswerInfos);
                            recyclerViewCheckedList.setAdapter(maybeNoListAdapter);
                            AppLogger.d("PreTripInspectionListActivity", "listsize: " + inspectionAnswerInfos.size());
                            txtComment.setText(rootObject.getComment());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.toast(ViewChecklistActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every network error gets the same toast here; no server message is read from
                    // the error body.
                    hideProgressDialog();
                    if (context != null) {
                        AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };
            ViewChecklistRequest viewChecklistRequest = new ViewChecklistRequest(inspectionRecordId, stage, isFromSearch, AppPrefs.getUserId(context), stringListener, errorListener);
            VolleyNetworkRequest.getInstance(context).addToRequestQueue(viewChecklistRequest);
        }
    }

    /**
     * Sends an approval for inspectionId on behalf of the stored user. Reading "status" only
     * checks that the key exists: any JSON object containing it shows the success toast and closes
     * the screen, whatever its value. A reply without it, or one that is not JSON, shows the
     * server alert instead.
     */
    private void submitApproveRequest(String inspectionId) {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppLogger.e("IRDetailActivity", "Approve Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status_response_string = jsonObject.getString("status");
                    AppUtils.toast(ViewChecklistActivity.this, "Approved Successfully");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    serverNotRespondingAlert();
                }
                // Reached after both paths, so the dialog closes even though finish has already
                // been called on success.
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure closes the dialog and shows the server alert.
                hideProgressDialog();
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        SubmitApproveRequest submitApproveRequest = new SubmitApproveRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(submitApproveRequest);
    }

    /**
     * Creates a WAF for inspectionId under the stored user. Its success handling matches
     * submitApproveRequest, including the same "Approved Successfully" toast.
     */
    private void createWAFRequest(String inspectionId) {
        showProgressDialog();

        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e("ViewComments", "WAF Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status_response_string = jsonObject.getString("status");
                    AppUtils.toast(ViewChecklistActivity.this, "Approved Successfully");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    serverNotRespondingAlert();
                }
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                // Only a ServerError that carries a response is read for a message. Any other
                // error type, or a ServerError without a response, only closes the dialog.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // The body is decoded with the charset named in the response headers,
                        // falling back to UTF-8. For example, a JSON body whose "message" is
                        // "Record not found" shows that text in a toast.
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        // getString throws JSONException when "message" is missing, which lands in
                        // the second catch with the invalid-response toast.
                        String message = obj.getString("message");
                        AppLogger.e("Error: ", "" + obj);
                        AppUtils.toast((BaseActivity) context, message);

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        if (context != null) {
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        }
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not a JSON object with a message
                        if (context != null) {
                            AppUtils.toast((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                        }
                        e2.printStackTrace();
                    }
                }
            }
        };
        // Both listeners close the progress dialog opened at the start of this method.
        CreateWAFRequest createWAFRequest = new CreateWAFRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(createWAFRequest);
    }
}
