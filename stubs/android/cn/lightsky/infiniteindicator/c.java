/*
 * Stand-in for the image slider library that the main screens and the guide call under these
 * names; no registry serves it. Where the page indicator sits.
 */
package cn.lightsky.infiniteindicator;

public enum c {
	Center_Bottom
}
