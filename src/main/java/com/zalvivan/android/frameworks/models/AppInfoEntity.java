/*
 * Plain mutable holder for one launchable app entry: label, icon, launch Intent, package and
 * activity names. Every field starts as null, and the setters store values exactly as given.
 */
package com.zalvivan.android.frameworks.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfoEntity
{
 	private String activityName;
 	private String appname;
 	private Drawable appicon;
 	private Intent launchIntent;
 	private String pkgName;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public Drawable getAppicon() {
		return appicon;
	}

	public void setAppicon(Drawable appicon) {
		this.appicon = appicon;
	}

	public Intent getLaunchIntent() {
		return launchIntent;
	}

	public void setLaunchIntent(Intent launchIntent) {
		this.launchIntent = launchIntent;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/**
	 * Leaves out the icon and launch intent, so log output shows only the three string fields.
	 */
	@Override
	public String toString() {
		return "AppInfoEntity [appname=" + appname + ", pkgName=" + pkgName + ", activityName=" + activityName + "]";
	}
}
