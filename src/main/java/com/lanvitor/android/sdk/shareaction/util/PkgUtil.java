/*
 * Tells whether a package is installed, in two ways. isInstallTarget scans every installed package
 * and also requires the app to be enabled. checkInstalled asks for the single package directly and
 * ignores whether it is enabled.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PkgUtil {

	public static final String WECHAT_PKG_NAME = "com.tencent.mm";
	public static final String QQ_PKG_NAME = "com.tencent.mobileqq";

	public static boolean isInstallQQ(Context context) {
		return isInstallTarget(context, QQ_PKG_NAME);
	}

	public static boolean isInstallWeChat(Context context) {
		return isInstallTarget(context, WECHAT_PKG_NAME);
	}

	/**
	 * Linear scan over the whole installed list on each call; a null list counts as not installed.
	 */
	public static boolean isInstallTarget(Context context, String target) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				if (packageInfo.packageName.equals(target) && packageInfo.applicationInfo.enabled) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean checkInstalled(Context context, String targetPackage) {
		PackageInfo packageInfo = null;

		try {
			// Asking for a missing package throws; the exception is caught, leaves packageInfo
			// null and yields false.
			packageInfo = context.getPackageManager().getPackageInfo(
					targetPackage, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
}
