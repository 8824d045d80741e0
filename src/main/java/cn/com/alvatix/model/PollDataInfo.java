/*
 * Wraps a list of PollData in Result, with a boolean Status and an ErrorMessage; all three keep
 * Java defaults (null, false, null) until their setters run.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so any field change alters the derived version id.
 */
public class PollDataInfo implements Serializable {

    private List<PollData> Result;
    private boolean Status;
    private String ErrorMessage;

    public List<PollData> getResult() {
        return Result;
    }

    public void setResult(List<PollData> result) {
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
