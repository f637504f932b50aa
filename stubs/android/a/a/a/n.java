/*
 * Stand-in for the FTP client library's directory entry (see b_2).
 */
package a.a.a;

/**
 * An entry of a directory listing.
 */
public class n {
	static final int TYPE_FILE = 0;
	static final int TYPE_DIRECTORY = 1;

	private final String name;
	private final int type;

	n(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/** The name. */
	public String a() {
		return name;
	}

	/** 0 a file, 1 a directory. */
	public int b() {
		return type;
	}
}
