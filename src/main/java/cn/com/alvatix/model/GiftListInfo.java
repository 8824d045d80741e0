/*
 * Response envelope for a gift list: a success flag, an error message and a list of
 * GiftInfoListItemModel results.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class GiftListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean Status;
	private String ErrorMessage;
	/**
	 * No default list is created, so the result stays null until it is set.
	 */
	private List<GiftInfoListItemModel> Result;
	
	public List<GiftInfoListItemModel> getResult() {
		return Result;
	}
	public void setResult(List<GiftInfoListItemModel> result) {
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
