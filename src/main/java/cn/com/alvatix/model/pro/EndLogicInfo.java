/*
 * Describes the end of a survey for a respondent. A respondent status and an end operation are
 * written as attributes of an EndLogic element through EnumSingleValueConverter. Per-language
 * TextForEndLogicInfo entries are nested under a Texts child element, alongside a creation date.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.biz.EndOperateType;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.biz.api.TextForEndLogicInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@XStreamAlias("EndLogic")
public class EndLogicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@XStreamAlias("RespStatus")
	private long endLogicId;
	/**
	 * Written as a RespStatus attribute whose value is the enum's single string form.
	 */
	@XStreamAlias("RespStatus")
	@XStreamAsAttribute
	@XStreamConverter(EnumSingleValueConverter.class)
	private RespondentStatus RespStatus;
	/**
	 * Written as an Operation attribute, converted the same way as RespStatus.
	 */
	@XStreamAlias("Operation")
	@XStreamAsAttribute
	@XStreamConverter(EnumSingleValueConverter.class)
	private EndOperateType operation;
	/**
	 * DateCreated has no attribute annotation, so it becomes a child element in XStream's date
	 * format.
	 */
	@XStreamAlias("DateCreated")
	private Date dateCreated;
	/**
	 * The list sits inside one Texts element, and each item is written as its own Text element.
	 */
	@XStreamAlias("Texts")
	private List<TextForEndLogicInfo> texts;

	public long getEndLogicId() {
		return endLogicId;
	}

	public void setEndLogicId(long endLogicId) {
		this.endLogicId = endLogicId;
	}

	public RespondentStatus getRespStatus() {
		return RespStatus;
	}

	public void setRespStatus(RespondentStatus respStatus) {
		RespStatus = respStatus;
	}

	public EndOperateType getOperation() {
		return operation;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in operation.
	 */
	public void setOperation(EndOperateType endOperation) {
		this.operation = endOperation;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public List<TextForEndLogicInfo> getTexts() {
		return texts;
	}

	public void setTexts(List<TextForEndLogicInfo> texts) {
		this.texts = texts;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
}
