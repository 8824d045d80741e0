/*
 * Wraps one ToolBoxResult with a success flag and an error message, in the same shape as
 * ThreadInfo. Status defaults to false, and no field depends on another.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ToolBoxInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ToolBoxResult Result;
	private boolean Status;
	private String ErrorMessage;

	public ToolBoxResult getResult() {
		return Result;
	}
	public void setResult(ToolBoxResult result) {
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
