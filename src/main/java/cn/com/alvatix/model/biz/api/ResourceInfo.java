package cn.com.alvatix.model.biz.api;

import cn.com.alvatix.model.pro.QuesResourceInfo;

/**
 * 问题资源，按资源名称存放在 dal 读取问卷时传递的 HashMap 中
 */
public class ResourceInfo extends QuesResourceInfo {
	/**
	 * Adds no fields to those of QuesResourceInfo.
	 */
	private static final long serialVersionUID = 1L;
}
