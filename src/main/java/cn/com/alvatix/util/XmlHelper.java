/*
 * Reads, queries and writes respondent answer XML with the JDK DOM, XPath and Transformer APIs.
 * getDocument parses a file, the XPath helpers query it, and saveDocument or writeToXMLFile write
 * it back through a UTF-8 transformer. delXmlCode chains these steps to remove one question's
 * answers from the current respondent's file. createQuestDataXml writes a new file with an empty
 * Questions element.
 */
package cn.com.alvatix.util;

import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 受访者答案xml(SampleData)的读写工具
 * A read that fails gives null and a write that fails gives false; only getNodeListByXpath on a
 * node passes XPathExpressionException on, as the dal readers expect.
 */
public class XmlHelper {

	/**
	 * 读取xml文件, 失败时返回null
	 */
	public static Document getDocument(String path) {
		try {
			// Parse and I/O errors, including a missing file, are printed and become null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按XPath取第一个节点, 没有或XPath无效时返回null
	 */
	public static Node getNodeByXpath(Node node, String xpath) {
		try {
			// Null comes back both when nothing matches and when evaluation fails, so callers
			// cannot tell these cases apart.
			return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODE);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按XPath取节点集合
	 */
	public static NodeList getNodeListByXpath(Node node, String xpath) throws XPathExpressionException {
		// Each call creates a new XPath object; when nothing matches, the result is an empty
		// NodeList.
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
	}

	/**
	 * 在整个文档中按XPath取节点集合, XPath无效时返回null
	 */
	public static NodeList getNodeListByXpath(Document document, String xpath) {
		try {
			return getNodeListByXpath((Node) document, xpath);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * 保存xml到指定路径
	 */
	public static boolean saveDocument(String path, Document document) {
		return writeToXMLFile(document, new File(path));
	}

	/**
	 * 把xml写入文件(UTF-8)
	 */
	public static boolean writeToXMLFile(Document document, File file) {
		try {
			getTransformer().transform(new DOMSource(document), new StreamResult(file));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * xml转为字符串, 失败时返回""
	 */
	public static String XMLtoStr(Document document) {
		StringWriter writer = new StringWriter();
		try {
			getTransformer().transform(new DOMSource(document), new StreamResult(writer));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Only the encoding is set, so the output has no added indentation.
	 */
	private static Transformer getTransformer() throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		return transformer;
	}

	/**
	 * 删除当前受访者答案中AllCode对应的Question节点, 有节点被删除并保存成功时返回true
	 */
	public static boolean delXmlCode(long respId, String allCode) {
		// The respondent is found by project, respondent id and the current survey's order id. Any
		// step that finds nothing returns false without writing.
		MFRespondent respondent = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId,
				respId, SurveyActivity.getRespOrderId());
		if (respondent == null) {
			return false;
		}
		Document document = getDocument(respondent.getRespDataPath());
		if (document == null) {
			return false;
		}
		// allCode goes between single quotes, so Q1 gives //Questions/Question[@AllCode='Q1']; a
		// value containing a quote makes the expression invalid, which gives null.
		NodeList questions = getNodeListByXpath(document, "//Questions/Question[@AllCode='" + allCode + "']");
		if (questions == null || questions.getLength() == 0) {
			return false;
		}
		// Every matching Question is removed, not only the first one.
		for (int i = 0; i < questions.getLength(); i++) {
			questions.item(i).getParentNode().removeChild(questions.item(i));
		}
		return saveDocument(respondent.getRespDataPath(), document);
	}

	/**
	 * 创建受访者的答案文件: SampleData下的RespondentStatus和Questions
	 */
	public static boolean createQuestDataXml(MFRespondent respondent) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("SampleData");
			// The namespace declarations are plain attributes, so they are written on the root.
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			document.appendChild(root);
			Element status = document.createElement("RespondentStatus");
			// The element holds the status constant's name; a null status throws, which is caught
			// and gives false.
			status.setTextContent(respondent.getRespStatus().name());
			root.appendChild(status);
			root.appendChild(document.createElement("Questions"));
			return saveDocument(respondent.getRespDataPath(), document);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
