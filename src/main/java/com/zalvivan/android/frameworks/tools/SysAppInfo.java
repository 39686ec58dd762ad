/*
 * Lists installed apps that have a launcher activity, sorted by display label. Each entry carries
 * the activity name, label, icon, package and a launch intent aimed at that exact activity. The
 * type argument filters the list: -1 keeps all apps, 0 only system apps, 1 only user apps, and any
 * other value gives an empty list. An app with several launcher activities appears once per
 * activity.
 */
package com.zalvivan.android.frameworks.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.zalvivan.android.frameworks.models.AppInfoEntity;
import com.zalvivan.android.frameworks.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SysAppInfo {
	
	static final String TAG = SysAppInfo.class.getSimpleName();
	
	public static List<AppInfoEntity> getAppInfoList(Context context,int type){
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(resolveInfos,new ResolveInfo.DisplayNameComparator(pm));
		List<AppInfoEntity> appInfoList = new ArrayList<AppInfoEntity>();
		for (ResolveInfo reInfo:resolveInfos) {
			ApplicationInfo info = reInfo.activityInfo.applicationInfo;
			String activityName = reInfo.activityInfo.name;
			String pkgName = reInfo.activityInfo.packageName;
			String appLabel = reInfo.loadLabel(pm).toString();
			Drawable icon = reInfo.loadIcon(pm);
			Intent launchIntent = new Intent();
			// Setting the explicit component lets the stored intent start this activity directly.
			launchIntent.setComponent(new ComponentName(pkgName, activityName));
			AppInfoEntity appInfo = new AppInfoEntity();
			appInfo.setActivityName(activityName);
			appInfo.setAppname(appLabel);
			appInfo.setAppicon(icon);
			appInfo.setLaunchIntent(launchIntent);
			appInfo.setPkgName(pkgName);
			switch (type) {
			case -1://-1 all app
				Logger.i(TAG, "All application : " + appInfo.toString());
				appInfoList.add(appInfo);
				break;
			case 0://0 sys app
				if(!filterApp(info)){
					Logger.i(TAG, "Sys application : " + appInfo.toString());
					appInfoList.add(appInfo);
					break;
				}
				break;
			case 1:{//1 user app
					if(filterApp(info)){
						Logger.i(TAG, "User application : " + appInfo.toString());
						appInfoList.add(appInfo);
					}
					break;
				}
			}
		}
		return appInfoList;
	}
	
	/**
	 * Returns true for user apps: any app without FLAG_SYSTEM, plus system apps that were updated.
	 * So flags FLAG_SYSTEM|FLAG_UPDATED_SYSTEM_APP give true, while FLAG_SYSTEM alone gives false.
	 */
	private static boolean filterApp(ApplicationInfo info) {
        if ((info.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else if ((info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }
}
