package cn.com.alvatix.survey.manager;

import cn.com.alvatix.model.sys.ManageFileProject;
import cn.com.alvatix.util.FileTools;

import java.io.File;
import java.util.ArrayList;

/**
 * The legacy project list, kept in one manager XML file before ManageFileManager stored projects in
 * SQLite. Splash reads it once, imports it and deletes the file.
 */
public class ProjectManager {
	private static ProjectManager projectManager;
	/**
	 * The list read from the manager file, kept after the first read.
	 */
	public static ArrayList<ManageFileProject> projects;

	private ProjectManager() {
	}

	public static ProjectManager getProjectManager() {
		if (projectManager == null) {
			projectManager = new ProjectManager();
		}
		return projectManager;
	}

	public static File getManagerFileXML() {
		// The "f" type makes the root folder but never the file, so the path can be checked with
		// exists.
		return new File(FileTools.isFileExist("/ManagerFile.xml", "f"));
	}

	/**
	 * The legacy projects, or null when there is no manager file.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ManageFileProject> fetchProjects() {
		// A null result (no manager file) is not kept, so each call reads again until the file
		// exists.
		if (projects == null) {
			projects = (ArrayList<ManageFileProject>) FileTools.readObjectFile(getManagerFileXML().getPath());
		}
		return projects;
	}
}
