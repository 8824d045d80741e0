/*
 * Wraps a single Threads value with a success flag and an error text, each set and read
 * independently. Status defaults to false, and nothing here links it to ErrorMessage or Result.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ThreadInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private Threads Result;
	private boolean Status;
	private String ErrorMessage;

	public Threads getResult() {
		return Result;
	}
	public void setResult(Threads result) {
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
