/*
 * Serializable payload for a post made of a subject and PostBodyModel blocks. It also carries
 * ReplyId and ReplayUserPassportId, which the class stores without checks.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class InsertPostsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ReplyId;
	/**
	 * A name-based mapping such as Gson uses this exact field name as the JSON key, so its
	 * spelling must match whatever reads it.
	 */
	private String ReplayUserPassportId; 
	private String Subject;
	/**
	 * Uses PostBodyModel blocks, unlike the ContestDataBody lists of the contest payloads; the
	 * setter stores the caller's list itself.
	 */
	private List<PostBodyModel> Body;

	
	public String getReplyId() {
		return ReplyId;
	}
	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}
	public String getReplayUserPassportId() {
		return ReplayUserPassportId;
	}
	public void setReplayUserPassportId(String replayUserPassportId) {
		ReplayUserPassportId = replayUserPassportId;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public List<PostBodyModel> getBody() {
		return Body;
	}
	public void setBody(List<PostBodyModel> body) {
		Body = body;
	}
	
}
