/*
 * Keeps the local SQLite records of survey projects, allow-upload statuses, sequence codes and
 * respondents, and edits each respondent's XML data file to match. Each database method takes the
 * shared handle from ManageFileDbHelper, runs its query or write, closes its cursor and calls
 * releaseMemory. Status changes go from the XML file to the respondent row and, on a respondent's
 * last allowed answer round, to its sequence code. continueDLZip fetches a project's resource zip
 * in ranged blocks on a background thread, saving progress so a later call resumes, and reports
 * through a Handler. The methods ending in Old read legacy tables, and insertOldDatas copies their
 * content into the new tables.
 */
package cn.com.alvatix.survey.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.QuestionScope;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.Enumerations.sys.ManageFileResponseStatusType;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.SystemParams;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.model.sys.ManageFileProject;
import cn.com.alvatix.model.sys.ManageFileResponse;
import cn.com.alvatix.model.sys.ProjectBasicInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.HttpPostGetterSurvey;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.util.db.ManageFileDbHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Single shared instance reached through getManageFileManager; the private constructor binds the
 * helper that supplies every database handle used below.
 */
public class ManageFileManager
{
	/**
	 * Result strings of deleteProject: files removed, directory removal failed, a sequence code
	 * still in ScInit, or respondents still waiting to upload.
	 */
	public static final String project_delete_succ = "project_delete_succ";
	public static final String project_delete_fail = "project_delete_fail";
	public static final String project_diary_notcomplete = "project_diary_notcomplete";
	public static final String Project_need_upload = "Project_need_upload";
	
	public static final String response_invisible_current = "response_invisible_current";
	public static String errorJumpCode;
	/**
	 * Cache of legacy projects filled by getAllProjectsOld; deleteProject and
	 * updateRespondentEndTime set it to null so the next call reloads from the database.
	 */
	private ArrayList<ManageFileProject> projects = null;
	/**
	 * Guards the download flag: setAllowResZipDownLoad and each block of the download loop take
	 * it, so the flag changes only between blocks.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	private static ManageFileManager manageFileManager;

	private ManageFileDbHelper manageFileDbHelper;
	private ManageFileManager(){
		 
		 this.manageFileDbHelper = ManageFileDbHelper.getManageFileDbHelper();
	}
	
	/**
	 * Creates the instance on first call and returns that same instance on later calls.
	 */
	public static ManageFileManager getManageFileManager(){
		if(manageFileManager == null)
			manageFileManager = new ManageFileManager();
		return manageFileManager;
	}
	
	/**
	 * Upserts by PjId and modifies the passed object in place. On update, a zero cash or point in
	 * the incoming project keeps the stored nonzero value, e.g. stored cash 50 and incoming 0
	 * writes 50; DateCreated is set only on insert, LastUpdate on both paths.
	 */
	public void insOrUpdProject(MFProject mfp){
		SQLiteDatabase db = this.manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_project", null, "PjId=?", new String[]{""+mfp.getPjId()}, null, null, null);
		long current = System.currentTimeMillis();
		ContentValues values;
		if(cursor.moveToFirst()){
			MFProject old = new MFProject(cursor);
			mfp.setLastUpdate(current);
			if(mfp.getCash() == 0 && old.getCash()!=0)
				mfp.setCash(old.getCash());
			if(mfp.getPoint() == 0 && old.getPoint()!=0)
				mfp.setPoint(old.getPoint());
			
			values = mfp.toContentValue();
			db.update("table_project", values, "PjId=?", new String[]{""+mfp.getPjId()});
		}else{
			mfp.setLastUpdate(current);
			mfp.setDateCreated(current);
			values = mfp.toContentValue();
			db.insert("table_project", null, values );
		}
		cursor.close();
		db.releaseMemory();
	}
	/**
	 * Replaces the whole allow-upload set of one project: the lookup and delete use only the first
	 * entry's PjId, so every entry is expected to share it. A null or empty list does nothing, so
	 * this cannot clear a project's set.
	 */
	public void insOrUpdAllowUploadStatus(ArrayList<MFAllowUploadStatus> mfaus ){
		if(mfaus == null || mfaus.size() == 0)
			return ;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_allowuploadstatus", null, "PjId=?", new String[]{""+mfaus.get(0).getPjId()}, null, null, null);
		long current = System.currentTimeMillis();
		ContentValues values;
		// Existing rows are deleted and the list inserted again; in this branch DateCreated keeps
		// whatever the caller set.
		if(cursor.moveToFirst()){
			db.delete("table_allowuploadstatus","PjId=?", new String[]{""+mfaus.get(0).getPjId()});
			for(MFAllowUploadStatus as: mfaus){
				as.setLastUpdate(current);
				values = as.toContentValue();
				db.insert("table_allowuploadstatus", null, values );
			}
			cursor.close();
		}else{
			for(MFAllowUploadStatus as: mfaus){
				as.setLastUpdate(current);
				as.setDateCreated(current);
				values = as.toContentValue();
				db.insert("table_allowuploadstatus", null, values);
			}
		}
		db.releaseMemory();
	}
	
	/**
	 * Always inserts; it does not look for an existing row with the same Code and OrderId.
	 */
	public void insertRespondent(MFRespondent mfr ){
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		long current = System.currentTimeMillis();
		ContentValues values;
		mfr.setLastUpdate(current);
		mfr.setDateCreated(current);
		values = mfr.toContentValue();
			db.insert("table_respondent", null, values);
		db.releaseMemory();
	}
	
	/**
	 * Batch form used by insertOldDatas; each row is stamped with its own current time and memory
	 * is released once at the end.
	 */
	private void insertRespondent(ArrayList<MFRespondent> fileRespondents) {
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		for(MFRespondent mfr:fileRespondents){
			long current = System.currentTimeMillis();
			ContentValues values;
			mfr.setLastUpdate(current);
			mfr.setDateCreated(current);
			values = mfr.toContentValue();
				db.insert("table_respondent", null, values);
		}
		db.releaseMemory();
	}
	
	/**
	 * Updates the row keyed by Code and OrderId, then checks whether this answer round exhausts
	 * the sequence code.
	 */
	public void updateRespondent(MFRespondent mfr ){
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		mfr.setLastUpdate(System.currentTimeMillis());
		ContentValues values = mfr.toContentValue();
		db.update("table_respondent", values, "Code=? and OrderId=?", new String[]{mfr.getCode(),""+mfr.getOrderId()});
		db.releaseMemory();
		// For a project whose AnswerTimes is 3, saving the respondent with OrderId 3 marks its
		// sequence code ScUsedup, while OrderId 1 or 2 leaves the code as it is. Respondents with
		// PjId 999 skip the check; for others the project row must exist locally, as its
		// AnswerTimes is read directly.
		if(mfr.getPjId() != 999L){
			MFProject project = getProjectByPjid(mfr.getPjId());
			if(mfr.getOrderId() == project.getAnswerTimes()){
				MFSequenceCode sc = this.getSequenceCodeBySc(mfr.getCode());
				sc.setStatus(ManageFileSCStatus.ScUsedup);
				updateSequenceCode(sc);
			}
		}
		
	}
	
