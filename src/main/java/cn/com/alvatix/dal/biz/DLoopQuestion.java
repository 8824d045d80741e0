package cn.com.alvatix.dal.biz;

/// <summary>
/// Loop问题
/// </summary>
public class DLoopQuestion {

	/**
	 * Question type name for Loop; nothing in this class reads it.
	 */
	private String quesType = "Loop";

}
