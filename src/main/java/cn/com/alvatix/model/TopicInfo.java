package cn.com.alvatix.model;

/**
 * Response wrapper for one topic; Result stays null until set.
 */
public class TopicInfo extends BasicBackInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Only meaningful when Status is true.
	 */
	private Topic Result;

	public Topic getResult() {
		return Result;
	}

	public void setResult(Topic result) {
		Result = result;
	}
}
