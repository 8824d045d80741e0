/*
 * Has the same result, status and error-message shape as ThreadInfo, but Result is a list of
 * ThreadListItem summaries. The list reference is stored and returned as given, so it may be null
 * and is shared with the caller.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class ThreadListInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<ThreadListItem> Result;
	private boolean Status;
	private String ErrorMessage;

	public List<ThreadListItem> getResult() {
		return Result;
	}
	public void setResult(List<ThreadListItem> result) {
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
