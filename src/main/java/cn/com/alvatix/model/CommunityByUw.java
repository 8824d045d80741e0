package cn.com.alvatix.model;

/**
 * A community found by its unique word, the same fields as Community.
 */
public class CommunityByUw extends Community {

	/**
	 * Adds no fields to those of Community.
	 */
	private static final long serialVersionUID = 1L;
}
