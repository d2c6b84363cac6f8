/*
 * Shows the checklist items handed over in the intent and lets the driver submit a comment for one
 * inspection record. onCreate reads the record id and the item list from the intent, then builds
 * the toolbar and the list. The submit button trims the comment and refuses an empty one.
 * Otherwise it sends a SubmitCommentRequest with the record id, the stored user id and the
 * comment, and a "success" status closes the screen with a toast.
 */
package com.lanridor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanridor.PreInspectionModel.PreInspectionInfo;
import com.lanridor.R;
import com.lanridor.adapters.MaybeNoListAdapter;
import com.lanridor.api.SubmitCommentRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeaveCommentsActivity extends BaseActivity {

	private static final String TAG = LeaveCommentsActivity.class.getSimpleName();

	@BindView(R.id.edt_comment)
	EditText edtComment;

	@BindView(R.id.submitWorkshopBtn)
	Button submitWorkshopBtn;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.recycler_view_checkedList)
	RecyclerView recyclerViewCheckedList;

	private Context context;
	/**
	 * Replaced in onCreate by the "recordId" extra and passed unchanged to the request.
	 */
	private String inspectionRecordId = "";
	private ArrayList<PreInspectionInfo> preInspectionInfoArrayList = new ArrayList<>();
	private MaybeNoListAdapter maybeNoListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_comments);

		ButterKnife.bind(this);
		// Set before setupRecyclerView, which hands this context to the adapter.
		context = this;
		inspectionRecordId = getIntent().getStringExtra("recordId");
		// Items arrive as a parcelable list under "preInspectionList" and go straight to the
		// adapter.
		preInspectionInfoArrayList = getIntent().getParcelableArrayListExtra("preInspectionList");

		setupToolbar();

		setupRecyclerView();

		submitWorkshopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only entry count as empty: "   " becomes "" and gets
				// the toast, not a request.
				String comment = edtComment.getText().toString().trim();
				if(AppUtils.isStringEmpty(comment)){
					AppUtils.toast(LeaveCommentsActivity.this, "Please enter comment");
				}else {
					// The driver id comes from preferences, which the login flow fills with the
					// server's user id.
					submitCommentCheckList(inspectionRecordId, AppPrefs.getUserId(context), comment);
				}
			}
		});
	}

	private void setupToolbar() {
		initToolbar(toolbar);
		enableBack(true);
		setTitle("Leave Comments");
	}

	private void submitCommentCheckList(String inspectionId, String driverId, String comment) {

		showProgressDialog();

		Response.Listener<String> stringListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AppLogger.e(TAG, "Comment Response: " + response);
				try {
					// A body that is not JSON, or has no "status" key, takes the catch path. That
					// path shows the server alert and keeps the screen open, as does any status
					// other than "success".
					JSONObject object = new JSONObject(response);
					String status = object.getString("status");
					if (status.equalsIgnoreCase("success")) {
						AppUtils.toast(LeaveCommentsActivity.this, "Submitted Successfully");
						finish();
					} else {
						AppUtils.toast(LeaveCommentsActivity.this, getString(R.string.alert_msg_invalid_response));
					}
				} catch (Exception e) {
					e.printStackTrace();
					serverNotRespondingAlert();
				}
				// Hides the dialog after every parsed outcome, including the catch path.
				hideProgressDialog();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure ends like a malformed reply: the dialog is hidden and the
				// server alert is shown.
				hideProgressDialog();
				error.printStackTrace();
				serverNotRespondingAlert();
			}
		};

		SubmitCommentRequest submitCommentRequest = new SubmitCommentRequest(inspectionId, driverId, comment, stringListener, errorListener);
		VolleyNetworkRequest.getInstance(context).addToRequestQueue(submitCommentRequest);
	}


	/**
	 * A vertical LinearLayoutManager lists the items one per row.
	 */
	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		maybeNoListAdapter = new MaybeNoListAdapter(context, preInspectionInfoArrayList);
		recyclerViewCheckedList.setLayoutManager(layoutManager);
		recyclerViewCheckedList.setAdapter(maybeNoListAdapter);


	}
}
