/*
 * Stand-in for the FTP client library that the document viewer calls under these names; no
 * registry serves it. It hands the work on to commons-net's FTPClient (passive mode, binary files).
 */
package a.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * An FTP connection.
 */
public class b_2 {
	private final FTPClient client = new FTPClient();

	/** Connects to host:port. */
	public void a(String host, int port) throws IOException, j {
		client.connect(host, port);
		check(client.getReplyCode());
	}

	/** Logs in, then switches to passive binary transfers. */
	public void a(String user, String password) throws IOException, j {
		if (!client.login(user, password))
			throw new j(client.getReplyString());
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/** Changes the working directory. */
	public void a(String path) throws IOException, j {
		if (!client.changeWorkingDirectory(path))
			throw new j(client.getReplyString());
	}

	/** Lists the working directory. */
	public n[] f() throws IOException, j {
		FTPFile[] files = client.listFiles();
		check(client.getReplyCode());
		n[] entries = new n[files.length];
		for (int i = 0; i < files.length; i++)
			entries[i] = new n(files[i].getName(), files[i].isDirectory() ? n.TYPE_DIRECTORY : n.TYPE_FILE);
		return entries;
	}

	/** Downloads a file of the working directory to a local file. */
	public void a(String remote, File local) throws IOException, m {
		try (OutputStream out = new FileOutputStream(local)) {
			if (!client.retrieveFile(remote, out))
				throw new m(client.getReplyString());
		}
	}

	/** The working directory. */
	public String d() throws IOException, j {
		String path = client.printWorkingDirectory();
		if (path == null)
			throw new j(client.getReplyString());
		return path;
	}

	/** Changes to the parent directory. */
	public void e() throws IOException, j {
		if (!client.changeToParentDirectory())
			throw new j(client.getReplyString());
	}

	private void check(int replyCode) throws j {
		if (!FTPReply.isPositiveCompletion(replyCode))
			throw new j(client.getReplyString());
	}
}
