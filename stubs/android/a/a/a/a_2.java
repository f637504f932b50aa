/*
 * Stand-in for one of the FTP client library's checked exceptions (see b_2).
 */
package a.a.a;

/**
 * The server sent a reply that is not FTP.
 */
public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
