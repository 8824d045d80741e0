/*
 * Wraps a list of BoardListItem entries with a status flag and an error message, using plain
 * getters and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class BoardListInfo implements Serializable{
	/**
	 * The explicit serialVersionUID must stay unchanged for earlier serialized copies to stay
	 * readable.
	 */
	private static final long serialVersionUID = 1849157922343750626L;
private List<BoardListItem> Result;
   private boolean Status;
   private String ErrorMessage;
public List<BoardListItem> getResult() {
	return Result;
}
public void setResult(List<BoardListItem> result) {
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
