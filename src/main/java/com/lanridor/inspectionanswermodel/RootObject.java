/*
 * Read-only holder that pairs a stage's answer list with one stage-level comment, kept apart from
 * each answer's own comment.
 */
package com.lanridor.inspectionanswermodel;

import java.util.ArrayList;

/**
 * The view-checklist reply: the answers of one stage and its comment.
 */
public class RootObject {

    private ArrayList<InspectionAnswerInfo> checklist;
    private String comment;

    public ArrayList<InspectionAnswerInfo> getChecklist() {
        return checklist;
    }

    public String getComment() {
        return comment;
    }
}
