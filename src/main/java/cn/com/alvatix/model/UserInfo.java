package cn.com.alvatix.model;

/**
 * The {Status, ErrorMessage} answer to a password change.
 */
public class UserInfo extends BasicBackInfo {

	/**
	 * Adds no fields to those of BasicBackInfo.
	 */
	private static final long serialVersionUID = 1L;
}
