/*
 * Keeps a survey app's local records in step: projects, allowed upload statuses, sequence codes
 * and respondents in SQLite tables reached through the shared database from ManageFileDbHelper,
 * plus each respondent's XML sample file on disk. Lookups run a query, build model objects from
 * the cursor, then close it and release SQLite memory. Status, end time, system parameters and
 * answered questions are written into the XML file at the respondent's data path, and status
 * changes are also saved to the respondent row. continueDLZip fetches a project's resource zip in
 * 64 KB ranges on a background thread, resuming from the saved byte count, reports progress
 * through a Handler and unzips when done. A second group reads table_name_project and
 * table_name_response rows into ManageFileProject objects, cached in projects, and insertOldDatas
 * copies them into table_project and the other tables above.
 */
package cn.com.alvatix.survey;

import android.content.ContentValues;
import android.content.Context;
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
import cn.com.alvatix.survey.manager.DataManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.HttpPostGetter;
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
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ManageFileManagerSocialSpace {
	
	/**
	 * Single instance, created on the first getManageFileManager call and shared from then on.
	 */
	private static ManageFileManagerSocialSpace manageFileManager = null;
	
	/**
	 * One shared factory; each method that reads XML asks it for its own DocumentBuilder.
	 */
	private static DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
	/**
	 * Cache built by getAllProjectsOld; updateRespondentEndTime and deleteProject set it back to
	 * null so the next call rebuilds it from the database.
	 */
	private ArrayList<ManageFileProject> projects = null;
	
	/**
	 * Guards allowResZipDownLoad between setAllowResZipDownLoad and the download thread, which
	 * holds it while it handles one block.
	 */
	private final ReentrantLock lock = new ReentrantLock();  
	
	private ManageFileDbHelper manageFileDbHelper=ManageFileDbHelper.getManageFileDbHelper();
	
	/**
	 * Result strings returned by deleteProject; callers compare against these constants.
	 */
	public final static String Project_need_upload="Project_need_upload";
	public final static String project_delete_succ="project_delete_succ";
	public final static String project_delete_fail="project_delete_fail";
	public final static String project_diary_notcomplete = "project_diary_notcomplete";
	public final static String response_invisible_current = "response_invisible_current";
	private ManageFileManagerSocialSpace(){
		
	}
	public static ManageFileManagerSocialSpace getManageFileManager(){
		if(manageFileManager==null){
			manageFileManager=new ManageFileManagerSocialSpace();
		}
		
		return manageFileManager;
	}

	/**
	 * Saves a project by PjId: an existing row is updated, otherwise a new row is inserted with
	 * created and updated times both set to the same timestamp.
	 */
	public void insOrUpdProject(MFProject mfp){
	
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor =db.query("table_project", null, "PjId=?", new String[]{mfp.getPjId()+""}, null, null, null);
		long nowTs = System.currentTimeMillis();
		if(cursor.moveToFirst()){
			MFProject temp = new MFProject(cursor);
			mfp.setLastUpdate(nowTs);
			// A zero cash or point value never overwrites a stored non-zero one; for example
			// incoming cash 0 with stored cash 50 writes 50.
			if(mfp.getCash()==0 && temp.getCash()!=0){
				mfp.setCash(temp.getCash());
			}
			if(mfp.getPoint()==0 && temp.getPoint()!=0){
				mfp.setPoint(temp.getPoint());
			}
			ContentValues initialValues = mfp.toContentValue();
			db.update("table_project", initialValues, "PjId=?",new String[]{mfp.getPjId()+""});
		}else{
			mfp.setLastUpdate(nowTs);
			mfp.setDateCreated(nowTs);
			ContentValues initialValues = mfp.toContentValue();			
			db.insert("table_project", null,initialValues);
		}
		cursor.close();
		// releaseMemory asks SQLite to free memory it no longer needs; the methods below repeat it
		// after their database work.
		SQLiteDatabase.releaseMemory();
	
	}
	
	/**
	 * Replaces the allowed upload statuses of one project. Every entry is taken to share the PjId
	 * of the first one, and a null or empty list changes nothing.
	 */
	public void insOrUpdAllowUploadStatus(ArrayList<MFAllowUploadStatus> mfaus){
		if(mfaus==null || mfaus.size()==0){
			return;
		}
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor =db.query("table_allowuploadstatus", null, "PjId=?", new String[]{mfaus.get(0).getPjId()+""}, null, null, null);
		long nowTs = System.currentTimeMillis();
		if(cursor.moveToFirst()){
			// If the project already has rows, all of them are deleted before the new set is
			// inserted, so the result is a replacement, not a merge.
			db.delete("table_allowuploadstatus", "PjId=?", new String[]{mfaus.get(0).getPjId()+""});
			for(MFAllowUploadStatus manageFileAllowUploadStatus:mfaus){
				manageFileAllowUploadStatus.setLastUpdate(nowTs);
				db.insert("table_allowuploadstatus", null,manageFileAllowUploadStatus.toContentValue());
			}
			cursor.close();
		}else{
			for(MFAllowUploadStatus manageFileAllowUploadStatus:mfaus){
				manageFileAllowUploadStatus.setLastUpdate(nowTs);
				manageFileAllowUploadStatus.setDateCreated(nowTs);
				db.insert("table_allowuploadstatus", null,manageFileAllowUploadStatus.toContentValue());
			}
			cursor.close();
		}
		SQLiteDatabase.releaseMemory();
	
	}
	
	public void insertRespondent(MFRespondent mfr){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		long nowTs = System.currentTimeMillis();
		mfr.setLastUpdate(nowTs);
		mfr.setDateCreated(nowTs);
		ContentValues initialValues = mfr.toContentValue();
		db.insert("table_respondent", null,initialValues);
		SQLiteDatabase.releaseMemory();
	}
	
	/**
	 * Batch insert used by insertOldDatas; each respondent gets its own timestamp taken inside the
	 * loop.
	 */
	private void insertRespondent(ArrayList<MFRespondent> fileRespondents){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		for(MFRespondent fileRespondent:fileRespondents){
			long nowTs = System.currentTimeMillis();
			fileRespondent.setLastUpdate(nowTs);
			fileRespondent.setDateCreated(nowTs);
			ContentValues initialValues = fileRespondent.toContentValue();
			db.insert("table_respondent", null,initialValues);
		}
		SQLiteDatabase.releaseMemory();
	}
	
	/**
	 * Updates the respondent row matching both Code and OrderId, then checks whether the sequence
	 * code is used up.
	 */
	public void updateRespondent(MFRespondent mfr){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		long nowTs = System.currentTimeMillis();
		mfr.setLastUpdate(nowTs);
		ContentValues cv = mfr.toContentValue();
		db.update("table_respondent",cv,"Code=? and OrderId=?",new String[]{mfr.getCode(),mfr.getOrderId()+""});	
		SQLiteDatabase.releaseMemory();
		
		// For a project other than 999, reaching the project's answer times closes the code; for
		// example AnswerTimes 3 and OrderId 3 sets the code to ScUsedup.
		if(mfr.getPjId()!=999){
			MFProject manageFileProject = getProjectByPjid(mfr.getPjId());
			if(mfr.getOrderId()==manageFileProject.getAnswerTimes()){
				MFSequenceCode msc = getSequenceCodeBySc(mfr.getCode());
				msc.setStatus(ManageFileSCStatus.ScUsedup);
				updateSequenceCode(msc);
			}
		}
	}
	
	/**
	 * Inserts or updates a sequence code by Code. On update, the ExternalUrl already stored
	 * replaces the incoming one, so a saved link survives later writes.
	 */
	public void insOrUpdSequenceCode(MFSequenceCode mfs){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor =db.query("table_sequencecode", null, "Code=? ", new String[]{mfs.getCode()}, null, null, null);
		long nowTs = System.currentTimeMillis();
		if(cursor.moveToFirst()){
			MFSequenceCode mfScOld = new MFSequenceCode(cursor);
			mfs.setExternalUrl(mfScOld.getExternalUrl());
			mfs.setLastUpdate(nowTs);
			db.update("table_sequencecode", mfs.toContentValue(), "Code=? ", new String[]{mfs.getCode()});
		}else{			
			mfs.setLastUpdate(nowTs);
			mfs.setDateCreated(nowTs);
			db.insert("table_sequencecode", null,mfs.toContentValue());
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
	}
	
	public void updateSequenceCode(MFSequenceCode mfr){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		long nowTs = System.currentTimeMillis();
		mfr.setLastUpdate(nowTs);
		ContentValues cv = mfr.toContentValue();
		db.update("table_sequencecode",cv,"Code = ? ",new String[]{mfr.getCode()});	
		SQLiteDatabase.releaseMemory();
	}
	
	/**
	 * Returns null when the project has no rows at all, but an empty list when every row has
	 * status InComplete, since those are left out.
	 */
	public ArrayList<MFAllowUploadStatus> getAllowUploadStatusByPjid(long pid){
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor=db.query("table_allowuploadstatus", null, "PjId=?", new String[]{pid+""}, null, null, null);
		ArrayList<MFAllowUploadStatus> mfaus = null;
		while(cursor.moveToNext()){
			if(mfaus==null){
				mfaus = new ArrayList<MFAllowUploadStatus>();
			}
			MFAllowUploadStatus mfAus = new MFAllowUploadStatus(cursor);
			if(mfAus.getRespStatus()!=RespondentStatus.InComplete){
				mfaus.add(mfAus);
			}
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return mfaus;
	}
	
	/**
	 * Returns null, not an empty list, when table_project has no rows.
	 */
	public ArrayList<MFProject> getProjects(){
		ArrayList<MFProject> projectList=null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		
		Cursor cursor=db.query("table_project", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			if(projectList==null){
				projectList = new ArrayList<MFProject>();
			}
			MFProject proj = new MFProject(cursor);
			projectList.add(proj);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return projectList;
	}

	/**
	 * Returns null when no project has this PjId.
	 */
	public MFProject getProjectByPjid(long pjid){
		MFProject pro =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor=db.query("table_project", null, "PjId=?", new String[]{pjid+""}, null, null, null);
		if(cursor.moveToFirst()){
			pro =  new MFProject(cursor);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return pro;
	}
	
	/**
	 * Returns the first row matching project, respondent and order id, or null.
	 */
	public MFRespondent getRespondent(long pjid,long respid,int orderId){
		MFRespondent r =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "PjId=? AND RespId = ? AND OrderId =? ", new String[]{pjid+"",respid+"",orderId+""}, null, null, null);
		if(cursor.getCount() >0 ){
			cursor.moveToFirst();
			r = new MFRespondent(cursor);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return r;
	}
	
	/**
	 * Rows are sorted by OrderId descending, so this returns the respondent with the highest
	 * OrderId for the code, or null.
	 */
	public MFRespondent getRespondentBySc(String sequencecode){
		MFRespondent r =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "Code=?", new String[]{sequencecode}, null, null, "OrderId DESC");
		if(cursor.moveToFirst()){
			r = new MFRespondent(cursor);		
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return r;
	}
	
	

	/**
	 * One entry per sequence code of the project, each the latest respondent for that code; a code
	 * with no respondent rows adds a null entry.
	 */
	public ArrayList<MFRespondent> getMaxOrderIdRespondent(long pjid){
		ArrayList<MFRespondent> fileRespondents = new ArrayList<MFRespondent>();
		ArrayList<MFSequenceCode> sequenceCodes = getSequenceCodesByPjid(pjid);
		for(MFSequenceCode manageFileSequenceCode:sequenceCodes){
			MFRespondent manageFileRespondent = getRespondentBySc(manageFileSequenceCode.getCode());
			fileRespondents.add(manageFileRespondent);			
		}
		return fileRespondents;
	}
	
	/**
	 * Returns an empty list, never null, when the project has no codes.
	 */
	public ArrayList<MFSequenceCode> getSequenceCodesByPjid(long pjid){
		ArrayList<MFSequenceCode> fileSequenceCodes = new ArrayList<MFSequenceCode>();
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, "PjId=? ", new String[]{pjid+""}, null, null, null);
		while(cursor.moveToNext()){
			MFSequenceCode fileSequenceCode = new MFSequenceCode(cursor);
			fileSequenceCodes.add(fileSequenceCode);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return fileSequenceCodes;
	}
	
	public MFSequenceCode getSequenceCodeByPidAndSc(long pjid,String sequencecode){
		MFSequenceCode mfs =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, "PjId=? AND Code=?", new String[]{pjid+"",sequencecode}, null, null, null);
		if(cursor.moveToFirst()){
			mfs = new MFSequenceCode(cursor);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return mfs;
	}
	
	/**
	 * Matches on Code alone across all projects and returns the first row found, or null.
	 */
	public MFSequenceCode getSequenceCodeBySc(String sequencecode){
		MFSequenceCode mfs =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, "Code=? ", new String[]{sequencecode}, null, null, null);
		if(cursor.moveToFirst()){
			mfs = new MFSequenceCode(cursor);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return mfs;
	}
	
	/**
	 * Returns the first sequence code row with this RespId, or null.
	 */
	public MFSequenceCode getSequenceCodeByResp(long respId){
		MFSequenceCode mfs =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_sequencecode", null, "RespId=?", new String[]{respId+""}, null, null, null);
		if(cursor.moveToFirst()){
			mfs = new MFSequenceCode(cursor);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return mfs;
	}
	
	/**
	 * Sorted by OrderId descending, so the newest answer round of the respondent is returned, or
	 * null.
	 */
	public MFRespondent getRespondentByRespId(long respid){
		MFRespondent r =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor = db.query("table_respondent", null, "RespId=? ", new String[]{respid+""}, null, null, "OrderId DESC");
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			r=new MFRespondent(cursor);
		}	
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return r;
	}
	
	public ArrayList<MFRespondent> getRespondents(MFProject manageFileProject){
		return getRespondentList(manageFileProject.getPjId());
	}
	
	/**
	 * Empty list when none; ordered by OrderId, highest first.
	 */
	public ArrayList<MFRespondent> getRespondentList(long pid){
		ArrayList<MFRespondent> respList=new ArrayList<MFRespondent>();
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor =db.query("table_respondent", null, "PjId=? ", new String[]{pid+""}, null, null, "OrderId DESC");
		while(cursor.moveToNext()){
			MFRespondent r = new MFRespondent(cursor);
			respList.add(r);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return respList;
	}
	
	/**
	 * Groups the project's respondents by Code; since the cursor is sorted by OrderId descending,
	 * each list also runs from highest to lowest OrderId.
	 */
	public HashMap<String,ArrayList<MFRespondent>> getRespondentMap(long pid){
		HashMap<String,ArrayList<MFRespondent>> resondentMap = new HashMap<String,ArrayList<MFRespondent>>();
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor =db.query("table_respondent", null, "PjId=? ", new String[]{pid+""}, null, null, "OrderId DESC");
		while(cursor.moveToNext()){
			MFRespondent frod = new MFRespondent(cursor);
			ArrayList<MFRespondent> value =  resondentMap.get(frod.getCode());
			if(value == null){
				value=new ArrayList<MFRespondent>();
			}
			value.add(frod);
			resondentMap.put(frod.getCode(), value);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return resondentMap;
	}
	//判断外部连接是否已经存盘
		public boolean isExternalUrlSaved(String ext){
			// True when any sequence code row already stores this exact ExternalUrl.
			SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
			Cursor cursor=db.query("table_sequencecode", null, "ExternalUrl=?", new String[]{ext}, null, null, null);
			boolean result =false;
			if(cursor.moveToFirst()){
				result = true;
			}
			cursor.close();
			SQLiteDatabase.releaseMemory();
			return result;
		}
	//修改respondent的状态
		public void updateRespondentStatus (long pid, long rid, int orderId, RespondentStatus status){
			// Loads the row, sets the new status and hands it to the MFRespondent overload, which
			// writes both the XML file and the database.
			MFRespondent fileRespondent = getRespondent(pid, rid, orderId);
			fileRespondent.setRespStatus(status);
			updateRespondentStatus(fileRespondent);
		}
		
		public void updateRespondentStatuswithDB_XML(long pid,long rid,int orderId,RespondentStatus status){
			MFRespondent mfRSP=getRespondent(pid, rid, orderId);
			mfRSP.setRespStatus(status);
			updateRespondentStatus(mfRSP);
		}
	
	/**
	 * Writes the status enum name into the sample file's RespondentStatus element and the Value of
	 * the Sys_RespStatus system parameter, then saves the row. A null respondent does nothing.
	 */
	public void updateRespondentStatus(MFRespondent mfRsp){
		if(mfRsp != null){
			try {
				String statusStr = mfRsp.getRespStatus().name();
				File sampleFile = new File(mfRsp.getRespDataPath());
				DocumentBuilder sampleBuilder=dbf.newDocumentBuilder();
				Document sampleDor=sampleBuilder.parse(sampleFile);
				Node n1 = XmlHelper.getNodeByXpath(sampleDor,"/SampleData/RespondentStatus");
				if(n1!=null && n1 instanceof Element){
					Element e1=(Element)n1;
					e1.setTextContent(statusStr);
				}
				Node n2 = XmlHelper.getNodeByXpath(sampleDor,"/SampleData/SystemParams/SystemParam[@Type='Sys_RespStatus']/Value");
				if(n2!=null && n2 instanceof Element){
					Element e2=(Element)n2;
					e2.setTextContent(statusStr);
				}
				Node n3 = XmlHelper.getNodeByXpath(sampleDor,"/SampleData/SystemParams/");
				if(n3!=null && n3 instanceof Element){
					Element e3=(Element)n3;
					e3.setTextContent(statusStr);
				}
				
				XmlHelper.writeToXMLFile(sampleDor, sampleFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when parsing or writing the XML failed, because that exception is caught
			// and only printed above.
			updateRespondent(mfRsp);
		}
		
	}
	
	//是否允许继续下载资源包：用户放弃下载或者下载完成时置为false
	public static boolean allowResZipDownLoad=false;
	/**
	 * Spins until the download thread releases the lock, so the flag only changes between blocks,
	 * never while one is being fetched and written.
	 */
	public void setAllowResZipDownLoad(boolean allowReszip) throws InterruptedException{
		while(lock.isLocked()){  
		
		}
		lock.lock();
		allowResZipDownLoad = allowReszip;
		lock.unlock();
	}
	
	/**
	 * Read without the lock; the download thread calls it while already holding the lock.
	 */
	public boolean getAllowResZipDownLoad(){
		return allowResZipDownLoad;
	}
	
	public static String errorJumpCode;
	/**
	 * Handle on the zip file, opened in "rwd" mode so each write's content is synced to storage;
	 * the download thread closes it when it finishes or fails.
	 */
	RandomAccessFile accessFile;
	/**
	 * Starts or resumes the resource zip download. Handler codes: what 3 carries progress text, 4
	 * a network error, 5 unzip success and 6 unzip failure.
	 */
	public void continueDLZip(Context context,final MFProject project ,final Handler myHandler,final String sc,final MFRespondent manageFileResponse){
		// Set before the thread starts so its first per-block check lets the download begin.
		allowResZipDownLoad=true;
		
		Message msg = myHandler.obtainMessage();
		msg.what = 3;
	  
		msg.obj = LanguageContent.getText("Survey_prepare_download");		
		myHandler.sendMessage(msg);
		
		File file_temp = new File (project.getProjectReourceZipPath());
		
		if(!file_temp.exists()){
			try {
				file_temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				
			}
		}
		// If the file can't be opened, a what 4 message is sent and no thread is started.
		try {
			accessFile = new RandomAccessFile(file_temp,"rwd");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Message errorMsg = myHandler.obtainMessage();
			errorMsg.what = 4;
			errorMsg.obj = LanguageContent.getText("Survey_Network_Exception");
			myHandler.sendMessage(errorMsg);
			return;
		}
	
		// A new thread starts only when the download isn't marked complete and no earlier download
		// thread is still running, so repeated calls don't start a second one.
		if(project.getStatus() != ManageFileProjectStatus.SurveyRecDLComp && (dlThread==null || !dlThread.isAlive())){
			dlThread = new Thread(new Runnable(){
				@Override
				public void run(){			
					DefaultHttpClient client = AsyncNet.getHttpClient();
					int downLoadBlockSize = 64*1024;
	
					// Resumes from the byte count stored on the project; a totalSize of 0 or less
					// skips the download and goes straight to unzipping.
					long si = project.getResDownLoadedBytes();
					long totalSize = project.getZipFileSize();	
					//覆盖安装，取得下载长度，之后可以继续进行下载
					if(totalSize > 0 && si < totalSize){
						// Block ranges for a 150000 byte zip from si 0: 0 to 65536, 65536 to
						// 131072, then 131072 to 150000, since ei is clamped to totalSize.
						while(si < totalSize){
							while(lock.isLocked()){
								
							}
							// Held for the whole block; every path that leaves the loop with it
							// held is released after the loop.
							lock.lock();
							boolean isAllow = getAllowResZipDownLoad();
							// When the flag is false, for example after
							// setAllowResZipDownLoad(false), the loop ends with the lock still
							// held.
							if(isAllow){
								Message msg = myHandler.obtainMessage();
								long ei = (si + downLoadBlockSize) >= totalSize ? totalSize : si + downLoadBlockSize; 
								
								{
									// Request parameters: tk token key, pid project, rid
									// respondent, sc sequence code, and the si and ei byte range.
									final List<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("tk",manageFileResponse.getTokenKey()));
									params.add(new BasicNameValuePair("pid",project.getPjId()+""));
									params.add(new BasicNameValuePair("rid",manageFileResponse.getRespId()+""));
									params.add(new BasicNameValuePair("sc",sc));
									params.add(new BasicNameValuePair("si",si+""));
									params.add(new BasicNameValuePair("ei",ei+""));
									
									try {
										//发送下载请求
										final HttpPost request =  HttpPostGetter.getHttpPost(params, project.getZipFileUrl());
										HttpResponse response=client.execute(request);
										HttpEntity entic=response.getEntity();
										// Only HTTP 200 counts as success; any other status stops
										// the download.
										if(response.getStatusLine().getStatusCode()==200){			
											InputStream is = entic.getContent();
											
											// The whole block is read into memory and written at
											// offset si, so a resumed download fills the file in
											// place.
											byte[] buffer =UtilsMethods.convertInputToBytes(is);
											
											accessFile.seek(si);
									        accessFile.write(buffer); 
									        si =ei;
											msg.what=3;
											//记录下载长度
											project.setResDownLoadedBytes(si);
									        // The clamp on ei makes si land on exactly totalSize
									        // after the last block.
									        if(si == totalSize){
									        	// The complete status is saved before unzipping, so
									        	// an unzip failure still leaves the download marked
									        	// complete.
									        	project.setStatus(ManageFileProjectStatus.SurveyRecDLComp);
								        		insOrUpdProject(project);
		
												//下载完了，停止下载任务；解压缩zip文件
									        	allowResZipDownLoad=false;
												
									        	try {
													accessFile.close();
												} catch (IOException e1) {
													e1.printStackTrace();
												}
												
								        		msg.obj = LanguageContent.getText("Survey_Decompression_Msg");
												
												myHandler.sendMessage(msg);
												
												// A Message that has been sent is not reused, so a
												// fresh one is obtained for the unzip result.
												msg = myHandler.obtainMessage();
					                			if(FileTools.unZipFiles(file_temp,project.getProjectReourcePath(),true)){
					               
					                				msg.what = 5;
					                				msg.obj = LanguageContent.getText("Survey_Decompression");

						                			project.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
						                			insOrUpdProject(project);
					               					 
						                			myHandler.sendMessage(msg); 
						                			
												}else{
													msg.what = 6;
													msg.obj = LanguageContent.getText("Survey_Unzip_Fail_Msg");
													myHandler.sendMessage(msg);
												}
									        }else{								            							
					        					// Example: si 65536 of totalSize 150000 gives 43.69,
					        					// shown as 43 %.
					        					float currentProcess = si / (float)totalSize *100.0f;
					        					int process = (int)currentProcess;
					        					msg.obj = LanguageContent.getText("Survey_Current_DownLoad")+ " " +process + " %";
												insOrUpdProject(project);
												myHandler.sendMessage(msg);
									        }
										}else{
											// Non-200 reply: report what 4, close the file and
											// clear the flag so the loop and later checks stop.
											msg.what=4;							
											msg.obj = LanguageContent.getText("Survey_Network_Exception");
											myHandler.sendMessage(msg);
											try {
												accessFile.close();
											} catch (IOException e1) {
												e1.printStackTrace();
											}
											allowResZipDownLoad = false;
											break;
										}
									} catch (Exception e) {
										// Any exception during the request or write is handled
										// like a non-200 reply.
										msg.what=4;							
										msg.obj = LanguageContent.getText("Survey_Network_Exception");
										myHandler.sendMessage(msg);
										allowResZipDownLoad = false;
										
										e.printStackTrace();
										try {
											accessFile.close();
										} catch (IOException e1) {
											e1.printStackTrace();
										}
										break;
									}
								}
							}else{
								break;
							}
							// Releases the lock between blocks and pauses about 20 ms on the
							// Runnable's own monitor, giving setAllowResZipDownLoad a chance to
							// take the lock.
							lock.unlock();
							try {
								synchronized(this){
									wait(20);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Releases the lock left held when the loop was left by a break.
						if(lock.isHeldByCurrentThread()){
							lock.unlock();
						}
					}else{
		        		// No recorded size, or every byte already downloaded: the existing file is
		        		// unzipped directly. Only a successful unzip saves the project, with
		        		// status SurveyRecUnZipComp.
		        		allowResZipDownLoad=false;
						//如果下载完成而且，并没有解压缩，执行解压缩处理
		        		project.setStatus(ManageFileProjectStatus.SurveyRecDLComp);
						if(project.getStatus() != ManageFileProjectStatus.SurveyRecUnZipComp){
							Message msg = myHandler.obtainMessage();
		                	if(FileTools.unZipFiles(file_temp,project.getProjectReourcePath(),true)){
		    					
		                		project.setStatus(ManageFileProjectStatus.SurveyRecUnZipComp);
	                			insOrUpdProject(project);
	                			msg.obj = LanguageContent.getText("Survey_Decompression");
	               
		                		msg.what = 5;
		                		myHandler.sendMessage(msg); 
							}else{
								msg.what = 6;
								msg.obj = LanguageContent.getText("Survey_Unzip_Fail_Msg");
								myHandler.sendMessage(msg);
							}
						}	
					}
				}
			});
			dlThread.start();
		}	
	}

	
/**
 * Appends a new SystemParams element under the sample file's root with 13 SystemParam entries,
 * each holding a Value child. Calling it again adds a second block, and a null su does nothing.
 */
public  void insertSystemParams(long pjid,long respId,int orderId ,SystemParams su){
		
		if(su != null){
			// The respondent row supplies the path of the XML file to change.
			MFRespondent fr = getRespondent(pjid, respId, orderId);
			try {
				DocumentBuilder builder=dbf.newDocumentBuilder();
				File sam = new File(fr.getRespDataPath());
				Document doc=builder.parse(sam);
				
				Element root=doc.getDocumentElement();
				Element systemParamList= doc.createElement("SystemParams");			
				root.appendChild(systemParamList);
				
				Element parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_Start_Time");
				Element valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_Start_Time());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_End_Time");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_End_Time());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_Resp_Id");
				valueE = doc.createElement("Value");
				// Uses the respId argument, not a value from su.
				valueE.setTextContent(respId + "");
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_SequenceCode");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_SequenceCode());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_RespStatus");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_RespStatus());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_DeviceId");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_DeviceId());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_DeviceName");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_DeviceName());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_MacAddress");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_MacAddress());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_OSName");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_OSName());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_OSVersion");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_OSVersion());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_IPAddress");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_IPAddress());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "Sys_UserAgent");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getSys_UserAgent());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				parmas = doc.createElement("SystemParam");
				parmas.setAttribute("Type", "PanelParams");
				valueE = doc.createElement("Value");
				valueE.setTextContent(su.getPanelParams());
				parmas.appendChild(valueE);
				systemParamList.appendChild(parmas);
				
				// The whole document is written back over the same file.
				XmlHelper.writeToXMLFile(doc, new File(fr.getRespDataPath()));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
	
	   //获取最后一次触发的问题
	   
		public int getLastAnswerPosition(MFRespondent manageFileResponse){
		
				
			// Finds where answering should resume: returns 0 for a missing or empty sample file,
			// on parse errors or when no question matches.
			File sample = new File(manageFileResponse.getRespDataPath());
			if(!sample.exists() || sample.length() == 0){
				return 0;
			}
			DocumentBuilder builder;
			
			try {
				builder = dbf.newDocumentBuilder();
				Document doc=builder.parse(sample);
				NodeList nl = XmlHelper.getNodeListByXpath(doc, "/SampleData/Questions");
				NodeList questionList = nl.item(0).getChildNodes();
				
				// Must run first: it loads QuestionManager.questionList for this respondent, which
				// both loops below search.
				QuestionManager.init(manageFileResponse.getPjId(), manageFileResponse.getRespId(), manageFileResponse.getOrderId());
				
				// Walks Question elements from the last recorded one backwards and returns as soon
				// as one yields a position.
				if(questionList != null && questionList.getLength()>0){
					questionLoop:
					for (int i = questionList.getLength() - 1 ; i >= 0;i--) {
						
						Node n = questionList.item(i);
						if (n instanceof Element) {
							Element qe = (Element) n;
							String nodeName = qe.getNodeName();

							if ("Question".equals(nodeName)) {
								String code = qe.getAttribute("AllCode");
								long queId = Long.parseLong(qe.getAttribute("QuestionId"));

								// -1 means no jump target was found for this question.
								int nextPosition = -1;
								
								ArrayList<DataInfo> dataList = DataManager.getDataManager().getData(
										manageFileResponse.getRespId(), queId, code);
																						
								Iterator<BasicQuestionInfo> it = QuestionManager.questionList.iterator();
								
								while(it.hasNext()){
									BasicQuestionInfo q = it.next();
									
									boolean isQuestion = false;
									
									// A question with an empty AllCode is matched by QuestionId;
									// otherwise by AllCode.
									if("".equals(code)){
										if(q.getQuestionId() == queId){
											isQuestion = true;
										}
									}else{
										if(q.getAllCode().equals(code)){
											isQuestion = true;
										}
									}
									if(isQuestion){
										if(q.getScope() == QuestionScope.Normal){
											QuestionManager.questionList.indexOf(q);
																						
											try {
												// getOptions is looked up on the runtime class; if
												// it is absent, the exception is caught below and
												// nextPosition stays -1.
												Method method = q.getClass().getMethod("getOptions");
												List<BasicOptionInfo> options =  (List) method.invoke(q);
												
												for (DataInfo d : dataList) {
													for (BasicOptionInfo o : options) {
														
														if(d.getOptionId() == o.getQuesOptionid()){		
															// Reads the option's jump field by reflection; each
															// answered option with a non-blank jump overwrites
															// nextPosition, so the last one found wins.
															Field optionTable = o.getClass().getDeclaredField("jump");
															optionTable.setAccessible(true);
															
															if(optionTable!=null){
																BasicOptionInfo basicOptionInfo = o;
																String jump=(String) optionTable.get(basicOptionInfo);
																		
																if(jump != null && !"".equals(jump.trim())){
																			nextPosition = QuestionManager
																					.jump(q,jump);
																			}
																	}
															}															
														}
													}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										else{//非普通题，跳过该节点，检查前一个问题
											// A question whose scope isn't Normal is skipped, and
											// the search moves to the previous recorded question.
											continue questionLoop;
										}
									}							
								}
								// With no jump, resume right after the matched question; a match
								// at list index 4 returns 5.
								if(nextPosition == -1){
									
									for(int i2=0;i2<QuestionManager.questionList.size();i2++){
										
										BasicQuestionInfo q = QuestionManager.questionList.get(i2);
										
										boolean isQuestion = false;
										
										if("".equals(code)){
											if(q.getQuestionId() == queId){
												isQuestion = true;
											}
										}else{
											if(q.getAllCode().equals(code)){
												isQuestion = true;
											}
										}
										
										if(isQuestion){
											nextPosition = i2 + 1;
											return nextPosition;								
										}										
									}									
								}else{
									return nextPosition;
								}
							}
						}
					}
				}
			} catch (ParserConfigurationException
					| SAXException | IOException e) {
				e.printStackTrace();
			}
			return 0;
			
		}
	/**
	 * Parses sampleJson as XML and moves each Question element under its Questions node to the end
	 * of the Questions node in the respondent's sample file. An empty string does nothing.
	 */
	public  void insertSampleData(long pjid,long respId,int orderId ,String sampleJson){
		if(!"".equals(sampleJson)){
			MFRespondent fr = getRespondent(pjid, respId, orderId);
			try {
				DocumentBuilder builder=dbf.newDocumentBuilder();
				Document sampleDoc=builder.parse(new ByteArrayInputStream(sampleJson.getBytes()));
				
				//读取原有数据
				Document oleDoc=builder.parse(new File(fr.getRespDataPath()));
				Node oldQsNode= oleDoc.getDocumentElement().getElementsByTagName("Questions").item(0);
				Element oldQsE=null;
				if(oldQsNode instanceof Element){
					oldQsE=(Element)oldQsNode;
				}
				
				Node qsNode=sampleDoc.getDocumentElement().getElementsByTagName("Questions").item(0);
				if(qsNode instanceof Element){
					Element qsE=(Element)qsNode;
					NodeList nodeList=qsE.getChildNodes();
					int len=nodeList.getLength();
					for(int i=0;i<len;i++){
						if(nodeList.item(i) instanceof Element){
							Element qE=(Element)nodeList.item(i);
							if("Question".equals(qE.getNodeName())){
								// adoptNode detaches the element from sampleDoc and moves it into
								// oleDoc, which is what shrinks the source list.
								Node nNode= oleDoc.adoptNode(qE);
								oldQsE.appendChild(nNode);
								// The live child list shrank, so the next node now sits at index i.
								i--;
								len--;
							}
						}
					}
				}
			
				XmlHelper.writeToXMLFile(oleDoc, new File(fr.getRespDataPath()));		
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the Value of Sys_End_Time in the sample file. The project cache is cleared even when no
	 * respondent matches.
	 */
	public void updateRespondentEndTime(long pid,long rid,int orderId ,String timeStr){
		MFRespondent fileRespondent = getRespondent(pid, rid, orderId);
		
		if(fileRespondent != null){
			File sampleFile = new File(fileRespondent.getRespDataPath());
			try {
				DocumentBuilder sampleBuilder=dbf.newDocumentBuilder();
				Document sampleDor=sampleBuilder.parse(sampleFile);
				Node n2 = XmlHelper.getNodeByXpath(sampleDor,"/SampleData/SystemParams/SystemParam[@Type='Sys_End_Time']/Value");
				if(n2!=null && n2 instanceof Element){
					Element e2=(Element)n2;
					e2.setTextContent(timeStr);
				}
				XmlHelper.writeToXMLFile(sampleDor, sampleFile);
			} catch (Exception e) {
				e.printStackTrace();
			}					
		}
		projects = null;
	}
	
	/**
	 * Builds a relative path such as "/PJ_12/34/1/" for pid 12, rid 34, order 1 and passes it with
	 * "d" to FileTools.isFileExist.
	 */
	public String getRespondentDir(long pid,long rid,int orderId){
		return FileTools.isFileExist("/PJ_" + pid + "/" + rid + "/" + orderId + "/", "d");
	}
	
	/**
	 * Builds the cache on the first call, or after it was cleared, and returns the same list until
	 * then.
	 */
	public ArrayList<ManageFileProject> getAllProjectsOld(){
		String tableName="table_name_response";
		if(projects==null){
			projects = new ArrayList<ManageFileProject>();
			
			SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
			Cursor cursor= db.query("table_name_project", null, null, null, null, null, null);
			while(cursor.moveToNext()){
				ArrayList<ManageFileResponse> frList = new ArrayList<ManageFileResponse>();
				ManageFileProject proj = parseProject(cursor,db);
				long pid = proj.getPjId();
				// The shared database is reopened if it is no longer open before the second query.
				if(!db.isOpen()){
					db=manageFileDbHelper.getSingletonDb();
				}
				// Joins each response row of the project to a per-SequenceCode row holding the
				// largest AnswerCount over the whole table; the join is on SequenceCode and PjId
				// only.
				Cursor ndCursor = db.rawQuery("select * from (select SequenceCode, max(AnswerCount) as asCount from "+tableName+" group by SequenceCode)t inner join "+tableName +" as ts on ts.PjId="+pid+" and t.SequenceCode=ts.SequenceCode", null);
				while(ndCursor.moveToNext()){
					ManageFileResponse fileResponse = parseResponse(ndCursor, proj);
					frList.add(fileResponse);
				}
				// Replaces the response list parseProject already attached.
				proj.setManageFileResponses(frList);
				projects.add(proj);
				ndCursor.close();
			}
			cursor.close();
			SQLiteDatabase.releaseMemory();
		}
		return projects;
	}
	
	/**
	 * Same as the overload above, but uses the caller's database for the project query.
	 */
	public ArrayList<ManageFileProject> getAllProjectsOld(SQLiteDatabase db){
		String tableName="table_name_response";
		if(projects==null){
			projects = new ArrayList<ManageFileProject>();
			
			Cursor cursor= db.query("table_name_project", null, null, null, null, null, null);
			while(cursor.moveToNext()){
				ArrayList<ManageFileResponse> frList = new ArrayList<ManageFileResponse>();
				ManageFileProject proj = parseProject(cursor,db);
				long pid = proj.getPjId();
				if(!db.isOpen()){
					db=manageFileDbHelper.getSingletonDb();
				}
				Cursor ndCursor = db.rawQuery("select * from (select SequenceCode, max(AnswerCount) as asCount from "+tableName+" group by SequenceCode)t inner join "+tableName +" as ts on ts.PjId="+pid+" and t.SequenceCode=ts.SequenceCode", null);
				while(ndCursor.moveToNext()){
					ManageFileResponse fileResponse = parseResponse(ndCursor, proj);
					frList.add(fileResponse);
				}
				proj.setManageFileResponses(frList);
				projects.add(proj);
				ndCursor.close();
			}
			cursor.close();
			SQLiteDatabase.releaseMemory();
		}
		return projects;
	}
	
	
	/**
	 * Loads the project by id and applies the checks of the overload below.
	 */
	public String deleteProject(long pid,boolean hasSqlite){
		MFProject mfp = getProjectByPjid(pid);
		return deleteProject(mfp, hasSqlite);
	} 
	
	 /**
	  * Refuses deletion with Project_need_upload when any respondent is Complete or has a status
	  * listed as allowed for upload, and with project_diary_notcomplete when any sequence code is
	  * still ScInit.
	  */
	 public String deleteProject(MFProject project,boolean hasSqlite){
		long pjid = project.getPjId();
		ArrayList<MFAllowUploadStatus> aps = getAllowUploadStatusByPjid(pjid);
		ArrayList<MFRespondent> fprs = getRespondentList(pjid);
		for(MFRespondent fpr:fprs){
			if(fpr.getRespStatus() == RespondentStatus.Complete){
				return Project_need_upload;
			}else if(aps != null){
				for(MFAllowUploadStatus manageFileAllowUploadStatus:aps){
					if(manageFileAllowUploadStatus.getRespStatus() == fpr.getRespStatus()){
						return Project_need_upload;
					}
				}
			}
		}
		
		
		String dir =FileTools.isFileExist("/PJ_" + pjid, "d");
		ArrayList<MFSequenceCode> smcs = getSequenceCodesByPjid(pjid);
		for(MFSequenceCode fmc : smcs){
			if(fmc.getStatus() == ManageFileSCStatus.ScInit){
				return project_diary_notcomplete;
			}
		}
		
		File f = new File(dir);
		// The directory is renamed with a "_deleteing" suffix before the recursive delete; if the
		// rename fails, the original path is deleted instead.
		String src=dir+"_deleteing";
		File f2 = new File(src);
		
		String path=f.getAbsolutePath();
		boolean rename = f.renameTo(f2);
		if(rename )
		{
			path=f2.getAbsolutePath();
		}
		boolean delFlag= UtilsMethods.deleteDirectory(path);
		if(delFlag){
			// The project row stays, marked PhysicalDelete, and the cache is cleared.
			project.setStatus(ManageFileProjectStatus.PhysicalDelete);
			this.insOrUpdProject(project);
			projects = null;
			return project_delete_succ;
		}
		
		return project_delete_fail;
	}
	
	/**
	 * Maps one table_name_project row; integer flag columns equal to 1 become true. It also loads
	 * the project's responses, ordered by AnswerCount descending.
	 */
	private ManageFileProject parseProject(Cursor cursor,SQLiteDatabase db){
		ManageFileProject proj = new ManageFileProject();
		proj.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
		proj.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
		proj.setName(cursor.getString(cursor.getColumnIndex("Name")));
		proj.setPjId(cursor.getLong(cursor.getColumnIndex("PjId")));
		proj.setProjectBasicFilePath(cursor.getString(cursor.getColumnIndex("ProjectBasicFilePath")));
		proj.setProjectReourcePath(cursor.getString(cursor.getColumnIndex("ProjectReourcePath")));
		proj.setQuestionnaireFilePath(cursor.getString(cursor.getColumnIndex("QuestionnaireFilePath")));
		proj.setReleaseTime(cursor.getString(cursor.getColumnIndex("ReleaseTime")));
		proj.setResDownLoadComplete(cursor.getInt(cursor.getColumnIndex("ResDownLoadComplete")) == 1 ? true:false);
		proj.setResDownLoadedBytes(cursor.getInt(cursor.getColumnIndex("ResDownLoadedBytes")));
		proj.setResUnZipComplete(cursor.getInt(cursor.getColumnIndex("ResUnZipComplete")) == 1 ? true:false);
		proj.setSampleDataPath(cursor.getString(cursor.getColumnIndex("SampleDataPath")));
		proj.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
		proj.setUpdateTime(cursor.getString(cursor.getColumnIndex("UpdateTime")));
		proj.setZipFileSize(cursor.getInt(cursor.getColumnIndex("ZipFileSize")));
		proj.setZipFileUrl(cursor.getString(cursor.getColumnIndex("ZipFileUrl")));
		proj.setProjectDeleted(cursor.getInt(cursor.getColumnIndex("ProjectDeleted"))==1?true:false);
		
		ArrayList<ManageFileResponse> fRs = getResponsesByProject(proj,db);
		proj.setManageFileResponses(fRs);		
		return proj;
	}
	
	/**
	 * A null database falls back to the shared one.
	 */
	public ArrayList<ManageFileResponse> getResponsesByProject(ManageFileProject proj,SQLiteDatabase db){
		ArrayList<ManageFileResponse> frList = new ArrayList<ManageFileResponse>();
		if(db==null){
			db=manageFileDbHelper.getSingletonDb();
		}
		Cursor cursor =db.query("table_name_response", null, "PjId=? ", new String[]{proj.getPjId()+""}, null, null, "AnswerCount DESC");
		while(cursor.moveToNext()){
			ManageFileResponse fileResponse = parseResponse(cursor, proj);
			frList.add(fileResponse);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return frList;
	}
	
	/**
	 * Maps one table_name_response row; with a null project, it is loaded by PjId, and that load
	 * passes a non-null project back in, so the lookup goes only one level deep.
	 */
	private ManageFileResponse parseResponse(Cursor cursor,ManageFileProject p){
		ManageFileResponse manageFileResponse = new ManageFileResponse();
		manageFileResponse.setAnswerCount(cursor.getInt(cursor.getColumnIndex("AnswerCount")));
		manageFileResponse.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
		manageFileResponse.setExternalUrl(cursor.getString(cursor.getColumnIndex("ExternalUrl")));
		long pjid = cursor.getLong(cursor.getColumnIndex("PjId"));
		if(p==null){
			ManageFileProject project = getProjectByPjidOld(pjid);
			manageFileResponse.setManageFileProject(project);
		}else{
			manageFileResponse.setManageFileProject(p);
		}
		
		manageFileResponse.setPjId(pjid);
		manageFileResponse.setRespDataPath(cursor.getString(cursor.getColumnIndex("RespDataPath")));
		manageFileResponse.setRespId(cursor.getLong(cursor.getColumnIndex("RespId")));
		manageFileResponse.setRespResourcePath(cursor.getString(cursor.getColumnIndex("RespResourcePath")));
		// Enum.valueOf throws when the stored text names no ManageFileResponseStatusType constant,
		// and also when the column is null.
		manageFileResponse.setRespStatus(Enum.valueOf(ManageFileResponseStatusType.class, cursor.getString(cursor.getColumnIndex("RespStatus"))));
		manageFileResponse.setRespZipPath(cursor.getString(cursor.getColumnIndex("RespZipPath")));
		manageFileResponse.setSequenceCode(cursor.getString(cursor.getColumnIndex("SequenceCode")));
		manageFileResponse.setSurveyCash(cursor.getString(cursor.getColumnIndex("SurveyCash")));
		manageFileResponse.setSurveyPoint(cursor.getString(cursor.getColumnIndex("SurveyPoint")));
		manageFileResponse.setSurveyRequestUrl(cursor.getString(cursor.getColumnIndex("SurveyRequestUrl")));
		manageFileResponse.setTokenKey(cursor.getString(cursor.getColumnIndex("TokenKey")));
		manageFileResponse.setUpdateTime(cursor.getString(cursor.getColumnIndex("UpdateTime")));
		manageFileResponse.setUploadKey(cursor.getString(cursor.getColumnIndex("Uploadkey")));
		manageFileResponse.setVisibility(cursor.getString(cursor.getColumnIndex("Visibility")));
		manageFileResponse.setFinished(1==cursor.getInt(cursor.getColumnIndex("Finished")));
		manageFileResponse.setZipComplete(cursor.getString(cursor.getColumnIndex("ZipComplete")));
		
		return manageFileResponse;
	}
	/**
	 * Thread started by continueDLZip; isAlive on it keeps a second download from starting.
	 */
	public Thread dlThread ;
	
	public ManageFileProject getProjectByPjidOld(long pjid){
		ManageFileProject pro =null;
		SQLiteDatabase db=manageFileDbHelper.getSingletonDb();
		Cursor cursor=db.query("table_name_project", null, "PjId=?", new String[]{pjid+""}, null, null, null);
		if(cursor.moveToFirst()){
			pro =parseProject(cursor, db);
		}
		cursor.close();
		SQLiteDatabase.releaseMemory();
		return pro;
	}
	/*
	 * 
	 * 导入旧的数据到新的表格
	 */
	public void insertOldDatas(ArrayList<ManageFileProject> fpros){
		// For each project that isn't deleted and whose basic info deserializes to a non-empty
		// list, copies the allowed upload statuses, then the project, then a sequence code per
		// response, and finally all respondents in one batch.
		ManageFileManagerSocialSpace fmsSS=ManageFileManagerSocialSpace.getManageFileManager();
		for(ManageFileProject manageFileProjectOld:fpros){
			ArrayList<ProjectBasicInfo> pbf = FileTools.deProjectBasicInfoSerializ(manageFileProjectOld);
			
			if(pbf==null || pbf.size()==0 || manageFileProjectOld.isProjectDeleted()){
				continue;				
			}
			ProjectBasicInfo projectBasicInfo = pbf.get(0);
			
			//导入XML中允许上传的状态
			ArrayList<String> allowUploads = projectBasicInfo.getAllowUploads();
			ArrayList<MFAllowUploadStatus> fileAllowUploadStatus = new ArrayList<MFAllowUploadStatus>();
			long nowTs = System.currentTimeMillis();
			for(String id:allowUploads){
				MFAllowUploadStatus fileAllowUploadStatute = new MFAllowUploadStatus();
				// A status string that names no RespondentStatus constant throws here and ends the
				// whole copy.
				RespondentStatus reid = Enum.valueOf(RespondentStatus.class, id);
				fileAllowUploadStatute.setRespStatus(reid);
				fileAllowUploadStatute.setPjId(manageFileProjectOld.getPjId());
				fileAllowUploadStatute.setDateCreated(nowTs);
				fileAllowUploadStatute.setLastUpdate(nowTs);
				fileAllowUploadStatus.add(fileAllowUploadStatute);
			}
			fmsSS.insOrUpdAllowUploadStatus(fileAllowUploadStatus);
			
			//导入project
			MFProject manageFileProject = MFProject.fromManageFileProjectOld(manageFileProjectOld,projectBasicInfo);
			fmsSS.insOrUpdProject(manageFileProject);
			
			ArrayList<ManageFileResponse> manageFileResponses = manageFileProjectOld.getManageFileResponses();
			ArrayList<MFRespondent> fileRespondents = new ArrayList<MFRespondent>();
			for(ManageFileResponse manageFileResponseOld:manageFileResponses){
				// Responses with status Delete are copied neither as sequence codes nor as
				// respondents.
				if(manageFileResponseOld.getRespStatus() == ManageFileResponseStatusType.Delete){
					continue;
				}
				// Built with the project's answer times, which is why the project is saved before
				// its codes.
				MFSequenceCode fileSequenceCode = MFSequenceCode.fromOldData(manageFileResponseOld,manageFileProject.getAnswerTimes());			
				fmsSS.insOrUpdSequenceCode(fileSequenceCode);
				MFRespondent fileRespondent = MFRespondent.fromOldData(manageFileResponseOld);
				fileRespondents.add(fileRespondent);
			}
			fmsSS.insertRespondent(fileRespondents);
		}
	}
	
}
