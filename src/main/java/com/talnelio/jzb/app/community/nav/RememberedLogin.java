/*
 * Holds the remembered login values that LoginStore.loadRememberedLogin returns.
 */
package com.talnelio.jzb.app.community.nav;

public class RememberedLogin{
	public String loginName;
	public String loginPassword;
	public boolean autoLogin;
}
