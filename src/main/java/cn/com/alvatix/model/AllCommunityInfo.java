/*
 * Wraps a list of Community entries with a status flag and an error message, using plain getters
 * and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class AllCommunityInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
  private List<Community> Result;
  private boolean Status;
  private String ErrorMessage;
	public List<Community> getResult() {
		return Result;
	}
	public void setResult(List<Community> result) {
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
