package cn.com.alvatix.model;

/**
 * Response wrapper for one homework; Result stays null until set.
 */
public class HomeWorkInfo extends BasicBackInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Only meaningful when Status is true.
	 */
	private HomeWork Result;

	public HomeWork getResult() {
		return Result;
	}

	public void setResult(HomeWork result) {
		Result = result;
	}
}
