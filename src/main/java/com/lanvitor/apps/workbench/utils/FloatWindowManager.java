/*
 * Checks for, and asks for, permission to draw over other apps, then adds a 1x1 transparent
 * overlay window. checkFloatPermission is the entry point and stores the caller's callback. If
 * permission is already granted, it adds the overlay and runs the callback at once. Otherwise it
 * shows a dialog that leads to a ROM-specific or system settings screen; the decline button runs
 * the stored callback, while the accept button only sets settingOpened. Below Android M, MIUI,
 * Meizu, Huawei, 360 and ColorOS ROMs use their own check and request helpers, and Meizu does so
 * on every version.
 */
package com.lanvitor.apps.workbench.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.utils.rom.ColorOsOverlay;
import com.lanvitor.apps.workbench.utils.rom.HuaweiOverlay;
import com.lanvitor.apps.workbench.utils.rom.MeizuOverlay;
import com.lanvitor.apps.workbench.utils.rom.MiuiOverlay;
import com.lanvitor.apps.workbench.utils.rom.Qihoo360Overlay;
import com.lanvitor.apps.workbench.utils.rom.RomDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatWindowManager {


    private WindowManager windowManager = null;
    /**
     * The permission dialog now on screen; showDialog dismisses it before building another, so at
     * most one is visible.
     */
    private Dialog dialog;
    /**
     * Callback from the latest checkFloatPermission call. Each call replaces it, and the decline
     * button runs whichever one is stored at that time.
     */
    private Runnable callback;

    /**
     * addOverlayView checks this view's parent to tell whether the overlay is still attached
     * before adding another.
     */
    public static View overlayView;

    /**
     * Only ever set to true, when the user accepts the dialog; nothing in this class reads it or
     * resets it.
     */
    public boolean settingOpened = false;

    private static volatile FloatWindowManager instance;

    /**
     * Double-checked locking. The unlocked null test avoids locking once the instance exists, the
     * second test inside the lock stops two threads from both creating one, and volatile makes the
     * finished instance visible to all threads.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }

        return instance;
    }

    public void checkFloatPermission(Context context, Runnable callback) {
        this.callback = callback;

        // If permission is missing, a dialog is shown and the callback is left to the dialog's
        // buttons. If it is granted, the overlay is added before the callback runs, so the
        // callback can rely on it being there.
        if (!hasOverlayPermission(context)) {
            requestPermission(context);
        } else {
            addOverlayView();
            callback.run();
        }
    }

    public boolean hasOverlayPermission(Context context) {
        // Before Android M some ROMs manage the overlay permission themselves
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The checks run in this order and the first matching ROM decides. A device below M
            // that matches none of them falls through to the default check, which then returns
            // true.
            if (RomDetector.isMiui()) {
                return checkMiuiPermission(context);
            }
            if (RomDetector.isMeizu()) {
                return checkMeizuPermission(context);
            }
            if (RomDetector.isHuawei()) {
                return checkHuaweiPermission(context);
            }
            if (RomDetector.isQihoo360()) {
                return check360Permission(context);
            }
            if (RomDetector.isColorOs()) {
                return checkColorOsPermission(context);
            }
        }
        return checkDefaultPermission(context);
    }

    private boolean checkHuaweiPermission(Context context) {
        return HuaweiOverlay.checkPermission(context);
    }

    private boolean checkMiuiPermission(Context context) {
        return MiuiOverlay.checkPermission(context);
    }

    private boolean checkMeizuPermission(Context context) {
        return MeizuOverlay.checkPermission(context);
    }

    private boolean check360Permission(Context context) {
        return Qihoo360Overlay.checkPermission(context);
    }

    private boolean checkColorOsPermission(Context context) {
        return ColorOsOverlay.checkPermission(context);
    }


    private boolean checkDefaultPermission(Context context) {

        // Meizu goes to its own check on every Android version, ahead of the system API.
        if (RomDetector.isMeizu()) {
            return checkMeizuPermission(context);
        }

        // Stays true below M, and also when the reflective call throws, so both cases count as
        // granted.
        Boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is looked up by reflection and invoked as a static
                // method, with a null receiver and the context as its argument.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);

            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }

        return result;

    }

    private void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomDetector.isMiui()) {
                requestPermissionMiui(context);
            } else if (RomDetector.isMeizu()) {
                requestPermissionMeizu(context);
            } else if (RomDetector.isHuawei()) {
                requestPermissionHuawei(context);
            } else if (RomDetector.isQihoo360()) {
                requestPermission360(context);
            } else if (RomDetector.isColorOs()) {
                requestPermissionColorOs(context);
            }
        } else {
            // From M on, the request goes through requestPermissionApi23, which still sends Meizu
            // to its own screen.
            requestPermissionApi23(context);
        }
    }

    private void requestPermission360(final Context context) {
        // Every ROM request method works the same way: it shows the shared dialog, on accept asks
        // that ROM's helper to open its permission screen, and on decline only logs.
        showPermissionDialog(context, new OverlayPermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    Qihoo360Overlay.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestPermissionHuawei(final Context context) {
        showPermissionDialog(context, new OverlayPermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    HuaweiOverlay.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestPermissionMeizu(final Context context) {
        showPermissionDialog(context, new OverlayPermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    MeizuOverlay.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestPermissionMiui(final Context context) {
        showPermissionDialog(context, new OverlayPermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    MiuiOverlay.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestPermissionColorOs(final Context context) {
        showPermissionDialog(context, new OverlayPermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    ColorOsOverlay.applyPermission(context);
                } else {
                    Log.e("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void requestPermissionApi23(final Context context) {
        if (RomDetector.isMeizu()) {
            requestPermissionMeizu(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showPermissionDialog(context, new OverlayPermissionCallback() {
                @Override
                public void onResult(boolean agree) {
                    if (agree) {
                        try {
                            // If the settings screen fails to open, the error is logged and
                            // dropped, so the accept path never throws out of the click handler.
                            openOverlaySettings(context);
                        } catch (Exception e) {
                            Log.e("FloatWindowManager", Log.getStackTraceString(e));
                        }
                    } else {
                        Log.d("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
                    }
                }
            });
        }
    }

    /**
     * Gets true when the user presses the accept button and false for decline.
     */
    private interface OverlayPermissionCallback {
        void onResult(boolean result);
    }

    /**
     * Reads the ACTION_MANAGE_OVERLAY_PERMISSION constant by reflection and opens that screen for
     * this app, with data "package:" followed by the package name. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a context that is not an activity. Throws if the field cannot be found or
     * read.
     */
    public static void openOverlaySettings(Context context)
            throws NoSuchFieldException, IllegalAccessException {
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private void showPermissionDialog(Context context, OverlayPermissionCallback callback) {
        showDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", callback);
    }

    private void showDialog(final Context context, String msg, final OverlayPermissionCallback callback) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accept hands off to the settings path and marks settingOpened; the
                        // stored Runnable is not run here.
                        callback.onResult(true);
                        settingOpened = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                        // The callback parameter hides the field of the same name, so
                        // FloatWindowManager.this.callback is needed to reach the stored Runnable.
                        // Running it on decline lets the caller go on without the permission.
                        FloatWindowManager.this.callback.run();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * Uses the application context so the window is not tied to an activity. While the view added
     * before is still attached, a call adds no other, so that one view can later be removed.
     */
    public void addOverlayView() {
        if (overlayView != null && overlayView.getParent() != null) {
            return;
        }

        Context app = App.getInstance();

        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

        overlayView = new View(app);
        overlayView.setBackgroundColor(Color.TRANSPARENT);

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT puts the window above app windows, which is why the overlay permission
        // must be granted first.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Keeps the window from taking focus or input-method focus, and lets touches outside its
        // single pixel pass to the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        wmParams.format = PixelFormat.TRANSLUCENT;

        // One transparent pixel at the top-left corner, so nothing visible is covered.
        wmParams.width = 1;
        wmParams.height = 1;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        windowManager.addView(overlayView, wmParams);
    }

    public void removeOverlayView() {
        // overlayView stays set, but once removed it has no parent, so the next addOverlayView
        // call builds and adds a new view.
        if (windowManager != null && overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
        }
    }

}
