/*
 * Response envelope for a single contest entry: a success flag, an error message and one
 * ContestData result.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ContestDataInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive flag that defaults to false, so an envelope whose flag was never set reads as a
	 * failure.
	 */
	private boolean Status;
	private String ErrorMessage;
	private ContestData Result;
	
	
	public ContestData getResult() {
		return Result;
	}
	public void setResult(ContestData result) {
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
