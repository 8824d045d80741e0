/*
 * Result envelope for topic lists: a list of TopicListItem, a success flag defaulting to false and
 * an error text, each set independently. No serialVersionUID is declared, so one is computed from
 * the class shape.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class TopicsListInfo implements Serializable {

	private List<TopicListItem> Result;
	private boolean Status;
	private String ErrorMessage;

	public List<TopicListItem> getResult() {
		return Result;
	}

	public void setResult(List<TopicListItem> result) {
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
