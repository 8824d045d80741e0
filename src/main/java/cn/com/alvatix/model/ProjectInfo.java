/*
 * Wraps a list of Project entries in Result with a Status flag and an ErrorMessage; the fields are
 * declared in a different order from the sibling wrappers, which does not affect the accessors.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class ProjectInfo implements Serializable {

    /**
     * Fixed at 1, so the version id does not track field changes.
     */
    private static final long serialVersionUID = 1L;
    private String ErrorMessage;
    private List<Project> Result;
    private boolean Status;

    public List<Project> getResult() {
        return Result;
    }

    public void setResult(List<Project> result) {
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
