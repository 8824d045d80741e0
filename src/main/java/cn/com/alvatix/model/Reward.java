package cn.com.alvatix.model;

/**
 * Reward tile of the toolbox, with the same {ID, Text} as Announcement.
 */
public class Reward extends Announcement {

	/**
	 * Adds no fields to those of Announcement.
	 */
	private static final long serialVersionUID = 1L;
}
