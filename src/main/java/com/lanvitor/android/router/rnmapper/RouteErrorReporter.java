package com.lanvitor.android.router.rnmapper;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanvitor.android.router.core.ModuleRegistry;
import com.lanvitor.android.router.core.RouteModule;

import java.util.List;
import java.util.Map;
import java.util.Set;

final class RouteErrorReporter {

    private static final List<String> moduleNameRepeats = new java.util.LinkedList<>();
    private static final List<String> signRepeats = new java.util.LinkedList<>();
    private static final List<String> replacedModules = new java.util.LinkedList<>();
    /**
     * Every signature seen this round; a failed add marks a repeat.
     */
    private static final Set<String> signatures = new java.util.HashSet<>();
    /**
     * Bundle that last declared each module name, used to spot a name shared by two bundles.
     */
    private static final Map<String, String> moduleBundles = new java.util.HashMap<>();

    static void recordModule(RouterModel model, String bundleName) {
        // record signRepeats
        String sign = RouterModel.buildSignature(model.getMethod(), model.getModule());
        // Compared with the previous bundle only: module user from bundles A then B is recorded, a
        // third declaration from C is recorded again, and two entries from the same bundle are
        // not.
        String oldBundle = moduleBundles.get(model.getModule());
        if (!TextUtils.isEmpty(oldBundle) && !TextUtils.equals(oldBundle, bundleName)) {
            moduleNameRepeats.add(model.getModule());
            Log.e("rn_mapper", "router module name is in multiple rn bundle：\n" +
                    "module name:" + model.getModule() + "\n" +
                    "module toString():" + model.toString());
        }
        moduleBundles.put(model.getModule(), bundleName);
        // Example: two entries with method open and module user both give "open/user", so the
        // second adds it to signRepeats.
        boolean repeat = !signatures.add(sign);
        // record signature and moduleName repeat or not
        if (repeat) {
            signRepeats.add(sign);
            Log.e("rn_mapper", "router sign(method/module) both repeat define：\n" +
                    "module signature" + sign + "\n" +
                    "module toString():" + model.toString());
        }
        // record module is replace or not
        RouteModule newModule = ModuleRegistry.findModule(model.getModule());
        if (newModule != null && newModule.isAutoGen()) {
            replacedModules.add(model.getModule());
            Log.w("rn_mapper", "native module is replace by rn module：\n" +
                    "module signature" + model.getModule() + "\n" +
                    "module toString():" + model.toString());
        }
    }

    static void showReport(final Application application) {
        // The texts are built now, on the calling thread, so a reset right after this call does
        // not empty the dialog.
        StringBuilder moduleNameRepeat = new StringBuilder();
        if (!moduleNameRepeats.isEmpty()) {
            moduleNameRepeat.append("module name repeat:").append("\n");
        }
        for (String moduleStr : moduleNameRepeats) {
            moduleNameRepeat.append(moduleStr).append("\n");
        }
        if (!signRepeats.isEmpty()) {
            moduleNameRepeat.append("router sign repeat:").append("\n");
        }
        for (String moduleStr : signRepeats) {
            moduleNameRepeat.append(moduleStr).append("\n");
        }
        final String conflictReport = moduleNameRepeat.toString();

        StringBuilder replacedModule = new StringBuilder();
        if (!replacedModules.isEmpty()) {
            replacedModule.append("native module replaced:").append("\n");
        }
        for (String moduleStr : replacedModules) {
            replacedModule.append(moduleStr).append("\n");
        }
        final String replacementReport = replacedModule.toString();

        // Dialogs need the main thread. Conflicts take precedence, so with both kinds only the
        // exit dialog appears, and with no findings nothing is shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(conflictReport)) {
                    showExitDialog(conflictReport, application);
                } else if (!TextUtils.isEmpty(replacementReport)) {
                    showCloseDialog(replacementReport, application);
                }
            }
        });
    }

    static void reset() {
        moduleNameRepeats.clear();
        signRepeats.clear();
        replacedModules.clear();
        signatures.clear();
        moduleBundles.clear();
    }

    private static void showExitDialog(final String message, final Application application) {
        // Built from the Application context; the system-alert window type lets it show without an
        // activity, which Android allows only with the system-alert-window permission.
        AlertDialog.Builder builder = new AlertDialog.Builder(application);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("exit app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ClipboardManager clip = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clip != null) {
                            clip.setPrimaryClip(ClipData.newPlainText(null, message));
                            Toast.makeText(application, "error message copy to clipboard", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        // The process ends after the report has been copied to the clipboard.
                        System.exit(0);
                    }
                });
        AlertDialog dialog = builder.create();
        // Not cancelable on the builder or the dialog, so the back key and outside taps do nothing
        // and only the button ends it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        } else {
            // Without a window no dialog can be shown, so the report is copied and the app exits
            // at once.
            ClipboardManager clip = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                clip.setPrimaryClip(ClipData.newPlainText(null, message));
                Toast.makeText(application, "error message copy to clipboard", Toast.LENGTH_SHORT).show();
            }
            System.exit(0);
        }
    }

    private static void showCloseDialog(final String message, final Application application) {
        // Works like showExitDialog, except that the button only closes the dialog and a missing
        // window just copies the report; the app keeps running.
        AlertDialog.Builder builder = new AlertDialog.Builder(application);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ClipboardManager clip = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clip != null) {
                            clip.setPrimaryClip(ClipData.newPlainText(null, message));
                            Toast.makeText(application, "error message copy to clipboard", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        } else {
            ClipboardManager clip = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                clip.setPrimaryClip(ClipData.newPlainText(null, message));
                Toast.makeText(application, "warn message copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
