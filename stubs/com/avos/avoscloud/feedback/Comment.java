/*
 * Stand-in for LeanCloud's feedback Comment (com.avos.avoscloud.feedback), which no registry
 * serves: a user's text, or a picture file as its attachment, with the time it was made.
 */
package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

public class Comment {

    public enum CommentType {
        DEV, USER
    }

    private final String content;
    private final AVFile attachment;
    private final CommentType commentType = CommentType.USER;
    private final Date createdAt = new Date();

    public Comment(String content) {
        this.content = content;
        this.attachment = null;
    }

    /** Fails with an AVException when the file is missing. */
    public Comment(File file) throws AVException {
        this.content = "";
        try {
            this.attachment = AVFile.withFile(file.getName(), file);
        } catch (FileNotFoundException e) {
            throw new AVException(e);
        }
    }

    public String getContent() {
        return content;
    }

    public AVFile getAttachment() {
        return attachment;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
