/*
 * Wraps a list of BlogComment entries with a status flag and an error message, using plain getters
 * and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape.
 */
public class BlogCommentInfo implements Serializable{
   private List<BlogComment> Result;
   private boolean Status;
   private String ErrorMessage;
public List<BlogComment> getResult() {
	return Result;
}
public void setResult(List<BlogComment> result) {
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
