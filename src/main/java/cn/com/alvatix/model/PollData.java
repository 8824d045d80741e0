/*
 * Has the same four fields and accessors as Option (option id, title, int Code, and a vote total
 * as a String), but it is a separate type, so the two are not interchangeable in lists.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the version id follows the field layout.
 */
public class PollData implements Serializable {

    private String PollOptionId;
    private String Title;
    private int Code;
    private String TotalVotes;

    public String getPollOptionId() {
        return PollOptionId;
    }

    public void setPollOptionId(String pollOptionId) {
        PollOptionId = pollOptionId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getTotalVotes() {
        return TotalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        TotalVotes = totalVotes;
    }

}
