/*
 * Shows one inspection record's progress through four trip stages (pre-trip, outer yard,
 * offloading bay, loading bay) and offers the action that fits the viewer. onCreate reads the
 * record from the intent and then runs either the observer layout or setData. setData picks a
 * stage method from the record's stage when the screen was opened from search, or from the user's
 * role otherwise. Those methods set the status texts, which action buttons show and the WAF
 * labels, and the workshop and dispatch ones also ask the server for the current checklist stage
 * to redraw the rows. The complete button, the delete menu and row taps lead to other screens or
 * to Volley requests whose "success" reply closes this screen.
 */
package com.lanridor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanridor.R;
import com.lanridor.api.ChecklistByRequest;
import com.lanridor.api.CreateWAFRequest;
import com.lanridor.api.DeleteRecordRequest;
import com.lanridor.api.SubmitApproveRequest;
import com.lanridor.api.VolleyNetworkRequest;
import com.lanridor.recordsmodel.RecordInfo;
import com.lanridor.utils.AppLogger;
import com.lanridor.utils.AppPrefs;
import com.lanridor.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Row taps and the complete button share this one listener, and onClick tells them apart by view
 * id.
 */
public class IRDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.complete_info_text)
    TextView txtCompleteInfo;
    @BindView(R.id.completeBtn)
    Button completeChecklistAction;
    @BindView(R.id.complete_checklist_layout)
    LinearLayout completeCheckListLayout;
    @BindView(R.id.pretrip_status_txt)
    TextView txtPreTripStatus;
    @BindView(R.id.outeryard_status_txt)
    TextView txtOuterYardStatus;
    @BindView(R.id.offloading_status_txt)
    TextView txtOffloadingtatus;
    @BindView(R.id.loading_status_txt)
    TextView txtLoadingStatus;
    @BindView(R.id.none_text)
    TextView txtNone;
    @BindView(R.id.pretrip_action_button)
    Button preTripAction;
    @BindView(R.id.outeryard_action_button)
    Button outerYardAction;
    @BindView(R.id.offloading_action_button)
    Button offloadingBayAction;
    @BindView(R.id.loading_action_button)
    Button loadingAction;
    @BindView(R.id.outeYardRow)
    LinearLayout outeYardRow;
    @BindView(R.id.preTripRow)
    LinearLayout preTripRow;
    @BindView(R.id.loadingBayRow)
    LinearLayout loadingBayRow;
    @BindView(R.id.offloadingBayRow)
    LinearLayout offloadingBayRow;
    @BindView(R.id.trip_stage_txt)
    TextView txtTripStage;
    @BindView(R.id.pretrip_waf_txt)
    TextView txtPreTripWAF;
    @BindView(R.id.outeryard_waf_txt)
    TextView txtOuterYardWAF;
    @BindView(R.id.offloading_waf_txt)
    TextView txtOffloadingWAF;
    @BindView(R.id.loading_waf_txt)
    TextView txtLoadingWAF;

    /**
     * Set to this activity in onCreate, then used for preferences, intents and the request queue.
     */
    private Context context;
    /**
     * Record passed in by the caller under "recordinfo". Nearly every method below reads its id,
     * stage, action_by or WAF flags from it.
     */
    private RecordInfo recordInfo;
    /**
     * Set from the "fromsearch" extra. It makes setData follow the record's own stage instead of
     * the user's role, and viewCheckList passes it on to the checklist screen.
     */
    private boolean isFromSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irdetail);
        ButterKnife.bind(this);
        context = this;

        // A missing record ends the screen. The else branch keeps every listener and layout step
        // from touching a null recordInfo.
        recordInfo = getIntent().getParcelableExtra("recordinfo");
        if (recordInfo == null)
            finish();
        else {
            isFromSearch = getIntent().getBooleanExtra("fromsearch", false);
            setupToolbar();
            completeChecklistAction.setOnClickListener(this);

            preTripRow.setOnClickListener(this);
            outeYardRow.setOnClickListener(this);
            offloadingBayRow.setOnClickListener(this);
            loadingBayRow.setOnClickListener(this);

            // Observer records skip setData entirely, so its role and action_by checks never apply
            // to them.
            if (recordInfo.getStage().equalsIgnoreCase("observer")) {
                setObserverStage();
            } else {
                setData();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The delete menu is inflated only for a dispatch user viewing a record whose stage is not
        // observer (case ignored). Without it, onOptionsItemSelected never sees delete_menu.
        if (AppPrefs.getUserRole(context).equalsIgnoreCase("dispatch") && !recordInfo.getStage().equalsIgnoreCase("observer")) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.ir_detail_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Deletion is not sent from here: it waits for the positive button of the confirmation
            // dialog.
            case R.id.delete_menu:
                confirmationDeleteDialog();
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {

        initToolbar(toolbar);
        enableBack(true);
        // Title joins driver and vehicle with " - ". For example, driver "D1" and vehicle "V7"
        // give "D1 - V7".
        setTitle(recordInfo.getDriver() + " - " + recordInfo.getVehicle());
    }

    private void confirmationDeleteDialog() {
        AlertDialog.Builder dialog = buildAlertDialog(getString(R.string.delete_record), getString(R.string.delete_record_msg));

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and sends no request.
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes itself after its positive button, so only the progress dialog
                // from deleteRecordRequest stays on screen.
                deleteRecordRequest(recordInfo.getId());
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.completeBtn:
                completeButtonAction();
                break;
            case R.id.preTripRow:

                // A dispatch user whose role equals the record's action_by can open this row's
                // checklist whatever its status. Anyone else can open it only when the status
                // text, set by a stage method or the checklist response, reads "complete" in any
                // case. Example: in the outer_yard stage, pre-trip shows "Complete", so a tap
                // opens the "pre_ins" checklist, while the outer yard row ("In Progress") ignores
                // taps.
                if (AppPrefs.getUserRole(context).equalsIgnoreCase("dispatch") && recordInfo.getAction_by() != null && recordInfo.getAction_by().equalsIgnoreCase(AppPrefs.getUserRole(context))) {
                    viewCheckList("pre_ins");
                } else if (txtPreTripStatus.getText().toString().equalsIgnoreCase("complete")) {

                    viewCheckList("pre_ins");
                }
                break;
            case R.id.outeYardRow:

                // Same rule as the pre-trip row, using the outer yard status text and the
                // "outer_yard" checklist key.
                if (AppPrefs.getUserRole(context).equalsIgnoreCase("dispatch") && recordInfo.getAction_by() != null && recordInfo.getAction_by().equalsIgnoreCase(AppPrefs.getUserRole(context))) {
                    viewCheckList("outer_yard");
                } else if (txtOuterYardStatus.getText().toString().equalsIgnoreCase("complete")) {

                    viewCheckList("outer_yard");
                }
                break;
            case R.id.offloadingBayRow:

                // Same rule, checking the offloading status text and opening the "offloading"
                // checklist.
                if (AppPrefs.getUserRole(context).equalsIgnoreCase("dispatch") && recordInfo.getAction_by() != null && recordInfo.getAction_by().equalsIgnoreCase(AppPrefs.getUserRole(context))) {
                    viewCheckList("offloading");
                } else if (txtOffloadingtatus.getText().toString().equalsIgnoreCase("complete")) {

                    viewCheckList("offloading");
                }
                break;
            case R.id.loadingBayRow:

                // Same rule, checking the loading status text and opening the "loading" checklist.
                if (AppPrefs.getUserRole(context).equalsIgnoreCase("dispatch") && recordInfo.getAction_by() != null && recordInfo.getAction_by().equalsIgnoreCase(AppPrefs.getUserRole(context))) {
                    viewCheckList("loading");
                } else if (txtLoadingStatus.getText().toString().equalsIgnoreCase("complete")) {

                    viewCheckList("loading");
                }
                break;

        }
    }

    private void setData() {


        // The stage that drives the layout comes from the record only when the screen was opened
        // from search. Otherwise the logged-in role decides, so the same record can be laid out
        // differently for different users.
        String stage;
        if (isFromSearch)
            stage = recordInfo.getStage();
        else
            stage = AppPrefs.getUserRole(context);

        AppLogger.e("stage", AppPrefs.getUserRole(context));
        // Matching is on the lower-cased value. A value not listed leaves the layout as inflated,
        // with no status texts set.
        switch (stage.toLowerCase()) {

            case "driver":
                setDriverStage();
                break;
            case "workshop":
                setWorkshopStage();
                break;
            case "dispatch":
                setDispatchStage();
                break;
            case "outer_yard":
                setOuteryardStage();
                break;
            case "loading executor":
                setLoadingBayStage();
                break;
            case "offloading executor":
                setOffloadingBayStage();
                break;

        }

        // Runs after the stage method, so its message replaces the stage's own info text. Example:
        // role "driver" with action_by "workshop" shows "pending Workshop approval" and hides the
        // complete button. A null action_by, or one equal to the role ignoring case, changes
        // neither.
        if (recordInfo.getAction_by() != null && !recordInfo.getAction_by().equalsIgnoreCase(AppPrefs.getUserRole(context))) {
            actionPerformedBy(recordInfo.getAction_by());
            completeChecklistAction.setVisibility(View.GONE);
        }

    }

    private void actionPerformedBy(String actionBy) {

        // Keys are the same role names setData switches on. Any other value leaves the info text
        // as the stage method set it.
        switch (actionBy.toLowerCase()) {

            case "driver":
                txtCompleteInfo.setText("The following inspection is pending Driver approval:");
                break;
            case "workshop":
                txtCompleteInfo.setText("The following inspection is pending Workshop approval:");
                break;
            case "dispatch":
                txtCompleteInfo.setText("The following inspection is pending Dispatch approval:");
                break;
            case "outer_yard":
                txtCompleteInfo.setText("The following inspection is pending Outeryard approval:");
                break;
            case "loading executor":
                txtCompleteInfo.setText("The following inspection is pending LoadingBay approval:");
                break;
            case "offloading executor":
                txtCompleteInfo.setText("The following inspection is pending OffloadingBay approval:");
                break;

        }
    }

    /**
     * Unlike setData, the branch here follows the logged-in role only, even when the screen was
     * opened from search.
     */
    private void completeButtonAction() {
        String role;
        role = AppPrefs.getUserRole(context);
        switch (role.toLowerCase()) {

            case "driver":
                // Roles that fill in a checklist open the inspection list with the record id and a
                // title naming their stage, then finish this screen. The outer_yard, loading
                // executor and offloading executor branches below follow the same pattern.
                Intent complete = new Intent(context, PreTripInspectionListActivity.class);
                complete.putExtra("recordId", recordInfo.getId());
                complete.putExtra("title", "Pre-Trip Inspection");
                startActivity(complete);
                finish();
                break;
            case "workshop":

                // Approves directly when has_waf is "1", as the button label in setWorkshopStage()
                // says. Otherwise it opens the comments screen with an empty inspection list.
                if (recordInfo.getHas_waf() != null && recordInfo.getHas_waf().equalsIgnoreCase("1"))
                    submitApproveRequest(recordInfo.getId());
                else {
                    Intent view = new Intent(context, ViewCommentsActivity.class);
                    view.putParcelableArrayListExtra("preInspectionList", new ArrayList<>());
                    view.putExtra("recordId", recordInfo.getId());
                    startActivity(view);
                    finish();

                }
                break;
            case "dispatch":

                // A pre-trip WAF flag of exactly "2" creates a WAF, and any other value, null
                // included, approves. setDispatchStage tests the same field to choose the button
                // label, so the label matches what a tap does.
                if (recordInfo.getPre_ins_waf() != null && recordInfo.getPre_ins_waf().equals("2"))
                    createWAFRequest(recordInfo.getId());
                else
                    submitApproveRequest(recordInfo.getId());


                break;
            case "outer_yard":
                Intent completeOuter = new Intent(context, PreTripInspectionListActivity.class);
                completeOuter.putExtra("recordId", recordInfo.getId());
                completeOuter.putExtra("title", "Outer Yard Inspection");
                startActivity(completeOuter);
                finish();

                break;
            case "loading executor":
                Intent completeLoading = new Intent(context, PreTripInspectionListActivity.class);
                completeLoading.putExtra("recordId", recordInfo.getId());
                completeLoading.putExtra("title", "Loading Bay Inspection");
                startActivity(completeLoading);
                finish();
                break;
            case "offloading executor":

                Intent completeOffloading = new Intent(context, PreTripInspectionListActivity.class);
                completeOffloading.putExtra("recordId", recordInfo.getId());
                completeOffloading.putExtra("title", "Offloading Bay Inspection");
                startActivity(completeOffloading);
                finish();
                break;

        }
    }


    /**
     * Driver layout shows only the pre-trip action, marks pre-trip in progress and the later
     * stages not started. WAF flags are not applied here, since setWAFs is not called.
     */
    private void setDriverStage() {
        completeChecklistAction.setText("Complete Checklist");
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);
        preTripAction.setVisibility(View.VISIBLE);
        outerYardAction.setVisibility(View.GONE);
        offloadingBayAction.setVisibility(View.GONE);
        loadingAction.setVisibility(View.GONE);
        txtPreTripStatus.setText("In Progress");
        txtOuterYardStatus.setText("Not Started");
        txtOffloadingtatus.setText("Not Started");
        txtLoadingStatus.setText("Not Started");

    }

    /**
     * Opens the comments screen with an empty inspection list and the record id, then closes this
     * screen, the same as the workshop branch of completeButtonAction.
     */
    private void viewComments() {
        Intent view = new Intent(context, ViewCommentsActivity.class);
        view.putParcelableArrayListExtra("preInspectionList", new ArrayList<>());
        view.putExtra("recordId", recordInfo.getId());
        startActivity(view);
        finish();
    }

    private void setWorkshopStage() {

        // has_waf of "1" (any case) sets both the info text and the button label for the
        // direct-approve path in completeButtonAction. Any other value labels the button Review,
        // which leads to the comments screen.
        if (recordInfo.getHas_waf() != null && recordInfo.getHas_waf().equalsIgnoreCase("1")) {
            txtCompleteInfo.setText("A WAF created for:");
            completeChecklistAction.setText("Complete and Approve");

        } else {
            completeChecklistAction.setText("Review");
            txtCompleteInfo.setText("Comments were left from the following inspection:");
        }
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);


        // This method sets no row statuses or action buttons itself. For workshop these come only
        // from the checklist response.
        getChecklistByRequest(recordInfo.getId());

    }


    private void setDispatchStage() {

        txtCompleteInfo.setText("The following inspection is pending your approval:");

        // Same "2" test as the dispatch branch of completeButtonAction, keeping label and action
        // in step.
        if (recordInfo.getPre_ins_waf() != null && recordInfo.getPre_ins_waf().equals("2"))
            completeChecklistAction.setText(getResources().getString(R.string.create_waf));
        else
            completeChecklistAction.setText("Approve");
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);
        // These statuses are provisional: the checklist request below overwrites them once the
        // server answers.
        preTripAction.setVisibility(View.VISIBLE);
        outerYardAction.setVisibility(View.GONE);
        offloadingBayAction.setVisibility(View.GONE);
        loadingAction.setVisibility(View.GONE);
        txtPreTripStatus.setText("In Progress");
        txtOuterYardStatus.setText("Not Started");
        txtOffloadingtatus.setText("Not Started");
        txtLoadingStatus.setText("Not Started");
        // setWAFs must come after the visibility calls because it hides action buttons. Called
        // earlier, the lines above would show them again.
        setWAFs();
        getChecklistByRequest(recordInfo.getId());


    }

    private void setOuteryardStage() {
        txtCompleteInfo.setText("Complete your part of the Outer Yard inspection:");
        completeChecklistAction.setText("Complete Checklist");
        // Each stage method hard-codes which earlier stages read Complete. onClick checks exactly
        // those texts before letting a non-dispatch user open a row.
        txtTripStage.setText("Outer Yard");
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);
        preTripAction.setVisibility(View.GONE);
        outerYardAction.setVisibility(View.VISIBLE);
        offloadingBayAction.setVisibility(View.GONE);
        loadingAction.setVisibility(View.GONE);
        txtPreTripStatus.setText("Complete");
        txtOuterYardStatus.setText("In Progress");
        txtOffloadingtatus.setText("Not Started");
        txtLoadingStatus.setText("Not Started");
        setWAFs();


    }

    private void setOffloadingBayStage() {
        txtCompleteInfo.setText("Complete your part of the Offloading Bay inspection:");
        completeChecklistAction.setText("Complete Checklist");
        // Offloading is the third stage: pre-trip and outer yard read Complete, and loading reads
        // Not Started.
        txtTripStage.setText("Offloading Bay");
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);
        preTripAction.setVisibility(View.GONE);
        outerYardAction.setVisibility(View.GONE);
        offloadingBayAction.setVisibility(View.VISIBLE);
        loadingAction.setVisibility(View.GONE);
        txtPreTripStatus.setText("Complete");
        txtOuterYardStatus.setText("Complete");
        txtOffloadingtatus.setText("In Progress");
        txtLoadingStatus.setText("Not Started");
        setWAFs();


    }

    private void setObserverStage() {
        // Observer hides the complete-checklist layout and shows the none text. All four stages
        // read Complete, so every row passes the status check in onClick and opens its checklist.
        txtCompleteInfo.setText("Complete your part of the Offloading Bay inspection:");
        completeChecklistAction.setText("Complete Checklist");
        txtTripStage.setText("Observer");
        completeCheckListLayout.setVisibility(View.GONE);
        txtNone.setVisibility(View.VISIBLE);
        preTripAction.setVisibility(View.GONE);
        outerYardAction.setVisibility(View.GONE);
        offloadingBayAction.setVisibility(View.GONE);
        loadingAction.setVisibility(View.GONE);
        txtPreTripStatus.setText("Complete");
        txtOuterYardStatus.setText("Complete");
        txtOffloadingtatus.setText("Complete");
        txtLoadingStatus.setText("Complete");
        setWAFs();
    }

    private void setLoadingBayStage() {
        txtCompleteInfo.setText("Complete your part of the Loading Bay inspection:");
        completeChecklistAction.setText("Complete Checklist");
        // Loading is the last stage: the first three read Complete, and only the loading action
        // button is set visible.
        txtTripStage.setText("Loading Bay");
        completeCheckListLayout.setVisibility(View.VISIBLE);
        txtNone.setVisibility(View.GONE);
        preTripAction.setVisibility(View.GONE);
        outerYardAction.setVisibility(View.GONE);
        offloadingBayAction.setVisibility(View.GONE);
        loadingAction.setVisibility(View.VISIBLE);
        txtPreTripStatus.setText("Complete");
        txtOuterYardStatus.setText("Complete");
        txtOffloadingtatus.setText("Complete");
        txtLoadingStatus.setText("In Progress");
        setWAFs();

    }

    /**
     * Only a status of "success" (any case) closes the screen; any other status keeps it open with
     * a toast. A missing key or non-JSON text raises an exception and shows the server alert
     * instead. The progress dialog is hidden on every path.
     */
    private void createWAFRequest(String inspectionId) {

        // Shown before the request is queued. Each listener below hides it again.
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e("CreateWaf", "WAF Response: " + response);
                try {

                    // Volley delivers this callback on the main thread, so toasts and finish can
                    // be called directly.
                    String status = new JSONObject(response).getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        AppUtils.toast(IRDetailActivity.this, "WAF Created Successfully");
                        finish();
                    } else {
                        AppUtils.toast(IRDetailActivity.this, "Server Error. Please try later.");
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
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        // Sends the inspection id together with the current user's stored id.
        CreateWAFRequest createWAFRequest = new CreateWAFRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(createWAFRequest);

    }

    /**
     * Same success rule as createWAFRequest: only a status of "success" finishes the screen.
     */
    private void submitApproveRequest(String inspectionId) {

        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e("IRDetailActivity", "Approve Response: " + response);
                try {

                    // Same parsing as createWAFRequest: the reply must be a JSON object with a
                    // "status" string.
                    String status = new JSONObject(response).getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        AppUtils.toast(IRDetailActivity.this, "Approved Successfully");
                        finish();
                    } else {
                        AppUtils.toast(IRDetailActivity.this, "Server Error. Please try later.");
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
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        // Sends the inspection id and the current user's stored id, like the other requests here.
        SubmitApproveRequest submitApproveRequest = new SubmitApproveRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(submitApproveRequest);

    }


    /**
     * As with approve and create, only a status of "success" (any case) closes the screen. Any
     * other status keeps it open with a toast.
     */
    private void deleteRecordRequest(String inspectionId) {

        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e("IRDetailActivity", "Delete Response: " + response);
                try {

                    String status = new JSONObject(response).getString("status");


                    if (status.equalsIgnoreCase("success")) {
                        // A successful delete closes the screen, so the record is no longer shown.
                        AppUtils.toast(IRDetailActivity.this, "Inspection End Successfully");
                        finish();

                    } else {
                        AppUtils.toast(IRDetailActivity.this, "Server Error. Please try later.");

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
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        DeleteRecordRequest deleteRecordRequest = new DeleteRecordRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(deleteRecordRequest);

    }


    private void getChecklistByRequest(String inspectionId) {

        // The response below rewrites the stage rows, so it replaces whatever the calling stage
        // method showed in the meantime.
        showProgressDialog();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                AppLogger.e("IRDetailActivity", "Checklist by: " + response);
                try {

                    // The server's checklist_by text is shown as the trip stage as it is, even
                    // when it matches none of the branches below.
                    String checklistBy = new JSONObject(response).getString("checklist_by");
                    txtTripStage.setText(checklistBy);

                    // "Pre-Trip" is an exact, case-ignoring match, while the other branches use
                    // case-sensitive contains. So "Offloading Bay" matches the third branch and
                    // not the fourth, because "Offloading" holds "loading" only in lower case. A
                    // value matching no branch changes nothing but the stage text.
                    if (checklistBy.equalsIgnoreCase("Pre-Trip")) {

                        preTripAction.setVisibility(View.VISIBLE);
                        outerYardAction.setVisibility(View.GONE);
                        offloadingBayAction.setVisibility(View.GONE);
                        loadingAction.setVisibility(View.GONE);

                        txtPreTripStatus.setText("In Progress");
                        txtOuterYardStatus.setText("Not Started");
                        txtOffloadingtatus.setText("Not Started");
                        txtLoadingStatus.setText("Not Started");
                        setWAFs();
                    } else if (checklistBy.contains("Outer")) {
                        preTripAction.setVisibility(View.GONE);
                        outerYardAction.setVisibility(View.VISIBLE);
                        offloadingBayAction.setVisibility(View.GONE);
                        loadingAction.setVisibility(View.GONE);
                        txtPreTripStatus.setText("Complete");
                        txtOuterYardStatus.setText("In Progress");
                        txtOffloadingtatus.setText("Not Started");
                        txtLoadingStatus.setText("Not Started");
                        setWAFs();
                    } else if (checklistBy.contains("Offloading")) {
                        preTripAction.setVisibility(View.GONE);
                        outerYardAction.setVisibility(View.GONE);
                        offloadingBayAction.setVisibility(View.VISIBLE);
                        loadingAction.setVisibility(View.GONE);
                        txtPreTripStatus.setText("Complete");
                        txtOuterYardStatus.setText("Complete");
                        txtOffloadingtatus.setText("In Progress");
                        txtLoadingStatus.setText("Not Started");
                        setWAFs();
                    } else if (checklistBy.contains("Loading")) {
                        preTripAction.setVisibility(View.GONE);
                        outerYardAction.setVisibility(View.GONE);
                        offloadingBayAction.setVisibility(View.GONE);
                        loadingAction.setVisibility(View.VISIBLE);
                        txtPreTripStatus.setText("Complete");
                        txtOuterYardStatus.setText("Complete");
                        txtOffloadingtatus.setText("Complete");
                        txtLoadingStatus.setText("In Progress");
                        setWAFs();
                    }


                } catch (Exception e) {
                    // A parse failure is only logged: unlike the approve, create and delete
                    // requests, no alert is shown and the earlier layout stays.
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                error.printStackTrace();
                serverNotRespondingAlert();
            }
        };

        ChecklistByRequest checklistByRequest = new ChecklistByRequest(inspectionId, AppPrefs.getUserId(context), stringListener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(checklistByRequest);


    }

    /**
     * A flag of exactly "1" shows that stage's WAF label and hides its action button. It never
     * hides a label, so a label once shown stays shown for the life of the screen.
     */
    private void setWAFs() {

        if (recordInfo.getPre_ins_waf() != null && recordInfo.getPre_ins_waf().equals("1")) {
            txtPreTripWAF.setVisibility(View.VISIBLE);
            preTripAction.setVisibility(View.GONE);
        }
        if (recordInfo.getOuter_yard_waf() != null && recordInfo.getOuter_yard_waf().equals("1")) {
            txtOuterYardWAF.setVisibility(View.VISIBLE);
            outerYardAction.setVisibility(View.GONE);
        }
        if (recordInfo.getOffloading_waf() != null && recordInfo.getOffloading_waf().equals("1")) {
            txtOffloadingWAF.setVisibility(View.VISIBLE);
            offloadingBayAction.setVisibility(View.GONE);
        }
        if (recordInfo.getLoading_waf() != null && recordInfo.getLoading_waf().equals("1")) {
            txtLoadingWAF.setVisibility(View.VISIBLE);
            loadingAction.setVisibility(View.GONE);
        }

    }

    /**
     * stage is the key the checklist screen receives: one of "pre_ins", "outer_yard", "offloading"
     * or "loading", as passed from onClick.
     */
    private void viewCheckList(String stage) {

        Intent view = new Intent(context, ViewChecklistActivity.class);
        view.putExtra("recordId", recordInfo.getId());
        view.putExtra("stage", stage);
        view.putExtra("fromsearch", isFromSearch);
        startActivity(view);
        // As with every other navigation here, this screen is finished after the new one is
        // launched.
        finish();
    }

}
