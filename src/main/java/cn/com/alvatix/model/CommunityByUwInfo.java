/*
 * Wraps a list of CommunityByUw entries with a status flag and an error message, using plain
 * getters and setters.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so its serialized form depends on the class shape.
 */
public class CommunityByUwInfo implements Serializable{
   private List<CommunityByUw> Result;
   private boolean Status;
   private String ErrorMessage;
public List<CommunityByUw> getResult() {
	return Result;
}
public void setResult(List<CommunityByUw> result) {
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
