package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * 服务器应答的公共部分。Status and ErrorMessage are public because some callers read them
 * directly; Status is false and ErrorMessage null until set.
 */
public class BasicBackInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson fills fields by name, so renaming either breaks every response class built on this one.
	 */
	public boolean Status;
	public String ErrorMessage;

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
