/*
 * Wraps a list of PollDataDetail in Result, with a Status flag and an ErrorMessage; getResult
 * returns the stored list, or null if it was never set.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, and Java serialization of Result succeeds only if
 * PollDataDetail is itself serializable.
 */
public class PollDataDetailInfo implements Serializable {


    private List<PollDataDetail> Result;
    private boolean Status;
    private String ErrorMessage;

    public List<PollDataDetail> getResult() {
        return Result;
    }

    public void setResult(List<PollDataDetail> result) {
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
