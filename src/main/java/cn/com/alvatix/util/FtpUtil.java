/*
 * Uploads every file in a local log directory to an FTP server, one connection per file, into a
 * remote folder named after the directory's last path segment. uploadLogFiles walks the directory
 * and calls ftpUpload for each file, stopping at the first FTP_EXCEPTION result. ftpUpload
 * connects, logs in, creates the remote folder if needed, stores the file and removes the local
 * copy once it is handled.
 */
package cn.com.alvatix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {
	private static final String url = "ftp.upload.example";
	private static final String username = "FTP_USERNAME";
	private static final String password = "FTP_PASSWORD";
	/**
	 * Result of ftpUpload when resolving or I/O fails. 0 means the attempt ran to the end, even
	 * when login was refused.
	 */
	private static final int FTP_EXCEPTION = 1;

	public void uploadLogFiles(String logDir) {
		File file = new File(logDir);
		String[] list = file.list();
		if (null != list && list.length > 0) {
			for (String filename : list) {
				// The host can be overridden with the ftp.upload.host system property. The remote
				// folder is the text after the last '/', so "/sdcard/logs" maps to "logs".
				int result = ftpUpload(System.getProperty("ftp.upload.host", url), username, password, logDir.substring(logDir.lastIndexOf("/") + 1), logDir,
						filename);
				if (FTP_EXCEPTION == result) {
					break;
				}
			}
		}
	}

	/**
	 * url - 服务器地址 username - 用户名 password - 密码 remotePath - 服务器上存放文件的目录 fileDir - 本地文件目录 fileName - 文件名
	 */
	public int ftpUpload(String url, String username, String password, String remotePath, String fileDir, String fileName) {
		FTPClient ftpClient = new FTPClient();
		try {
			InetAddress adds;
			ftpClient.setConnectTimeout(3000);
			// The port comes from the ftp.upload.port system property and defaults to 21.
			ftpClient.setDefaultPort(Integer.getInteger("ftp.upload.port", 21));
			adds = InetAddress.getByName(url);
			if (adds != null) {
				ftpClient.connect(adds.getHostAddress());
			} else {
				return FTP_EXCEPTION;
			}
			boolean isLog = ftpClient.login(username, password);
			int reply = ftpClient.getReplyCode();
			// Upload is tried only after a successful login with a positive reply code; otherwise
			// nothing is sent and 0 is returned.
			if (isLog && FTPReply.isPositiveCompletion(reply)) {
				boolean isUp = false;
				// The remote folder is created only when no listed directory has exactly that
				// name.
				FTPFile[] files = ftpClient.listDirectories();
				for (FTPFile ftpFile : files) {
					if (ftpFile.getName().equals(remotePath)) {
						isUp = true;
						break;
					}
				}
				if (!isUp)
					ftpClient.makeDirectory(remotePath);
				ftpClient.setBufferSize(1024);
				ftpClient.setControlEncoding("UTF-8");
				ftpClient.enterLocalPassiveMode();
				File f = new File(fileDir + "/" + fileName);
				// Empty files are deleted without being uploaded. A non-empty file is deleted only
				// when storeFile reports success, so after a failed transfer the file stays for a
				// later run.
				if(f.length()>0){
					FileInputStream fis = new FileInputStream(f);
					boolean success;
					try {
						success = ftpClient.storeFile("/" + remotePath + "/" + fileName, fis);
					} finally {
						fis.close();
					}
					if (success)
						f.delete();
				}else{
					f.delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return FTP_EXCEPTION;
		} finally {
			try {
				// The connection is closed on every path, including the early return.
				ftpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;

	}
}
