/*
 * Moves inspection records through the app's screens while plain form posts push the same record
 * forward on the backend, so each test mixes taps with direct calls such as create-checked,
 * approve and end-record. Every screen is reached by logging in with a role's phone constant and
 * opening row 0 of that user's record list. The tests therefore depend on which record comes
 * first, and older records that would sit ahead of the one under test are ended or moved on before
 * the next detail opens. Record ids in the posts are 1, 2 and 3 in the order each test creates its
 * records.
 */
package com.lanridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanridor.AppTestBase;
import com.lanridor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

/** One record moved through every role, each step driven through the app's screens. */
public class RecordJobsTest extends AppTestBase {

    /**
     * All three pre-trip questions answered "1", which the screens show as Yes.
     */
    private static final String ALL_YES_PRE_TRIP = "[{\"questionId\":\"1\",\"value\":\"1\"},{\"questionId\":\"2\",\"value\":\"1\"},{\"questionId\":\"3\",\"value\":\"1\"}]";
    /**
     * The screens read values 1, 2 and 3 back as Yes, Maybe and No, so two of the three answers
     * are flagged and the workshop review lists two rows.
     */
    private static final String FLAGGED_PRE_TRIP = "[{\"questionId\":\"1\",\"value\":\"1\"},{\"questionId\":\"2\",\"value\":\"2\"},{\"questionId\":\"3\",\"value\":\"3\"}]";

    /**
     * The title joins the driver and the truck, here "Dev Driver - TRK-101"; at the start only the
     * pre-trip stage is In Progress.
     */
    @Test
    public void detailShowsEachRolesStageTextsRowsAndWafLabels() throws Exception {
        createRecord("1", "1", "2");
        IRDetailActivity driver = detail(DRIVER);
        assertEquals("Dev Driver - TRK-101", driver.getSupportActionBar().getTitle());
        assertEquals("Complete Checklist", text(driver, R.id.completeBtn));
        assertStatuses(driver, "In Progress", "Not Started", "Not Started", "Not Started");

        // Pre-trip all Yes, approval by user 1, then an outer-yard checklist by user 4 leaves the
        // record waiting at dispatch with outer yard as the current stage.
        post("create-checked", "checklist", ALL_YES_PRE_TRIP, "user_id", "2", "inspection_record_id", "1");
        post("approve", "inspection_record_id", "1", "user_id", "1");
        post("create-checked", "checklist", "[{\"questionId\":\"4\",\"value\":\"1\"}]", "user_id", "4", "inspection_record_id", "1");
        IRDetailActivity dispatch = detail(DISPATCH);
        // The stage text is filled in after the screen opens, so it is polled rather than read at
        // once.
        waitFor(() -> "Outer Yard".equals(text(dispatch, R.id.trip_stage_txt)));
        assertEquals("The following inspection is pending your approval:", text(dispatch, R.id.complete_info_text));
        assertEquals("Approve", text(dispatch, R.id.completeBtn));
        assertStatuses(dispatch, "Complete", "In Progress", "Not Started", "Not Started");
        // Dispatch may open the offloading row before offloading has begun, while below the
        // offloading user gets nothing from the loading row.
        click(dispatch, R.id.offloadingBayRow);
        assertEquals("offloading", shadowOf(dispatch).getNextStartedActivity().getStringExtra("stage"));

        // A second approval hands the record to offloading, which sees pre-trip and outer yard as
        // Complete.
        post("approve", "inspection_record_id", "1", "user_id", "1");
        IRDetailActivity offloading = detail(OFFLOADING);
        assertEquals("Complete your part of the Offloading Bay inspection:", text(offloading, R.id.complete_info_text));
        assertStatuses(offloading, "Complete", "Complete", "In Progress", "Not Started");
        click(offloading, R.id.loadingBayRow);
        assertNull(shadowOf(offloading).getNextStartedActivity());
        click(offloading, R.id.outeYardRow);
        assertEquals("outer_yard", next(offloading, ViewChecklistActivity.class).getIntent().getStringExtra("stage"));

        // Built with no extras, the detail screen has no record to show and finishes itself.
        IRDetailActivity closed = Robolectric.buildActivity(IRDetailActivity.class).setup().get();
        assertTrue(closed.isFinishing());
    }

