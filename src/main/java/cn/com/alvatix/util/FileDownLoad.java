/*
 * Downloads a file over HTTP in ranged requests of 200 KB and writes each chunk at its offset into
 * a newly created local file, then reports through FileDLListener. run() recreates the destination
 * and sends requests through AsyncNet's client until endPos reaches fileSize or a step fails, then
 * closes the file. At most one callback fires per run: onDLError with a DL_STATUS code, or
 * onDLComplete.
 */
package cn.com.alvatix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownLoad implements Runnable {
	/**
	 * Chunk size of 204,800 bytes per request.
	 */
	private static final int block = 1024*200;
	public static final int DL_STATUS_DESTFILE_CREATE_ERROR=400;
	public static final int DL_STATUS_HTTP_ERROR=401;
	public static final int DL_STATUS_DESTFILE_WRITE_ERROR=402;
	private FileDLListener dlistener;
	private long startPos = 0, endPos = 0;
	private String url,destFilePath;
	private Long fileSize;

	/**
	 * Outcome callbacks; they are called on whatever thread runs run().
	 */
	public interface FileDLListener{
		public void onDLError(int errorNo);

		public void onDLComplete();
	}
	
	public FileDownLoad(String url,String destPath,long fileSize,FileDLListener dlistener) {
		this.url = url;
		this.destFilePath = destPath;
		this.fileSize=fileSize;
		this.dlistener=dlistener;

	}

	@Override
	public void run() {
		File destFile = new File(destFilePath);
		// An existing file is deleted first, so no bytes from an earlier download remain past the
		// new data.
		if(destFile.exists()) destFile.delete();
		RandomAccessFile threadFile=null;
		
		try {
			destFile.createNewFile();
			// Mode "rwd" writes each chunk's content synchronously to the storage device.
			threadFile = new RandomAccessFile(destFile, "rwd");
		} catch (IOException e) {
			dlistener.onDLError(DL_STATUS_DESTFILE_CREATE_ERROR);
			e.printStackTrace();
			return;
		} 

		DefaultHttpClient httpClient = AsyncNet.getHttpClient();// 获取到httpclient对象

		boolean dlComplete=false;
		boolean dlError=false;
		startPos=0;
		while(!dlComplete && !dlError){	
			// Moves the range end forward one block and clamps it at fileSize. The clamped pass is
			// marked as the last before its request is sent, so it still downloads. For fileSize
			// 500,000 the ends are 204,800, 409,600 and 500,000.
			endPos+=block;
			if(endPos >= fileSize) {
				endPos=fileSize;
				dlComplete=true;
			}
			HttpGet hp = new HttpGet(url);// 每段下载都实例化一个httpget对象
			hp.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			hp.addHeader("Range", "bytes=" + startPos + "-" + endPos );

			try {
				// The whole response body is read into memory and then written at startPos, so
				// each chunk lands at its own file offset.
				HttpResponse execute = httpClient.execute(hp);
				InputStream content = execute.getEntity().getContent();
				byte[] bytes = UtilsMethods.convertInputToBytes(content);
				content.close();
				threadFile.seek(startPos);// 设置开始写的文件的位置
				threadFile.write(bytes);
				
				
			} catch (ClientProtocolException e) {
				// Any failure sends one onDLError and ends the loop. Protocol and state errors
				// report DL_STATUS_HTTP_ERROR, and other I/O errors report
				// DL_STATUS_DESTFILE_WRITE_ERROR.
				dlError=true;
				dlistener.onDLError(DL_STATUS_HTTP_ERROR);
				e.printStackTrace();
			} catch (IllegalStateException e) {
				dlError=true;
				dlistener.onDLError(DL_STATUS_HTTP_ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				dlError=true;
				dlistener.onDLError(DL_STATUS_DESTFILE_WRITE_ERROR);
				e.printStackTrace();
			}
			startPos=endPos;
		}
		try {
			threadFile.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Completion is reported only when no step failed.
		if(!dlError) dlistener.onDLComplete();
	}

	

}
