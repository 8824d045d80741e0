/*
 * Holds a list of UpdateMsg entries. The only writer for Result is setUpdateMessage, which stores
 * the given list itself.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 更新信息
 *
 */
public class UpdateMessageModel implements Serializable {

	private static final long serialVersionUID = 1849157922343750626L;
	private List<UpdateMsg> Result;

	public List<UpdateMsg> getResult() {
		return Result;
	}

	public void setUpdateMessage(List<UpdateMsg> result) {
		Result = result;
	}

	
}
