/*
 * Describes one sub-item of a question as a Sub XML element: its codes, ids, scope, type, order,
 * open-text flags and text list, with SubConverter as the class-level converter. It is a plain
 * bean whose setters store values as given, with no defaults beyond Java's zero, false and null.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.SubScope;
import cn.com.alvatix.Enumerations.pro.SubType;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.model.xstream.SubConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("Sub")
@XStreamConverter(SubConverter.class)
public class BasicSubInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 编码
	 **/
	@XStreamAlias("Code")
	@XStreamAsAttribute
	private String code;
	
	/**
	 * 分组ID
	 **/
	@XStreamAlias("GroupId")
	private long groupId;
	/**
	 * Marked as an XML attribute, like code and questionid, while the other mapped fields are
	 * annotated as plain child elements.
	 */
	@XStreamAlias("QuesSubId")
	@XStreamAsAttribute
	private long quesSubId;
	
	/**
	 * The field and its accessors spell it questionid, unlike questionId in BasicQuestionInfo, but
	 * the XML alias is still QuestionId.
	 */
	@XStreamAlias("QuestionId")
	@XStreamAsAttribute
	private long questionid;
	/**
	 * 作用域
	 **/
	@XStreamAlias("Scope")
	@XStreamConverter(EnumSingleValueConverter.class)
	private SubScope scope;
	
	@XStreamAlias("SubType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private SubType subType;

	@XStreamAlias("OrderId")
	private int orderId;
	
	@XStreamAlias("IsOpenText")
	private boolean isOpenText;
	
	/**
	 * The accessors follow the field spelling, isOpentextForAll and setOpentextForAll, while the
	 * XML name is IsOpenTextForAll.
	 */
	@XStreamAlias("IsOpenTextForAll")
	private boolean isOpentextForAll;
	
	@XStreamAlias("HasResource")
	private boolean hasResource;
	
	/**
	 * The alias also names QuesSubTextInfo as the implementation type; the getter returns the
	 * stored list itself, which is null until set.
	 */
	@XStreamAlias(value="SubTexts",impl=QuesSubTextInfo.class)
	private List<QuesSubTextInfo> subTexts;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

		public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getQuesSubId() {
		return quesSubId;
	}

	public void setQuesSubId(long quesSubId) {
		this.quesSubId = quesSubId;
	}

	public long getQuestionid() {
		return questionid;
	}

	public void setQuestionid(long questionid) {
		this.questionid = questionid;
	}

	public SubScope getScope() {
		return scope;
	}

	public void setScope(SubScope scope) {
		this.scope = scope;
	}

	public SubType getSubType() {
		return subType;
	}

	public void setSubType(SubType subType) {
		this.subType = subType;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public boolean isOpenText() {
		return isOpenText;
	}

	public void setOpenText(boolean isOpenText) {
		this.isOpenText = isOpenText;
	}

	public boolean isOpentextForAll() {
		return isOpentextForAll;
	}

	public void setOpentextForAll(boolean isOpentextForAll) {
		this.isOpentextForAll = isOpentextForAll;
	}

	public boolean isHasResource() {
		return hasResource;
	}

	public void setHasResource(boolean hasResource) {
		this.hasResource = hasResource;
	}

	public List<QuesSubTextInfo> getSubTexts() {
		return subTexts;
	}

	public void setSubTexts(List<QuesSubTextInfo> subTexts) {
		this.subTexts = subTexts;
	}
	
}
