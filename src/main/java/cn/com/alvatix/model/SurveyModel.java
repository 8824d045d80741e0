/*
 * Holds one survey: its id, title, description, an external URL, an int type, a question count,
 * time and point values, and a double Cash. Only getExternalUrl does more than store or return a
 * field.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class SurveyModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public String SurveyId;
    public String Title;
    public String Description;
    public String ExternalUrl;
    public int SurveyType;
    public int TotalQuestion;
    public int TakeTime;
    public int Point;
    public double Cash;

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public double getCash() {
        return Cash;
    }

    public void setCash(double cash) {
        Cash = cash;
    }

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExternalUrl() {
        // Needs ExternalUrl to be set first. Each space becomes %20, and the encoded value is
        // written back to the field, so "a b c" is stored and returned as "a%20b%20c" and later
        // calls find no space. replaceAll treats the single space as a literal pattern because it
        // has no regex metacharacters.
        if (ExternalUrl.indexOf(" ") != -1) {
            ExternalUrl = ExternalUrl.replaceAll(" ", "%20");
        }
        return ExternalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        ExternalUrl = externalUrl;
    }

    public int getSurveyType() {
        return SurveyType;
    }

    public void setSurveyType(int surveyType) {
        SurveyType = surveyType;
    }

    public int getTotalQuestion() {
        return TotalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        TotalQuestion = totalQuestion;
    }

    public int getTakeTime() {
        return TakeTime;
    }

    public void setTakeTime(int takeTime) {
        TakeTime = takeTime;
    }

}
