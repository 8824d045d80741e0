package cn.com.alvatix.model.biz;

import java.io.Serializable;

/**
 * Loop/Page 的子节点。ChildNodes 元素由 SkipAttrConverter 跳过，子问题在运行时由 QuestionManager
 * 按 ParentId 挂到 Loop/Page 上，所以本类没有从 XML 读取的字段。
 */
public class ChildNode implements Serializable {
	/**
	 * A field added here stays unset for as long as SkipAttrConverter skips the ChildNodes
	 * element.
	 */
	private static final long serialVersionUID = 1L;
}
