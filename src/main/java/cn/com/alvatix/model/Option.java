/*
 * Describes one poll option: its id, its title, an int Code and a vote total kept as a String, so
 * any numeric use must parse it first.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class Option implements Serializable {

    /**
     * Fixed at 1, so serialized forms keep the same version id when fields change, unlike
     * PollData, which declares none.
     */
    private static final long serialVersionUID = 1L;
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
