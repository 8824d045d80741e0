/*
 * Holds only a poll id and a title, the same two fields that Poll starts with; no serialVersionUID
 * is declared, so its version id follows the field layout.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class QuickPoll implements Serializable {

    private String PollId;
    private String Title;

    public String getPollId() {
        return PollId;
    }

    public void setPollId(String pollId) {
        PollId = pollId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


}
