/*
 * Wraps a list of Category entries with a status flag and an error message, using plain getters
 * and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
	 * can rely on that concrete type.
	 */
	private ArrayList<Category> Result;
	private boolean Status;
	private String ErrorMessage;

	public ArrayList<Category> getResult() {
		return Result;
	}

	public void setResult(ArrayList<Category> result) {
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
