/*
 * Serializable payload holding a subject and a list of ContestDataBody blocks, the same pair of
 * fields that ContestReplyModel carries.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class InsertContestDataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String Subject;
	private List<ContestDataBody> Body;
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public List<ContestDataBody> getBody() {
		return Body;
	}
	public void setBody(List<ContestDataBody> body) {
		Body = body;
	}
	
	

}
