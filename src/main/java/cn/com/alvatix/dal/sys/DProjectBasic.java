/*
 * Loads project basic settings from XML into ProjectBasic objects, and saves a list of them to
 * disk through Java serialization. The loader runs an XPath for every ProjectBasic element and
 * fills one object per element from its attribute and child elements. Text fields are copied as
 * they are, dates are parsed with swallowed errors, flags are true only for "true", and enums are
 * looked up by constant name. The saver substitutes the project id into FILE_PROJECT and writes
 * the whole list as one object.
 */
package cn.com.alvatix.dal.sys;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.Enumerations.sys.ProjectStatus;
import cn.com.alvatix.Enumerations.sys.UniqueLinkType;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.util.XmlHelper;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DProjectBasic {
  /**
   * Instance field template: the pjId token is swapped for the id, so 42 gives
   * pj_42_m_projectbasic.s.
   */
  private String FILE_PROJECT = "pj_pjId_m_projectbasic.s";

  /**
   * @throws DOMException 
   * @throws ParseException 
   * <p>Title:getProjectBasic</p> 
   * <p>Description:获取项目基本设置信息</p> 
   * @param pjId
   * @param path 文件所在路径
   */
  public ArrayList<ProjectBasic> getProjectBasic(long pjId, String path) throws DOMException, ParseException {
    // An empty list is returned when no ProjectBasic element matches.
    ArrayList<ProjectBasic> pbs = new ArrayList<ProjectBasic>(); 
    Document document = XmlHelper.getDocument(path);
    NodeList listProjectBasic = XmlHelper.getNodeListByXpath(document, "//ProjectBasic");
    if(listProjectBasic.getLength()>0){
        //遍历基本信息列表节点集
        for (int i=0;i<listProjectBasic.getLength();i++){
            ProjectBasic pb = new ProjectBasic();
            Node projectBasicNode = listProjectBasic.item(i);
            // A null LaunchUrl lookup is tolerated; most other child lookups below are not
            // null-checked.
            Node launch = XmlHelper.getNodeByXpath(projectBasicNode, "LaunchUrl");
            if(launch!=null){
              pb.setLaunchUrl(launch.getTextContent());
            }
            // The id is taken from the PjId attribute rather than the pjId parameter, and it must
            // parse as a long.
            pb.setPjId(Long.parseLong(projectBasicNode.getAttributes().getNamedItem("PjId").getTextContent()));
            pb.setName(XmlHelper.getNodeByXpath(projectBasicNode, "Name").getTextContent());
            pb.setDescription(XmlHelper.getNodeByXpath(projectBasicNode, "Description").getTextContent());
            try{
              // A new SimpleDateFormat is made for each field. Any failure is caught and ignored,
              // which leaves that date unset; the other four date blocks work the same way.
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              pb.setStartDate(format.parse(XmlHelper.getNodeByXpath(projectBasicNode, "StartDate").getTextContent()));
            }catch(Exception e){}
            // The Status text must match a ProjectStatus constant name exactly, or
            // IllegalArgumentException propagates to the caller.
            pb.setStatus(Enum.valueOf(ProjectStatus.class,XmlHelper.getNodeByXpath(projectBasicNode, "Status").getTextContent()));
            try{
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              pb.setEnDate(format.parse(XmlHelper.getNodeByXpath(projectBasicNode, "EndDate").getTextContent()));
            }catch(Exception e){}
            try{
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              pb.setfWStartTime(format.parse(XmlHelper.getNodeByXpath(projectBasicNode, "FWStartTime").getTextContent()));
            }catch(Exception e){}
            try{
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              pb.setfWEndTime(format.parse(XmlHelper.getNodeByXpath(projectBasicNode, "FWEndTime").getTextContent()));
            }catch(Exception e){}
            pb.setSerialNumber(XmlHelper.getNodeByXpath(projectBasicNode, "SerialNumber").getTextContent());
            Node KeywordsNode = XmlHelper.getNodeByXpath(projectBasicNode, "Keywords");
            // Absent Keywords is stored as "" so callers never see null for it.
            if(KeywordsNode==null){
              pb.setKeywords("");
            }else{
              pb.setKeywords(KeywordsNode.getTextContent());
            }
            // Only the exact text "true" gives true, and any other text, including "TRUE", gives
            // false.
            pb.setAllowBack(XmlHelper.getNodeByXpath(projectBasicNode, "AllowBack").getTextContent().equals("true")?true:false);
            pb.setExecuteFWTime(XmlHelper.getNodeByXpath(projectBasicNode, "IsExecuteFWTime").getTextContent().equals("true")?true:false);
            pb.setAllowModify(XmlHelper.getNodeByXpath(projectBasicNode, "AllowModify").getTextContent().equals("true")?true:false);
            // UniqueLink must name a UniqueLinkType constant exactly, case included.
            pb.setUniqueLink(Enum.valueOf(UniqueLinkType.class,XmlHelper.getNodeByXpath(projectBasicNode, "UniqueLink").getTextContent()));
            pb.setAllowContinue(XmlHelper.getNodeByXpath(projectBasicNode, "AllowContinue").getTextContent().equals("true")?true:false);
            pb.setReceiveParams(XmlHelper.getNodeByXpath(projectBasicNode, "ReceiveParams").getTextContent());
            pb.setRedirectParams(XmlHelper.getNodeByXpath(projectBasicNode, "RedirectParams").getTextContent());
            pb.setRedirectLink(XmlHelper.getNodeByXpath(projectBasicNode, "RedirectLink").getTextContent());
            // Non-numeric AnswerTimes throws NumberFormatException and abandons the whole list.
            pb.setAnswerTimes(Integer.valueOf(XmlHelper.getNodeByXpath(projectBasicNode, "AnswerTimes").getTextContent()));
            try{
              SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              pb.setSystemDate(format.parse(XmlHelper.getNodeByXpath(projectBasicNode, "SystemDate").getTextContent()));
            }catch(Exception e){}
            Node statuesNode = XmlHelper.getNodeByXpath(projectBasicNode, "AllowUploads");
            if(statuesNode!=null){
                // Only child nodes whose name is Status are added, so text nodes from indentation
                // are ignored. Each name must equal a RespondentStatus constant.
                NodeList statusList = statuesNode.getChildNodes();
                ArrayList<RespondentStatus> statuses = new ArrayList<RespondentStatus>();
                for(int j=0;j<statusList.getLength();j++){
                    if(statusList.item(j).getNodeName().equals("Status")){
                    statuses.add(Enum.valueOf(RespondentStatus.class, statusList.item(j).getTextContent()));
                    }
                }
                pb.setAllowUploads(statuses);
            }
            pbs.add(pb);
        }
        
    }
    
    return pbs;
  }
  
  /**
   * <p>Title:saveProjectBasic</p> 
   * <p>Description:保存项目基本设置为文件</p> 
   * @param pjId
   * @param projectBasics
   * @param path
   */
  public boolean saveProjectBasic(long pjId, ArrayList<ProjectBasic> projectBasics, String path) throws Exception{
    String fileName = FILE_PROJECT.replace("pjId", pjId+"");
    // The path is concatenated directly, so it needs a trailing separator: dir/ plus id 3 gives
    // dir/pj_3_m_projectbasic.s.
    String filePath = path+fileName;
    FileOutputStream outputStream = new FileOutputStream(filePath);
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
    // The ArrayList itself is written, so every ProjectBasic in it must be Serializable. A single
    // readObject gives back the whole list.
    objectOutputStream.writeObject(projectBasics);
    objectOutputStream.flush();
    objectOutputStream.close();
    // The method returns true whenever no exception was thrown.
    return true;
  }
  
}
