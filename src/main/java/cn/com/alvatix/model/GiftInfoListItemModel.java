package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One gift of a gift list. Nothing in the app reads a gift's fields.
 */
public class GiftInfoListItemModel implements Serializable {

	/**
	 * With no fields, Gson turns any gift object into an empty instance.
	 */
	private static final long serialVersionUID = 1L;
}
