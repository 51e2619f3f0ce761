package com.brarolix.meisi.bean;

/**
 * Answer of addComment: the new comment's id.
 */
public class CommenResult {

    /**
     * Stays 0 until set, since int fields default to 0.
     */
    private int commentId;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
