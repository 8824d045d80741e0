/*
 * Maps the root Project XML element through XStream annotations. The project basics, questionnaire
 * questions, runtime messages, data codes and stop quotas each bind to the element alias named on
 * their field. requestUrl and urlPrefix carry no alias, so XStream uses their field names as
 * element names.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.DataCode;
import cn.com.alvatix.model.biz.RuntimeMessage;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The aliases apply only once XStream has processed this class's annotations, either explicitly or
 * through auto-detection.
 */
@XStreamAlias("Project")
public class Project implements Serializable {

	private static final long serialVersionUID = 1L;
	private String requestUrl;  //返回问卷的 requestUrl
	private String urlPrefix;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}
	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}
	@XStreamAlias("ProjectBasic")
	private  ProjectBasic projectBasic;
	public ProjectBasic getProjectBasic() {
		return projectBasic;
	}
	public void setProjectBasic(ProjectBasic projectBasic) {
		this.projectBasic = projectBasic;
	}

	/**
	 * The list field keeps the capitalised name Questionnaire, but the alias, not the field name,
	 * sets the XML element.
	 */
	@XStreamAlias("Questionnaire")
	private ArrayList<BasicQuestionInfo> Questionnaire;
	public ArrayList<BasicQuestionInfo> getQuestionnaire() {
		return Questionnaire;
	}
	public void setQuestionnaire(ArrayList<BasicQuestionInfo> questionnaire) {
		Questionnaire = questionnaire;
	}

	@XStreamAlias("RuntimeMessage")
    private ArrayList<RuntimeMessage> runtimeMessages;
	public ArrayList<RuntimeMessage> getRuntimeMessages() {
		return runtimeMessages;
	}
	public void setRuntimeMessages(
			ArrayList<RuntimeMessage> runtimeMessages) {
		this.runtimeMessages = runtimeMessages;
	}

    @XStreamAlias("DataCodes")
	private ArrayList<DataCode> dataCodes;

	public ArrayList<DataCode> getDataCodes() {
		return dataCodes;
	}
	public void setDataCodes(ArrayList<DataCode> dataCodes) {
		this.dataCodes = dataCodes;
	}

    @XStreamAlias("Quotas")
    private ArrayList<StopQuota> quotas;

	public ArrayList<StopQuota> getQuotas() {
		return quotas;
	}
	public void setQuotas(ArrayList<StopQuota> quotas) {
		this.quotas = quotas;
	}



}
