/*
 * Stands in for the FTP host that receives the app's crash logs (util.FtpUtil): a real FTP server,
 * Apache FtpServer, on 127.0.0.1, with the one user that FtpUtil logs in as, writing into a folder.
 * Run with StubServer; tests call FtpStub.start(port, folder) / stop().
 */
package stubserver;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStub {

	private static FtpServer server;

	/** Starts the server on 127.0.0.1:port, storing what is uploaded under folder. */
	public static synchronized void start(int port, File folder) throws FtpException {
		folder.mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("FTP_USERNAME");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(folder.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
