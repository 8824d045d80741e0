/*
 * Describes one reply to a topic: the topic and reply ids, a subject, the replying user's id, an
 * int client flag and the reply body.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicReply implements Serializable {

	private String TopicId;
	private String Subject;
	private String ReplyId;
	private String ReplayUserPassportId;
	private int IsClient;
	/**
	 * Body starts as an empty list, so getBody returns a list that can be appended to before any
	 * setBody call. setBody replaces the list reference, and passing null leaves a null body.
	 */
	private List<TopicBody> Body = new ArrayList<TopicBody>();
	
	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}
	
	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}
	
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
	
	public int getIsClient() {
		return IsClient;
	}

	public void setIsClient(int isClient) {
		IsClient = isClient;
	}

	public List<TopicBody> getBody() {
		return Body;
	}

	public void setBody(List<TopicBody> body) {
		Body = body;
	}
}
