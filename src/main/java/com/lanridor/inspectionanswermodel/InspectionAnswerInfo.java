/*
 * Read-only holder with getters only, so nothing in the app changes an answer once it is built.
 * AppUtils.getAnswer maps status to display text.
 */
package com.lanridor.inspectionanswermodel;

/**
 * One answered question: the question text (value), the answer code (status) and the comment left
 * on its inspection.
 */
public class InspectionAnswerInfo {

    private String value;
    private String status;
    private String comment;

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getComment() {
        return comment;
    }
}
