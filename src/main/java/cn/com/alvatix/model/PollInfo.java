package cn.com.alvatix.model;

/**
 * Response wrapper for one quick poll; Result stays null until set.
 */
public class PollInfo extends BasicBackInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Only meaningful when Status is true.
	 */
	private Poll Result;

	public Poll getResult() {
		return Result;
	}

	public void setResult(Poll result) {
		Result = result;
	}
}
