/*
 * Builds the Parents element that records where a saved question sits among loop and page
 * questions; the question savers call insertParentsElement after appending their Question element.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class QuestionSaver
{
	public static void insertParentsElement(Document document,Element _question, BasicQuestionInfo questionInfo)
	{
		//添加父级(Parents)信息.
		if (questionInfo.isLoopChild() || questionInfo.getParentPageQuest() != null)
		{
			Element parentsElement = document.createElement("Parents");
			BasicQuestionInfo parentBasicQuest;
			// 逐级向上添加Parent节点.
			while (questionInfo.getParentLoopQuest() != null || questionInfo.getParentPageQuest() != null)
			{
				parentBasicQuest = questionInfo.getParentLoopQuest();
				if (parentBasicQuest == null)parentBasicQuest = questionInfo.getParentPageQuest();
				Element parentEle = getParentElement(document, parentBasicQuest,questionInfo);
				parentsElement.appendChild(parentEle);
				questionInfo = parentBasicQuest;
			}
			// 把Parents节点加入Question节点
			_question.appendChild(parentsElement);
		}
	}
	private static Element getParentElement(Document document, BasicQuestionInfo parentQuest, BasicQuestionInfo questionInfo)
	{
		Element parentElement = document.createElement("Parent");
		parentElement.setAttribute("Type", parentQuest.getQuesType().name());
		parentElement.setAttribute("Level", parentQuest.getLevel()+ "");
		parentElement.setAttribute("ParentId",parentQuest.getQuestionId() + "");
		
		String subId="0",code="";
		// SubId comes from the child's current loop sub and defaults to "0"; the Code attribute
		// ends up as the parent's code.
		LoopSub currentLoopSub = questionInfo.getCurrentLoopSub();
		if (currentLoopSub != null)
		{
			subId = questionInfo.getCurrentLoopSub().getQuesSubId() + "";
			code = questionInfo.getCurrentLoopSub().getCode();
		}
		if(parentQuest!=null)code =parentQuest.getCode();
		
		parentElement.setAttribute("SubId", subId);
		parentElement.setAttribute("Code",code);
		return parentElement;
	}
	
}
