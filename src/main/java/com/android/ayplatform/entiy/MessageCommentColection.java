/*
 * Pairs a status string with a list of MessageCommentItem results. Both start null, and getResult
 * returns the held list, so an absent result stays null.
 */
package com.android.ayplatform.entiy;

import java.util.List;

/**
 * The comment list answer: a status and the comments.
 */
public class MessageCommentColection {
    private String status;
    private List<MessageCommentItem> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageCommentItem> getResult() {
        return result;
    }

    public void setResult(List<MessageCommentItem> result) {
        this.result = result;
    }
}
