/*
 * Stand-in for one of the FTP client library's checked exceptions (see b_2).
 */
package a.a.a;

/**
 * A data transfer failed.
 */
public class m extends Exception {
	public m(String message) {
		super(message);
	}
}