    /**
     * The loop takes record 1 through all four checklists in the order of roles. Each screen must
     * list its questions (3 for the driver, 2 for the others), an all-Yes submit puts the record
     * at dispatch, and the approve post hands it to the next role.
     */
    @Test
    public void checklistOfEachRoleSubmitsAllYesAndAsksForACommentOtherwise() throws Exception {
        createRecord("1", "1", "2");
        String[][] roles = {{DRIVER, "Pre-Trip Inspection", "3"}, {OUTER_YARD, "Outer Yard Inspection", "2"},
                {OFFLOADING, "Offloading Bay Inspection", "2"}, {LOADING, "Loading Bay Inspection", "2"}};
        for (String[] role : roles) {
            PreTripInspectionListActivity checklist = checklist(role[0]);
            assertEquals(role[1], checklist.getSupportActionBar().getTitle());
            RecyclerView questions = checklist.findViewById(R.id.recycler_view_inspectionlist);
            waitFor(() -> questions.getAdapter().getItemCount() == Integer.parseInt(role[2]));
            // Only the driver's pass checks that finishing with unanswered questions is refused
            // with a toast and an error mark on the first row.
            if (role[0].equals(DRIVER)) {
                click(checklist, R.id.finishInspectionBtn);
                waitForToast("Please choose answer for all question");
                assertEquals(View.VISIBLE, row(questions, 0).findViewById(R.id.list_item_error).getVisibility());
            }
            for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
                row(questions, i).findViewById(R.id.select_yes).performClick();
            }
            click(checklist, R.id.finishInspectionBtn);
            waitForToast("Checklist Submitted Successfully");
            // The record must now show the dispatch stage in user 1's list before it is approved
            // on.
            assertTrue(post("inspection-record", "user_id", "1").contains("\"stage\":\"dispatch\""));
            post("approve", "inspection_record_id", "1", "user_id", "1");
        }

        // Record 2 gets one Yes, one Maybe and one No, which leads to the comment screen rather
        // than a submit, and only the two non-Yes answers are listed there.
        createRecord("2", "2", "2");
        PreTripInspectionListActivity checklist = checklist(DRIVER);
        RecyclerView questions = checklist.findViewById(R.id.recycler_view_inspectionlist);
        waitFor(() -> questions.getAdapter().getItemCount() == 3);
        row(questions, 0).findViewById(R.id.select_yes).performClick();
        row(questions, 1).findViewById(R.id.select_maybe).performClick();
        row(questions, 2).findViewById(R.id.select_no).performClick();
        click(checklist, R.id.finishInspectionBtn);

        LeaveCommentsActivity comments = next(checklist, LeaveCommentsActivity.class);
        RecyclerView flagged = comments.findViewById(R.id.recycler_view_checkedList);
        assertEquals(2, flagged.getAdapter().getItemCount());
        assertEquals("Maybe", text(row(flagged, 0), R.id.list_item_answer));
        assertEquals("No", text(row(flagged, 1), R.id.list_item_answer));
        // A comment of only spaces counts as empty and is refused.
        type(comments, R.id.edt_comment, "   ");
        click(comments, R.id.submitWorkshopBtn);
        waitForToast("Please enter comment");
        type(comments, R.id.edt_comment, "Indicator cracked");
        click(comments, R.id.submitWorkshopBtn);
        waitForToast("Submitted Successfully");
        assertTrue(post("inspection-record", "user_id", "7").contains("\"id\":\"2\""));

