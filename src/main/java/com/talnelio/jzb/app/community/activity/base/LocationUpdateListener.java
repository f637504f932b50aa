/*
 * Receives location updates for ActivityWeb. Only a fix that arrives while coordinate is null is
 * stored, as {longitude, latitude} strings, and posts a page load; later fixes are ignored until
 * the locate button clears coordinate. The provider and status callbacks do nothing.
 */
package com.talnelio.jzb.app.community.activity.base;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener
{
	final ActivityWeb web;
	LocationUpdateListener(ActivityWeb web) {
		this.web = web;
	}
	@Override
	public void onLocationChanged(Location location)
	{
		// only the first fix reloads the page
		if (web.coordinate == null) {
			double locationX = location.getLongitude();
			double locationY = location.getLatitude();
			String strLocationX = "" + locationX;
			String strLocationY = "" + locationY;
			web.coordinate = new String[] {strLocationX, strLocationY};
			web.handler.post(web.loadTask);
		}
	}
	@Override
	public void onProviderDisabled(String provider)
	{
	}
	@Override
	public void onProviderEnabled(String provider)
	{
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
