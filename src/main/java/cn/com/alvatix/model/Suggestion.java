package cn.com.alvatix.model;

/**
 * Suggestion tile of the toolbox, with the same {ID, Text} as Announcement.
 */
public class Suggestion extends Announcement {

	/**
	 * Adds no fields to those of Announcement.
	 */
	private static final long serialVersionUID = 1L;
}
