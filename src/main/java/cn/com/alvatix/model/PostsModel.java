/*
 * Holds one post or reply: its thread, post and reply ids, its subject, and the author's and reply
 * target's passport id, user name and real name. It also holds an ImageSrc string, an int Kudos
 * count, a reply total and creation date as Strings, and a list of PostBodyModel parts. Each
 * accessor only stores or returns its field, so getBody hands back the same list reference that
 * was set.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class PostsModel implements Serializable {

    /**
     * Fixed at 1, so the version id stays the same when fields are added.
     */
    private static final long serialVersionUID = 1L;
    private String ThreadId;
    /**
     * PostId and Subject share one declaration; both are Strings and start null.
     */
    private String PostId, Subject;
    private String ReplyId;
    private int Kudos;
    private String UserPassportId;
    /**
     * The getter and setter keep this exact spelling, so any code or name-based mapping that
     * reaches the field must use it too.
     */
    private String ReplayUserPassortId;
    private String UserName;
    private String ReplyUserName;
    private String RealName;
    private String ImageSrc;
    /**
     * Kept as a String, unlike the int Kudos, so comparing or adding reply totals needs parsing
     * first.
     */
    private String TotalReply;
    private String DateCreated;
    /**
     * Java serialization of this model succeeds only if PostBodyModel is serializable too.
     */
    private List<PostBodyModel> Body;
    private String ReplyRealName;

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getReplayUserPassortId() {
        return ReplayUserPassortId;
    }

    public void setReplayUserPassortId(String replayUserPassortId) {
        ReplayUserPassortId = replayUserPassortId;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    public String getTotalReply() {
        return TotalReply;
    }

    public void setTotalReply(String totalReply) {
        TotalReply = totalReply;
    }

    public String getReplyRealName() {
        return ReplyRealName;
    }

    public void setReplyRealName(String replyRealName) {
        ReplyRealName = replyRealName;
    }

    public String getThreadId() {
        return ThreadId;
    }

    public void setThreadId(String threadId) {
        ThreadId = threadId;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String postId) {
        PostId = postId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getKudos() {
        return Kudos;
    }

    public void setKudos(int kudos) {
        Kudos = kudos;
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

    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public List<PostBodyModel> getBody() {
        return Body;
    }

    public void setBody(List<PostBodyModel> body) {
        Body = body;
    }

}
