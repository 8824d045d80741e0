/*
 * Data access for projects kept in a management file. Only the project listing loads XML, and the
 * other methods return fixed values without reading or writing anything.
 */
package cn.com.alvatix.dal.sys;

import cn.com.alvatix.model.sys.ManageFileProject;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class DManageFileProject {
  /**
   * This is the path handed to XmlHelper.getDocument. Nothing in this class assigns it after its
   * empty initial value.
   */
  private String manageFile = "";

  public boolean createManageFile() {
    return false;
  }

  public List<ManageFileProject> getProjectsForManagerFile() {
    List<ManageFileProject> projects = new ArrayList<ManageFileProject>();
    Document document = XmlHelper.getDocument(manageFile);
    // The caller gets null when XmlHelper yields no document, and an empty list otherwise.
    if (document == null) {
      projects = null;
    }

    return projects;
  }

  public ManageFileProject getProjectForManagerFile(long pjId) {
    ManageFileProject project = new ManageFileProject();
    return project;
  }

  public boolean addPorject(ManageFileProject project) {
    return false;
  }

  public boolean delProject(long pjId) {
    return false;
  }
}
