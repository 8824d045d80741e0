/*
 * Extends BasicBackInfo with an ArrayList of SurveyModel as Result, reachable both directly and
 * through accessors.
 */
package cn.com.alvatix.model;

import java.util.ArrayList;

public class SurveyListInfo extends BasicBackInfo {

    private static final long serialVersionUID = 1L;
    public ArrayList<SurveyModel> Result;

    public ArrayList<SurveyModel> getResult() {
        return Result;
    }

    public void setResult(ArrayList<SurveyModel> result) {
        Result = result;
    }



}
