/*
 * Holds one reply: its id, the replying user's passport id, the topic id, a subject, an int
 * IsClient value and a list of BodyContent parts.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PollDataDetailReply implements Serializable {
    private String ReplyId;
    private String ReplayUserPassportId;
    private String TopicId;
    /**
     * Starts as an empty list, so getBody returns a non-null list on a new object. setBody
     * replaces the reference, including with null. Callers that add to the list returned by
     * getBody change this object's own list.
     */
    private List<BodyContent> Body = new ArrayList<BodyContent>();
    private String Subject;
    /**
     * Reads 0 until setIsClient is called.
     */
    private int IsClient;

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

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public List<BodyContent> getBody() {
        return Body;
    }

    public void setBody(List<BodyContent> body) {
        Body = body;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getIsClient() {
        return IsClient;
    }

    public void setIsClient(int isClient) {
        IsClient = isClient;
    }
}
