package cn.com.alvatix.util;

import android.content.Context;
import android.os.Environment;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.model.biz.AssignmentQuestionInfo;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.EmotitraceQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.PageQuestionInfo;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.biz.StopQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.ManageFileProject;
import cn.com.alvatix.model.sys.Project;
import cn.com.alvatix.model.sys.ProjectBasicInfo;
import cn.com.alvatix.survey.manager.QuestionManager;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述: 工作目录与文件操作
 * The working folders and files: the root folder (on the SD card or in the app's own storage, as the
 * dir type setting says), copies, zips, texts, and the project files.
 * Project files: the edit project (PJ_x_m_editproject.s) is the Project XML the server sends, read
 * with the XStream annotations and converters of the model; the runtime project (PJ_x_m_project.s),
 * the legacy project list and the legacy project basic info are object files written and read by
 * a plain XStream.
 */
public class FileTools {

	/** 工作目录名 */
	private static final String ROOT_DIR = "alvatix";
	/** 日志目录名, FtpUtil 上传此目录下的文件 */
	private static final String LOG_DIR = "log";

	/**
	 * Made on first use and then kept. The two are separate, so the model's aliases and converters
	 * never change how object files are written.
	 */
	private static XStream projectXStream;
	private static XStream objectXStream;

	/**
	 * Makes the working root and log folders and saves the root path in the settings.
	 * @return [0] the root folder, [1] the log folder
	 */
	public static String[] initFileDir(Context context) {
		// The root follows the current dir type setting. Changing that setting moves every path
		// made later.
		String rootPath = getRootPath(context);
		SharedPreferencesUtilSurvey.saveRootPath(context, rootPath);
		String logPath = rootPath + "/" + LOG_DIR;
		new File(logPath).mkdirs();
		return new String[] { rootPath, logPath };
	}

	private static String getRootPath(Context context) {
		// Any value other than SDCARD, including no value, means the app's own files folder.
		File base = SharedPreferencesUtilSurvey.SDCARD.equals(SharedPreferencesUtilSurvey.getFileDirPos(context))
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return base.getAbsolutePath() + "/" + ROOT_DIR;
	}

	/**
	 * The absolute path of a path under the root folder. The folder ("d"), or the parent folder of
	 * the file ("f"), is made when missing; a file itself is not made.
	 */
	public static String isFileExist(String path, String type) {
		// path must start with "/": "/ManagerFile.xml" gives "<root>/ManagerFile.xml". The setting
		// is read again on each call.
		String fullPath = getRootPath(ApplicationContextManager.appContext) + path;
		File file = new File(fullPath);
		if ("d".equals(type)) {
			file.mkdirs();
		} else {
			// Any type other than "d" is taken as a file.
			file.getParentFile().mkdirs();
		}
		return fullPath;
	}

	/**
	 * in is left open, so unZipFiles can go on reading later entries from it. Only out is closed
	 * here.
	 */
	public static void copyFile(InputStream in, File destFile) throws IOException {
		destFile.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(destFile);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.close();
	}

