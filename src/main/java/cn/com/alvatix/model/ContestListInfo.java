/*
 * Response envelope for a list of contests: a success flag, an error message and a list of
 * ContestListItem results.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class ContestListInfo implements Serializable {

	/**
	 * A generated value rather than the 1 its sibling envelopes use; keep it unchanged so
	 * instances stored earlier still deserialize.
	 */
	private static final long serialVersionUID = 1849157922343750626L;

	private boolean Status;
	private String ErrorMessage;
	/**
	 * No default list is created, so the result stays null until it is set.
	 */
	private List<ContestListItem> Result;

	public List<ContestListItem> getResult() {
		return Result;
	}

	public void setResult(List<ContestListItem> result) {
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
