package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.sys.RuntimeDataInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Binds an XStream element that carries a RespStatus attribute and a Questions list of
 * RuntimeDataInfo entries. EnumSingleValueConverter reads and writes the respondent status as one
 * string value, so the attribute text has to name a RespondentStatus constant.
 */
public class AssignmentPropertyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Written as an attribute of the element, not as a child element. A value that names no
	 * RespondentStatus constant cannot be converted.
	 */
	@XStreamAsAttribute
	@XStreamAlias(value = "RespStatus")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RespondentStatus respStatus;
	/**
	 * The Java field is named datas, but in XML the list appears under Questions.
	 */
	@XStreamAlias("Questions")
	private ArrayList<RuntimeDataInfo> datas;

	public RespondentStatus getRespStatus() {
		return respStatus;
	}

	public void setRespStatus(RespondentStatus respStatus) {
		this.respStatus = respStatus;
	}

	public ArrayList<RuntimeDataInfo> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<RuntimeDataInfo> datas) {
		this.datas = datas;
	}

}
