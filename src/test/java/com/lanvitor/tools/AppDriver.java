/*
 * Drives the app inside Robolectric as a scripted user. drive starts the manifest's launcher
 * activity, then reads one command per line from standard input, runs it and calls settle after
 * every command. The driver keeps its own back stack of ActivityControllers. start pushes onto it,
 * or hands the intent to a running singleTask or singleTop instance. settle turns each activity
 * the app started into a new entry, pops finished ones, and passes their result to
 * onActivityResult when they were started for one. Views are found, printed, clicked and drawn
 * across the window roots that windows returns; device parts the app reads are prepared once by
 * device and then fed by single commands.
 */
package com.lanvitor.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a unit test (surefire's patterns do not match its name): run through {@link Drive}.
 * Starts the manifest's launcher activity and then obeys the commands read from standard input
 * (README lists them). Only -Drobolectric.graphicsMode=NATIVE (the pom's default) draws real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageShadow.class, Device.CameraShadow.class, Device.SurfaceShadow.class})
public class AppDriver {
    private final PrintStream out = System.out;
    // The driver's back stack, top first, so peek is the current activity; start pushes, and
    // settle and toExisting pop.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // How many toasts settle has already reported; a higher shownToastCount means a new toast
    // appeared during the last command.
    private int toastsSeen;
    // True while a system settings screen covers the app; the top activity is stopped meanwhile,
    // and back resumes it.
    private boolean inSettings;
    /** Activities started for a result, with the request code their starter gave. */
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();
    // Counts bridge calls made by page, giving each its ID starting at 1.
    private int pageCalls;
    // The position last set by location, reported again on every step of waitFor; null until the
    // first location command.
    private android.location.Location position;
    /** The last intent sent to a share app (WeChat, QQ, DingTalk), which `answer` answers. */
    private Intent shared;

    @Test
    public void drive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // Device parts are set up before the first activity exists, since its onCreate may already
        // register sensors or query the providers.
        device(app);
        try {
            start(launch);
        } catch (ClassNotFoundException e) {
            out.println("the launcher activity is missing: " + launch.getComponent().getClassName());
        }
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // At most three words: the command, its first argument and the rest of the line
            // unsplit, so type can enter text that holds spaces.
            String[] w = line.split("\\s+", 3);
            // Everything after the first space, for arguments that may contain spaces; e.g. "click
            // Log in" gives w = [click, Log, in] but rest = "Log in".
            String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1).trim();
            out.println("> " + line);
            // A failing command only prints its exception; the loop goes on, and settle still runs
            // for it.
            try {
                switch (w[0]) {
                    case "show": show(); break;
                    case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "click": click(rest); break;
                    case "back": back(); break;
                    case "shot": shot(new File(w[1])); break;
                    case "wait": waitFor(Long.parseLong(w[1])); break;
                    case "open": open(rest); break;
                    case "start": start(rest.split("\\s+")); break;
                    case "page": page(w[1], w.length > 2 ? w[2] : "{}"); break;
                    case "js": js(w[1], w.length > 2 ? w[2] : "[]"); break;
                    case "install": ShareApps.install(w[1]); break;
                    case "answer": ShareApps.answer(shared, current(), w[1]); break;
                    case "overlay": org.robolectric.shadows.ShadowSettings.setCanDrawOverlays("on".equals(w[1])); break;
                    case "location": location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "broadcast": broadcast(w[1], w.length > 2 ? w[2] : "{}"); break;
                    case "shake": shake(); break;
                    case "screenshot": screenshot(); break;
                    case "camera": camera(new File(w[1])); break;
                    case "gallery": gallery(rest.split("\\s+")); break;
                    case "video": Device.setVideo(new File(w[1])); break;
                    case "scroll": if (w.length > 2) { drag(w[1], Integer.parseInt(w[2])); } else { scroll(w[1]); } break;
                    case "drag": touch(w[1], rest.split("\\s+")); break;
                    case "rotate": rotate(); break;
                    case "grant": shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + w[1]); break;
                    // quit returns at once, without a last settle and without printing "end of
                    // input".
                    case "quit": return;
                    default: out.println("unknown command: " + w[0]);
                }
            } catch (Exception e) {
                out.println("error: " + e);
            }
            // Every command, even one that failed, is followed by settle, so the activities it
            // started and finished are handled before the next line is read.
            settle();
        }
        out.println("end of input");
    }

    private Activity current() {
        // Null once every activity has finished, which commands that need a screen then fail on.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (toExisting(cls, intent)) {
            return;
        }
        Integer requestCode = null;
        if (!stack.isEmpty()) {
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult();
            // filterEquals compares action, data, type, component and categories but not extras,
            // so a for-result start matches even when extras differ.
            requestCode = forResult != null && forResult.intent.filterEquals(intent) ? forResult.requestCode : null;
            stack.peek().pause().stop();
        }
        ActivityController c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        if (requestCode != null) {
            requestCodes.put((Activity) c.get(), requestCode);
        }
        // Runs what the new activity posted to the main looper while it was created, started and
        // resumed.
        idle();
    }

    /** singleTask (or singleTop on top): the running instance gets the intent through onNewIntent, those above it close. */
    @SuppressWarnings({"rawtypes"})
    private boolean toExisting(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            // The launch mode comes from the manifest; a component the package manager does not
            // know is always built as a new instance.
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        ActivityController target = null;
        // The stack iterates from the top, so the topmost live instance of the class is chosen,
        // and instances that are finishing are passed over.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) {
                target = c;
                break;
            }
        }
        boolean top = target != null && target == stack.peek();
        // Only singleTask with any live instance, or singleTop with the instance already on top,
        // reuse it; any other mode or case builds a new activity.
        if (!(mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && target != null)
                && !(mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
            return false;
        }
        // Destroys each activity above the target, as clearing the task would, and reports each
        // one.
        while (stack.peek() != target) {
            Activity above = current();
            stack.pop().pause().stop().destroy();
            out.println("finished " + above.getClass().getName() + " (cleared by " + cls.getSimpleName() + ")");
        }
        target.newIntent(intent);
        // An instance found below the top had been stopped, so it restarts and resumes; one
        // already on top only gets onNewIntent.
        if (!top) {
            target.restart().resume();
        }
        idle();
        return true;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a command: follow started activities and finished ones, report new toasts. */
    private void settle() throws Exception {
        idle();
        Intent next;
        // Drains the application's queue of started intents in order. Each intent is answered as a
        // video request, kept as a share, shown as a settings screen, reported as unresolvable, or
        // started as an activity of the app.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Device.answerVideo looks first; a non-null URI means the request was answered
            // without starting any activity.
            Uri clip = stack.isEmpty() ? null : Device.answerVideo(current(), next);
            if (clip != null) {
                out.println("the video app answers " + next.getAction() + " with " + clip);
                continue;
            }
            // An intent aimed at an outside share app is kept in shared, so a later answer command
            // can reply to it.
            if (ShareApps.outsideTarget(next) != null) {
                shared = next;
                out.println("sent to " + ShareApps.outsideTarget(next) + " " + next.getAction() + extras(next));
                continue;
            }
            // Only an implicit action under android.settings counts here, and only while no
            // settings screen already covers the app; a second one falls through to resolution
            // below.
            if (next.getComponent() == null && next.getAction() != null && next.getAction().startsWith("android.settings.")
                    && !stack.isEmpty() && !inSettings) {
                // a system settings screen covers the app until Back
                inSettings = true;
                stack.peek().pause().stop();
                out.println("in system settings " + next.getAction() + " " + next.getData() + " (back returns)");
                continue;
            }
            // Implicit intents are resolved against the app's own activities; one that nothing
            // matches is reported and dropped.
            if (next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    out.println("no activity of this app for " + next);
                    continue;
                }
                next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
            // Starting the new activity may queue further intents from its onCreate, which this
            // same loop then picks up.
            start(next);
            out.println("now in " + current().getClass().getName());
        }
        // Pops finished activities one at a time, so a chain of finish calls unwinds within a
        // single settle.
        while (!stack.isEmpty() && current().isFinishing()) {
            Activity done = current();
            out.println("finished " + done.getClass().getName() + " result=" + shadowOf(done).getResultCode()
                    + extras(shadowOf(done).getResultIntent()));
            stack.pop().pause().stop().destroy();
            // Removed whether or not it is used, so the map never keeps a destroyed activity.
            Integer requestCode = requestCodes.remove(done);
            if (stack.isEmpty()) {
                out.println("last activity finished");
            } else {
                stack.peek().restart();
                if (requestCode != null) {
                    // the activity that started it for a result gets it before it resumes
                    java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(current(), requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
                idle();
                out.println("now in " + current().getClass().getName());
            }
        }
        // Strings that PageShadow gathered in SCRIPTS since the last command are printed once,
        // then cleared.
        for (String script : PageShadow.SCRIPTS) {
            out.println("page <- " + script);
        }
        PageShadow.SCRIPTS.clear();
        int toasts = ShadowToast.shownToastCount();
        // Only the latest toast's text is printed, so when several toasts appear during one
        // command, the earlier ones go unreported.
        if (toasts > toastsSeen) {
            toastsSeen = toasts;
            out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    // Formats an intent's extras as " {a=1, b=x}", or returns an empty string for a null intent or
    // one without extras.
    private static String extras(Intent intent) {
        Bundle b = intent == null ? null : intent.getExtras();
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" {");
        for (String key : b.keySet()) {
            // The builder starts as " {" of length 2, so a separator is added only before the
            // second and later entries.
            sb.append(sb.length() > 2 ? ", " : "").append(key).append('=').append(b.get(key));
        }
        return sb.append('}').toString();
    }

    /** Root views of the windows on the screen, the topmost last: the current activity and what lies over it. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> views = new ArrayList<>();
        try {
            // WindowManagerGlobal holds every added window root in mViews, in the order they were
            // added. It is read by reflection, and any reflective failure ends the command with an
            // IllegalStateException.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            views.addAll((List<View>) field.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<View> hidden = new ArrayList<>();
        // Decor views of stacked activities other than the current one lie under it and are left
        // out.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() != current()) {
                hidden.add(c.get().getWindow().getDecorView());
            }
        }
        List<View> shown = new ArrayList<>();
        for (View v : views) {
            Activity owner = owner(v.getContext());
            // A window whose context leads to an activity lower on the stack, such as that
            // activity's dialog, lies behind the current screen. A window with no activity context
            // is kept.
            boolean behind = owner != null && owner != current() && stack.stream().anyMatch(c -> c.get() == owner);
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && !hidden.contains(v) && !behind) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** The activity a window's context belongs to (a dialog or popup of an activity below is behind the current one). */
    private static Activity owner(android.content.Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's themed wrapper, until an Activity
        // appears; a context that is not a wrapper ends the search with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Prints the current activity, then each window from the topmost down with its view tree; only
    // windows other than the activity's own get a header line.
    private void show() {
        Activity a = current();
        out.println(a == null ? "no activity" : "activity " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            if (a == null || root != a.getWindow().getDecorView()) {
                out.println("window " + root.getContext().getClass().getSimpleName() + " " + root.getClass().getSimpleName());
            }
            dump(root, "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            out.println("last toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    // Prints a visible view and then its visible descendants, all at the same indent. A WebView
    // prints its URL and title, and a TextView prints when it has an id or text. Other views print
    // only with a resource id, except view groups whose id is a framework one. An invisible view
    // hides its whole subtree.
    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v.getId());
        if (v instanceof android.webkit.WebView) {
            out.println(indent + v.getClass().getSimpleName() + " page \"" + ((android.webkit.WebView) v).getUrl() + "\" title \""
                    + ((android.webkit.WebView) v).getTitle() + "\"");
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (id != null || (t != null && t.length() > 0)) {
                out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + " \"" + t + "\""
                        + (v.isClickable() ? " [clickable]" : ""));
            }
        } else if (id != null && !(v instanceof ViewGroup && id.startsWith("android:"))) {
            out.println(indent + v.getClass().getSimpleName() + " #" + id + (v.isClickable() ? " [clickable]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent);
            }
        }
    }

    private String idName(int id) {
        // Ids from View.generateViewId have a zero top byte, where resource ids carry the package,
        // so they are rejected without a lookup; e.g. 0x7f0a0012 >>> 24 is 0x7f and goes on to the
        // lookup.
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            Resources r = RuntimeEnvironment.getApplication().getResources();
            String pkg = r.getResourcePackageName(id);
            return ("android".equals(pkg) ? "android:" : "") + r.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    // Searches windows from the topmost down, so a match in a dialog wins over one on the screen
    // beneath. When nothing matches, the IllegalArgumentException is printed by drive as the
    // command's error.
    private View find(String key) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = findIn(windows.get(i), key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id or text " + key);
    }

    // Depth-first search of a visible subtree. It checks the view's own id first, with or without
    // the android: prefix, then a TextView's exact text, then the children in order.
    private View findIn(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        String id = idName(v.getId());
        if (id != null && (id.equals(key) || id.equals("android:" + key))) {
            return v;
        }
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findIn(g.getChildAt(i), key);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private void click(String key) {
        View v = find(key);
        // a row of a list: the list's item click, as a tap on the row gives (a part of the row with its own click takes it)
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            // Climbing stops at the first ancestor with a click listener, and that view takes the
            // tap below instead of the list.
            if (row.hasOnClickListeners()) {
                break;
            }
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Otherwise the tap goes to the nearest clickable ancestor, so the text inside a button
        // clicks the button.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick returns false when no listener ran, which is reported rather than treated
        // as an error.
        if (!v.performClick()) {
            out.println("(no click listener)");
        }
    }

    /** Back goes to the topmost window: a dialog or popup first, else the activity. */
    private void back() {
        // While a settings screen covers the app, back only leaves it and resumes the top
        // activity.
        if (inSettings) {
            inSettings = false;
            stack.peek().restart().resume();
            out.println("back from system settings to " + current().getClass().getName());
            return;
        }
        List<View> windows = windows();
        View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        // A topmost window other than the current activity's decor view is a dialog or popup, so
        // it receives a full Back key down and up pair.
        if (top != null && (current() == null || top != current().getWindow().getDecorView())) {
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (current() != null) {
            // onBackPressed may finish the activity; the following settle then pops it and resumes
            // the one below.
            current().onBackPressed();
        }
    }

    /**
     * Lets time pass on the main looper, in real time too, so that network calls can finish; the display draws a
     * frame of each window on every step, so that animations (e.g. an image fading in) run as on a device.
     */
    private void waitFor(long ms) throws InterruptedException {
        // Steps of 50 ms, so "wait 120" runs steps at 0, 50 and 100 and lets 150 ms pass; "wait 0"
        // does nothing.
        for (long t = 0; t < ms; t += 50) {
            reportPosition();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (View w : windows()) {
                // Each window draws into a throwaway bitmap of at least 1x1, since a bitmap cannot
                // be created with a zero side.
                w.draw(new Canvas(Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The device's GPS: at this position from now on (reported now and through a wait, as often as a listener asks). */
    private void location(double latitude, double longitude) {
        position = Gps.at(latitude, longitude);
        reportPosition();
    }

    private void reportPosition() {
        // Nothing is reported until a location command has set a position.
        if (position != null) {
            Gps.report(position);
        }
    }

    /** A VIEW intent, as another app or a push would send it. */
    private void open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is needed to start an activity from the application context; the queued intent
        // is followed by the next settle.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
    }

    /** The page calls the bridge: it loads jockey://EVENT/ID?JSON in the WebView of the screen. */
    private void page(String event, String json) throws Exception {
        android.webkit.WebView web = webViewIn(current().getWindow().getDecorView());
        if (web == null) {
            throw new IllegalStateException("no web page on this screen");
        }
        String url = "jockey://" + event + "/" + (++pageCalls) + "?"
                + java.net.URLEncoder.encode(json, "UTF-8").replace("+", "%20");
        out.println("page -> " + event + " id " + pageCalls);
        // The URL goes straight to the page's WebViewClient, as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    // First WebView in depth-first order, or null when the tree holds none.
    private static android.webkit.WebView webViewIn(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** A broadcast, as a push SDK or the system would send it: JSON keys become extras (objects as their JSON text). */
    private void broadcast(String action, String json) throws Exception {
        Intent intent = new Intent(action);
        org.json.JSONObject extras = new org.json.JSONObject(json);
        for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object v = extras.get(key);
            // Booleans and ints keep their types; other values, such as longs, doubles, nested
            // objects and null, become their text, e.g. {"n":3,"t":1.5} gives n as the int 3 and t
            // as the string "1.5".
            if (v instanceof Boolean) {
                intent.putExtra(key, (Boolean) v);
            } else if (v instanceof Integer) {
                intent.putExtra(key, (Integer) v);
            } else {
                intent.putExtra(key, String.valueOf(v));
            }
        }
        // Delivery runs on the main looper, which settle idles after the command.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** An activity of the app with string extras, as a caller of a library screen would start it. */
    private void start(String[] words) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, words[0]);
        // Each later word has to hold "="; a key ending in :int or :bool stores an int or boolean
        // under the key without that suffix, and other keys store a string, e.g. "id:int=7
        // name=Li" gives id 7 as an int and name "Li".
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            String key = words[i].substring(0, eq);
            String value = words[i].substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * JS calls a native module's method: JSON holds the call's arguments; each Callback parameter
     * gets a function that prints what native code answers.
     */
    @SuppressWarnings("unchecked")
    private void js(String moduleMethod, String json) throws Exception {
        // Text before the last dot names the module, and the rest names the method.
        int dot = moduleMethod.lastIndexOf('.');
        // Needs the application to be a ReactApplication whose React context has already been
        // created.
        com.facebook.react.bridge.ReactContext rc = ((com.facebook.react.ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        com.facebook.react.bridge.NativeModule module = rc.getNativeModule(moduleMethod.substring(0, dot));
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleMethod.substring(0, dot));
        }
        // Gson reads the arguments as a list, so a value not already in brackets becomes the
        // single argument, e.g. {"a":1} turns into one map. Every JSON number arrives as a Double.
        List<Object> args = new com.google.gson.Gson().fromJson(json.trim().startsWith("[") ? json : "[" + json + "]", List.class);
        // The first public @ReactMethod with that name found by getMethods is called, whatever its
        // parameter count.
        for (java.lang.reflect.Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(moduleMethod.substring(dot + 1)) || !m.isAnnotationPresent(com.facebook.react.bridge.ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            // i walks the parameters and a the JSON arguments. Callback parameters use no
            // argument, and parameters past the supplied arguments get null. E.g. for (String,
            // Callback, int) with ["x", 2.0], the values are "x", a printing callback and 2.
            for (int i = 0, a = 0; i < types.length; i++) {
                if (types[i] == com.facebook.react.bridge.Callback.class) {
                    values[i] = (com.facebook.react.bridge.Callback) answer -> out.println("js callback <- " + java.util.Arrays.toString(answer));
                    continue;
                }
                Object v = a < args.size() ? args.get(a++) : null;
                // Maps and lists become the bridge's JavaOnlyMap and JavaOnlyArray. Only int
                // parameters get their Double converted; a double parameter keeps the Double.
                if (v instanceof java.util.Map) {
                    v = com.facebook.react.bridge.JavaOnlyMap.from((java.util.Map<String, ?>) v);
                } else if (v instanceof List) {
                    v = com.facebook.react.bridge.JavaOnlyArray.from((List<?>) v);
                } else if (v instanceof Double && (types[i] == int.class || types[i] == Integer.class)) {
                    v = ((Double) v).intValue();
                }
                values[i] = v;
            }
            m.invoke(module, values);
            return;
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleMethod);
    }

    /**
     * The device's parts the app watches: an accelerometer, the media store, the phone book, GPS
     * (AMap's location service runs in the app's process, as its manifest entry would start it).
     */
    private static void device(Application app) {
        // The accelerometer added here is the one shake later finds through getDefaultSensor.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The app's queries on the media store and contacts authorities are answered by these
        // providers from now on.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Gps.on(app);
    }

    /**
     * The user's finger drags the list or scroll view under the view with that id or text DY pixels
     * up (down when negative) and lets go.
     */
    private void drag(String key, int dy) {
        View v = find(key);
        View root = v;
        // Climbs to the nearest list or ScrollView that holds the view, or to the top of the tree
        // when there is none.
        while (!(root instanceof android.widget.AbsListView || root instanceof android.widget.ScrollView) && root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        int[] at = new int[2];
        int[] rootAt = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // The touch point is the view's centre in the scrolling view's coordinates, e.g. a 100x40
        // view at (20, 300) inside a list at (0, 200) is touched at (70, 120).
        float x = at[0] - rootAt[0] + v.getWidth() / 2f;
        float y = at[1] - rootAt[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of DY each, 20 ms apart. A 300 ms pause follows before the finger
        // lifts at the final spot, then two seconds of looper time for whatever the drag set off.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** The finger goes down on the view with that id or text at X1 Y1 (its own pixels), moves to X2 Y2 and lets go. */
    private void touch(String key, String[] words) {
        View v = find(key);
        float[] p = new float[4];
        for (int i = 0; i < 4; i++) {
            p[i] = Float.parseFloat(words[i + 1]);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        // Eleven events along a straight line in window coordinates, dispatched to the root view:
        // DOWN at step 0, MOVE at steps 1 to 9 and UP at step 10; e.g. going from (0, 0) to (100,
        // 0) moves 10 pixels a step.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = at[0] + p[0] + (p[2] - p[0]) * i / 10f;
            float y = at[1] + p[1] + (p[3] - p[1]) * i / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The user turns the phone (portrait to landscape and back): the current activity gets the configuration change. */
    private void rotate() {
        boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // The "+" changes only the orientation and keeps the other qualifiers.
        RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
        // The top controller applies the new configuration, and current() reads the activity from
        // that same controller afterwards.
        stack.peek().configurationChange().visible();
        idle();
        View root = current().getWindow().getDecorView();
        out.println("now " + (land ? "portrait " : "landscape ") + root.getWidth() + "x" + root.getHeight());
    }

    /** The user shakes the phone: strong accelerometer readings for half a second, then rest. */
    private void shake() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 10; i++) {
            // Ten readings 50 ms apart, with x swinging between +25 and -25 while y stays near
            // gravity, then one second of looper time with no readings.
            float x = i % 2 == 0 ? 25f : -25f;
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(System.nanoTime()).setValues(new float[]{x, 9.8f, 3f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The user takes a screenshot: the screen goes to Pictures/Screenshots and into the media store. */
    private void screenshot() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots/Screenshot_" + System.currentTimeMillis() + ".png");
        shot(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // DATE_ADDED is in seconds, hence the division.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // The row goes to the media store provider that device set up.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Pictures in the device's gallery, as a camera or a download would have put them there. */
    private void gallery(String[] files) throws Exception {
        File[] images = new File[files.length];
        for (int i = 0; i < files.length; i++) {
            images[i] = new File(files[i]);
        }
        Device.addToGallery(RuntimeEnvironment.getApplication(), images);
    }

    // Draws the current activity's decor view, or the first window when no activity is left. Every
    // other window is then drawn over it in window order. A window that asks to dim what is behind
    // it first covers everything drawn so far with half-transparent black.
    private void shot(File file) throws Exception {
        List<View> windows = windows();
        View root = current() != null ? current().getWindow().getDecorView() : windows.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        for (View w : windows) {
            if (w == root) {
                continue;
            }
            if (w.getRootView().getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags
                    & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(128, 0, 0, 0));
            }
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            // The save and restore keep each window's translation from shifting the next one.
            int save = canvas.save();
            // A window at (0, 0) that is narrower than the screen is centred, as a dialog would
            // be; e.g. a 600x400 dialog on a 1080x1920 screen is drawn from (240, 760).
            if (at[0] == 0 && at[1] == 0 && w.getWidth() < root.getWidth()) {
                canvas.translate((root.getWidth() - w.getWidth()) / 2f, (root.getHeight() - w.getHeight()) / 2f);
            } else {
                canvas.translate(at[0], at[1]);
            }
            w.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (file.getAbsoluteFile().getParentFile() != null) {
            // Parent folders are created first, so the path may point into a folder that does not
            // exist yet.
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        out.println("wrote " + file + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    /** The camera of the current screen delivers FILE as a preview frame (NV21 at its preview size, centre-cropped to it). */
    private void camera(File file) throws Exception {
        Bitmap png;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            png = android.graphics.BitmapFactory.decodeStream(in);
        }
        Device.setFrame(file);   // the pictures it takes from now on
        // A screen without an open camera makes deliverFrame throw IllegalStateException; then
        // only the file for later pictures has been set.
        try {
            out.println("frame " + deliverFrame(current(), png) + " from " + file);
        } catch (IllegalStateException e) {
            out.println("pictures from " + file);
        }
    }

    /** The activity's open camera delivers the picture as a preview frame; returns the frame's size. */
    public static String deliverFrame(Activity activity, Bitmap png) throws Exception {
        android.hardware.Camera camera = null;
        // Only fields declared on the activity's own class are searched, not those of its
        // superclasses.
        for (Field f : activity.getClass().getDeclaredFields()) {
            if (f.getType() == android.hardware.Camera.class) {
                f.setAccessible(true);
                camera = (android.hardware.Camera) f.get(activity);
            }
        }
        if (camera == null) {
            throw new IllegalStateException("the screen has no camera open");
        }
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // The larger ratio makes the picture cover the whole preview, and the overflow is cut
        // equally on both sides; e.g. a 1000x1000 PNG into 640x480 scales by 0.64 to 640x640 and
        // shifts up by 80.
        float scale = Math.max((float) size.width / png.getWidth(), (float) size.height / png.getHeight());
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.translate((size.width - png.getWidth() * scale) / 2, (size.height - png.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(png, 0, 0, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        byte[] nv21 = nv21(frame);
        View screen = activity.getWindow().getDecorView();   // the display draws the screen before the frame
        screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
        // The NV21 bytes go to the preview callback the app set on that camera.
        shadowOf(camera).invokePreviewCallback(nv21);
        return size.width + "x" + size.height;
    }

    /** A picture as a camera's NV21 preview frame. */
    private static byte[] nv21(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        // A luma plane of w*h bytes, then one interleaved pair for each 2x2 block, which adds
        // w*h/2; e.g. 640x480 gives 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = frame.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // Luma weights of 0.299, 0.587 and 0.114 over red, green and blue, clamped to
                // 0..255; values above 127 are stored as negative Java bytes but read back
                // unsigned.
                nv21[y * w + x] = (byte) Math.max(0, Math.min(255, (int) (0.299 * r + 0.587 * g + 0.114 * b)));
                // Chroma is taken once per 2x2 block, from its top-left pixel. Chroma row y>>1
                // starts at w*h + (y>>1)*w, and each pair stores V before U.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y >> 1) * w + x;
                    nv21[uv] = (byte) Math.max(0, Math.min(255, (int) (0.5 * r - 0.419 * g - 0.081 * b + 128)));
                    nv21[uv + 1] = (byte) Math.max(0, Math.min(255, (int) (-0.169 * r - 0.331 * g + 0.5 * b + 128)));
                }
            }
        }
        return nv21;
    }

    /** Scrolls a list to its end, as a user's swipe would. */
    private void scroll(String id) {
        android.widget.AbsListView list = (android.widget.AbsListView) find(id);
        // Moves half a list height per step until the last item is visible, at most 100 steps. The
        // view found has to be an AbsListView, or the cast fails and the command prints an error.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }
}