	/**
	 * 解压 zip 文件到目标目录
	 * @param deleteZip 解压成功后删除 zip 文件
	 * @return 是否成功
	 */
	public static boolean unZipFiles(File zipFile, String destDir, boolean deleteZip) {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			// The trailing separator makes the prefix test exact. Without it "/a/dest" would also
			// match "/a/destX/f".
			String destPath = new File(destDir).getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				// Entries whose resolved path leaves destDir, as "../x" would, are skipped. The
				// rest of the zip is still unzipped.
				if (!file.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					copyFile(zis, file);
				}
			}
			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Deleted only after a full unzip. On IOException the zip stays, false is returned, and
		// entries already written remain.
		if (deleteZip) {
			zipFile.delete();
		}
		return true;
	}

	public static void writefile(byte[] data, String path) {
		try {
			// Parent folders are made and an existing file is overwritten. Write errors are only
			// logged, so the caller cannot tell that a write failed.
			new File(path).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 保存字符串到文件(UTF-8) */
	public static void saveStr(String str, String path) {
		try {
			// writefile catches its own errors, so this catch only covers the encoding name.
			writefile(str.getBytes("UTF-8"), path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 按行读取文件内容(UTF-8) */
	public static String readfileStringByLine(String path) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with '\n' and no final newline is added. "\r\n" files come back
				// with '\n', and a trailing newline is dropped.
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable file gives "" or the text read up to the error.
		return sb.toString();
	}

	/** 保存问卷编辑文件: the Project XML as the server sent it */
	public static void saveEditSFile(long pjId, String projectXml) {
		// Saved unchanged, so it can later be parsed with the project XStream and its converters.
		saveStr(projectXml, MFProject.getEditProjectFilePath(pjId));
	}

	/** 反序列化问卷编辑文件 */
	public static Project deProjectSerializ(long pjId, String filePath) {
		return (Project) getProjectXStream().fromXML(new File(filePath));
	}

	/** 反序列化 demo 问卷编辑文件 */
	public static Project deDemoProjectSerializByFile(long pjId, File file) {
		return deProjectSerializ(pjId, file.getPath());
	}

	/**
	 * 获取运行时问卷: the saved runtime project of this respondent and answer number, or, when there
	 * is none yet, one converted from the edit project (QuestionManager saves it).
	 */
	public static Project deProjectSerializ(long pjId, long respId, int order) {
		// A missing runtime file means this answer has not started. The edit project is then
		// converted instead.
		Project project = (Project) readObjectFile(MFRespondent.getRuntimeProjectFilePath(pjId, respId, order));
		return project != null ? project : QuestionManager.convertRunTimeQuestList(pjId, respId, order);
	}

	/** 读取旧版项目基本信息文件 */
	@SuppressWarnings("unchecked")
	public static ArrayList<ProjectBasicInfo> deProjectBasicInfoSerializ(ManageFileProject project) {
		return (ArrayList<ProjectBasicInfo>) readObjectFile(project.getProjectBasicFilePath());
	}

	/** 保存对象文件 */
	public static void saveObjectFile(Object object, String path) {
		try {
			new File(path).getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			getObjectXStream().toXML(object, writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取对象文件, null when the file is missing */
	public static Object readObjectFile(String path) {
		File file = new File(path);
		// Only a missing file gives null. Malformed XML makes XStream throw.
		return file.exists() ? getObjectXStream().fromXML(file) : null;
	}

	/**
	 * The XStream of the server's Project XML. The converters of the model pick question, option and
	 * sub classes by xsi:type, so those classes' annotations are processed here too.
	 */
	private static synchronized XStream getProjectXStream() {
		// Synchronized, so no thread can get the instance before its annotations and alias are
		// set.
		if (projectXStream == null) {
			projectXStream = new XStream();
			// While reading, classes outside cn.com.alvatix and its subpackages are refused, apart
			// from the types XStream allows by default.
			projectXStream.allowTypesByWildcard(new String[] { "cn.com.alvatix.**" });
			projectXStream.processAnnotations(new Class[] { Project.class, SingleQuestionInfo.class,
					MultiQuestionInfo.class, InfoQuestionInfo.class, EndQuestionInfo.class, AudioQuestionInfo.class,
					OpentextQuestionInfo.class, EncodeQuestionInfo.class, PictureQuestionInfo.class,
					PositionQuestionInfo.class, VideoQuestionInfo.class, MultiOpentextQuestionInfo.class,
					AssignmentQuestionInfo.class, MatrixQuestionInfo.class, MultiMatrixQuestionInfo.class,
					RatingQuestionInfo.class, EmotitraceQuestionInfo.class, RankingQuestionInfo.class,
					TimerQuestionInfo.class, NumberingQuestionInfo.class, StopQuestionInfo.class,
					LoopQuestionInfo.class, PageQuestionInfo.class, SingleOptionInfo.class, MultiOptionInfo.class,
					MultiOpentextOptionInfo.class, MatrixOptionInfo.class, MultiMatrixOptionInfo.class,
					RatingOptionInfo.class, RankingOptionInfo.class, NumberingOptionInfo.class,
					MatrixSubInfo.class, LoopSub.class });
			// Every option class is aliased "Option"; the element must name the base class, whose
			// OptionConverter picks the subclass.
			projectXStream.alias("Option", BasicOptionInfo.class);
		}
		return projectXStream;
	}

	/** The XStream of the app's own object files: class and field names as they are. */
	private static synchronized XStream getObjectXStream() {
		if (objectXStream == null) {
			objectXStream = new XStream();
			// No annotations are processed, so class and field names are written as they are and
			// read back the same way.
			objectXStream.allowTypesByWildcard(new String[] { "cn.com.alvatix.**" });
		}
		return objectXStream;
	}
}
