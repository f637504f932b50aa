/*
 * Stand-in for the image slider library (see InfiniteIndicatorLayout): a tap on a page.
 */
package cn.lightsky.infiniteindicator.a;

public interface f {
	void a(a_2 slider);
}