        // Record 3 is open on two checklist screens at once. Ending it behind both shows how each
        // answers a refused request, and stopping the backend then shows the network-failure path.
        createRecord("3", "3", "2");
        PreTripInspectionListActivity commented = checklist(DRIVER);
        PreTripInspectionListActivity refused = checklist(DRIVER);
        answerAll(commented, R.id.select_no);
        click(commented, R.id.finishInspectionBtn);
        // The first screen gets as far as the comment screen before the record ends; the second
        // only answers.
        LeaveCommentsActivity unsent = next(commented, LeaveCommentsActivity.class);
        answerAll(refused, R.id.select_no);
        post("end-record", "inspection_record_id", "3", "user_id", "1");
        type(unsent, R.id.edt_comment, "Mirror loose");
        click(unsent, R.id.submitWorkshopBtn);
        waitForToast(unsent.getString(R.string.alert_msg_invalid_response));
        click(refused, R.id.finishInspectionBtn);
        waitForToast(refused.getString(R.string.alert_msg_invalid_response));
        // With the backend stopped the request fails outright, which brings the server-error
        // dialog instead of the invalid-response toast, and nothing new starts.
        backend.stop();
        click(refused, R.id.finishInspectionBtn);
        waitForDialog(refused.getString(R.string.server_error_msg));
        assertNull(shadowOf(refused).getNextStartedActivity());
        // Neither screen closes on a refused or failed request.
        assertFalse(unsent.isFinishing() || refused.isFinishing());
    }

    /**
     * Record 1 reaches the workshop flagged and commented, and two Review screens are opened on
     * it. The first approves, so the second acts on a record that has moved on and is then ended.
     */
    @Test
    public void workshopApprovesAReviewOrHasDispatchCreateAWaf() throws Exception {
        flaggedRecordAtWorkshop("1");
        ViewCommentsActivity review = review();
        ViewCommentsActivity ended = review();
        click(review, R.id.approveBtn);
        waitForToast("Approved Successfully");
        assertTrue(post("inspection-record", "user_id", "1").contains("\"id\":\"1\""));
        // After the end, both workshop actions on the stale screen give the invalid-response
        // toast.
        post("end-record", "inspection_record_id", "1", "user_id", "1");
        click(ended, R.id.approveBtn);
        waitForToast(ended.getString(R.string.alert_msg_invalid_response));
        click(ended, R.id.createWAFBtn);
        waitForToast(ended.getString(R.string.alert_msg_invalid_response));
        assertFalse(ended.isFinishing());

        // With record 1 gone, record 2 is the workshop's first row, so review() opens it.
        flaggedRecordAtWorkshop("2");
        click(review(), R.id.createWAFBtn);
        waitForToast("WAF Requested Successfully");
        // After a WAF request, dispatch's button reads Create WAF instead of Approve, and creating
        // the WAF closes the screen.
        IRDetailActivity dispatch = detail(DISPATCH);
        assertEquals("Create WAF", text(dispatch, R.id.completeBtn));
        click(dispatch, R.id.completeBtn);
        waitForToast("WAF Created Successfully");
        assertTrue(dispatch.isFinishing());

        // The record is back at the workshop, whose row now reads Complete WAF rather than Action
        // Required, and its pre-trip WAF mark shows.
        IRDetailActivity workshop = detailOpenedFromRow(WORKSHOP, "Complete\nWAF");
        assertEquals("A WAF created for:", text(workshop, R.id.complete_info_text));
        assertEquals("Complete and Approve", text(workshop, R.id.completeBtn));
        waitFor(() -> "Pre-Trip".equals(text(workshop, R.id.trip_stage_txt)));
        assertEquals(View.VISIBLE, workshop.findViewById(R.id.pretrip_waf_txt).getVisibility());
        click(workshop, R.id.completeBtn);
        waitForToast("Approved Successfully");
        // The substring check needs has_waf and pre_ins_waf side by side in the reply: workshop
        // approval clears has_waf while the pre-trip WAF flag stays 1.
        assertTrue(post("inspection-record", "user_id", "1").contains("\"has_waf\":\"0\",\"pre_ins_waf\":\"1\""));

        // Record 2 is ended so that record 3 becomes dispatch's first row. Its WAF request is
        // posted directly, then the record is ended behind the open dispatch screen.
        post("end-record", "inspection_record_id", "2", "user_id", "1");
        flaggedRecordAtWorkshop("3");
        post("request-waf", "inspection_record_id", "3", "user_id", "7");
        IRDetailActivity endedDispatch = detail(DISPATCH);
        post("end-record", "inspection_record_id", "3", "user_id", "1");
        click(endedDispatch, R.id.completeBtn);
        // Create WAF on an ended record gives the server-error toast, unlike the workshop buttons
        // above.
        waitForToast("Server Error. Please try later.");
        assertFalse(endedDispatch.isFinishing());
    }

    /**
     * Each row posts one role's all-Yes checklist as that user, dispatch approves in the UI, and a
     * search by truck shows where the record went, ending at observer after the fourth.
     */
    @Test
    public void dispatchApprovesEachStageUntilObserverAndEndsRecords() throws Exception {
        createRecord("1", "1", "2");
        String[][] stages = {{"2", "[{\"questionId\":\"1\",\"value\":\"1\"}]", "outer_yard"},
                {"4", "[{\"questionId\":\"4\",\"value\":\"1\"}]", "offloading executor"},
                {"5", "[{\"questionId\":\"6\",\"value\":\"1\"}]", "loading executor"},
                {"6", "[{\"questionId\":\"8\",\"value\":\"1\"}]", "observer"}};
        for (String[] stage : stages) {
            post("create-checked", "checklist", stage[1], "user_id", stage[0], "inspection_record_id", "1");
            IRDetailActivity dispatch = detail(DISPATCH);
            click(dispatch, R.id.completeBtn);
            waitForToast("Approved Successfully");
            assertTrue(post("search", "user_id", "1", "entity", "TRK-101").contains("\"stage\":\"" + stage[2] + "\""));
        }
        // At observer the record needs no action: the none text shows and all four stages are
        // Complete.
        IRDetailActivity observer = detail(OBSERVER);
        assertEquals("Observer", text(observer, R.id.trip_stage_txt));
        assertEquals(View.VISIBLE, observer.findViewById(R.id.none_text).getVisibility());
        assertStatuses(observer, "Complete", "Complete", "Complete", "Complete");

        // Record 1 is at observer and out of dispatch's list, so record 2 is row 0 for both
        // screens opened here.
        createRecord("2", "2", "2");
        post("create-checked", "checklist", ALL_YES_PRE_TRIP, "user_id", "2", "inspection_record_id", "2");
        IRDetailActivity dispatch = detail(DISPATCH);
        IRDetailActivity ended = detail(DISPATCH);
        // Delete asks for confirmation and then ends the record, so a search for its truck finds
        // nothing and the second screen's approve fails.
        shadowOf(dispatch).clickMenuItem(R.id.delete_menu);
        AlertDialog confirm = (AlertDialog) waitForDialog(dispatch.getString(R.string.delete_record_msg));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Inspection End Successfully");
        assertEquals("[]", post("search", "user_id", "1", "entity", "TRK-102"));
        click(ended, R.id.completeBtn);
        waitForToast("Server Error. Please try later.");
        assertFalse(ended.isFinishing());
    }

    /**
     * The workshop must see Pre-Trip while the record is still with it. The two posts then approve
     * at workshop and at dispatch, which moves the record to outer yard.
     */
    @Test
    public void viewChecklistShowsTheStagesAnswersAndComment() throws Exception {
        flaggedRecordAtWorkshop("1");
        IRDetailActivity workshop = detail(WORKSHOP);
        waitFor(() -> "Pre-Trip".equals(text(workshop, R.id.trip_stage_txt)));
        post("approve", "inspection_record_id", "1", "user_id", "7");
        post("approve", "inspection_record_id", "1", "user_id", "1");
        IRDetailActivity outerYard = detail(OUTER_YARD);
        click(outerYard, R.id.preTripRow);

        // The outer-yard user can open the finished pre-trip stage and sees the three answers in
        // question order, with the driver's comment.
        ViewChecklistActivity view = next(outerYard, ViewChecklistActivity.class);
        RecyclerView answers = view.findViewById(R.id.recycler_view_checkedList);
        waitFor(() -> answers.getAdapter().getItemCount() == 3);
        String[] expected = {"Yes", "Maybe", "No"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], text(row(answers, i), R.id.list_item_answer));
        }
        assertEquals("Lights and indicators working?", text(row(answers, 1), R.id.list_item_questions));
        assertEquals("Indicator cracked", text(view, R.id.txt_comment));
    }

    /**
     * Leaves a record for driver 2 at the workshop with two flagged answers and a comment. id is
     * also used as inspection_record_id, so it must match the order in which the test creates
     * records.
     */
    private void flaggedRecordAtWorkshop(String id) throws IOException {
        createRecord(id, id, "2");
        post("create-checked", "checklist", FLAGGED_PRE_TRIP, "user_id", "2", "inspection_record_id", id);
        post("ins-comment", "inspection_record_id", id, "driver", "2", "comment", "Indicator cracked");
    }

    /** Workshop's Review of its first record: the flagged answers and the comment. */
    private ViewCommentsActivity review() {
        IRDetailActivity workshop = detail(WORKSHOP);
        assertEquals("Review", text(workshop, R.id.completeBtn));
        click(workshop, R.id.completeBtn);
        ViewCommentsActivity review = next(workshop, ViewCommentsActivity.class);
        RecyclerView flagged = review.findViewById(R.id.recycler_view_checkedList);
        // Two rows, because FLAGGED_PRE_TRIP has two answers other than 1.
        waitFor(() -> flagged.getAdapter().getItemCount() == 2);
        assertEquals("Indicator cracked", text(review, R.id.txt_comment));
        return review;
    }

    /** Waits for the driver's three questions and gives each the answer of button. */
    private static void answerAll(PreTripInspectionListActivity checklist, int button) {
        RecyclerView questions = checklist.findViewById(R.id.recycler_view_inspectionlist);
        waitFor(() -> questions.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            row(questions, i).findViewById(button).performClick();
        }
    }

    /**
     * For a record whose stage belongs to this user, the main button opens that role's checklist.
     */
    private PreTripInspectionListActivity checklist(String phone) {
        IRDetailActivity detail = detail(phone);
        click(detail, R.id.completeBtn);
        return next(detail, PreTripInspectionListActivity.class);
    }

    /** Logs in and opens the first record of the user's list. */
    private static IRDetailActivity detail(String phone) {
        // Action Required is the row label of a record awaiting this user; a WAF to complete reads
        // differently, so detailOpenedFromRow takes the label.
        return detailOpenedFromRow(phone, "Action\nRequired");
    }

    /**
     * Always opens row 0, so the caller must make sure the wanted record comes first; the label
     * check catches a row in another state.
     */
    private static IRDetailActivity detailOpenedFromRow(String phone, String button) {
        MainActivity main = login(phone);
        RecyclerView records = main.findViewById(R.id.yourRecordsRecycler);
        waitFor(() -> records.getAdapter().getItemCount() > 0);
        View row = row(records, 0);
        assertEquals(button, text(row, R.id.action_button));
        row.performClick();
        return next(main, IRDetailActivity.class);
    }

    /**
     * Status texts in stage order: pre-trip, outer yard, offloading, loading.
     */
    private static void assertStatuses(IRDetailActivity detail, String preTrip, String outerYard, String offloading, String loading) {
        assertEquals(preTrip, text(detail, R.id.pretrip_status_txt));
        assertEquals(outerYard, text(detail, R.id.outeryard_status_txt));
        assertEquals(offloading, text(detail, R.id.offloading_status_txt));
        assertEquals(loading, text(detail, R.id.loading_status_txt));
    }
}
