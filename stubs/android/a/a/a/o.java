/*
 * Stand-in for one of the FTP client library's checked exceptions (see b_2).
 */
package a.a.a;

/**
 * A transfer was aborted.
 */
public class o extends Exception {
	public o(String message) {
		super(message);
	}
}
