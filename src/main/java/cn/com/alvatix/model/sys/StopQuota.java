package cn.com.alvatix.model.sys;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配额组：/Project/Quotas 下的一个 Quota 元素，例如
 * <Quota MatrixId="1"><Question AllCode="Q1">101</Question></Quota>。
 * Its Question elements sit directly under Quota and are read by QuestionConverter as
 * StopQuotaQuestion.
 */
@XStreamAlias("Quota")
public class StopQuota implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 配额组ID, matched against StopQuestionInfo.getQuotaMatrixId
	 */
	@XStreamAlias("MatrixId")
	@XStreamAsAttribute
	private int matrixId;

	/**
	 * No wrapper element: each Question directly under Quota becomes one entry, so the example
	 * above yields a single StopQuotaQuestion.
	 */
	@XStreamImplicit(itemFieldName = "Question")
	private ArrayList<StopQuotaQuestion> stopQuotaQuestion;

	public int getMatrixId() {
		return matrixId;
	}

	public void setMatrixId(int matrixId) {
		this.matrixId = matrixId;
	}

	public ArrayList<StopQuotaQuestion> getStopQuotaQuestion() {
		return stopQuotaQuestion;
	}

	public void setStopQuotaQuestion(ArrayList<StopQuotaQuestion> stopQuotaQuestion) {
		this.stopQuotaQuestion = stopQuotaQuestion;
	}
}
