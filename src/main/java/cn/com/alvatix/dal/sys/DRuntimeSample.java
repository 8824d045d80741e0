/*
 * Parses one respondent's runtime answers from an XML file into a RuntimeSampleData, and saves
 * such an object with Java serialization. getSampleData reads RespId, RespondentStatus and
 * SequenceCode at any depth. It then builds one RuntimeDataInfo per Questions/Question element,
 * each holding one RuntimeDataValueInfo per Datas/Data child. saveSampleData names the file from
 * the project and respondent ids, and it reports failure by returning false instead of throwing.
 */
package cn.com.alvatix.dal.sys;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.sys.RuntimeDataInfo;
import cn.com.alvatix.model.sys.RuntimeDataValueInfo;
import cn.com.alvatix.model.sys.RuntimeSampleData;
import cn.com.alvatix.util.XmlHelper;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DRuntimeSample {

  /**
   * Both pjid, matched case-sensitively in lowercase, and respId are replaced, so project 7 and
   * respondent 15 give pj_7_m_15_sampledata.s.
   */
  private String FILE_SAMPLEDATA = "pj_pjid_m_respId_sampledata.s";
  public RuntimeSampleData getSampleData(String path) throws XPathExpressionException{
    // ridis stays null, not empty, when the document has no Question element, and setDatas then
    // receives null.
    RuntimeSampleData sampleData = new RuntimeSampleData();   ArrayList<RuntimeDataInfo> ridis = null ;
    Document doc = XmlHelper.getDocument(path);
    // Long.parseLong throws NumberFormatException for non-numeric RespId text, and that exception
    // leaves the method.
    sampleData.setRespid(Long.parseLong(XmlHelper.getNodeByXpath(doc, "//RespId").getTextContent()));
    sampleData.setRespondetStatus(Enum.valueOf(RespondentStatus.class,XmlHelper.getNodeByXpath(doc, "//RespondentStatus").getTextContent()));
    sampleData.setSequenceCode(XmlHelper.getNodeByXpath(doc, "//SequenceCode").getTextContent());
    
    NodeList questionList = XmlHelper.getNodeListByXpath(doc, "//Questions/Question");//得到所有问题数据nodelist
    if(questionList.getLength()>0){
      ridis = new ArrayList<RuntimeDataInfo>();
      for(int i=0;i<questionList.getLength();i++){
        Node questionNode = questionList.item(i);
        RuntimeDataInfo ridi = new RuntimeDataInfo();
        // Both attributes are optional: a missing QuestionId or QuestionType leaves that field
        // unset. QuestionType text must match a constant name exactly.
        if(questionNode.getAttributes().getNamedItem("QuestionId")!=null){
          ridi.setQuestionId(Long.parseLong(questionNode.getAttributes().getNamedItem("QuestionId").getTextContent()));
        }
        if(questionNode.getAttributes().getNamedItem("QuestionType")!=null){
          ridi.setQuestionType(Enum.valueOf(QuestionType.class, questionNode.getAttributes().getNamedItem("QuestionType").getTextContent()));
        }
        
        // The relative path collects only Data elements under this question's own Datas child.
        NodeList dataList = XmlHelper.getNodeListByXpath(questionNode, "Datas/Data");
        if(dataList.getLength()>0){
          ArrayList<RuntimeDataValueInfo> datas = new ArrayList<RuntimeDataValueInfo>();
          for(int j=0;j<dataList.getLength();j++){
            Node dataNode = dataList.item(j);
            RuntimeDataValueInfo data = new RuntimeDataValueInfo();
            if(dataNode.getAttributes().getNamedItem("OptionId")!=null){
              data.setOptionId(dataNode.getAttributes().getNamedItem("OptionId").getTextContent());
            }
            if(dataNode.getAttributes().getNamedItem("SubId")!=null){
              data.setSubId(dataNode.getAttributes().getNamedItem("SubId").getTextContent());
            }
            if(dataNode.getAttributes().getNamedItem("Value")!=null){
              data.setValue(dataNode.getAttributes().getNamedItem("Value").getTextContent());
            }
            // Only the first child node decides the value type. If that child is a whitespace text
            // node, its name is #text and no type is set, yet its text still becomes the other
            // value.
            if(dataNode.hasChildNodes()){
              NodeList otherValueNodeList = dataNode.getChildNodes();
              if(otherValueNodeList.item(0).getNodeName().equals("Text")){
                data.setValueType(OtherDataValueType.Text);
              }else if(otherValueNodeList.item(0).getNodeName().equals("Real")){
                data.setValueType(OtherDataValueType.Real);
              }else if(otherValueNodeList.item(0).getNodeName().equals("DateTime")){
                data.setValueType(OtherDataValueType.DateTime);
              }
              data.setOtherValue(otherValueNodeList.item(0).getTextContent());
            }
            datas.add(data);
          }
          // setDatas is skipped for a question with no Data elements.
          ridi.setDatas(datas);
        }
        
        ridis.add(ridi);
      }
    }
    sampleData.setDatas(ridis);
    return sampleData;
  }
  

  public boolean saveSampleData(long pjId, RuntimeSampleData sampleData, String path, long respId){
   
    String fileName = FILE_SAMPLEDATA.replace("pjid", pjId+"").replace("respId", respId+"");
    FileOutputStream outputStream;
    try {
      // Path and file name are joined without a separator, so path needs a trailing one.
      String filePath = path+fileName;
      outputStream = new FileOutputStream(filePath);
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
      objectOutputStream.writeObject(sampleData);
      objectOutputStream.flush();
      objectOutputStream.close();
      
    } catch (Exception e) {
      // Any failure, including a sampleData that cannot be serialized, is printed and turned into
      // false, so callers must check the return value.
      e.printStackTrace();
      return false;
    }
    return true;
  }
  
}
