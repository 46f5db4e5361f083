package com.lanvitor.android.sdk.prome.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class PlatformUtils {

    private PlatformUtils() {
    }

    public static void installApk(Context context, File apk) {
        context.startActivity(installIntent(context, apk));
    }

    /**
     * The system installer's intent for the APK (through the FileProvider from API 24 on).
     */
    public static Intent installIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the app's FileProvider (declared with the share module), which serves the files folder
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".shareprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
