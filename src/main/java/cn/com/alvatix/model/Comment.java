/*
 * Holds one comment on a topic, linked by TopicId, with a subject and a body of CommentBody parts.
 * It also keeps the author's identity and image, the reply fields that name another comment and
 * its user, and reply and kudos counts. The accessors only read or assign fields. Because no
 * serialVersionUID is declared, the runtime derives one from the fields, and changing them alters
 * it.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable{
    private String CommentId;
    private String TopicId;
    private String Subject;
    /**
     * The body uses CommentBody parts, not the BodyContent parts that Blog and BlogComment use.
     */
    private List<CommentBody> Body;
    private String UserPassportId;
    private String UserName;
    private String RealName;
    /**
     * Named ImgSrc here, while the blog classes use ImageSrc, so code that handles both kinds must
     * call different accessors.
     */
    private String ImgSrc;
    private String ReplyId;
    /**
     * The field and its getter and setter keep the ReplayUserPassportId spelling, so callers must
     * use getReplayUserPassportId and setReplayUserPassportId.
     */
    private String ReplayUserPassportId;
    private String ReplyUserName;
    private String ReplyRealName;
    /**
     * Counts are ints and read 0 until a setter assigns them.
     */
    private int TotalReply;
    private int Kudos;
    /**
     * Kept as a string and never parsed here.
     */
    private String DateCreated;
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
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
	public List<CommentBody> getBody() {
		return Body;
	}
	public void setBody(List<CommentBody> body) {
		Body = body;
	}
	public String getUserPassportId() {
		return UserPassportId;
	}
	public void setUserPassportId(String userPassportId) {
		UserPassportId = userPassportId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getImgSrc() {
		return ImgSrc;
	}
	public void setImgSrc(String imgSrc) {
		ImgSrc = imgSrc;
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
	public String getReplyUserName() {
		return ReplyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		ReplyUserName = replyUserName;
	}
	public String getReplyRealName() {
		return ReplyRealName;
	}
	public void setReplyRealName(String replyRealName) {
		ReplyRealName = replyRealName;
	}
	public int getTotalReply() {
		return TotalReply;
	}
	public void setTotalReply(int totalReply) {
		TotalReply = totalReply;
	}
	public int getKudos() {
		return Kudos;
	}
	public void setKudos(int kudos) {
		Kudos = kudos;
	}
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}
    
}
