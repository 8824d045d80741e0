/*
 * Holds the subject and a list of ThreadBody parts for a new thread, with plain getters and
 * setters; getBody returns the stored list itself, not a copy.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class InsertThreadsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Subject;
    private List<ThreadBody> Body;

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public List<ThreadBody> getBody() {
        return Body;
    }

    public void setBody(List<ThreadBody> body) {
        Body = body;
    }
}
