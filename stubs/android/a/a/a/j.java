/*
 * Stand-in for one of the FTP client library's checked exceptions (see b_2).
 */
package a.a.a;

/**
 * The server refused a command.
 */
public class j extends Exception {
	public j(String message) {
		super(message);
	}
}
