/*
 * Owns the survey database file and builds every table it uses from one list of statements, both
 * on first creation and on upgrade. A single lazily built helper, made from the global application
 * context, hands all callers the same writable database. Every statement is "create table if not
 * exists", so running the list over an existing file adds only the missing tables and keeps
 * existing tables and their rows.
 */
package cn.com.alvatix.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.alvatix.ApplicationContextManager;

/**
 * 调查数据库: 项目、允许上传状态、受访者、序列码表, 以及旧版本的项目表和答卷表
 * Version 1 held only the legacy tables table_name_project and table_name_response. They stay in
 * place on upgrade so ManageFileManager.getAllProjectsOld can read them for insertOldDatas.
 */
public class ManageFileDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "alvatix_survey.db";

	/**
	 * Run in this order by onCreate. A table that already exists is not altered, so a column added
	 * to one of these statements reaches only files where that table is created anew.
	 */
	private static final String[] CREATE_TABLES = {
			"create table if not exists table_project(PjId integer primary key, LastUpdate text, DateCreated text, "
					+ "Name text, StartDate text, EndDate text, SerialNumber text, AllowBack integer, AllowModify integer, "
					+ "UniqueLink text, AllowContinue integer, SystemDate text, ReleaseTime integer, AnswerTimes integer, "
					+ "IsExecuteFWTime integer, FWStartTime text, FWEndTime text, Version text, Cash real, Point integer, "
					+ "ZipFileUrl text, ZipFileSize integer, ResDownLoadedBytes integer, Status text)",
			"create table if not exists table_allowuploadstatus(PjId integer, LastUpdate text, DateCreated text, "
					+ "RespStatus text)",
			"create table if not exists table_respondent(RespondentId integer primary key autoincrement, PjId integer, "
					+ "LastUpdate text, DateCreated text, Code text, RespId integer, OrderId integer, TokenKey text, "
					+ "UploadKey text, RespStatus text, RespDataPath text, RespResourcePath text, RespZipPath text)",
			"create table if not exists table_sequencecode(PjId integer, LastUpdate text, DateCreated text, "
					+ "Code text primary key, ExternalUrl text, SampleDataFilePath text, RespId integer, TokenKey text, "
					+ "Status text)",
			"create table if not exists table_name_project(PjId integer primary key, Name text, StartDate text, "
					+ "EndDate text, CreateTime text, UpdateTime text, ResDownLoadComplete integer, "
					+ "ResUnZipComplete integer, ReleaseTime text, ZipFileSize integer, ZipFileUrl text, "
					+ "ResDownLoadedBytes integer, ProjectBasicFilePath text, QuestionnaireFilePath text, "
					+ "SampleDataPath text, ProjectReourcePath text, ProjectDeleted integer)",
			"create table if not exists table_name_response(SequenceCode text, PjId integer, RespId integer, "
					+ "TokenKey text, ZipComplete text, CreateTime text, UpdateTime text, RespStatus text, "
					+ "AnswerCount integer, Uploadkey text, RespDataPath text, RespResourcePath text, RespZipPath text, "
					+ "Visibility text, Finished integer, SurveyRequestUrl text, SurveyPoint text, SurveyCash text, "
					+ "ExternalUrl text)" };

	/**
	 * Set by getManageFileDbHelper; TestSupport clears it through reflection so that each test
	 * gets a new helper.
	 */
	private static ManageFileDbHelper manageFileDbHelper;

	private ManageFileDbHelper(Context context) {
		// Version 2: opening a file of a lower version makes the helper call onUpgrade before use.
		super(context, DATABASE_NAME, null, 2);
	}

	/**
	 * 单例, 使用全局的ApplicationContextManager.appContext
	 */
	public synchronized static ManageFileDbHelper getManageFileDbHelper() {
		if (manageFileDbHelper == null) {
			// ApplicationContextManager.appContext must already be set by the first call; it is
			// read only here, once.
			manageFileDbHelper = new ManageFileDbHelper(ApplicationContextManager.appContext);
		}
		return manageFileDbHelper;
	}

	/**
	 * 所有调用者共用的一个可写数据库
	 */
	public SQLiteDatabase getSingletonDb() {
		// getWritableDatabase opens the file on first use and returns the same open database while
		// it stays open, so callers share one connection.
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the creation list. From version 1 this adds table_project,
		// table_allowuploadstatus, table_respondent and table_sequencecode next to the old tables,
		// whose rows are left as they were.
		onCreate(db);
	}
}
