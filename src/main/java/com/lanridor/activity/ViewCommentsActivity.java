/*
 * Shows the checklist answers and comment recorded for one inspection record, and lets the user
 * approve the record or raise a WAF for it. onCreate reads the record id from the launching
 * intent, binds the views and sets up an empty list, then fetches the checklist through Volley.
 * The response replaces the answer list and the adapter, and fills the comment text from the first
 * answer. Each of the two buttons sends one request for the same record id together with the
 * stored user id, and a reported success closes the screen. All three requests follow one pattern:
 * a progress dialog is shown before queuing and hidden in the listeners, and server errors become
 * a toast built from the body's "message" field.
 */
package com.lanridor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanridor.R;
import com.lanridor.adapters.WorkshopMaybeNoListAdapter;
import com.lanridor.api.SubmitApproveRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.api.WAFRequest;
import com.lanridor.api.WorkshopChecklistRequest;
import com.lanridor.inspectionanswermodel.InspectionAnswerInfo;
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

public class ViewCommentsActivity extends BaseActivity {

    private static final String TAG = ViewCommentsActivity.class.getSimpleName();
    @BindView(R.id.recycler_view_checkedList)
    RecyclerView recyclerViewCheckedList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_comment)
    TextView txtComment;
    /**
     * Set to this activity in onCreate; the Volley listeners use it for toasts, for casts to
     * BaseActivity (which hold because this class extends it) and for the request queue, so it
     * must be set before any request is queued.
     */
    private Context context;
    private WorkshopMaybeNoListAdapter maybeNoListAdapter;
    @BindView(R.id.approveBtn)
    Button approveBtn;
    @BindView(R.id.createWAFBtn)
    Button createWAFBtn;

    /**
     * Replaced in onCreate by the intent's "recordId" extra, which is null when the extra is
     * absent; the same value goes to all three requests.
     */
    private String inspectionRecordId = "";
    /**
     * The list handed to the first adapter; the checklist response reassigns this field to a
     * freshly parsed list rather than filling the old one.
     */
    private ArrayList<InspectionAnswerInfo> inspectionAnswerInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_comments);
        // Binding must come before setupToolbar and setupRecyclerView, which read the bound views.
        ButterKnife.bind(this);
        this.context = this;
        inspectionRecordId = getIntent().getStringExtra("recordId");
        setupToolbar();
        setupRecyclerView();
        // The fetch runs once per creation; the buttons do not wait for it, since their requests
        // only need the record id.
        getWorkshopChecklist();
        createWAFBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWAFRequest(inspectionRecordId);
            }
        });
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproveRequest(inspectionRecordId);
            }
        });

    }

    private void setupToolbar() {
        initToolbar(toolbar);
        enableBack(true);
        setTitle("View Comments");
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCheckedList.setLayoutManager(layoutManager);
        // Starts with the empty list so the RecyclerView has an adapter before any data arrives.
        maybeNoListAdapter = new WorkshopMaybeNoListAdapter(this.context, inspectionAnswerInfos);
        recyclerViewCheckedList.setAdapter(maybeNoListAdapter);
    }

    private void getWorkshopChecklist() {

        // When offline, only the dialog is shown and no request is made, so the list stays empty.
        if (!NetworkUtils.isOnline(context)) {
            AppUtils.showNoInternetDialog(context);
        } else {
            // The dialog is hidden as the first step of both listeners, before any parsing, so it
            // closes even when parsing throws.
            showProgressDialog();
            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Empties the current list before parsing; if the parse below throws, the
                    // field keeps this emptied list.
                    inspectionAnswerInfos.clear();
                    hideProgressDialog();
                    AppLogger.e("ViewCommentsActivity", "InspectionList Response: " + response);
                    try {
                        Type listType = new TypeToken<List<InspectionAnswerInfo>>() {
                        }.getType();
                        // Going through JSONArray makes any response that is not a JSON array
                        // throw here. The catch below shows the invalid-response toast.
                        JSONArray jsonArray = new JSONArray(response);
                        // Gson builds a new list, so the field no longer points at the list inside
                        // the current adapter; that is why a new adapter is created below instead
                        // of notifying the old one.
                        inspectionAnswerInfos = new GsonBuilder().create().fromJson(jsonArray.toString(), listType);
                        // An empty array such as "[]" skips this block, so the adapter and the
                        // comment text stay as they were.
                        if (inspectionAnswerInfos != null && inspectionAnswerInfos.size() > 0) {
                            maybeNoListAdapter = new WorkshopMaybeNoListAdapter(context, inspectionAnswerInfos);
                            recyclerViewCheckedList.setAdapter(maybeNoListAdapter);
                            AppLogger.d("PreTripInspectionListActivity", "listsize: " + inspectionAnswerInfos.size());

                            // Only the first answer's comment is read; for example, with three
                            // answers txtComment takes item 0's comment, and items 1 and 2 are not
                            // read here.
                            txtComment.setText(inspectionAnswerInfos.get(0).getComment());

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        AppUtils.toast(ViewCommentsActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    // Only a ServerError that carries a response is reported; for any other error
                    // this listener just dismisses the dialog.
                    NetworkResponse response = error.networkResponse;
                    if (error instanceof ServerError && response != null) {
                        try {
                            // The body is decoded with the charset named in the response headers,
                            // falling back to UTF-8, and must be a JSON object with a "message"
                            // string; a non-JSON body or a missing key raises JSONException and
                            // shows the generic invalid-response toast.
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
            // The request takes the record id and both listeners; the shared queue from
            // VolleyNetworkRequest delivers the callbacks.
            WorkshopChecklistRequest workshopChecklistRequest = new WorkshopChecklistRequest(inspectionRecordId, stringListener, errorListener);
            VolleyNetworkRequest.getInstance(context).addToRequestQueue(workshopChecklistRequest);
        }
    }

    /**
     * Sends the approval with the stored user id. Unlike getWorkshopChecklist, it makes no
     * connectivity check before showing the dialog and queuing.
     */
    private void submitApproveRequest(String inspectionId) {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                AppLogger.e("IRDetailActivity", "Approve Response: " + response);
                try {
                    // A non-JSON body or a missing "status" key lands in the catch and shows the
                    // server-not-responding alert instead of a toast.
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "status" of "success" closes the screen; any other value keeps it
                    // open with a toast.
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        AppUtils.toast(ViewCommentsActivity.this, "Approved Successfully");
                        finish();
                    } else {
                        AppUtils.toast(ViewCommentsActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    serverNotRespondingAlert();
                }
                // Placed after the try/catch, so the dialog is dismissed on every path, including
                // after finish() has been called.
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();

                // Unlike the checklist fetch, errors without a server response also reach the
                // user, through serverNotRespondingAlert.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // Same decoding and fallback toasts as the checklist error handler.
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
        // The user id comes from stored preferences, not from the intent; the record id is the one
        // read in onCreate.
        SubmitApproveRequest submitApproveRequest = new SubmitApproveRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(submitApproveRequest);
    }

    /**
     * Follows the same response and error flow as submitApproveRequest, but queues a WAFRequest.
     */
    private void createWAFRequest(String inspectionId) {
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                AppLogger.e("ViewComments", "WAF Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // Same success test as approval; only the toast text differs, and the
                        // activity still closes.
                        AppUtils.toast(ViewCommentsActivity.this, "WAF Requested Successfully");
                        finish();
                    } else {
                        AppUtils.toast(ViewCommentsActivity.this, getString(R.string.alert_msg_invalid_response));
                    }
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

                NetworkResponse response = error.networkResponse;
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

        // Built from the same record id and stored user id as the approval request.
        WAFRequest createWAFRequest = new WAFRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(createWAFRequest);
    }
}
