/*
 * Same envelope as PollDataInfo, but Result holds Option entries rather than PollData; Status and
 * ErrorMessage sit alongside, and the getters return stored references unchanged.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class PollDatasInfo implements Serializable {


    /**
     * Null until setResult is called.
     */
    private List<Option> Result;
    private boolean Status;
    private String ErrorMessage;

    public List<Option> getResult() {
        return Result;
    }

    public void setResult(List<Option> result) {
        Result = result;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }



}
