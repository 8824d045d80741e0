package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a service response: a Status flag, an ErrorMessage and a Result list of User entries.
 * Accessors store and return references directly, and nothing is defaulted, so Result is null
 * until it is set.
 */
public class UserInfoModel implements Serializable {
	private List<User> Result;
	private boolean Status;
	private String ErrorMessage;

	public List<User> getResult() {
		return Result;
	}

	public void setResult(List<User> result) {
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
