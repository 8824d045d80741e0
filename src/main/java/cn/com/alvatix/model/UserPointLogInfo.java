/*
 * Wraps a point-log response: a Status flag, an ErrorMessage and a Result list of
 * UserPointLogInfoItemModel entries. Accessors hand back the stored references, and nothing is
 * initialized, so Result stays null until setResult is called.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户积分
 *
 */
public class UserPointLogInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean Status;
	private String ErrorMessage;
	private ArrayList<UserPointLogInfoItemModel> Result;

	public ArrayList<UserPointLogInfoItemModel> getResult() {
		return Result;
	}

	public void setResult(ArrayList<UserPointLogInfoItemModel> result) {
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
