/*
 * Wraps a list of Comment entries with a status flag and an error message, using plain getters and
 * setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so its serialized form depends on the class shape.
 */
public class CommentInfo implements Serializable{
   private List<Comment> Result;
   private boolean Status;
   private String ErrorMessage;
public List<Comment> getResult() {
	return Result;
}
public void setResult(List<Comment> result) {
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
