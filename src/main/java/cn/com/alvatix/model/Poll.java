/*
 * Holds one poll: its id, title, int type, a list of Option entries, two int values IsModify and
 * IsShown, and a creation date kept as a String. Accessors store and return references as given,
 * so getOptions hands out the live list.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class Poll implements Serializable {
    private String PollId;
    private String Title;
    private int PollType;
    private List<Option> Options;
    private int IsModify;
    private int IsShown;
    private String DateCreated;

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

    public int getPollType() {
        return PollType;
    }

    public void setPollType(int pollType) {
        PollType = pollType;
    }

    public List<Option> getOptions() {
        return Options;
    }

    public void setOptions(List<Option> options) {
        Options = options;
    }

    public int getIsModify() {
        return IsModify;
    }

    public void setIsModify(int isModify) {
        IsModify = isModify;
    }


    public int getIsShown() {
        return IsShown;
    }

    public void setIsShown(int isShown) {
        IsShown = isShown;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

}
