/*
 * Response envelope for a homework list: a success flag, an error message and a list of HomeWorks
 * summaries.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class HomeWorksInfo implements Serializable {

	/**
	 * False until set, so an unset envelope reads as a failure.
	 */
	private boolean Status;
	private String ErrorMessage;
	private List<HomeWorks> Result;
	
	public List<HomeWorks> getResult() {
		return Result;
	}
	public void setResult(List<HomeWorks> result) {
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
