/*
 * Groups several optional sections into one value: an announcement, a quick poll, a reward, a
 * suggestion and a welcome video string. Any of them may be null when unset.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class ToolBoxResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each field reuses its type name as spelled. In expression context such a name refers to the
	 * field, not the type.
	 */
	private Announcement Announcement;
	private QuickPoll QuickPoll;
	private Reward Reward;
	private String WelcomeVideo;
	private Suggestion Suggestion;
	
	public Announcement getAnnouncement() {
		return Announcement;
	}
	public void setAnnouncement(Announcement announcement) {
		Announcement = announcement;
	}
	public Reward getReward() {
		return Reward;
	}
	public void setReward(Reward reward) {
		Reward = reward;
	}
	public String getWelcomeVideo() {
		return WelcomeVideo;
	}
	public void setWelcomeVideo(String welcomeVideo) {
		WelcomeVideo = welcomeVideo;
	}
	public Suggestion getSuggestion() {
		return Suggestion;
	}
	public void setSuggestion(Suggestion suggestion) {
		Suggestion = suggestion;
	}
	public QuickPoll getQuickPoll() {
		return QuickPoll;
	}
	public void setQuickPoll(QuickPoll quickPoll) {
		QuickPoll = quickPoll;
	}
}
