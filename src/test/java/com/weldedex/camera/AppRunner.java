package com.weldedex.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import host.MediaStoreProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.microedition.khronos.opengles.GL10;
import server.AppServer;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric as its host, from the manifest's launcher or an intent,
 * and plays a file of steps (-Dsteps=FILE), one a line. Not part of the normal test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppRunner.Keyboard.class) // a phone's screen, 720x1280 px
public class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> started = new ArrayList<>();
    private final Map<GLSurfaceView, String> surfaces = new IdentityHashMap<>();
    private final long startTime = System.currentTimeMillis();
    private Application app;
    /** The requests for a result that wait for it, the latest last: each {requester, the started intent}. */
    private final List<Object[]> requests = new ArrayList<>();

    /** The stand-in of the app's servers on this machine, with the app's setting pointed at it. */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a phone, the public folders (DCIM, where the app saves and makes albums) are on the external storage, beside its photos
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000); // a phone's storage, half free
        MediaStoreProvider.install();
        // a view animation runs as its window draws, frame by frame (drawAnimations), and ends as on a phone
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        addCameras();
        // the phone has a fix: the last known location that apps read
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5007);
        fix.setLongitude(-0.1246);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the keyboard goes when the app hides it (hideSoftInputFromWindow), as on a phone
        shadowOf(inputMethods()).setSoftInputVisibilityHandler(shown -> { if (!shown) hideKeyboard(); });
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Arrays.asList("launch", "dump")
                : Files.readAllLines(new File(steps).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(line.split("\\s+"));
                settle(50);
            } catch (Exception | Error e) {
                System.out.println("! step failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private void step(String[] w) throws Exception {
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        // as on a phone, a finger, a key or a screenshot with nothing of the app's on screen does nothing
        // (a tap may still reach a notification)
        if (top() == null && Arrays.asList("hold", "type", "touch", "drag", "key", "shot", "scene").contains(w[0])) {
            System.out.println("  (no activity on top: " + w[0] + " does nothing)");
            return;
        }
        switch (w[0]) {
            case "launch": launch(args); break;
            case "tap": tap(String.join(" ", args)); break;
            case "hold": hold(String.join(" ", args)); break;
            case "type": type(args[0], String.join(" ", Arrays.copyOfRange(args, 1, args.length))); break;
            case "touch": touch(Float.parseFloat(args[0]), Float.parseFloat(args[1]), args.length > 2 ? Long.parseLong(args[2]) : 0); break;
            case "drag": drag(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]), Float.parseFloat(args[3])); break;
            case "key": if ("back".equals(args[0])) back(); else key(KeyEvent.keyCodeFromString("KEYCODE_" + args[0].toUpperCase())); break;
            case "wait": settle(Long.parseLong(args[0])); break;
            case "pick": pick(args); break;
            case "photo": photo(args); break;
            case "shot": shot(args[0]); break;
            case "dump": dump(); break;
            case "server": if ("stop".equals(args[0])) AppServer.stop(); else server.start(); break;
            case "scene": sceneDump(); break;
            case "wallpaper": WallpaperHost.step(app); break;
            default: System.out.println("! unknown step " + w[0]);
        }
    }

    /** The user allows what the manifest asks for (storage, camera, accounts); the card is mounted. */
    private void grantPermissions() throws Exception {
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) shadowOf(app).grantPermissions(requested);
    }

    /**
     * Two cameras as a phone has them: back (0) and front (1), each letting the app turn its shutter
     * sound off; the back one takes a focus area and offers picture sizes up to 2048x1536.
     */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        back.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        front.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(1, front);
        reportZoom(0);
        reportZoom(1);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("max-num-focus-areas", 1);
        parameters.set("picture-size-values", "320x240,640x480,800x600,1024x768,1280x960,1600x1200,2048x1536");
        parameters.set("min-exposure-compensation", -4);
        parameters.set("max-exposure-compensation", 4);
        camera.setParameters(parameters);
        camera.release();
    }

    /** Each camera zooms as a phone's does: 31 levels from x1.0 to x4.0, starting at the first. */
    private static void reportZoom(int id) {
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        StringBuilder ratios = new StringBuilder("100");
        for (int level = 1; level <= 30; level++) ratios.append(',').append(100 + level * 10);
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        parameters.set("zoom-ratios", ratios.toString());
        parameters.set("zoom", 0);
        camera.setParameters(parameters);
        camera.release();
    }

    private void launch(String[] args) {
        Intent intent;
        int i = 0;
        if (args.length == 0 || args[0].contains("=")) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else if (args[0].contains("/")) { // a launcher shortcut: package/class
            intent = new Intent().setClassName(args[0].split("/")[0], args[i++].split("/")[1]);
        } else {
            intent = new Intent(args[i++]);
        }
        if (i < args.length && args[i].matches("[a-zA-Z][\\w+.-]*:.*")) intent.setData(Uri.parse(args[i++]));
        for (; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv[1].matches("\".*\"")) intent.putExtra(kv[0], kv[1].substring(1, kv[1].length() - 1));
            else if (kv[1].matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("(file|content)://.*")) intent.putExtra(kv[0], Uri.parse(kv[1])); // a stream, as SEND carries it
            else intent.putExtra(kv[0], kv[1]);
        }
        // a photo handed on, as data or as a stream, goes with its type, as the sending app sets it:
        // a content URI's from its provider (the media store's row), a file's from its name
        Uri photo = intent.getData() != null ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String type = photo == null ? null : "content".equals(photo.getScheme()) ? app.getContentResolver().getType(photo)
                : java.net.URLConnection.guessContentTypeFromName(photo.getPath());
        if (type != null) intent.setDataAndType(intent.getData(), type);
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> activities = app.getPackageManager().queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            startActivity(intent, activities.get(0).activityInfo.name);
            return;
        }
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            intent.setClassName(app, services.get(0).serviceInfo.name);
            app.startService(intent);
            runServices();
            return;
        }
        app.sendBroadcast(intent);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, String className) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            intent.setClassName(app, className);
            started.add(describe(intent));
            if (clearTop(intent, type)) return;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("! no class " + className + " for " + describe(intent));
        }
    }

    /**
     * CLEAR_TOP, as a phone follows it: the activities above a running one of the class close; with
     * SINGLE_TOP that one takes the intent (onNewIntent) and comes back, else it is started anew.
     */
    private boolean clearTop(Intent intent, Class<? extends Activity> type) {
        int at = stack.size() - 1;
        while (at >= 0 && stack.get(at).get().getClass() != type) at--;
        if (at < 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        stack.get(stack.size() - 1).pause().stop();
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        while (stack.size() > (singleTop ? at + 1 : at)) stack.remove(stack.size() - 1).destroy();
        if (!singleTop) return false;
        stack.get(at).newIntent(intent);
        resumeTop();
        return true;
    }

    private final Set<Intent> followed = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    /** Does the system's part after each step: follows started activities and services, drops finished ones. */
    private void follow() {
        for (int guard = 0; guard < 20; guard++) {
            Activity top = top();
            // Robolectric hands back the latest start first: take them all, then start them in the order the app made them
            List<Object[]> starts = new ArrayList<>();
            while (true) {
                Intent next = null;
                Integer code = null;
                if (top != null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult forResultIntent =
                            shadowOf(top).getNextStartedActivityForResult();
                    if (forResultIntent != null) {
                        shadowOf(app).getNextStartedActivity(); // the same start, recorded in both lists
                        next = forResultIntent.intent;
                        code = forResultIntent.requestCode;
                    }
                }
                if (next == null) next = shadowOf(app).getNextStartedActivity();
                if (next == null) break;
                starts.add(0, new Object[] {next, code});
            }
            if (starts.isEmpty()) break;
            for (Object[] start : starts) {
                Intent next = (Intent) start[0];
                boolean forResult = start[1] != null && (Integer) start[1] >= 0;
                if (forResult) requests.add(new Object[] {top, next}); // the started intent itself: the result is matched against it
                if (!followed.add(next)) continue;
                started.add(describe(next) + (forResult ? " for result " + start[1] : ""));
                String target = resolve(next);
                if (target == null) {
                    System.out.println("  (no activity of the app takes " + describe(next) + ")");
                    continue;
                }
                started.remove(started.size() - 1);
                startActivity(new Intent(next), target); // the started intent stays as the app made it
            }
        }
        runServices();
        requests.removeIf(request -> ((Activity) request[0]).isFinishing() || ((Activity) request[0]).isDestroyed()); // as on a phone, a finished activity gets no result
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity under = top();
                // as on a phone, the activity that comes back gets the result of its latest request
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i)[0] != under) continue;
                    shadowOf(under).receiveResult((Intent) requests.remove(i)[1], shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                    break;
                }
                resumeTop();
            }
        }
    }

    /** The activity under a closed one comes back; its GL surfaces are created again, as a phone's are. */
    private void resumeTop() {
        stack.get(stack.size() - 1).restart().start().resume();
        surfaces.clear();
    }

    private String resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName().equals(app.getPackageName())
                    || app.getPackageManager().resolveActivity(intent, 0) != null ? intent.getComponent().getClassName() : null;
        }
        Intent copy = new Intent(intent).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(copy, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    private final Set<Intent> servicesRun = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    @SuppressWarnings("unchecked")
    private void runServices() {
        for (int guard = 0; guard < 20; guard++) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service == null) return;
            if (!servicesRun.add(service)) continue;
            started.add("service " + describe(service));
            String name = service.getComponent() != null ? service.getComponent().getClassName() : null;
            if (name == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                        new Intent(service).setPackage(app.getPackageName()), 0);
                if (found.isEmpty()) continue;
                name = found.get(0).serviceInfo.name;
            }
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name);
                if (android.app.IntentService.class.isAssignableFrom(type)) {
                    android.app.IntentService s = (android.app.IntentService) Robolectric.buildIntentService(
                            (Class<? extends android.app.IntentService>) type, service).create().get();
                    java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(s, service);
                    s.onDestroy();
                } else {
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                }
            } catch (Exception | Error e) {
                System.out.println("! service " + name + " failed: " + e);
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private View root() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? top().getWindow().getDecorView() : shown.get(shown.size() - 1).getWindow().getDecorView();
    }

    /** The dialogs shown by the activity on top, the latest last: as on a phone, a covered activity's windows take no touches or keys. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) { // one shown again while showing stays where it is
            if (dialog.isShowing() && owner(dialog.getContext()) == top()) shown.add(dialog);
        }
        return shown;
    }

    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void tap(String what) throws Exception {
        if (top() == null || reach(what) == null) {
            for (android.app.Notification shown : notifications()) {
                if (what.equals(text(shown, android.app.Notification.EXTRA_TITLE)) || what.equals(text(shown, android.app.Notification.EXTRA_TEXT))) {
                    shown.contentIntent.send();
                    return;
                }
            }
            if (top() == null) {
                System.out.println("  (no activity on top: tap does nothing)");
                return;
            }
        }
        View view = reach(what);
        if (view == null && !touchable().contains(top().getWindow().getDecorView())) {
            System.out.println("  (no " + what + " in the dialog or popup on top, which takes the touches: the tap does nothing)");
            return;
        }
        if (view == null) throw new IllegalStateException("no view " + what);
        // the view itself or its nearest ancestor that takes the tap: a clickable view, one with a touch listener, a list row
        View parent = view;
        while (parent.getParent() instanceof View && !parent.isClickable() && touchListener(parent) == null
                && !(parent.getParent() instanceof android.widget.AdapterView)) parent = (View) parent.getParent();
        if (!parent.isEnabled()) {
            System.out.println("  (" + what + " is disabled: the tap does nothing)");
            return;
        }
        // a text whose link acts on touches (a LinkMovementMethod, as login's Sign up) opens that link, as a finger on it does
        android.text.style.ClickableSpan[] links = {};
        if (parent instanceof android.widget.TextView
                && ((android.widget.TextView) parent).getMovementMethod() instanceof android.text.method.LinkMovementMethod
                && ((android.widget.TextView) parent).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) parent).getText();
            links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        }
        if (links.length > 0 && !parent.hasOnClickListeners()) links[0].onClick(parent);
        else if (touchListener(parent) != null && !parent.hasOnClickListeners()) touchAt(view);
        else if (parent.getParent() instanceof android.widget.AdapterView && !parent.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent.getParent();
            int position = list.getPositionForView(parent);
            list.performItemClick(parent, position, list.getItemIdAtPosition(position));
        } else parent.performClick();
    }

    private static Object touchListener(View view) {
        Object listeners = field(view, View.class, "mListenerInfo");
        return listeners == null ? null : field(listeners, listeners.getClass(), "mOnTouchListener");
    }

    /** A finger down and up at the view's centre, through its window, for views that act on touches. */
    private void touchAt(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void hold(String what) {
        View view = reach(what);
        if (view == null) throw new IllegalStateException("no view " + what);
        while (!view.isLongClickable() && view.getParent() instanceof ViewGroup
                && !(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof android.widget.AdapterView && !view.isLongClickable()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            android.widget.AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
            if (listener == null || !listener.onItemLongClick(list, view, position, list.getItemIdAtPosition(position))) list.showContextMenuForChild(view);
            return;
        }
        view.performLongClick();
    }

    /** Popup windows shown over the activity on top, the latest first (dialogs and the activity's own window left out). */
    private List<View> popups() {
        List<View> roots = new ArrayList<>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            if (view.getClass().getName().contains("PopupDecorView") && view.isShown() && owner(view.getContext()) == top()) roots.add(0, view);
        }
        return roots;
    }

    /**
     * The windows of the activity on top that a finger reaches, the top first, as on a phone: its popups down to the first
     * modal one (focusable and touch modal, as a focusable popup is), which takes every touch, else the top window too (the
     * latest dialog, which takes every touch while it is open, or the activity's own). A window under a modal one takes none.
     */
    private List<View> touchable() {
        List<View> windows = new ArrayList<>();
        for (View popup : popups()) {
            windows.add(popup);
            if ((((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) return windows;
        }
        windows.add(root());
        return windows;
    }

    /** The view of that id, class, text or description that a finger reaches: in the windows that take touches, the top first. */
    private View reach(String what) {
        View view = null;
        for (View window : touchable()) if (view == null) view = find(window, what);
        return view;
    }

    /** The view of that id, class, text or description that is on screen (a user can only tap what is on screen). */
    private View find(View view, String what) {
        if (view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            String id = idName(view);
            if (what.equals(id) || what.equals(view.getClass().getSimpleName())) return view;
            if (view instanceof TextView && what.contentEquals(((TextView) view).getText())) return view;
            if (what.equals(view.getContentDescription() == null ? null : view.getContentDescription().toString())) return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void type(String id, String text) {
        View view = reach(id);
        if (!(view instanceof EditText)) throw new IllegalStateException("no text field " + id);
        view.requestFocus();
        ((EditText) view).setText(text);
        ((EditText) view).setSelection(((EditText) view).length()); // after the text, as a phone's keyboard leaves it
        showKeyboard(view.getRootView());
    }

    /**
     * The soft keyboard comes up as on a phone: the field's window is laid out above it (two fifths
     * of the screen high) and, for that layout, its visible display frame (which Robolectric reads
     * from the display) ends at the keyboard's top. It stays up while that window is the one on top,
     * until back or the app's own hideSoftInputFromWindow takes it down.
     */
    private void showKeyboard(View window) {
        keyboard = window;
        inputMethods().showSoftInput(window.findFocus(), 0);
        if (window.getPaddingBottom() > 0) return;
        raised.add(window);
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int height = size.y * 2 / 5;
        shadowOf(display).setHeight(size.y - height);
        window.setPadding(0, 0, 0, height);
        layOut(window);
        shadowOf(display).setHeight(size.y);
    }

    /** The window that the soft keyboard came up over; it is up while that window is the one on top. */
    private View keyboard;
    /** The windows laid out above the keyboard since it last went down: that one and those of screens it came up over before. */
    private final List<View> raised = new ArrayList<>();

    /** The soft keyboard goes down: each window laid out above it is laid out on the whole screen again, as on a phone. */
    private void hideKeyboard() {
        for (View window : raised) {
            window.setPadding(0, 0, 0, 0);
            layOut(window);
        }
        raised.clear();
        keyboard = null;
    }

    private android.view.inputmethod.InputMethodManager inputMethods() {
        return (android.view.inputmethod.InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    }

    private static void layOut(View window) {
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
    }

    /** A finger down at (x, y) and lifted after 80 ms, or after held ms while time passes (a long press). */
    private void touch(float x, float y, long held) {
        android.graphics.Rect place = new android.graphics.Rect();
        View root = windowAt(x, y, place);
        x -= place.left;
        y -= place.top;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        drawFrames();
        if (held > 0) settle(held);
        MotionEvent up = MotionEvent.obtain(now, Math.max(now + 80, SystemClock.uptimeMillis()), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger pressed at (x1, y1), moved to (x2, y2) in ten steps, one frame each, and lifted. */
    private void drag(float x1, float y1, float x2, float y2) {
        android.graphics.Rect place = new android.graphics.Rect();
        View root = windowAt(x1, y1, place);
        x1 -= place.left;
        y1 -= place.top;
        x2 -= place.left;
        y2 -= place.top;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            drawFrames();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * A popup's place on screen, as the window manager puts it: in the frame of the window it was opened from (a dialog's
     * as shot draws it, by its gravity); one that may not leave the screen is kept on it.
     */
    private android.graphics.Rect place(View popup) {
        int[] at = new int[2];
        popup.getLocationOnScreen(at);
        android.graphics.Rect place = new android.graphics.Rect(at[0], at[1], at[0] + popup.getWidth(), at[1] + popup.getHeight());
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
        for (Dialog dialog : dialogs()) { // one opened from a dialog lies in the dialog's frame, where shot draws it
            View window = dialog.getWindow().getDecorView();
            if (window.getWindowToken() == params.token) place.offset(windowPlace(window).left, windowPlace(window).top);
        }
        View screen = top().getWindow().getDecorView();
        if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) android.view.Gravity.applyDisplay(params.gravity, new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()), place);
        return place;
    }

    /**
     * The window that a finger at (x, y) on screen lands in, as the window manager finds it (its place set): of the windows
     * that take touches, the latest popup whose place holds it, else the last, the modal one or the top window (a dialog's
     * placed by its gravity), which takes it wherever it is; a popup passed over that watches for touches outside it hears of one there.
     */
    private View windowAt(float x, float y, android.graphics.Rect place) {
        List<View> windows = touchable();
        for (View window : windows) {
            place.set(window == root() ? windowPlace(window) : place(window));
            if (window == windows.get(windows.size() - 1) || place.contains((int) x, (int) y)) return window;
            if ((((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                long now = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            }
        }
        return null;
    }

    /**
     * Where a window lies on screen as shot draws it: a dialog's by its window's gravity, centred as a
     * dialog's is unless its code sets another (the Share list's lies at the foot), the activity's at (0, 0).
     */
    private android.graphics.Rect windowPlace(View window) {
        View screen = top().getWindow().getDecorView();
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        android.graphics.Rect place = new android.graphics.Rect();
        android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, place);
        return place;
    }

    private void back() {
        if (keyboard == root()) { // as on a phone, the first back closes the soft keyboard of the window on top
            inputMethods().hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
            return;
        }
        for (View popup : popups()) { // a focusable popup takes back and closes, as on a phone
            if ((((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).onBackPressed();
            return;
        }
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A key pressed and let go on the focused view of the window on top, as on a phone: a focusable popup's, else the top
     * dialog's (the colour picker's hex field) or the activity's. Enter on a field whose keyboard shows an action key
     * (a single-line field: its own editor action, as actionDone, else Next where a field follows, else Done) is that
     * action, as the keyboard's action key sends it.
     */
    private void key(int code) {
        View window = root();
        for (View popup : popups()) {
            if ((((android.view.WindowManager.LayoutParams) popup.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window = popup;
                break;
            }
        }
        View focused = window.findFocus();
        android.view.inputmethod.EditorInfo field = new android.view.inputmethod.EditorInfo();
        android.view.inputmethod.InputConnection connection = code == KeyEvent.KEYCODE_ENTER && focused != null ? focused.onCreateInputConnection(field) : null;
        int action = field.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        if (connection != null && (field.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action > android.view.inputmethod.EditorInfo.IME_ACTION_NONE) {
            // the window on top has the focus, as on a phone (Robolectric gives it none), so the Enter that a field with no
            // editor action of its own sends itself for the action (TextView.onEditorAction) reaches it
            ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(window.getViewRootImpl())).callWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            connection.performEditorAction(action);
            return;
        }
        List<Dialog> shown = dialogs();
        // Robolectric answers getCurrentFocus only with what it is told
        if (window == top().getWindow().getDecorView()) shadowOf(top()).setCurrentFocus(focused);
        for (int press : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(press, code);
            if (window != root()) window.dispatchKeyEvent(event); // the popup's
            else (shown.isEmpty() ? top() : shown.get(shown.size() - 1)).dispatchKeyEvent(event);
        }
    }

    /**
     * The field's own Done hides the soft keyboard as the app's hideSoftInputFromWindow does (TextView asks with
     * hideSoftInputFromView, which Robolectric hands to a system that it hasn't).
     */
    @org.robolectric.annotation.Implements(android.view.inputmethod.InputMethodManager.class)
    public static class Keyboard extends org.robolectric.shadows.ShadowInputMethodManager {
        @org.robolectric.annotation.Implementation(minSdk = 35)
        protected boolean hideSoftInputFromView(View view, int flags) {
            return hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    /** Answers the activity that asked for a result with these files, as a gallery would. */
    private void pick(String[] files) throws Exception {
        if (requests.isEmpty()) throw new IllegalStateException("no activity waits for a result");
        Object[] request = requests.remove(requests.size() - 1); // the latest request
        Activity requester = (Activity) request[0];
        Intent data = new Intent();
        List<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (String file : files) {
            File copy = putPhoto(new File(file));
            uris.add(Uri.fromFile(copy));
            paths.add(copy.getPath());
        }
        data.setData(uris.get(0));
        data.putStringArrayListExtra("photoSelectPath", paths);
        if (uris.size() > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("photos", uris.get(0));
            for (Uri uri : uris.subList(1, uris.size())) clip.addItem(new android.content.ClipData.Item(uri));
            data.setClipData(clip);
        }
        // the picker stands above the requester: drop it if the app's own picker was started
        while (top() != requester && stack.size() > 1) {
            ActivityController<? extends Activity> picker = stack.remove(stack.size() - 1);
            picker.pause().stop().destroy();
        }
        shadowOf(requester).receiveResult((Intent) request[1], Activity.RESULT_OK, data); // before it resumes, as on a phone
        resumeTop();
    }

    private void photo(String[] files) throws Exception {
        for (String file : files) putPhoto(new File(file));
    }

    /** Puts a photo on the device as a phone holds it: a file in its pictures folder and a media store row. */
    private File putPhoto(File source) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        dir.mkdirs();
        File target = new File(dir, source.getName());
        Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, target.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        row.put(MediaStore.Images.Media.TITLE, target.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Images.Media.MIME_TYPE, bounds.outMimeType == null ? "image/jpeg" : bounds.outMimeType);
        row.put(MediaStore.Images.Media.SIZE, target.length());
        row.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
        row.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        row.put(MediaStore.Images.Media.DATE_TAKEN, now);
        row.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return target;
    }

    private void shot(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(windowPlace(dialogRoot).left, windowPlace(dialogRoot).top);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        List<View> popups = popups();
        java.util.Collections.reverse(popups); // the latest on top
        for (View popup : popups) { // at its place on screen
            android.graphics.Rect place = place(popup);
            canvas.save();
            canvas.translate(place.left, place.top);
            popup.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote target/screens/" + name + ".png");
    }

    private void dump() {
        Activity top = top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) tree(top.getWindow().getDecorView(), "  ");
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (!dialog.isShowing()) continue;
            System.out.println("dialog: " + dialog.getClass().getName());
            tree(dialog.getWindow().getDecorView(), "  ");
        }
        for (View window : popups()) {
            System.out.println("popup:");
            tree(window, "  ");
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast: " + field(shadowOf(toast), ShadowToast.class, "text"));
        }
        for (android.app.Notification shown : notifications()) {
            System.out.println("notification: " + text(shown, android.app.Notification.EXTRA_TITLE) + " / " + text(shown, android.app.Notification.EXTRA_TEXT));
        }
        for (String intent : started) System.out.println("started: " + intent);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= android.util.Log.WARN) {
                System.out.println("log: " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
        ShadowLog.clear();
        Set<File> roots = new HashSet<>(Arrays.asList(app.getFilesDir().getParentFile(), Environment.getExternalStorageDirectory()));
        for (File dir : roots) files(dir);
    }

    /** The notifications in the shade; a tap on one sends its content intent. */
    private List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(android.app.Notification shown, String key) {
        return String.valueOf(shown.extras.getCharSequence(key));
    }

    /** Each visible scene node of each render view: class, item id, bounds in window pixels (for touch), text if any. */
    private void sceneDump() {
        List<GLSurfaceView> views = new ArrayList<>();
        collect(top().getWindow().getDecorView(), views);
        for (GLSurfaceView v : views) {
            Object root = field(v, com.weldedex.zalremex.render.RenderView.class, "layoutManager");
            if (!(root instanceof com.weldedex.zalremex.render.SceneNode)) continue;
            int[] at = new int[2];
            v.getLocationInWindow(at);
            System.out.println("scene " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]);
            sceneTree((com.weldedex.zalremex.render.SceneNode) root, "  ", at, com.weldedex.zalremex.render.RenderView.screenScale);
        }
    }

    private void sceneTree(com.weldedex.zalremex.render.SceneNode n, String indent, int[] at, float scale) {
        if (n == null || n.getVisibility() != com.weldedex.zalremex.render.SceneNode.Visibility.VISIBLE) return;
        float left = n.getAbsoluteX() - n.getPivotX(), top = n.getAbsoluteY() - n.getPivotY();
        Object text = null;
        for (Class<?> c = n.getClass(); text == null && c != Object.class; c = c.getSuperclass()) text = field(n, c, "text");
        System.out.println(String.format("%s%s id=%d (%.0f,%.0f)-(%.0f,%.0f)%s", indent, n.getClass().getName().replace("com.weldedex.zalremex.render.", ""),
                n.itemId, at[0] + left / scale, at[1] + top / scale, at[0] + (left + n.getWidth()) / scale, at[1] + (top + n.getHeight()) / scale,
                text == null ? "" : " \"" + text + "\""));
        for (int i = 0; i < n.getChildCount(); i++) sceneTree(n.getChild(i), indent + "  ", at, scale);
    }

    private void tree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) line.append(" #").append(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (!view.isShown()) line.append(" (hidden)");
        System.out.println(line);
        if (view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void files(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File file : list) {
            if (file.isDirectory()) files(file);
            else if (file.lastModified() >= startTime - 1000) System.out.println("file: " + file + " (" + file.length() + " bytes)");
        }
    }

    /**
     * Lets time pass: the app's clock moves by millis, a frame (16 ms) at a time, and after each frame the main looper,
     * the GL renderers and the windows run; the app's background threads get at least as long in real time.
     */
    private void settle(long millis) {
        long start = System.currentTimeMillis(), passed = 0;
        do {
            long frame = Math.min(16, millis - passed);
            ShadowLooper.idleMainLooper(frame, java.util.concurrent.TimeUnit.MILLISECONDS);
            passed += frame;
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            drawFrames(); // the GL thread draws continuously: animations advance frame by frame
            drawAnimations();
            try {
                Thread.sleep(Math.max(0, start + passed - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (passed < millis);
        drawFrames();
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(AppRunner.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == int.class) return 0;
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                if (type == String.class) return "";
                return null;
            });

    /** Robolectric never runs a GLSurfaceView's renderer: call it here, as the GL thread would. */
    private void drawFrames() {
        if (top() == null) return;
        List<GLSurfaceView> views = new ArrayList<>();
        collect(top().getWindow().getDecorView(), views);
        for (GLSurfaceView view : views) {
            GLSurfaceView.Renderer renderer = renderer(view);
            if (renderer == null) continue;
            try {
                String size = view.getWidth() + "x" + view.getHeight();
                if (!surfaces.containsKey(view)) renderer.onSurfaceCreated(GL, null);
                if (!size.equals(surfaces.put(view, size))) renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
                runQueuedEvents(view);
                renderer.onDrawFrame(GL);
            } catch (Exception | Error e) {
                System.out.println("! renderer failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * As a phone's frames do, draws each window of the activity on top while a view animation runs in
     * it, or while it is yet to be drawn or a view or drawable in it has invalidated itself (Robolectric
     * draws no window), so that the animation or a drawable's own (the viewer's fade-in) advances and ends and its listeners hear it.
     */
    private void drawAnimations() {
        if (top() == null) return;
        List<View> windows = new ArrayList<>(popups());
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) windows.add(dialog.getWindow().getDecorView());
        for (View window : windows) {
            int flags = (Integer) field(window, View.class, "mPrivateFlags"); // a window not yet drawn, or one a view or drawable (a fade) has invalidated (PFLAG_DRAWN, PFLAG_DIRTY)
            if (!animating(window) && (flags & 0x20) != 0 && (flags & 0x00200000) == 0 || window.getWidth() == 0 || window.getHeight() == 0) continue;
            Object attachInfo = field(window, View.class, "mAttachInfo");
            if (attachInfo != null) org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(frame));
            frame.recycle();
        }
    }

    /** A view animation that has yet to end, or that has ended and not yet told its view (View.PFLAG_ANIMATION_STARTED). */
    private static boolean animating(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null && (!animation.hasEnded() || ((Integer) field(view, View.class, "mPrivateFlags") & 0x00010000) != 0)) return true;
        if (view instanceof android.support.v4.view.ViewPager // a pager settles on its page as its window draws
                && (Integer) field(view, android.support.v4.view.ViewPager.class, "mScrollState") == android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (animating(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static void collect(View view, List<GLSurfaceView> out) {
        if (view instanceof GLSurfaceView) out.add((GLSurfaceView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static GLSurfaceView.Renderer renderer(GLSurfaceView view) {
        Object value = field(view, GLSurfaceView.class, "mRenderer");
        return value instanceof GLSurfaceView.Renderer ? (GLSurfaceView.Renderer) value : null;
    }

    @SuppressWarnings("unchecked")
    private static void runQueuedEvents(GLSurfaceView view) {
        Object thread = field(view, GLSurfaceView.class, "mGLThread");
        if (thread == null) return;
        Object queue = field(thread, thread.getClass(), "mEventQueue");
        if (!(queue instanceof List)) return;
        List<Runnable> events;
        synchronized (field(null, GLSurfaceView.class, "sGLThreadManager")) { // the lock that queueEvent adds under
            events = new ArrayList<>((List<Runnable>) queue);
            ((List<Runnable>) queue).clear();
        }
        for (Runnable event : events) event.run();
    }

    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getAction() != null) text.append(intent.getAction()).append(' ');
        if (intent.getComponent() != null) text.append(intent.getComponent().getClassName()).append(' ');
        if (intent.getData() != null) text.append(intent.getData()).append(' ');
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
        }
        return text.toString().trim();
    }
}
