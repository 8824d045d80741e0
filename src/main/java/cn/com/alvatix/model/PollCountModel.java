/*
 * Wraps an int Result with a boolean Status and an ErrorMessage string. Until they are set, Result
 * reads 0, Status false and ErrorMessage null, so an unset Result cannot be told apart from a real
 * 0.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class PollCountModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int Result;
    private boolean Status;
    private String ErrorMessage;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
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
