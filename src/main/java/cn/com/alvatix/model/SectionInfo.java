/*
 * Wraps a list of Section in Result with a boolean Status and an ErrorMessage; the getters return
 * stored references, so the list is shared, not copied.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID, so the version id is derived from the fields.
 */
public class SectionInfo implements Serializable {

    private List<Section> Result;
    private boolean Status;
    private String ErrorMessage;

    public List<Section> getResult() {
        return Result;
    }

    public void setResult(List<Section> result) {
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
