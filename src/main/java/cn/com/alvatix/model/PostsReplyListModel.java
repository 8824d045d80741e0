/*
 * Wraps a list of PostsModel in Result with a boolean Status and an ErrorMessage, the same
 * envelope shape used by the sibling Info wrappers.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class PostsReplyListModel implements Serializable {

    /**
     * Fixed at 1; serializing Result also needs the Body elements of each PostsModel to be
     * serializable.
     */
    private static final long serialVersionUID = 1L;
    private List<PostsModel> Result;
    private boolean Status;
    private String ErrorMessage;

    public List<PostsModel> getResult() {
        return Result;
    }

    public void setResult(List<PostsModel> result) {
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
