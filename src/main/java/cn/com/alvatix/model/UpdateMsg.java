package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One app release: its Version, the Url and FileSize of the package to download, and the
 * Description shown before downloading.
 */
public class UpdateMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text; nothing in this class compares versions.
	 */
	private String Version;
	private String Url;
	/**
	 * Left at 0 when the key is missing.
	 */
	private long FileSize;
	private String Description;

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public long getFileSize() {
		return FileSize;
	}

	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
}
