package cn.com.alvatix.model;

/**
 * The {Status, ErrorMessage} answer to a publish or reply.
 */
public class ReturnResult extends BasicBackInfo {

	/**
	 * Adds no fields to those of BasicBackInfo.
	 */
	private static final long serialVersionUID = 1L;
}
