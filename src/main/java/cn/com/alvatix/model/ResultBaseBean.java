package cn.com.alvatix.model;

/**
 * The {Status, ErrorMessage} answer under the name the setting and invitation models extend.
 */
public class ResultBaseBean extends BasicBackInfo {

	/**
	 * Adds no fields to those of BasicBackInfo.
	 */
	private static final long serialVersionUID = 1L;
}