	/**
	 * Upserts by Code alone and changes the passed object in place. An existing row's ExternalUrl
	 * replaces the incoming one, so a URL saved earlier survives a later refresh of the code.
	 */
	public void insOrUpdSequenceCode(MFSequenceCode mfs ){
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null,
				"Code=? ", 
				new String[]{mfs.getCode()}, null, null, null);
		long current = System.currentTimeMillis();
		ContentValues values;
		
		if(cursor.moveToFirst()){
			MFSequenceCode mfScOld = new MFSequenceCode(cursor);
			mfs.setExternalUrl(mfScOld.getExternalUrl());
			mfs.setLastUpdate(current);
			db.update("table_sequencecode",
					mfs.toContentValue(), 
					"Code=? ", 
					new String[]{mfs.getCode()});
		}
		else{
			mfs.setLastUpdate(current);
			mfs.setDateCreated(current);
			db.insert("table_sequencecode",null,mfs.toContentValue());
		}
		cursor.close();
		db.releaseMemory();
	}
	
	/**
	 * Plain update by Code; nothing is written when no row has that code.
	 */
	public void updateSequenceCode(MFSequenceCode mfr){
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		mfr.setLastUpdate(System.currentTimeMillis());
		ContentValues values = mfr.toContentValue();
		db.update("table_sequencecode", values, "Code = ? ",
				new String[]{mfr.getCode()});
		db.releaseMemory();
	}
	
	/**
	 * Returns null when the project has no rows at all, but an empty list when rows exist and each
	 * is InComplete; deleteProject treats null as no extra uploadable statuses.
	 */
	public ArrayList<MFAllowUploadStatus> getAllowUploadStatusByPjid(long pjid){
		ArrayList<MFAllowUploadStatus> allowUploadStatus = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_allowuploadstatus", null, "PjId=?",
				new String[]{pjid+""}, null, null, null);
		while(cursor.moveToNext()){
			if(allowUploadStatus == null){
				allowUploadStatus = new ArrayList<MFAllowUploadStatus>();
			}
			MFAllowUploadStatus allowStatus = new MFAllowUploadStatus(cursor);
			// InComplete entries are dropped, so that status never counts as uploadable here.
			if(allowStatus.getRespStatus() != RespondentStatus.InComplete)
				allowUploadStatus.add(allowStatus);
		}
		cursor.close();
		db.releaseMemory();
		return allowUploadStatus;
	}
	
	/**
	 * Returns null rather than an empty list when the table has no projects.
	 */
	public ArrayList<MFProject> getProjects(){
		ArrayList<MFProject> projects = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_project", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			if(projects ==null){
				projects = new ArrayList<MFProject>();
			}
			MFProject project = new MFProject(cursor);
			projects.add(project);
		}
		cursor.close();
		db.releaseMemory();
		return projects;
		
	}
	
	/**
	 * Returns null when no row has this PjId.
	 */
	public  MFProject getProjectByPjid( long pjid ){
		MFProject manageFileProject = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_project", null, "PjId=?", 
				new String[]{""+pjid}, null, null, null);
		if(cursor.moveToFirst()){
			manageFileProject = new MFProject(cursor);
		}
		cursor.close();
		db.releaseMemory();
		return manageFileProject;
	}
	
	/**
	 * Looks up one answer round by project, respondent and OrderId; null when absent.
	 */
	public MFRespondent getRespondent(long pjId, long respId, int respOrderId){
		MFRespondent fileRespondent = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "PjId=? AND RespId = ? AND OrderId =? ", 
				new String[]{""+pjId, ""+respId, ""+respOrderId}, null, null, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			fileRespondent = new MFRespondent(cursor);
		}
		cursor.close();
		db.releaseMemory();
		return fileRespondent;
	}
	/**
	 * Rows are sorted by OrderId descending, so the first row is the highest round for this code,
	 * e.g. rounds 1, 2 and 3 yield round 3; null when the code has no rows.
	 */
	public MFRespondent getRespondentBySc(String sequenceCode){
		MFRespondent fileRespondent = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "Code=?", 
				new String[]{sequenceCode}, null, null, "OrderId DESC");
		if(cursor.moveToFirst()){
			fileRespondent = new MFRespondent(cursor);
		}
		cursor.close();
		
		db.releaseMemory();
		return fileRespondent;
	}
	
	/**
	 * Collects the latest round for each sequence code of the project, in the order the codes are
	 * read; a code with no respondent row adds a null entry.
	 */
	public ArrayList<MFRespondent> getMaxOrderIdRespondent(long pjId){
		ArrayList<MFRespondent> fileRespondents = new ArrayList<MFRespondent>();
		ArrayList<MFSequenceCode> sequenceCodesByPjid = this.getSequenceCodesByPjid(pjId);
		for(MFSequenceCode mfsc:sequenceCodesByPjid){
			MFRespondent respondent = getRespondentBySc(mfsc.getCode());
			fileRespondents.add(respondent);
		}
		return fileRespondents;
	}
	
	/**
	 * Returns a list even when the project has no codes, then empty.
	 */
	public ArrayList<MFSequenceCode> getSequenceCodesByPjid(long pjId){
		ArrayList<MFSequenceCode> fileSequenceCodes = new ArrayList<MFSequenceCode>();
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, 
				"PjId=? ", 
				new String[]{""+pjId}, null, null, null);
		while(cursor.moveToNext()){
			MFSequenceCode fileSequenceCode = new MFSequenceCode(cursor);;
			fileSequenceCodes.add(fileSequenceCode);
		}
		cursor.close();
		db.releaseMemory();
		return fileSequenceCodes;
		
	}
	public MFSequenceCode getSequenceCodeByPidAndSc(long pjId,String sequenceCode){
		MFSequenceCode fileSequenceCode = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, 
				"PjId=? AND Code=?", 
				new String[]{""+pjId,sequenceCode}, null, null, null);
		if(cursor.moveToFirst()){
			fileSequenceCode = new MFSequenceCode(cursor);;
		}
		cursor.close();
		db.releaseMemory();
		return fileSequenceCode;
		
	}
	public MFSequenceCode getSequenceCodeBySc(String sequenceCode){
		MFSequenceCode fileSequenceCode = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, 
				"Code=? ", 
				new String[]{sequenceCode}, null, null, null);
		if(cursor.moveToFirst()){
			fileSequenceCode = new MFSequenceCode(cursor);;
		}
		cursor.close();
		db.releaseMemory();
		return fileSequenceCode;
	}
	
	/**
	 * First code row whose RespId matches, or null.
	 */
	public MFSequenceCode getSequenceCodeByResp(long respId){
		MFSequenceCode fileSequenceCode = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, 
				"RespId=?", 
				new String[]{""+respId}, null, null, null);
		if(cursor.moveToFirst()){
			fileSequenceCode = new MFSequenceCode(cursor);;
		}
		cursor.close();
		db.releaseMemory();
		return fileSequenceCode;
	}
	/**
	 * Highest OrderId row for this respondent across all codes, or null.
	 */
	public MFRespondent getRespondentByRespId(long respId){
		MFRespondent fileRespondent = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "RespId=? ", 
				new String[]{""+respId}, null, null, "OrderId DESC");
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			fileRespondent = new MFRespondent(cursor);
		}
		cursor.close();
		db.releaseMemory();
		return fileRespondent;
	}
	public ArrayList<MFRespondent> getRespondents(MFProject manageFileProject){
		return getRespondentList(manageFileProject.getPjId());
	}
	/**
	 * All rounds of a project, newest OrderId first; empty rather than null when there are none.
	 */
	public ArrayList<MFRespondent> getRespondentList(long pjId){
		ArrayList<MFRespondent> arrayList = new ArrayList<MFRespondent>();
		SQLiteDatabase db = this.manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "PjId=? ", 
				new String[]{pjId+""}, null, null, "OrderId DESC");
		while(cursor.moveToNext()){
			MFRespondent parseResponse = new MFRespondent(cursor);
			arrayList.add(parseResponse);
		}
		cursor.close();
		db.releaseMemory();
		return arrayList;
	}
	
	/**
	 * Groups the project's respondent rows by Code. Because the cursor is ordered by OrderId
	 * descending, each list starts with the code's latest round, e.g. rows with OrderId 1 and 2
	 * for one code give the list [2, 1].
	 */
	public HashMap<String,ArrayList<MFRespondent>>  getRespondentMap ( long pjId ){
		HashMap<String, ArrayList<MFRespondent>> resondentMap = new HashMap<String, ArrayList<MFRespondent>>();
		SQLiteDatabase db = this.manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "PjId=? ", 
				new String[]{pjId+""}, null, null, "OrderId DESC");
		while(cursor.moveToNext()){
			MFRespondent parseResponse = new MFRespondent(cursor);
			ArrayList<MFRespondent> listTmp = resondentMap.get(parseResponse.getCode());
			if(listTmp == null){
				listTmp = new ArrayList<MFRespondent>();
			}
			listTmp.add(parseResponse);
			resondentMap.put(parseResponse.getCode(), listTmp);
		}
		cursor.close();
		db.releaseMemory();
		return resondentMap;
	}
	
	/**
	 * True when any sequence code row already stores this external URL.
	 */
	public boolean isExternalUrlSaved(String externalUrl){
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, 
				"ExternalUrl=?", 
				new String[]{externalUrl}, null, null, null);
		boolean flag = cursor.moveToFirst();
		
		cursor.close();
		db.releaseMemory();
		return flag;
	}
	
	/**
	 * Loads the round, sets its status and hands off to updateRespondentStatus(MFRespondent); the
	 * round must exist locally, as the result is used directly.
	 */
	public void updateRespondentStatus(long pjId, long respId, int respOrderId, RespondentStatus statusType ){
		MFRespondent respondent = getRespondent(pjId, respId, respOrderId);
		respondent.setRespStatus(statusType);
		this.updateRespondentStatus(respondent);
	}
	/**
	 * Does the same as updateRespondentStatus(long, long, int, RespondentStatus); the shared
	 * overload updates both the XML file and the database row.
	 */
	public void updateRespondentStatuswithDB_XML(long pjId, long respId, int respOrderId, RespondentStatus statusType ){
		MFRespondent respondent = getRespondent(pjId, respId, respOrderId);
		respondent.setRespStatus(statusType);
		this.updateRespondentStatus(respondent);
	}
	
	/**
	 * Writes the status constant's name into the respondent's XML data file and then into its
	 * database row. The XML edit has its own try, so a missing or unreadable file is only logged
	 * and updateRespondent still runs afterwards, which may also mark the sequence code used up.
	 */
	public void updateRespondentStatus(MFRespondent respondent ){
		if(respondent == null)
			return ;
		try {
			// A null status throws inside the try, so in that case only the database update
			// happens.
			String respStatusName = respondent.getRespStatus().name();
			 File respDataXml = new File(respondent.getRespDataPath());
			 DocumentBuilder db = this.dbf.newDocumentBuilder();
			 Document dataDoc = db.parse(respDataXml);
			 
			 // The RespondentStatus element under the root, when present, gets the new name.
			 Node systemParamE_item=XmlHelper.getNodeByXpath(dataDoc, "/SampleData/RespondentStatus");
			 if((systemParamE_item!=null)&&(systemParamE_item instanceof Element)){
				 Element sysElementE = (Element) systemParamE_item;
				 sysElementE.setTextContent(respStatusName);
			 }
			
			 // The Sys_RespStatus value written by insertSystemParams is kept in step with the
			 // same name.
			 Node systemParamE_valueNull = XmlHelper.getNodeByXpath(dataDoc, "/SampleData/SystemParams/SystemParam[@Type='Sys_RespStatus']/Value");
			if((systemParamE_valueNull!=null)&&(systemParamE_valueNull instanceof Element)){
				Element sysElementE = (Element) systemParamE_valueNull;
				sysElementE.setTextContent(respStatusName);
			}
			
			Node respondentStatusNode = XmlHelper.getNodeByXpath(dataDoc, "/SampleData/SystemParams/");
			 if((respondentStatusNode!=null)&&(respondentStatusNode instanceof Element)){
				 Element respondentE = (Element) respondentStatusNode;
				 respondentE.setTextContent(respStatusName);
			 }
			
			 // The edited document overwrites the file it was read from.
			 XmlHelper.writeToXMLFile(dataDoc, respDataXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateRespondent(respondent);
		
	}
	/**
	 * Static flag read by the download loop before each block; continueDLZip sets it true, and
	 * completion, errors or setAllowResZipDownLoad(false) end the loop.
	 */
	public static boolean allowResZipDownLoad;
	/**
	 * Spins until the download loop is between blocks, then sets the flag under the lock. A loop
	 * in the middle of a request finishes that block first and sees the new value at its next
	 * check.
	 */
	public void setAllowResZipDownLoad(boolean allowDownLoad) throws InterruptedException{
		while(lock.isLocked());
		lock.lock();
		allowResZipDownLoad = allowDownLoad;
		lock.unlock();
	}
	public boolean getAllowResZipDownLoad(){
		return allowResZipDownLoad;
	}
	/**
	 * Download thread; a call while it is still alive starts no second thread.
	 */
	public Thread dlThread;
	/**
	 * Zip file opened by continueDLZip and written by the download thread; the loop closes it on
	 * completion and on errors.
	 */
	RandomAccessFile accessFile;
	/**
	 * Resumes the resource zip download for a project. Handler codes: what 3 carries progress or
	 * status text, 4 a network error, 5 a finished unzip, 6 a failed unzip. The file opens in rwd
	 * mode, so each written block reaches storage before the byte count is saved;
	 * ResDownLoadedBytes is the offset where the next block starts.
	 */
	public void continueDLZip(final MFProject project , final Handler myHandler , final String sc , final MFRespondent manageFileResponse){
		allowResZipDownLoad = true;
		final Message prepareDlMsg = myHandler.obtainMessage();
		prepareDlMsg.what = 3;
		prepareDlMsg.obj = LanguageContent.getText("Survey_prepare_download");
		myHandler.sendMessage(prepareDlMsg);
		final File zipTempFile = new File( project.getProjectReourceZipPath() );
		// A missing zip is created empty before opening it; a failure to create is only logged.
		if ( !zipTempFile.exists() ) {
			try {
				zipTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			accessFile = new RandomAccessFile ( zipTempFile , "rwd" );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message errorMsg = myHandler.obtainMessage();
			errorMsg.what = 4;
			errorMsg.obj = LanguageContent.getText("Survey_Network_Exception");
			myHandler.sendMessage(errorMsg);
			return;
		}
		// Nothing starts when the zip is already marked downloaded or a download thread is alive;
		// the prepare message has been sent in either case.
		if ( project.getStatus()!=ManageFileProjectStatus.SurveyRecDLComp && ( dlThread==null || ! dlThread.isAlive() )) {
			 
			dlThread = new Thread( new Runnable() {
				@Override
				public void run() {
					DefaultHttpClient client = AsyncNet.getHttpClient();
					// Blocks are 65536 bytes: with 150000 bytes in total and 131072 already saved,
					// the next request asks for si 131072 to ei 150000, the end clamped to the
					// file size.
					int downLoadBlockSize = 65536;
					long si = project.getResDownLoadedBytes();
					long zipFileSize = project.getZipFileSize();
					
					// Only a known size with bytes still missing runs the loop; otherwise the file
					// already on disk is unzipped.
					if(zipFileSize > 0 && si < zipFileSize){
						while(( si < zipFileSize ) ){
							while(lock.isLocked());
							lock.lock();
							if(getAllowResZipDownLoad() == false)
								break;
							
							Message obtainMessage = myHandler.obtainMessage();
							long ei = si+downLoadBlockSize;
							if( ei >= zipFileSize ) ei = zipFileSize;
							
							List<NameValuePair> list = new ArrayList<NameValuePair>();
							// Token, project, respondent and sequence code identify the request;
							// si and ei give the byte range.
							list.add(new BasicNameValuePair("tk",manageFileResponse.getTokenKey()));
							list.add(new BasicNameValuePair("pid",""+project.getPjId()));
							list.add(new BasicNameValuePair("rid",""+manageFileResponse.getRespId()));
							list.add(new BasicNameValuePair("sc",sc));
							list.add(new BasicNameValuePair("si",""+si));
							list.add(new BasicNameValuePair("ei",""+ei));
							
							try {
								HttpPost request = HttpPostGetterSurvey.getHttpPost(list, project.getZipFileUrl());
								HttpResponse hp = client.execute(request);
								HttpEntity httpEntity = hp.getEntity();
								if (hp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									InputStream input = httpEntity.getContent();
									byte[] bytes = UtilsMethods.convertInputToBytes(input);
									// Each block is written at its own offset, so a resumed
									// download continues exactly where the saved count left off.
									accessFile.seek(si);
									accessFile.write(bytes);
									// The next block starts at ei, and the new count is stored on
									// the project before it is persisted below.
									si = ei;
									obtainMessage.what = 3;
									project.setResDownLoadedBytes(si); 
									// Last block: mark downloaded, persist, clear the flag and
									// close the file before unzipping, then report 5 with
									// SurveyRecUnZipComp saved, or 6 with the status left at
									// SurveyRecDLComp.
									if (si == zipFileSize ) {
										project.setStatus(ManageFileProjectStatus.SurveyRecDLComp);
										insOrUpdProject(project);
										allowResZipDownLoad = false;
										try {
											accessFile.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										obtainMessage.obj = LanguageContent.getText("Survey_Decompression_Msg");
										myHandler.sendMessage(obtainMessage);
	
										Message initMsg = myHandler.obtainMessage();
										if( FileTools.unZipFiles(zipTempFile, project.getProjectReourcePath(), true)){
											initMsg.what = 5;
											initMsg.obj = LanguageContent.getText("Survey_Decompression");
											project.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
											insOrUpdProject(project);
											myHandler.sendMessage(initMsg);
										}else{
											initMsg.what = 6;
											initMsg.obj = LanguageContent.getText("Survey_Unzip_Fail_Msg");
											myHandler.sendMessage(initMsg);
										}
									} else {
										// Progress is truncated to a whole percent, e.g. 65536 of
										// 150000 bytes gives 43.69 shown as 43 %; the project is
										// saved after every block so a restart resumes from here.
										float percent = ((float)si)/((float)zipFileSize)*100;
										int percentInt = (int)percent;
										obtainMessage.obj =LanguageContent.getText("Survey_Current_DownLoad")+" "+percentInt+" %";
										insOrUpdProject(project);
										myHandler.sendMessage(obtainMessage);
									}
	
								} else {
									// A reply other than 200 reports what 4, closes the file and
									// stops; the saved byte count stays for the next attempt.
									obtainMessage.what = 4;
									obtainMessage.obj = LanguageContent.getText("Survey_Network_Exception");
									myHandler.sendMessage(obtainMessage);
									try {
										accessFile.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									allowResZipDownLoad = false;
									break;
								}
							} catch (Exception e) 
							{
								// Any exception during the request or the write is handled the
								// same way as a bad reply.
								obtainMessage.what = 4;
								obtainMessage.obj = LanguageContent.getText("Survey_Network_Exception");
								myHandler.sendMessage(obtainMessage);
								allowResZipDownLoad = false;
								e.printStackTrace();
								try {
									accessFile.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								break;
							}
							// Released between blocks, with a 20 ms pause, so
							// setAllowResZipDownLoad can take the lock.
							lock.unlock();
							try {
								// wait needs the monitor of the object it is called on, here the
								// Runnable.
								synchronized (this) {
									wait(20);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Releases the lock still held after any break out of the loop.
						if(lock.isHeldByCurrentThread())
							lock.unlock();
					}else{
						// No known size or all bytes present: the file on disk is marked
						// downloaded and unzipped, reporting 5 with SurveyRecUnZipComp saved, or
						// 6.
						allowResZipDownLoad = false;
						project.setStatus(ManageFileProjectStatus.SurveyRecDLComp);
						if(project.getStatus() != ManageFileProjectStatus.SurveyRecUnZipComp){
							Message initMsg = myHandler.obtainMessage();
							if(	FileTools.unZipFiles(zipTempFile, project.getProjectReourcePath(), true)){
								project.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
								insOrUpdProject(project);
								initMsg.obj = LanguageContent.getText("Survey_Decompression");
								initMsg.what = 5;
								myHandler.sendMessage(initMsg);
							}else{
								initMsg.what = 6;
								initMsg.obj = LanguageContent.getText("Survey_Unzip_Fail_Msg");
								myHandler.sendMessage(initMsg);
							}
						}
					}
				}
			});
			dlThread.start();
		}
	}
	
	/**
	 * One factory shared by all the XML methods; each call builds its own DocumentBuilder from it.
	 */
	private static DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	/**
	 * Appends a SystemParams element to the data file's root holding thirteen SystemParam entries,
	 * each a Type attribute with a Value child. Sys_Resp_Id comes from the respId argument and the
	 * rest from systemParams. Each call appends a new block rather than replacing one already
	 * present. updateRespondentEndTime and updateRespondentStatus later find values by these Type
	 * names. A null systemParams does nothing, and any failure is only logged.
	 */
	public void insertSystemParams(long pjId, long respId, int respOrderId, SystemParams systemParams){
		if(systemParams!=null){
			MFRespondent response = this.getRespondent(pjId, respId, respOrderId);
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dataXmlDoc = db.parse( new File( response.getRespDataPath() ) );
				Element dataQuestions = dataXmlDoc.getDocumentElement();
				Element systemParamsE = dataXmlDoc.createElement("SystemParams");
				dataQuestions.appendChild(systemParamsE);
				Element systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_Start_Time");
				Element vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_Start_Time());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_End_Time");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_End_Time());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_Resp_Id");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(respId + "");
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_SequenceCode");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_SequenceCode());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_RespStatus");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_RespStatus());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_DeviceId");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_DeviceId());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_DeviceName");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_DeviceName());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_MacAddress");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_MacAddress());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_OSName");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_OSName());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_OSVersion");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_OSVersion());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_IPAddress");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_IPAddress());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "Sys_UserAgent");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getSys_UserAgent());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				systemParamE = dataXmlDoc.createElement("SystemParam");
				systemParamE.setAttribute("Type", "PanelParams");
				vauleElement = dataXmlDoc.createElement("Value");
				vauleElement.setTextContent(systemParams.getPanelParams());
				systemParamE.appendChild(vauleElement);
				systemParamsE.appendChild(systemParamE);
				XmlHelper.writeToXMLFile(dataXmlDoc, new File(response.getRespDataPath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
  

	/**
	 * Finds where to resume a respondent's questionnaire as an index into
	 * QuestionManager.questionList. It walks the Question elements of /SampleData/Questions from
	 * last to first and, for the first one that matches a Normal-scope question, returns the jump
	 * target of a chosen option or the matched question's index plus one. Returns 0 when the file
	 * is missing or empty, nothing matches, or parsing fails.
	 */
	public int getLastAnswerPosition(MFRespondent fileResponse) {
		DocumentBuilder dbi = null;
		try {
			File file = new File(fileResponse.getRespDataPath());
			if(!file.exists() || file.length() == 0)
				return 0;
			dbi = dbf.newDocumentBuilder();
			// Only the first Questions node is read.
			NodeList nodeListByXpath = XmlHelper.getNodeListByXpath(dbi.parse(file), "/SampleData/Questions");
			NodeList childNodes = nodeListByXpath.item(0).getChildNodes();
			
			// QuestionManager is set up for this respondent only when it holds no project;
			// otherwise its current questionList is used as loaded.
			if(QuestionManager.project == null){
				QuestionManager.init(fileResponse.getPjId(), fileResponse.getRespId(), fileResponse.getOrderId());
			}
			if(childNodes != null && childNodes.getLength() >0){
				BasicQuestionInfo bq;
				ArrayList<DataInfo> data ; 
				// Scanning backwards lets the latest answered question decide first.
				for(int i = childNodes.getLength()-1 ; i>=0 ;i--){
					Node lastChild = childNodes.item(i);
					if(lastChild instanceof Element){
						int jump = -1;
						Element lastAnswer = (Element) lastChild;
						if("Question".equals(lastAnswer.getNodeName())){
							String attribute = lastAnswer.getAttribute("AllCode");
							// An empty AllCode makes matching fall back to QuestionId, here and in
							// the index search below.
							long questionId = Long.parseLong(lastAnswer.getAttribute("QuestionId"));
							// Saved answers for this question decide whether a jump applies.
							data = DataManager.getDataManager().getData( fileResponse.getRespId(), questionId, attribute);
							
							boolean otherScopeMatched = false;
							Iterator<BasicQuestionInfo> iterator = QuestionManager.questionList.iterator();
							while(iterator.hasNext()){
								boolean equals = false;
								bq = iterator.next();
								if("".equals(attribute))
									equals = bq.getQuestionId() == questionId;
								else
									equals = bq.getAllCode().equals(attribute);
								if(equals){
									// For a Normal question, each saved option with a non-blank
									// jump field sets jump through QuestionManager.jump, the last
									// one checked winning; the scan of questionList then
									// continues.
									if(bq.getScope()==QuestionScope.Normal){
										try {
											// getOptions is looked up on the runtime class, and
											// jump is read as a field declared on each option's
											// own class; if either is absent the exception is
											// logged and jump keeps its value.
											Method optionsMethod = bq.getClass().getMethod("getOptions");
											List<BasicOptionInfo> getOptions = (List<BasicOptionInfo>) optionsMethod.invoke(bq);
											for(DataInfo d : data){
												for(BasicOptionInfo o : getOptions){
													if(d.getOptionId() == o.getQuesOptionid()){
														Field jumpFileld = o.getClass().getDeclaredField("jump");
														jumpFileld.setAccessible(true);
														if(jumpFileld != null){
															String jumpAllCode = (String) jumpFileld.get(o);
															if(jumpAllCode!=null && !"".equals(jumpAllCode.trim()))
																jump = QuestionManager.jump(bq, jumpAllCode);
														}
														
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										} 
										continue;
									}
									// A match outside Normal scope skips this answer element and
									// moves on to the previous one.
									otherScopeMatched = true;
									break;
								}
							}
							if(otherScopeMatched)
								continue;
							if(jump != -1)
								return jump;
							// no jump target: resume right after the last answered question
							for(int index = 0 ; index < QuestionManager.questionList.size() ; index ++){
								BasicQuestionInfo q = QuestionManager.questionList.get(index);
								boolean equals = false;
								if("".equals(attribute))
									equals = q.getQuestionId() == questionId;
								else
									equals = q.getAllCode().equals(attribute);
								// A match at index 4 returns 5, the question right after it.
								if(equals){
									return index+1;
								}
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Parses the string as an XML document and moves every Question element under its Questions
	 * node into the Questions node of the respondent's data file, then rewrites that file. An
	 * empty string does nothing; the bytes use the platform default charset, and any failure is
	 * only logged.
	 */
	public void insertSampleData(long pjId, long respId, int respOrderId, String sampleDataJson){
		if(!"".equals(sampleDataJson)){
			MFRespondent response = getRespondent(pjId, respId, respOrderId);
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document sampleDataDoc = db.parse( new ByteArrayInputStream(sampleDataJson.getBytes()));
				Document dataXmlDoc = db.parse( new File( response.getRespDataPath() ) );
				Node dataQuestions = dataXmlDoc.getDocumentElement().getElementsByTagName("Questions").item(0);
				Element dataQuestionsE = null;
				if(dataQuestions instanceof Element){
					dataQuestionsE = (Element) dataQuestions ;
				}
				
				 Node item = sampleDataDoc.getDocumentElement().getElementsByTagName("Questions").item(0);
				 if(item instanceof Element ){
					 Element questionsE = (Element) item;
					 NodeList childNodes = questionsE.getChildNodes();
					 int length = childNodes.getLength();
					 for(int i=0 ; i< length ; i++){
						 if(childNodes.item(i) instanceof Element){
							 Element questionE = (Element)childNodes.item(i);
							 if("Question".equals(questionE.getNodeName())){
								 // adoptNode takes the element out of the sample document, so the
								 // live child list shrinks; stepping i and length back avoids
								 // skipping the next sibling. With children [text, Q1, text, Q2],
								 // moving Q1 leaves [text, text, Q2], and i comes back to 1 to
								 // read the second text node.
								 Node adoptNode = dataXmlDoc.adoptNode(questionE);
								 dataQuestionsE.appendChild(adoptNode);
								 i--;
								 length--;
							 }
						 }
						 
					 }
				 }
				XmlHelper.writeToXMLFile(dataXmlDoc, new File( response.getRespDataPath() ));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rewrites the Sys_End_Time value placed by insertSystemParams; an absent round is skipped and
	 * an absent entry leaves the file as read. The legacy project cache is cleared in every case.
	 */
	public void updateRespondentEndTime(long pjId, long respId, int orderId, String timeStr){
		MFRespondent response = getRespondent(pjId, respId, orderId);
		if(response != null){
			File respDataXml = new File( response.getRespDataPath() );
			try {
				DocumentBuilder db = this.dbf.newDocumentBuilder();
			 Document dataDoc = db.parse( respDataXml );
			 Node systemParamE_item=XmlHelper.getNodeByXpath(dataDoc, "/SampleData/SystemParams/SystemParam[@Type='Sys_End_Time']/Value");
			 if((systemParamE_item!=null)&&(systemParamE_item instanceof Element)){
				 Element sysElementE = (Element) systemParamE_item;
				 sysElementE.setTextContent(timeStr);
			 }
			 XmlHelper.writeToXMLFile(dataDoc, respDataXml);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		projects = null;
	}
	
	/**
	 * Builds the relative directory PJ_pid/rid/orderId and returns what FileTools.isFileExist
	 * gives for it as a directory.
	 */
	public String getRespondentDir(long pid, long rid , int orderId ){
		return FileTools.isFileExist("/PJ_" + pid + "/" + rid +"/"+orderId+"/","d");
	}
	
	/**
	 * Loads legacy projects once and caches them; later calls return the cache until something
	 * sets it to null.
	 */
	public ArrayList<ManageFileProject> getAllProjectsOld ( ) {
		if ( projects==null ) {
			projects = new ArrayList<ManageFileProject>();
			SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
			Cursor cursor = db.query( "table_name_project", null, null, null, null, null, null );
			while( cursor.moveToNext() ) {
				ArrayList<ManageFileResponse> fileResponses = new ArrayList<ManageFileResponse>();
				ManageFileProject parseProject = parseProject ( cursor , db );
				long pjId = parseProject.getPjId();
				// getResponsesByProject inside parseProject calls releaseMemory, so the handle is
				// fetched again when it is no longer open.
				if ( ! db.isOpen() ) db = manageFileDbHelper.getSingletonDb();
				
				// The subquery gives each SequenceCode its highest AnswerCount as asCount; the
				// join matches on SequenceCode and this project's PjId, so each response row of
				// the project comes back once with that extra column.
				String sql = "select * from (select SequenceCode, max(AnswerCount) as asCount from " +
						"table_name_response group by SequenceCode)t inner join table_name_response as ts " +
								"on ts.PjId="+pjId+" and t.SequenceCode=ts.SequenceCode";
				Cursor cursorQueryResponse = db.rawQuery( sql, null );
				while ( cursorQueryResponse.moveToNext() ) {
					fileResponses.add ( parseResponse( cursorQueryResponse , parseProject ) );
				}
				// This list replaces the one parseProject already attached.
				parseProject.setManageFileResponses(fileResponses);
				projects.add( parseProject );
				cursorQueryResponse.close();
			}
			cursor.close();
			db.releaseMemory();
		}
		return projects;
	}
	
	/**
	 * Same loading as the overload without arguments, but on the caller's handle, which also
	 * receives releaseMemory at the end.
	 */
	public ArrayList<ManageFileProject> getAllProjectsOld ( SQLiteDatabase db ) {
		if ( projects==null ) {
			projects = new ArrayList<ManageFileProject>();
			Cursor cursor = db.query( "table_name_project", null, null, null, null, null, null );
			while( cursor.moveToNext() ) {
				ArrayList<ManageFileResponse> fileResponses = new ArrayList<ManageFileResponse>();
				ManageFileProject parseProject = parseProject ( cursor , db );
				long pjId = parseProject.getPjId();
				if ( ! db.isOpen() ) db = manageFileDbHelper.getSingletonDb();
				
				String sql = "select * from (select SequenceCode, max(AnswerCount) as asCount from " +
						"table_name_response group by SequenceCode)t inner join table_name_response as ts " +
								"on ts.PjId="+pjId+" and t.SequenceCode=ts.SequenceCode";
				Cursor cursorQueryResponse = db.rawQuery( sql, null );
				while ( cursorQueryResponse.moveToNext() ) {
					fileResponses.add ( parseResponse( cursorQueryResponse , parseProject ) );
				}
				parseProject.setManageFileResponses(fileResponses);
				projects.add( parseProject );
				cursorQueryResponse.close();
			}
			cursor.close();
			db.releaseMemory();
		}
		return projects;
	}
	 
	
	
	/**
	 * pjid must name a stored project; its row is loaded and passed on.
	 */
	public String deleteProject ( long pjid ,boolean fromInCompleteList) {
		MFProject manageFileProject = getProjectByPjid(pjid);
		return deleteProject(manageFileProject,fromInCompleteList);
	}

	/**
	 * Removes a project's files only when nothing is pending: any Complete respondent, or any
	 * whose status is in the project's allow-upload list, returns Project_need_upload; after that,
	 * any sequence code still in ScInit returns project_diary_notcomplete. On success the database
	 * row is kept with status PhysicalDelete.
	 */
	public String deleteProject ( MFProject manageFileProject ,boolean fromInCompleteList) {
		long pjId = manageFileProject.getPjId();
		ArrayList<MFAllowUploadStatus> allowUploadStatus = this.getAllowUploadStatusByPjid(pjId);
		ArrayList<MFRespondent> respondents = this.getRespondentList(pjId);
		for(MFRespondent re:respondents){
			if(re.getRespStatus() == RespondentStatus.Complete )
				return Project_need_upload;
			if(allowUploadStatus == null)
				continue;
			for(MFAllowUploadStatus aus:allowUploadStatus){
				if(aus.getRespStatus() == re.getRespStatus())
					return Project_need_upload;
			}
		}
		String projectPath = FileTools.isFileExist("/PJ_" + pjId, "d");
		ArrayList<MFSequenceCode> sequenceCodeByPjid = getSequenceCodesByPjid(pjId);
		for(MFSequenceCode sc :sequenceCodeByPjid ){
			if(sc.getStatus()==ManageFileSCStatus.ScInit){
				return project_diary_notcomplete;
			}
		}
		 // The directory is renamed with a _deleteing suffix and the renamed path deleted; if the
		 // rename fails, the original path is deleted instead.
		 File file = new File(projectPath) ;
		 File renamef = new File(projectPath+"_deleteing") ;
		 String dirPath = file.getAbsolutePath();
		 if(file.renameTo(renamef)){
			 dirPath = renamef.getAbsolutePath();
		 }
		 boolean deleteDirectory = UtilsMethods.deleteDirectory(dirPath);
		
		if(deleteDirectory){
			manageFileProject.setStatus(ManageFileProjectStatus.PhysicalDelete);
			insOrUpdProject(manageFileProject);

			
			
			// The legacy cache is dropped so the next getAllProjectsOld rereads the tables.
			projects = null;
			return project_delete_succ;
		}else{
			return project_delete_fail;
		}
	}
	/**
	 * Maps one legacy project row; flag columns mean true only when 1, and the project's responses
	 * are loaded with the same handle.
	 */
	private ManageFileProject parseProject ( Cursor c , SQLiteDatabase db ) {
		ManageFileProject manageFileProject = new ManageFileProject();
		manageFileProject.setCreateTime(c.getString(c.getColumnIndex("CreateTime")));
		manageFileProject.setEndDate(c.getString(c.getColumnIndex("EndDate")));
		manageFileProject.setName(c.getString(c.getColumnIndex("Name")));
		manageFileProject.setPjId(c.getLong(c.getColumnIndex("PjId")));
		manageFileProject.setProjectBasicFilePath(c.getString(c.getColumnIndex("ProjectBasicFilePath")));
		manageFileProject.setProjectReourcePath(c.getString(c.getColumnIndex("ProjectReourcePath")));
		manageFileProject.setQuestionnaireFilePath(c.getString(c.getColumnIndex("QuestionnaireFilePath")));
		manageFileProject.setReleaseTime(c.getString(c.getColumnIndex("ReleaseTime")));
		manageFileProject.setResDownLoadComplete(c.getInt(c.getColumnIndex("ResDownLoadComplete")) == 1 ? true : false );
		manageFileProject.setResDownLoadedBytes(c.getInt(c.getColumnIndex("ResDownLoadedBytes")));
		manageFileProject.setResUnZipComplete(c.getInt(c.getColumnIndex("ResUnZipComplete")) == 1 ? true : false );
		manageFileProject.setSampleDataPath(c.getString(c.getColumnIndex("SampleDataPath")));
		manageFileProject.setStartDate(c.getString(c.getColumnIndex("StartDate")));
		manageFileProject.setUpdateTime(c.getString(c.getColumnIndex("UpdateTime")));
		manageFileProject.setZipFileSize(c.getInt(c.getColumnIndex("ZipFileSize")));
		manageFileProject.setZipFileUrl(c.getString(c.getColumnIndex("ZipFileUrl")));
		manageFileProject.setProjectDeleted(c.getInt(c.getColumnIndex("ProjectDeleted")) == 1 ? true : false );
		
		ArrayList<ManageFileResponse> responses = getResponsesByProject(manageFileProject,db );
		manageFileProject.setManageFileResponses(responses);
		return manageFileProject;
	}
	
	/**
	 * Legacy responses of one project, highest AnswerCount first; a null handle is replaced by the
	 * shared one.
	 */
	public ArrayList<ManageFileResponse> getResponsesByProject( ManageFileProject manageFileProject,SQLiteDatabase db ){
		ArrayList<ManageFileResponse> arrayList = new ArrayList<ManageFileResponse>();
		if(db == null)
			db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_name_response", null, "PjId=? ", 
				new String[]{manageFileProject.getPjId()+""}, null, null, "AnswerCount DESC");
		while(cursor.moveToNext()){
			ManageFileResponse parseResponse = parseResponse(cursor, manageFileProject);
			arrayList.add(parseResponse);
		}
		cursor.close();
		db.releaseMemory();
		return arrayList;
	}
	
	/**
	 * Maps one legacy response row. A null project is resolved from PjId through
	 * getProjectByPjidOld. RespStatus must hold the exact name of a ManageFileResponseStatusType
	 * constant, since Enum.valueOf throws IllegalArgumentException for other text. Finished is
	 * true only for 1.
	 */
	private ManageFileResponse parseResponse ( Cursor c , ManageFileProject manageFileProject ) {
		ManageFileResponse manageFileResponse = new ManageFileResponse();

		manageFileResponse.setAnswerCount(c.getInt(c.getColumnIndex("AnswerCount")));
		manageFileResponse.setCreateTime(c.getString(c.getColumnIndex("CreateTime")));
		manageFileResponse.setExternalUrl(c.getString(c.getColumnIndex("ExternalUrl")));
		long pjId = c.getLong(c.getColumnIndex("PjId"));
		if(manageFileProject==null)
			manageFileResponse.setManageFileProject(getProjectByPjidOld(pjId));
		else
			manageFileResponse.setManageFileProject(manageFileProject) ;
		manageFileResponse.setPjId(pjId);
		manageFileResponse.setRespDataPath(c.getString(c.getColumnIndex("RespDataPath")));
		manageFileResponse.setRespId(c.getLong(c.getColumnIndex("RespId")));
		manageFileResponse.setRespResourcePath(c.getString(c.getColumnIndex("RespResourcePath")));
		manageFileResponse.setRespStatus(Enum.valueOf(ManageFileResponseStatusType.class,c.getString(c.getColumnIndex("RespStatus"))));
		manageFileResponse.setRespZipPath(c.getString(c.getColumnIndex("RespZipPath")));
		manageFileResponse.setSequenceCode(c.getString(c.getColumnIndex("SequenceCode")));
		manageFileResponse.setSurveyCash(c.getString(c.getColumnIndex("SurveyCash")));
		manageFileResponse.setSurveyPoint(c.getString(c.getColumnIndex("SurveyPoint")));
		manageFileResponse.setSurveyRequestUrl(c.getString(c.getColumnIndex("SurveyRequestUrl")));
		manageFileResponse.setTokenKey(c.getString(c.getColumnIndex("TokenKey")));
		manageFileResponse.setUpdateTime(c.getString(c.getColumnIndex("UpdateTime")));
		manageFileResponse.setUploadKey(c.getString(c.getColumnIndex("Uploadkey")));
		manageFileResponse.setVisibility(c.getString(c.getColumnIndex("Visibility")));
		manageFileResponse.setFinished(1==c.getInt(c.getColumnIndex("Finished")));
		manageFileResponse.setZipComplete(c.getString(c.getColumnIndex("ZipComplete")));
		return manageFileResponse;
	}

 
	
	/**
	 * Loads one legacy project with its responses, or null when the PjId is absent.
	 */
	public ManageFileProject getProjectByPjidOld(long pjid){
		ManageFileProject manageFileProject = null;
		SQLiteDatabase db = manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_name_project", null, "PjId=?", 
				new String[]{""+pjid}, null, null, null);
		if(cursor.moveToFirst()){
			manageFileProject = parseProject(cursor, db);
		}
		cursor.close();
		db.releaseMemory();
		return manageFileProject;
	}
	 
	
	/**
	 * Copies legacy projects into the new tables. Projects marked deleted, or whose basic info
	 * yields no entry, are skipped. For the rest it writes the allow-upload statuses, then the
	 * project built from the first basic-info entry, then a sequence code per response not marked
	 * Delete using the project's AnswerTimes, and last the respondents in one batch insert.
	 */
	public void insertOldDatas(ArrayList<ManageFileProject> allProjects) {
		final ManageFileManager manageFileManager = getManageFileManager();
		for(ManageFileProject manageFileProjectOld:allProjects){
		 	ArrayList<ProjectBasicInfo> pList = FileTools.deProjectBasicInfoSerializ(manageFileProjectOld);
		 	if(pList == null || pList.size()==0)
		 		continue;
		 	if(manageFileProjectOld.isProjectDeleted())
		 		continue;
		 	final ProjectBasicInfo projectBasicInfo = pList.get(0);
		 	ArrayList<String> allowUploads = projectBasicInfo.getAllowUploads();
		 	ArrayList<MFAllowUploadStatus> fileAllowUploadStatus = new ArrayList<MFAllowUploadStatus>();
		 	long current = System.currentTimeMillis();
		 	for(String rsName:allowUploads){
		 		MFAllowUploadStatus allowUploadStatus = new MFAllowUploadStatus();
		 		// Each allow-upload name must match a RespondentStatus constant, or Enum.valueOf
		 		// throws and the copy stops at this project.
		 		allowUploadStatus.setRespStatus(Enum.valueOf(RespondentStatus.class, rsName));
		 		allowUploadStatus.setPjId(manageFileProjectOld.getPjId());
		 		allowUploadStatus.setDateCreated(current);
		 		allowUploadStatus.setLastUpdate(current);
		 		fileAllowUploadStatus.add(allowUploadStatus);
		 	}
		 	manageFileManager.insOrUpdAllowUploadStatus(fileAllowUploadStatus);
		 	MFProject manageFileProject = MFProject.fromManageFileProjectOld(manageFileProjectOld , projectBasicInfo);
		 	manageFileManager.insOrUpdProject(manageFileProject);
		 	ArrayList<ManageFileResponse> manageFileResponses = manageFileProjectOld.getManageFileResponses();
		 	ArrayList<MFRespondent> fileRespondents = new ArrayList<MFRespondent>();
		 	for(ManageFileResponse manageFileResponseOld : manageFileResponses){
		 		if(manageFileResponseOld.getRespStatus() == ManageFileResponseStatusType.Delete)
		 			continue;
		 		// Responses marked Delete are left out of both the sequence code and the
		 		// respondent tables.
		 		MFSequenceCode fileSequenceCode = MFSequenceCode.fromOldData(manageFileResponseOld , manageFileProject.getAnswerTimes());
		 		manageFileManager.insOrUpdSequenceCode(fileSequenceCode);
		 		
		 		MFRespondent fileRespondent = MFRespondent.fromOldData(manageFileResponseOld);
		 		fileRespondents.add(fileRespondent);
		 	}
		 	manageFileManager.insertRespondent(fileRespondents);
		}
	}
	 
	
}
