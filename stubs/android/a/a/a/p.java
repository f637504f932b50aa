/*
 * Stand-in for one of the FTP client library's checked exceptions (see b_2).
 */
package a.a.a;

/**
 * A directory listing could not be read.
 */
public class p extends Exception {
	public p(String message) {
		super(message);
	}
}
