package cn.com.alvatix.model;

/**
 * One part of a contest entry's body, the same {Type, Text, Src_Big, Src_Small} as BodyContent.
 */
public class ContestDataBody extends BodyContent {

	/**
	 * Adds no fields to those of BodyContent.
	 */
	private static final long serialVersionUID = 1L;
}
