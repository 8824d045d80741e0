/*
 * Uploads survey answer packages to a server on a background thread, while a Handler bound to the
 * constructing thread drives a progress dialog. For each respondent the answer folder is zipped,
 * unless a zip path is already recorded. A GET then sends the file name and size and gets back an
 * upload key and the offsets the server already holds. Each missing 64 KB block is Base64-encoded
 * and POSTed with an MD5 checksum, and a final GET with rt=5 ends the transfer. The worker never
 * touches views; it posts codes 0 to 10 to myHandler, and the static isStopCurrentThread flag must
 * be false before start() or run does nothing.
 */
package cn.com.alvatix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.Constances;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FileUpload extends Thread implements Constances {
	/**
	 * Created in every constructor with the no-argument Handler constructor, so it runs on the
	 * Looper of the thread that built this object; that thread must therefore have a Looper, and
	 * all view and dialog work happens there.
	 */
	private Handler myHandler;
	/**
	 * Returned by uploadAnswers when the batch should stop; run breaks out of its list loop on
	 * this value.
	 */
	private final int UPLOADSTATUS_QUIT = 0;
    /**
     * Returned by uploadAnswers after server-side failures and completions alike, so the batch
     * loop in run moves on to the next respondent.
     */
    private final int UPLOADSTATUS_CONTINUE = 1;
	private Context context;
	/**
	 * Static, so one flag is shared by every instance; while it is true, run skips all work and
	 * the HTTP retry loop in uploadAnswers stops.
	 */
	public static boolean isStopCurrentThread = true; 
    /**
     * The retry loop runs while httpRetryTime is below RETRY_COUNT + 1, so a notify can be
     * attempted up to four times before giving up.
     */
    private final int RETRY_COUNT = 3;  
    /**
     * Reset to zero after every successful execute, including inside base64anduploadBytes, so only
     * consecutive network failures count toward RETRY_COUNT.
     */
    private int httpRetryTime = 0;
    private TextView uploading_projectname_tv; 
    private TextView uploading_progress_tv;
    private TextView uploading_count_tv;
    private Dialog dialog;
    /**
     * The progress dialog, created once by message 0; messages 1, 2, 5 and 8 write into its views,
     * and 3, 4, 6, 7 and 9 dismiss it.
     */
    private Dialog pd;
    private ProgressBar uploading_progressbar;
    /**
     * 65536 bytes per block; it sets both the chunk size read from the zip and the step by which
     * the file offset advances after an accepted block.
     */
    private static final int blockSize = 64 * 1024;
    private MFRespondent response;
    /**
     * Each constructor fills only one of response and responseList; run prefers response when it
     * is non-null.
     */
    private ArrayList<MFRespondent> responseList;
    
	@SuppressLint("HandlerLeak") 
	public FileUpload(final Context context, long pjId, long respId, int orderId)
	{
		// Message codes: 0 shows the dialog, 1 shows the initial upload text, 2 shows progress, 3
		// closes the dialog, 4 closes it with an alert, 5 shows the success text, 6 closes it and
		// pauses the question flow, 7 shows a blocking alert, 8 shows the retry count, 9 shows a
		// server error and 10 shows a toast.
		myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        float currentCount = 0f;
                        float totalCount = 0f;
                        String tv_uploading_know_text = LanguageContent.getText("survey_Msg13");
                        
                        // Built by uploadAnswers as {counter text, Long block total, Integer
                        // blocks done, respondent}; the casts below fail if those boxed types
                        // change.
                        Object[] object = (Object[])msg.obj;
                        
                        String count = (String)object[0];
                        
                        totalCount = Float.parseFloat(String.valueOf((Long)object[1]));
                        currentCount = Float.parseFloat(String.valueOf((Integer)object[2]));
                        
                        MFRespondent respondent = (MFRespondent)object[3];
                        
                        // Example: 3 of 8 blocks gives 3 / 8 * 100 = 37.5, and the int cast
                        // truncates it to 37.
                        int progress = (int) ((currentCount / totalCount) * 100);
                        
                        MFProject mfProject = ManageFileManager.getManageFileManager().getProjectByPjid(respondent.getPjId());
                        if(mfProject != null){
                        	uploading_projectname_tv.setText(mfProject.getName()+":"+respondent.getCode()+"_"+respondent.getOrderId());
                        }
                        // Pads the number to three characters so the label width stays fixed: 5
                        // becomes "  5", 37 becomes " 37", and 100 is left as it is.
                        String progressStr = progress+"";
                        if(progressStr.length()==1){
                        	progressStr = "  "+progressStr;                        	
                        }else if(progressStr.length()==2){
                        	progressStr = " "+progressStr;                        	
                        }
                        uploading_progress_tv.setText(progressStr+"%");
                        uploading_progressbar.setProgress(progress);
                        uploading_count_tv.setText(count);
                        break;
                    case 3:
                    	pd.dismiss();
                        break;
                    case 4:
                    	pd.dismiss();
                    	DialogUtil.showAlertDialog(false,context,LanguageContent.getText("survey_Msg20"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                        break;
                    case 5:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_UploadSuccess"));
                        break;
                    case 6:
                    	// 回到主界面
                    	pd.dismiss();
                    	QuestionManager.pause();
                        break;
                    case 7:
                    	try
                    	{
                    		pd.dismiss();
                    	}
                    	catch (Exception e)
                    	{
                    		e.printStackTrace();
                    	}
                    	
                    	// The only button dismisses the alert and then pauses the question flow,
                    	// so the user leaves the upload screen only after acknowledging the
                    	// failure.
                    	View.OnClickListener[] clicks = new View.OnClickListener[]{
    					    new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) 
    							{
    								dialog.dismiss();
    								QuestionManager.pause();
    							}
    						}
                    	};
                    	
                    	 // Stored in the dialog field because the click listener above dismisses
                    	 // it through that field.
                    	 dialog = DialogUtil.getAlertDialog(
                    			context, 
     							LanguageContent.getText("survey_Msg19"),
     	    					new String[]{LanguageContent.getText("survey_ButtonIknow")}, 
     	    					clicks
     	    				
     	    					);
                         try
                         {
                             dialog.show();
                         }
                         catch (Exception e)
                         {
                             e.printStackTrace();
                         }
                        
                        break;
                    case 1:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_Inital_uploadInfo"));
                        break;
                    case 0:
                        // The null check makes repeated 0 messages harmless; each uploadAnswers
                        // call sends one, but only the first call builds and shows the dialog.
                        if (pd == null)
                        {
                            pd = new Dialog(context, R.style.upload_dialog_style);
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);
                            // The cast requires the context passed to the constructor to be an
                            // Activity.
                            pd.setOwnerActivity((Activity)context);
                            pd.setContentView(R.layout.uploading_dialog); 
                            uploading_projectname_tv = (TextView) pd.findViewById(R.id.uploading_projectname_tv);
                            uploading_progress_tv = (TextView)pd.findViewById(R.id.uploading_progress_tv);
                            uploading_count_tv = (TextView)pd.findViewById(R.id.uploading_count_tv);
                            uploading_progressbar = (ProgressBar)pd.findViewById(R.id.uploading_progressbar);
                            uploading_projectname_tv.setText(LanguageContent.getText("survey_Msg22"));
                            pd.show();
                        }
                        break;
                    case 8:
                    	// Shows a network-error text that includes the retry attempt number
                    	// carried in arg1.
                    	uploading_projectname_tv.setText("网络异常,正在第"+msg.arg1+"次尝试重新连接");
                        break;
                    case 9:
                    	pd.dismiss();
                    	// msg.obj holds text already looked up through FindString for the server's
                    	// error code.
                    	DialogUtil.showAlertDialog(false,context,(String)msg.obj,null, null);
                        break;
                    case 10:
                    	if(context!=null){
                    		// Used for the server's non-empty message after a successful upload,
                    		// shown without closing anything.
                    		Toast.makeText(context,(String)msg.obj, Toast.LENGTH_LONG).show();
                    	}
                    	break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
        // Looks the respondent up by project, respondent and order id; responseList stays at its
        // default null, so run uploads this single respondent.
        response = ManageFileManager.getManageFileManager().getRespondent(pjId, respId, orderId);
    }
	
	/**
	 * 试卷上传
	 * @param context 上下文
	 * @param response 试卷实体
	 */
	@SuppressLint("HandlerLeak") 
	public FileUpload(final Context context, MFRespondent response)
    {
        // Same message handling as the id-based constructor; only the source of the respondent
        // differs.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        float currentCount = 0f;
                        float totalCount = 0f;
                        String tv_uploading_know_text = LanguageContent.getText("survey_Msg13");
                        
                        Object[] object = (Object[])msg.obj;
                        
                        String count = (String)object[0];
                        
                        totalCount = Float.parseFloat(String.valueOf((Long)object[1]));
                        currentCount = Float.parseFloat(String.valueOf((Integer)object[2]));
                        
                        MFRespondent respondent = (MFRespondent)object[3];
                        
                        int progress = (int) ((currentCount / totalCount) * 100);
                        
                        MFProject mfProject = ManageFileManager.getManageFileManager().getProjectByPjid(respondent.getPjId());
                        if(mfProject != null){
                        	uploading_projectname_tv.setText(mfProject.getName()+":"+respondent.getCode()+"_"+respondent.getOrderId());
                        }
                        String progressStr = progress+"";
                        if(progressStr.length()==1){
                        	progressStr = "  "+progressStr;                        	
                        }else if(progressStr.length()==2){
                        	progressStr = " "+progressStr;                        	
                        }
                        uploading_progress_tv.setText(progressStr+"%");
                        uploading_progressbar.setProgress(progress);
                        uploading_count_tv.setText(count);
                        break;
                    case 3:
                    	pd.dismiss();
                        break;
                    case 4:
                    	pd.dismiss();
                    	DialogUtil.showAlertDialog(false,context,LanguageContent.getText("survey_Msg20"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                        break;
                    case 5:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_UploadSuccess"));
                        break;
                    case 6:
                    	// 回到主界面
                    	pd.dismiss();
                    	QuestionManager.pause();
                        break;
                    case 7:
                    	try
                    	{
                    		pd.dismiss();
                    	}
                    	catch (Exception e)
                    	{
                    		e.printStackTrace();
                    	}
                    	
                    	View.OnClickListener[] clicks = new View.OnClickListener[]{
    					    new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) 
    							{
    								dialog.dismiss();
    								QuestionManager.pause();
    							}
    						}
                    	};
                    	
                    	 dialog = DialogUtil.getAlertDialog(
                    			context, 
     							LanguageContent.getText("survey_Msg19"),
     	    					new String[]{LanguageContent.getText("survey_ButtonIknow")}, 
     	    					clicks
     	    				
     	    					);
                         try
                         {
                             dialog.show();
                         }
                         catch (Exception e)
                         {
                             e.printStackTrace();
                         }
                        
                        break;
                    case 1:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_Inital_uploadInfo"));
                        break;
                    case 0:
                        if (pd == null)
                        {
                            pd = new Dialog(context, R.style.upload_dialog_style);
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);
                            pd.setOwnerActivity((Activity)context);
                            pd.setContentView(R.layout.uploading_dialog); 
                            uploading_projectname_tv = (TextView) pd.findViewById(R.id.uploading_projectname_tv);
                            uploading_progress_tv = (TextView)pd.findViewById(R.id.uploading_progress_tv);
                            uploading_count_tv = (TextView)pd.findViewById(R.id.uploading_count_tv);
                            uploading_progressbar = (ProgressBar)pd.findViewById(R.id.uploading_progressbar);
                            uploading_projectname_tv.setText(LanguageContent.getText("survey_Msg22"));
                            pd.show();
                        }
                        break;
                    case 8:
                    	uploading_projectname_tv.setText("网络异常,正在第"+msg.arg1+"次尝试重新连接");
                        break;
                    case 9:
                    	pd.dismiss();
                    	DialogUtil.showAlertDialog(false,context,(String)msg.obj,null, null);
                        break;
                    case 10:
                    	if(context!=null){
                    		Toast.makeText(context,(String)msg.obj, Toast.LENGTH_LONG).show();
                    	}
                    	
                    	break;
                    default:
                        break;
                }
            }
        };
        // Clearing the list makes run take the single-respondent branch.
        responseList=null;
        this.context = context;
        this.response = response;
    }

	
	public FileUpload(final Context context, ArrayList<MFRespondent> responseList)
	{
	    super();
	    // Same message handling as the other constructors; this one serves batch uploads, where
	    // progress shows the position within the list.
	    myHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
                    case 2:
                        float currentCount = 0f;
                        float totalCount = 0f;
                        String tv_uploading_know_text = LanguageContent.getText("survey_Msg13");
                        
                        Object[] object = (Object[])msg.obj;
                        
                        String count = (String)object[0];
                        
                        totalCount = Float.parseFloat(String.valueOf((Long)object[1]));
                        currentCount = Float.parseFloat(String.valueOf((Integer)object[2]));
                        
                        MFRespondent respondent = (MFRespondent)object[3];
                        
                        int progress = (int) ((currentCount / totalCount) * 100);
                        
                        MFProject mfProject = ManageFileManager.getManageFileManager().getProjectByPjid(respondent.getPjId());
                        if(mfProject != null){
                        	uploading_projectname_tv.setText(mfProject.getName()+":"+respondent.getCode()+"_"+respondent.getOrderId());
                        }
                        String progressStr = progress+"";
                        if(progressStr.length()==1){
                        	progressStr = "  "+progressStr;                        	
                        }else if(progressStr.length()==2){
                        	progressStr = " "+progressStr;                        	
                        }
                        uploading_progress_tv.setText(progressStr+"%");
                        uploading_progressbar.setProgress(progress);
                        uploading_count_tv.setText(count);
                        break;
                    case 3:
                    	pd.dismiss();
                        break;
                    case 4:
                    	pd.dismiss();
                    	DialogUtil.showAlertDialog(false,context,LanguageContent.getText("survey_Msg20"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                        break;
                    case 5:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_UploadSuccess"));
                        break;
                    case 6:
                    	// 回到主界面
                    	pd.dismiss();
                    	QuestionManager.pause();
                        break;
                    case 7:
                    	try
                    	{
                    		pd.dismiss();
                    	}
                    	catch (Exception e)
                    	{
                    		e.printStackTrace();
                    	}
                    	
                    	View.OnClickListener[] clicks = new View.OnClickListener[]{
    					    new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) 
    							{
    								dialog.dismiss();
    								QuestionManager.pause();
    							}
    						}
                    	};
                    	
                    	 dialog = DialogUtil.getAlertDialog(
                    			context, 
     							LanguageContent.getText("survey_Msg19"),
     	    					new String[]{LanguageContent.getText("survey_ButtonIknow")}, 
     	    					clicks
     	    				
     	    					);
                         try
                         {
                             dialog.show();
                         }
                         catch (Exception e)
                         {
                             e.printStackTrace();
                         }
                        
                        break;
                    case 1:
                    	uploading_projectname_tv.setText(LanguageContent.getText("Survey_Inital_uploadInfo"));
                        break;
                    case 0:
                        if (pd == null)
                        {
                            pd = new Dialog(context, R.style.upload_dialog_style);
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);
                            pd.setOwnerActivity((Activity)context);
                            pd.setContentView(R.layout.uploading_dialog); 
                            uploading_projectname_tv = (TextView) pd.findViewById(R.id.uploading_projectname_tv);
                            uploading_progress_tv = (TextView)pd.findViewById(R.id.uploading_progress_tv);
                            uploading_count_tv = (TextView)pd.findViewById(R.id.uploading_count_tv);
                            uploading_progressbar = (ProgressBar)pd.findViewById(R.id.uploading_progressbar);
                            uploading_projectname_tv.setText(LanguageContent.getText("survey_Msg22"));
                            pd.show();
                        }
                        break;
                    case 8:
                    	uploading_projectname_tv.setText("网络异常,正在第"+msg.arg1+"次尝试重新连接");
                        break;
                    case 9:
                    	pd.dismiss();
                    	DialogUtil.showAlertDialog(false,context,(String)msg.obj,null, null);
                        break;
                    case 10:
                    	if(context!=null){
                    		Toast.makeText(context,(String)msg.obj, Toast.LENGTH_LONG).show();
                    	}
                    	
                    	break;
                    default:
                        break;
                }
	        }
	    };
	    // With response null, run walks responseList in order.
	    response=null;
	    this.context = context;
	    this.responseList = responseList;
	}
	
	@Override
    public void run() {
    
        // Does nothing while the static stop flag is true, so callers must clear it before
        // start().
        if (!isStopCurrentThread)
        {       	
           MyUnCaughtExceptionHandler caughtExceptionHandler = MyUnCaughtExceptionHandler.getInstance();
           caughtExceptionHandler.init(context);
           // Installs the handler as the process-wide default, so it also catches uncaught
           // exceptions from other threads.
           Thread.setDefaultUncaughtExceptionHandler(caughtExceptionHandler);
            
            if(response!=null){
            	// A single upload shows its counter as "1/1".
            	uploadAnswers(response,1,1);
            }else if (responseList!=null){
            	int totalCount = responseList.size();
				for(int i = 0;i<totalCount;i++){					
					// Positions are 1-based for display, e.g. "2/5"; the batch stops at the first
					// QUIT result, while CONTINUE results, including server-side failures, move on
					// to the next item.
					int uploadReslut = uploadAnswers(responseList.get(i),i+1,totalCount);
					if(uploadReslut == UPLOADSTATUS_QUIT){
						break;
					}
				}
            }
            	
            //全部上传完成后
            Message message = myHandler.obtainMessage();
            // Sent whatever the outcome of the uploads, so the success text appears even after a
            // failed batch.
            message.what = 5;
            myHandler.sendMessage(message);
            returnToSurveyHome();
            // This thread was created with no Runnable target, so Thread.run has nothing to
            // delegate to.
            super.run();
        }
    }
    
    /**
     * 
     * 上传完成后,回到主界面
     */
    private void returnToSurveyHome() {
        // 停顿2s
        Message message = myHandler.obtainMessage();
        // The 2000 ms delay leaves the success text visible before message 6 closes the dialog and
        // pauses the question flow.
        message.what = 6;
        myHandler.sendMessageDelayed(message, 2000);
    }
	
	/**
	 * 答案上传步骤
	 * 1. 压缩文件夹
	 * 2. 获取token key 和 upload key
	 * 3. 通知文件上传 (根据token key 和 upload key)
	 * 4. 分块数据转换base 64 并上传
	 * 5. 结束前通知
	 * @param respondent
	 */
	public int uploadAnswers(MFRespondent respondent,int curositem,int totalCount)
	{
		/** 锁屏 */
		myHandler.sendEmptyMessage(0);
		/** 压缩文件 */
		String filePath = respondent.getRespZipPath();
		// Either a previously recorded zip is reused as is, or a new one is built from the
		// respondent folder and its path is saved on the respondent.
		File zipFile = null;
		/** 答案包所在文件夹路径 */
		String srcPath = ManageFileManager.getManageFileManager().getRespondentDir(respondent.getPjId(), respondent.getRespId(), respondent.getOrderId());
		
		/** 项目id */
		long pjId      = respondent.getPjId();
		// Supplies the server base URL for every request below; a null project would fail when the
		// URL is built.
		MFProject currentProject = ManageFileManager.getManageFileManager().getProjectByPjid(pjId);
		
		// A recorded path skips zipping entirely, so an upload resumed after a failure sends the
		// same bytes the server has partly received.
		if (null != filePath && !"".equals(filePath))
        {
		    zipFile = new File(filePath);
        }
		else
		{
			try
            {
				// Builds the zip name as <respId>_<orderId>.zip inside the project and respondent
				// folders.
				filePath = FileTools.isFileExist("/PJ_" + pjId + "/" + respondent.getRespId() + "/" + respondent.getRespId()
                        + "_" + respondent.getOrderId() + ".zip", "f");

				respondent.setRespZipPath(filePath);
				zipFile = new File(filePath);
				/** 构造zip格式文件 */
				ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
				// excludeRoot true makes entry names relative to the respondent folder, without
				// the folder's own name.
				zipFile(new File(srcPath), zipOut, "", true);
				// The stream is closed before zipFile.length() is read for the fs parameter, so
				// the reported size includes the finished archive.
				zipOut.close();
				// 更新试卷的数据包路径
				ManageFileManager.getManageFileManager().updateRespondent(respondent);
            }
            catch (Exception e)
            {
                // On failure the dialog is closed and this upload stops before the notify step.
                // The path is cleared so a later attempt zips again instead of reusing this file.
                respondent.setRespZipPath("");
                myHandler.sendEmptyMessage(3);
                e.printStackTrace();
                return UPLOADSTATUS_QUIT;
            }
		}
		
		/** 通知正在上传答案包 */
		myHandler.sendEmptyMessage(1);
        /** 新建http上下文 */
        HttpParams params = new BasicHttpParams(); 
        // 35 seconds for both connecting and waiting on data; a timeout surfaces as an exception
        // handled by the catch block below.
        HttpConnectionParams.setConnectionTimeout(params, 35000); 
        HttpConnectionParams.setSoTimeout(params, 35000);
        HttpClientParams.setRedirecting(params, true); 
        // One client serves the notify request, every block POST and the final request for this
        // respondent.
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        /** 答案压缩包信息通知服务器 */
        String notifyURL = currentProject.getSurveyRequestUrl() + "/API/Data/SyncData.aspx?tk="
                + respondent.getTokenKey() + "&pid=" + respondent.getPjId() + "&rid=" + respondent.getRespId()
                + "&sc=" + respondent.getCode() + "&rt=2" + "&fn=" + zipFile.getName() + "&ft=zip" + "&fs="
                + zipFile.length();
        // 第一次上传时不传upload key
        if (!respondent.getUploadKey().equals("nouploadkey"))
        {
        	notifyURL+= "&uk=" + respondent.getUploadKey();
        }
        
        HttpGet httpGet = new HttpGet(notifyURL);

        InputStream is = null;
        Message message = null;
        /** 重试次数清零 */
        httpRetryTime = 0;
        String errorMsg = "";  //error message
        String successMsg="";
        // A network failure falls through to the bottom of the loop and restarts from the notify
        // request; the positions list the server returns then lets blocks it already holds be
        // skipped.
        while (httpRetryTime < RETRY_COUNT+1&&!isStopCurrentThread)
        {
        	/** 记录异常信息，如果有异常，就通知UI线程，停止上传 */
            try
            {
                // The field name response is shadowed here by this local HTTP response.
                HttpResponse response = httpClient.execute(httpGet);
                // 初始化重试次数
                httpRetryTime = 0;
                // 如果客户端通知成功，就进入获取tokey key 和 upload key阶段
                is = response.getEntity().getContent();
                
                byte[] date = readStream(is);
                
                String result = new String(date);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("Status");
                String error = jsonObject.optString("ErrorMessage");
                String Result = jsonObject.optString("Result");
                // Keeps the notify ErrorMessage so it can be shown as a toast after a successful
                // finish.
                successMsg=error;
                // Proceeds on Status "true", or on "false" when Result is neither empty nor the
                // text "null", so a "false" reply that still carries upload data is treated as
                // usable.
                if ("true".equals(status) || ("false".equals(status) && (!"".equals(Result) && !"null".equals(Result))))
                {
                	JSONObject result2 = jsonObject.optJSONObject("Result");
                	String uploadKey;
            		// 如果第一次上传，保存upload key
            		if (respondent.getUploadKey().equals("nouploadkey"))
            		{
            			// Only the first upload stores the server's key; later attempts keep
            			// sending the stored one as uk.
            			uploadKey = result2.optString("UploadKey");
            			respondent.setUploadKey(uploadKey);
            			// 更新试卷的upload key
            			ManageFileManager.getManageFileManager().updateRespondent(respondent);
            		}else{
            			// 否则用已有的upload key
            			uploadKey = respondent.getUploadKey();
            		}
            		
                	String postions = result2.optString("Postions");
                	
                	// Turns the server's bracketed list into comma-delimited form, e.g.
                	// "[0,65536]" becomes ",0,65536,", so each offset can be matched whole; an
                	// empty list "[]" becomes ",,".
                	postions="," + postions.substring(1, postions.length()-1) + ",";
                	
                	
                	RandomAccessFile mRandomFile = null;  
                	// Opened read-only; blocks are read by seeking to each offset.
                	mRandomFile = new RandomAccessFile(filePath, "r"); // 首先以"r"（只读方式）的方式打开文件.  
                	
                	// 分块的个数  
                	long blockCount = (mRandomFile.length() % blockSize == 0 ? mRandomFile.length() / blockSize : mRandomFile.length() / blockSize+1);
                	
                	// Counts blocks the server already holds: ",0,65536," splits into three parts
                	// because of the leading empty string, while ",," gives 0.
                	int posCount = postions.equals(",,") ? 0 : postions.split(",").length;
                	
                	// 文件字节的索引位置  
                	long fileIndex = 0L;  
                	
                	// 每次读取的字节数  
                	byte readSize[] = new byte[blockSize];
                	
                	// Example for a 150000-byte file: blockCount is 3 and offsets 0, 65536 and
                	// 131072 are visited; the last read is shortened to 18928 bytes.
                	while (fileIndex < mRandomFile.length()) // 循环取得文件内容  
                	{ 
                		// The commas on both sides keep 65536 from matching inside a larger offset
                		// such as 165536.
                		if(postions.contains("," + fileIndex + ","))
                	    {
                	        // Offsets the server already holds are skipped without reading or
                	        // sending.
                	        fileIndex+=readSize.length;
                	        continue;
                	    }
                		
                		posCount++;
                		
                		// Caps the count at blockCount so the progress bar never goes past 100
                		// percent.
                		if(posCount >= blockCount){
                			posCount = (int)blockCount;
                		}
                		
                		// 从此文件中定位为每次读取存放的起始位置  
                		mRandomFile.seek(fileIndex);
                		// 调整字节数组的大小，如果最后一次可以少读  
                		if ((fileIndex + blockSize) >= mRandomFile.length()) {  
                			// Sizes the last read to the bytes left, so the server's len parameter
                			// is the real chunk length.
                			readSize = new byte[(int) (mRandomFile.length() - fileIndex)];  
                		}  
                		// 从文件中将每次取得的内容存放到字节数组中  
                		mRandomFile.read(readSize, 0, readSize.length); 
                        
                		// Sends the chunk with its start offset as pos, so the server can place
                		// blocks that arrive out of order or after a resume.
                		String httpResult = base64anduploadBytes(respondent, readSize, fileIndex, uploadKey,httpClient);
                		
                		JSONObject resultObject = new JSONObject(httpResult);
                		
                		// 刷新进度
                		message = myHandler.obtainMessage();
                		// Progress is reported after each send, before the reply is checked.
                		message.what = 2;
                		Object[] object = new Object[4];
                		object[0] = curositem+"/"+totalCount;
                		object[1] = blockCount;
                		object[2] = posCount;
                		object[3] = respondent;
                		message.obj = object;
                		myHandler.sendMessage(message);
                		
                		// Only an accepted block advances the offset; if Status is neither "true"
                		// nor "false", the offset stays the same and that block is sent again.
                		if("true".equals(resultObject.optString("Status")))
                		{
                			fileIndex += blockSize;
                		}
                		else if("false".equals(resultObject.optString("Status")))
                		{
                			Message msg = myHandler.obtainMessage();
                			msg.what = 9;
                			errorMsg=resultObject.optString("ErrorMessage");
                			// For this error code the stored key is reset to the marker, so the
                			// next attempt sends a fresh notify without uk and gets a new key.
                			if ("EB210201".equals(errorMsg))	
                			{
                				respondent.setUploadKey("nouploadkey");
                				ManageFileManager.getManageFileManager().updateRespondent(respondent);
							}
                			
                			String string = FindString.getInstance(context).getString(errorMsg);
                			msg.obj=string;
                			myHandler.sendMessage(msg);
                			// Returns CONTINUE, so a server rejection ends this respondent but not
                			// the batch.
                			return UPLOADSTATUS_CONTINUE;                   				
                		}
                	}
                	
                	mRandomFile.close();            		
                	// 文件上传已完成，告知服务器停止传输                              
                	HttpGet HttpGet5 = new HttpGet(currentProject.getSurveyRequestUrl() + "/API/Data/SyncData.aspx?tk="
                            + respondent.getTokenKey() + "&pid=" + respondent.getPjId() + "&rid=" + respondent.getRespId()
                            + "&sc=" + respondent.getCode() + "&rt=5" + "&uk=" + uploadKey); 
                	
                	HttpResponse response5 = httpClient.execute(HttpGet5);
                	// 初始化重试次数
                	httpRetryTime = 0;
                	is = response5.getEntity().getContent();
                	
                	byte[] date5 = readStream(is);
                	String result5 = new String(date5);
                	JSONObject jsonObject5 = new JSONObject(result5);
                	String status5 = jsonObject5.optString("Status");
                	
                	if ("true".equals(status5))
                	{
                		// 修改试卷状态为上传完成
                		respondent.setRespStatus(RespondentStatus.UploadComplete);
                		// The status is saved before the local data is removed.
                		ManageFileManager.getManageFileManager().updateRespondentStatus(respondent);
                		
                		// 删除本地文件                  
                		ManageFileManager.getManageFileManager().deleteProject(currentProject, false);
                		Log.i("upload", result5);
                		
                		// 如果上传提示消息不为空
                		if(!"".equals(successMsg))
                		{
                			 message = myHandler.obtainMessage();
                			message.obj=FindString.getInstance(context).getString(successMsg);								
                			message.what=10;
                			myHandler.sendMessage(message);                   			
                		}                		
                		// A success returns CONTINUE and leaves the dialog open for the next
                		// respondent or for message 5.
                		return UPLOADSTATUS_CONTINUE;                                        
                	}
                	else                                                                                                                       
                	{
                		String error5 = jsonObject5.optString("ErrorMessage");
                		if (!"".equals(error5))
                		{                			
                			String string = FindString.getInstance(context).getString(error5);                           				
                			message = myHandler.obtainMessage();
                			message.what = 9;
                			message.obj=string;
                			myHandler.sendMessage(message);
                		}
                		// A rejected finish leaves the respondent's status as it was, so the
                		// upload can be tried again later.
                		return UPLOADSTATUS_CONTINUE;
                	}            		
                }
                else
                {
                	message = myHandler.obtainMessage();
                	message.what = 9;
                	message.obj=FindString.getInstance(context).getString(error);
                	myHandler.sendMessage(message);
                	// The notify itself was rejected, so nothing was sent; the error text goes to
                	// message 9.
                	return UPLOADSTATUS_CONTINUE;
                }                
            }
            catch (Exception e)
            {
            	// 捕捉网络异常 
                if (e instanceof HttpHostConnectException || e instanceof UnknownHostException || e instanceof SocketException)
                {
                    // Trace: failures at attempts 0, 1 and 2 each post message 8 and wait 2
                    // seconds; a fourth failure, with httpRetryTime at 3, posts message 7 and
                    // quits the batch.
                    if (httpRetryTime >= RETRY_COUNT)
                    {
                        // 弹出提示
                    	message = myHandler.obtainMessage();
                    	message.obj = e;
                    	message.what =7;
                    	myHandler.sendMessage(message);
                          e.printStackTrace();
                        // 退出上传
                          return UPLOADSTATUS_QUIT;
                    }
                    
                    
                    message = myHandler.obtainMessage();
                    message.obj = e;
                	message.what =8;
                	message.arg1 = httpRetryTime;
                	myHandler.sendMessage(message);
                    e.printStackTrace();
                    
                    try{
                        // Waits 2 seconds before the next attempt so a brief network drop can
                        // recover.
                        Thread.sleep(2000);
                    }catch(InterruptedException ie){
                    	ie.printStackTrace();
                    }
                    
                }
                else
                {
                	// Exceptions other than these network errors, such as malformed JSON or file
                	// errors, end the whole batch right away with message 7.
                	Log.i("FileUpload", "e.trace = " + e.getStackTrace()+"e.class=" + e.getClass() + e.getMessage());
                	message = myHandler.obtainMessage();
                	message.obj = e;
                	message.what =7;
                	myHandler.sendMessage(message);
                    e.printStackTrace();
                    return UPLOADSTATUS_QUIT;
                }
            }  
            // 重试次数+1                                                                                                    
            httpRetryTime = httpRetryTime + 1;
        }
		// Reached only when the stop flag becomes true during retries, because running out of
		// retries returns QUIT from inside the catch block.
		return UPLOADSTATUS_CONTINUE;
	}
	
    /**
     * 
     * @param respondent 试卷实体
     * @param date 读取缓冲数据包
     * @param index 数据块在文件中的起始位置
     * @param uploadKey 上传key
     * @param httpClient 
     * @return
     * @throws UnsupportedEncodingException
     * @throws ClientProtocolException
     * @throws IllegalStateException
     * @throws IOException
     * @throws Exception
     */
    public String base64anduploadBytes(MFRespondent respondent, byte[] date, long index, String uploadKey, DefaultHttpClient httpClient) throws UnsupportedEncodingException, ClientProtocolException,
            IllegalStateException, IOException, Exception
    {
        // Flag 0 is Base64.DEFAULT, which adds line breaks; the checksum is taken over this
        // encoded text, not over the raw bytes.
        String data = android.util.Base64.encodeToString(date, 0);        
        String checkSum = MD5.getMD5BySurveyEngine(data);
        MFProject currentProject = ManageFileManager.getManageFileManager().getProjectByPjid(respondent.getPjId());
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("tk", respondent.getTokenKey()));  
        params.add(new BasicNameValuePair("pid", respondent.getPjId()+""));  
        params.add(new BasicNameValuePair("rid", respondent.getRespId()+""));  
        params.add(new BasicNameValuePair("sc", respondent.getCode()));  
        params.add(new BasicNameValuePair("uk", uploadKey));  
        // rt=3 marks a data block; len is the raw chunk length before encoding and pos is the
        // chunk's offset in the zip.
        params.add(new BasicNameValuePair("rt", "3"));  
        params.add(new BasicNameValuePair("dt", data));  
        params.add(new BasicNameValuePair("dc", checkSum));  
        params.add(new BasicNameValuePair("len", date.length+""));  
        params.add(new BasicNameValuePair("pos", index+""));  
        
        HttpPost httpPost = HttpPostGetterSurvey.getHttpPost(params, currentProject.getSurveyRequestUrl()+"/" + "API/Data/SyncData.aspx");
        
        // Reuses the caller's client, so the same timeouts apply and any network exception reaches
        // uploadAnswers' retry handling.
        HttpResponse response = httpClient.execute(httpPost);
        // 初始化重试次数
        httpRetryTime = 0;
        InputStream input = response.getEntity().getContent();
        byte[] data2 = readStream(input);
        // Returns the raw body; uploadAnswers parses it as JSON and reads Status and ErrorMessage.
        String result = new String(data2);        
        System.gc();    	               
        
        return result;
    }
    
    
    
    /**
     * Reads until end of stream and returns every byte; the stream is left open for the caller.
     */
    public static byte[] readStream(InputStream is) throws Exception
    {
    	byte[] bytes = new byte[1024];
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	int leng = 0;
    	
    	// read returns -1 only at end of stream, so partial reads are appended in full before the
    	// loop stops.
    	while((leng = is.read(bytes)) != -1)
    	{
    		baos.write(bytes, 0, leng);
    	}
    	
        return baos.toByteArray();
    }
	

    /**
     * 
     * @param resFile 需要压缩的文件
     * @param zipout 压缩后的输出流
     * @param parentPath 
     * @param excludeRoot 
     * 
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void zipFile(File resFile, ZipOutputStream zipout, String parentPath, boolean excludeRoot) throws FileNotFoundException,
            IOException
    {
        // Trace with excludeRoot true: root/a.txt becomes entry "a.txt", root/img/p.jpg becomes
        // "img/p.jpg", and root/img/sub/q.jpg becomes "img/sub/q.jpg"; empty folders produce no
        // entries.
        if (resFile.isDirectory())
        {
            File[] fileList = resFile.listFiles();
            
            for (File file : fileList)
            {
                if (excludeRoot)
                {
                    if (file.isDirectory())
                    {
                        // A top-level folder's prefix is its bare name; the slash is added when
                        // its own children are handled below.
                        zipFile(file, zipout, "" + file.getName(), false);
                    }
                    else
                    {
                        // Top-level files get no prefix, so they sit at the root of the archive.
                        zipFile(file, zipout, "", false);
                    }
                }
                else
                {
                    if (file.isDirectory())
                    {
                        // Deeper folders extend the prefix with a slash and their own name.
                        zipFile(file, zipout, parentPath + "/" + file.getName(), false);
                    }
                    else
                    {
                        // Files get the parent prefix followed by a slash, which becomes the start
                        // of their entry name.
                        zipFile(file, zipout, parentPath + "/", false);
                    }
                }
            }
        }
        else
        {
        	// project.s 文件不打包到答案包中
        	if(!resFile.getName().endsWith("project.s"))
        	{
	            byte[] buffer = new byte[4096];
	            
	            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), 4096);
	            
	            // The entry name is the prefix joined with the file name, so the prefixes above
	            // decide the whole folder layout inside the archive.
	            zipout.putNextEntry(new ZipEntry(parentPath + resFile.getName()));
	            
	            int realLength;
	            
	            while ((realLength = in.read(buffer)) != -1)
	            {
	                zipout.write(buffer, 0, realLength);
	            }
	            
	            // Closes only the file input; the ZipOutputStream stays open for the next entries
	            // and is closed by uploadAnswers.
	            in.close();
	            zipout.flush();
	            zipout.closeEntry();
        	}
        }
    }
    
    
}
