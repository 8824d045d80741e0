package cn.com.alvatix.model;

/**
 * One part of a thread's body, the same {Type, Text, Src_Big, Src_Small} as BodyContent.
 */
public class ThreadBody extends BodyContent {

	/**
	 * Adds no fields to those of BodyContent.
	 */
	private static final long serialVersionUID = 1L;
}
