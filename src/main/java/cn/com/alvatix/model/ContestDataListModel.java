package cn.com.alvatix.model;

import java.util.List;

/**
 * Response wrapper for the entries of a contest; Result stays null until set.
 */
public class ContestDataListModel extends BasicBackInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Null, not an empty list, when the answer has no Result.
	 */
	private List<ContestDataListItem> Result;

	public List<ContestDataListItem> getResult() {
		return Result;
	}

	public void setResult(List<ContestDataListItem> result) {
		Result = result;
	}
}
