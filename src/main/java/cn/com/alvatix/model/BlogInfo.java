package cn.com.alvatix.model;

/**
 * Response wrapper for one blog; Result stays null until set.
 */
public class BlogInfo extends BasicBackInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Only meaningful when Status is true.
	 */
	private Blog Result;

	public Blog getResult() {
		return Result;
	}

	public void setResult(Blog result) {
		Result = result;
	}
}
