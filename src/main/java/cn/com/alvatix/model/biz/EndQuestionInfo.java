/*
 * End question model that records how the survey finishes: an operate type, a transfer URL, button
 * text and a list of EndLogicInfo properties. Its constructor fixes quesType to End and sets
 * defaults so that the object is usable before any setter is called.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.EndOperateType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.pro.EndLogicInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * End问题
 */
public class EndQuestionInfo extends BasicQuestionInfo implements
		Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 终止选择类型
	 */
	@XStreamAlias("OperateType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private EndOperateType operateType;
	
	/**
	 * 转向URL地址
	 */
	@XStreamAlias("TransferUrl")
	private String transferUrl;
	
	/**
	 * 按钮文字
	 */
	@XStreamAlias("ButtonText")
	private String buttonText;
	
	/**
	 * End问题逻辑类属性项
	 */
	@XStreamAlias("EndLogicPropertys")
	private List<EndLogicInfo> endQuestionPropertys;
	
	public EndOperateType getOperateType() {
		return operateType;
	}

	public void setOperateType(EndOperateType operateType) {
		this.operateType = operateType;
	}

	public String getTransferUrl() {
		return transferUrl;
	}

	public void setTransferUrl(String transferUrl) {
		this.transferUrl = transferUrl;
	}
	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this question's end-logic
	 * properties.
	 */
	public List<EndLogicInfo> getEndQuestionPropertys() {
		return endQuestionPropertys;
	}

	public void setEndQuestionPropertys(List<EndLogicInfo> endQuestionPropertys) {
		this.endQuestionPropertys = endQuestionPropertys;
	}
	
	/**
	 * 获取序列化版本号
	 * @return long
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Starts operateType at Url and both lists empty, so getQuestionTexts and
	 * getEndQuestionPropertys return non-null lists until a setter replaces them. A later setter
	 * call may still put null back into either list.
	 */
	public EndQuestionInfo(){
		super();
		this.setQuesType(QuestionType.End);
		this.setOperateType(EndOperateType.Url);
		this.setQuestionTexts(new ArrayList<QuestionTextInfo>());
		this.setEndQuestionPropertys(new ArrayList<EndLogicInfo>());
	}
	
}
