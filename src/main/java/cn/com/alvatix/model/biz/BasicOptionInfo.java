package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionScope;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.xstream.OptionConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 问题选项
 */
@XStreamAlias("Option")
@XStreamConverter(OptionConverter.class)
public class BasicOptionInfo implements Serializable {

	/**
	 * Models one question option. It holds its ids, order and code, its type and scope, open-text
	 * flags, option texts and expression data. The class names OptionConverter as its XStream
	 * converter, so that converter decides how an Option element maps onto these fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The annotations mark QuesOptionId, questionId and Code as attributes of the Option element
	 * and leave the other fields as child elements. Whether these marks are honored depends on
	 * OptionConverter.
	 */
	@XStreamAlias("QuesOptionId")
	@XStreamAsAttribute
	private long quesOptionid;// 选项id(唯一)

	@XStreamAsAttribute
	private long questionId;// 问题id

	@XStreamAlias("OrderId")
	private short orderId;// 排序,与code相同

	@XStreamAlias("IsOpenText")
	private boolean isOpenText;

	@XStreamAlias("Code")
	@XStreamAsAttribute
	private String Code;// 编码,与orderId相同

	/**
	 * Type and OptionScope each convert as a single string value that must name a constant of its
	 * enum.
	 */
	@XStreamAlias("Type")
	@XStreamConverter(EnumSingleValueConverter.class)
	private Type type;

	@XStreamAlias("GroupId")
	private long groupId;// 问题组id

	@XStreamAlias("OptionScope")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionScope optionScope;

	@XStreamAlias("IsOpenTextForAll")
	private boolean isOpenTextForAll;

	/**
	 * Stored by reference and null until set, so code reading it must allow for a missing list.
	 */
	@XStreamAlias("OptionTexts")
	private List<QuesOptionTextInfo> optionTexts;// 选项文本

	@XStreamAlias("HasResource")
	private boolean hasResource;// Autoskip和Autofill用到

	@XStreamAlias("Express")
	private String express;// Autoshow和Autofill用到，当根据表达式记录执行结果路片之后，有无新的表达式来控制AutoShow

	public OptionScope getOptionScope() {
		return optionScope;
	}

	public void setOptionScope(OptionScope optionScope) {
		this.optionScope = optionScope;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public short getOrderId() {
		return orderId;
	}

	public void setOrderId(short orderId) {
		this.orderId = orderId;
	}

	public boolean getIsOpenText() {
		return isOpenText;
	}

	public void setIsOpenText(boolean isOpentext) {
		this.isOpenText = isOpentext;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public long getQuesOptionid() {
		return quesOptionid;
	}

	public void setQuesOptionid(long quesOptionid) {
		this.quesOptionid = quesOptionid;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public List<QuesOptionTextInfo> getOptionTexts() {
		return optionTexts;
	}

	public void setOptionTexts(List<QuesOptionTextInfo> optionTexts) {
		this.optionTexts = optionTexts;
	}

	public boolean getHasResource() {
		return hasResource;
	}

	public void setHasResource(boolean hasResource) {
		this.hasResource = hasResource;
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	/**
	 * setOpenText and setIsOpenText both write isOpenText, so the last call wins.
	 */
	public void setOpenText(boolean isOpenText) {
		this.isOpenText = isOpenText;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * Reads isOpenTextForAll, a flag separate from isOpenText; setting one never changes the
	 * other.
	 */
	public boolean isOpenTextForAll() {
		return isOpenTextForAll;
	}

	public void setOpenTextForAll(boolean isOpenTextForAll) {
		this.isOpenTextForAll = isOpenTextForAll;
	}
}
