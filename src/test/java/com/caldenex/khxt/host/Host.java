/*
 * Plays both the user and the system for an app running under Robolectric. It keeps its own
 * activity stack of ActivityControllers, opens the activities the app starts, destroys the ones
 * that finish and delivers their results to the callers. settle is the loop that every action ends
 * with: it idles the main looper, runs started services, drops finished activities and opens the
 * next start, until a round changes nothing. Starts that leave the app are recorded so that reply
 * can answer them. The screen, find and the input methods all work on the top window of the top
 * activity.
 */
package com.caldenex.khxt.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: starts the app as the system would, drives its screens and prints them. Not app code. */
public class Host {
    /**
     * stack, callers and starts are parallel lists with the same index: the activity, the activity
     * waiting for its result (or null), and the intent that opened it. open and dropFinished must
     * always add or remove all three together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    private final List<Intent> starts = new ArrayList<>();
    /**
     * The activity that made the pending outside start; reply delivers its result here.
     */
    private Activity externalCaller;
    private Activity lastOpened;
    /**
     * The pending outside start. reply clears it, and a newer outside start replaces it.
     */
    private ShadowActivity.IntentForResult external;
    private Intent lastOutside;
    private Activity permissionAsker;
    private final List<String> toasts = new ArrayList<>();
    /**
     * Toasts shown before this Host was created count as already seen, so noteToast prints only
     * toasts shown after it.
     */
    private int toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    /**
     * Services are keyed by class name, with null when the start intent had no component. startIds
     * counts the starts per name, giving the startId passed to onStartCommand and compared with
     * the id of stopSelf.
     */
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, Integer> startIds = new HashMap<>();
    private final List<String> servicesRun = new ArrayList<>();
    /**
     * The last Notification object seen for each id, so that noteNotifications can tell a new
     * posting from one already printed.
     */
    private final Map<Integer, android.app.Notification> notificationsSeen = new HashMap<>();

    /**
     * The logger is held in a static field so that the level set in ensureServer stays on this
     * same logger instance.
     */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3");

    private static server.StubServer stubServer;

    /** The stand-in server this process started, for a test that reads what it stored or sent (an SMS code). */
    public static server.StubServer server() {
        return stubServer;
    }

    /** Starts the stand-in server once per process unless khxt.server names one. */
    public static synchronized void ensureServer() {
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        // When the property is missing, the server starts on port 0, meaning any free port, and
        // its URL is published. Later calls then find the property set and start nothing. If the
        // property came from outside, stubServer stays null and server() returns null.
        if (System.getProperty("khxt.server") == null) {
            try {
                stubServer = server.StubServer.start(0);
                System.setProperty("khxt.server", "http://127.0.0.1:" + stubServer.port() + "/");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Application app() { return RuntimeEnvironment.getApplication(); }

    /** Runs the launcher activity of the manifest, as the system does at the app's start. */
    public Host launch() {
        // The storage is reported as mounted so that code writing to external storage, toGallery
        // among it, finds it there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the system's package installer, which takes an APK handed over with ACTION_VIEW
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Once the installer is registered, an ACTION_VIEW of an APK resolves to an activity
        // outside the app, and settle reports it as an outside start.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installer);
        try {
            android.content.IntentFilter apk = new android.content.IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
            apk.addDataScheme("content");
            apk.addDataScheme("file");
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(installer, apk);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        joinWifi(System.getProperty("wifi.ssid"));
        if (System.getProperty("contacts.data") != null) AddressBook.fill(System.getProperty("contacts.data"));
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Falls back to WelcomeActivity when the package manager gives no launch intent for the
        // package.
        if (i == null) i = new Intent(Intent.ACTION_MAIN).setClassName(app(), "com.caldenex.khxt.activity.login.WelcomeActivity");
        // A caller of null and a request code of -1 mean the first screen returns no result to
        // anyone.
        open(i, null, -1);
        settle();
        return this;
    }

    /** The user leaves the app (its screens finish) and opens it again from the launcher; the process and its stored data stay. */
    public Host relaunch() {
        // Every screen is finished and settle then destroys them all, so launch starts on an empty
        // stack.
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        settle();
        return launch();
    }

    /** The phone's Wi-Fi (system property wifi.ssid at launch): connected to the named network; null leaves the platform's default. */
    public void joinWifi(String ssid) {
        if (ssid == null) return;
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid); // the platform hands it back quoted
        shadowOf((android.net.wifi.WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A connected Wi-Fi network is also reported to ConnectivityManager, so checks through
        // either manager agree.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    public Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).get(); }

    /**
     * Only explicit intents whose class loads here can be opened; any other intent throws
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // CLEAR_TASK together with NEW_TASK empties the stack first. dropFinished destroys those
        // activities and delivers any results they owe before the new activity opens.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) { c.get().finish(); }
            dropFinished();
        }
        // The old top is paused and stopped. When it comes back on top, dropFinished restarts and
        // resumes it.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        lastOpened = c.get();
        stack.add(c);
        // A caller is kept only for starts with a request code of 0 or more, which are starts for
        // a result. Plain starts store null, so no result is sent back for them.
        callers.add(requestCode >= 0 ? caller : null);
        starts.add(intent);
        // setup runs create, start, postCreate and resume. visible then attaches the window, which
        // makes it appear in windows().
        c.setup().visible();
    }

    /** Runs the main looper, opens started activities, closes finished ones, until nothing changes. */
    public void settle() {
        // There are at most 50 rounds, so an app that keeps starting screens or services cannot
        // stall the host. The first round that changes nothing returns early.
        for (int round = 0; round < 50; round++) {
            showTask();
            idle();
            // The non-short-circuit | ensures dropFinished runs even when services changed.
            boolean changed = runServices() | dropFinished();
            ShadowActivity.IntentForResult next = nextStart();
            if (next != null) {
                changed = true;
                // The current top is taken as the activity that made the start, and any result
                // goes to it.
                Activity caller = top();
                Intent in = next.intent;
                // An implicit intent that resolves to one of the app's own activities is made
                // explicit. An intent that resolves elsewhere, or to nothing, stays implicit and
                // is treated as an outside start.
                if (in.getComponent() == null) {
                    android.content.pm.ResolveInfo ri = app().getPackageManager().resolveActivity(in, 0);
                    if (ri != null && ri.activityInfo.packageName.equals(app().getPackageName())) in.setClassName(app(), ri.activityInfo.name);
                }
                if (isAppActivity(in)) {
                    open(in, caller, next.requestCode);
                } else {
                    // Only the latest outside start is kept; an earlier one that was never
                    // answered is replaced.
                    externalCaller = caller;
                    external = next;
                    lastOutside = in;
                    System.out.println("started outside the app: " + in);
                }
            }
            if (!changed) return;
        }
    }

    /** The app's task as ActivityManager.getRunningTasks reports it to the app: its activities, the top one last. */
    private void showTask() {
        // When no activity is open, the list stays empty and the app sees no running task.
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).get().getComponentName();
            task.topActivity = top().getComponentName();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Runs the services the app started as the system would: creates one (or takes the instance bound through
     * robolectric.bindRealServices), keeps it, calls onStartCommand for each start, destroys it when it stopped itself
     * after its latest start (a bound one lives on).
     */
    private boolean runServices() {
        boolean changed = false;
        // Takes every service start queued since the last round.
        for (Intent in; (in = shadowOf(app()).getNextStartedService()) != null; ) {
            changed = true;
            String name = in.getComponent() == null ? null : in.getComponent().getClassName();
            Service s = services.get(name);
            // The kept instance is used first, then the one bound through bindRealServices, and
            // otherwise a new one is built and created. A class that cannot be loaded or created
            // is reported and skipped.
            if (s == null && (s = boundService(in.getComponent())) == null) {
                try {
                    s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), in).create().get();
                } catch (Exception e) {
                    System.out.println("service not run: " + in + " " + e);
                    continue;
                }
            }
            services.put(name, s);
            servicesRun.add(name);
            // merge returns the new count, so start ids go 1, 2, 3 and so on for each service
            // name.
            int id = startIds.merge(name, 1, Integer::sum);
            s.onStartCommand(in, 0, id);
        }
        for (Map.Entry<String, Service> e : new ArrayList<>(services.entrySet())) {
            org.robolectric.shadows.ShadowService ss = shadowOf(e.getValue());
            int stopId = ss.getStopSelfId();
            // A stopSelf with no id (0) or with the latest start id ends the service. A
            // stopSelf(1) issued after a second start (id 2) leaves it running. The check also
            // covers services started in this same round.
            if (ss.isStoppedBySelf() && (stopId == 0 || stopId == startIds.get(e.getKey()))) {
                services.remove(e.getKey());
                startIds.remove(e.getKey());
                // A service that is also bound keeps running: it leaves the map, but onDestroy is
                // called only for unbound ones.
                if (boundService(e.getValue().getClass().getName()) == null) e.getValue().onDestroy();
                changed = true;
            }
        }
        return changed;
    }

    /** The class names of the services started so far, one entry per start, oldest first. */
    public List<String> startedServices() {
        // This is the live list, so starts made later show up in it as well.
        return servicesRun;
    }

    private Service boundService(android.content.ComponentName cn) {
        return cn == null ? null : boundService(cn.getClassName());
    }

    /** The instance robolectric.bindRealServices created for a bound service, else null. */
    private Service boundService(String className) {
        try {
            // Reads Robolectric's private records of really bound services through reflection. Any
            // missing field or other error gives null, as if the service were not bound.
            Object si = org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Field f = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            f.setAccessible(true);
            Object real = f.get(si);
            Field r = real.getClass().getDeclaredField("records");
            r.setAccessible(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) r.get(real)).entrySet()) {
                if (((android.content.ComponentName) e.getKey()).getClassName().equals(className)) {
                    Field sf = e.getValue().getClass().getDeclaredField("service");
                    sf.setAccessible(true);
                    return (Service) sf.get(e.getValue());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private ShadowActivity.IntentForResult nextStart() {
        // any activity's shadow reads the one list of started activities, also when all have finished
        Activity any = top() != null ? top() : lastOpened;
        if (any == null) {
            // With no activity ever opened, starts are read from the application's queue and never
            // carry a request code.
            Intent i = shadowOf(app()).getNextStartedActivity();
            return i == null ? null : new ShadowActivity.IntentForResult(i, -1, null);
        }
        ShadowActivity.IntentForResult r = shadowOf(any).getNextStartedActivityForResult();
        // The same start is also queued on the application. It is taken from there too, so the
        // application-queue branch does not return it a second time.
        if (r != null) shadowOf(app()).getNextStartedActivity();
        return r;
    }

    private boolean isAppActivity(Intent in) {
        // Only a component whose class loads here and extends Activity counts as the app's;
        // anything else is an outside start.
        if (in.getComponent() == null) return false;
        try {
            return Activity.class.isAssignableFrom(Class.forName(in.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private boolean dropFinished() {
        boolean changed = false;
        // Walks from the top down, so removing index i leaves the lower indexes valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                Activity caller = callers.remove(i);
                Intent started = starts.remove(i);
                // After the removal, i equal to the new size means the removed activity was the
                // top.
                boolean wasTop = i == stack.size();
                try {
                    // An activity the app already destroyed is not driven again. A lifecycle error
                    // is only printed, so the other finished activities still drop.
                    if (!a.isDestroyed()) c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                // The result goes only to a caller that is still alive. It carries the result code
                // and intent that the finished activity set, and is matched to the intent that
                // started it.
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                // Only when the top leaves is the one beneath restarted and resumed. Finishing an
                // activity lower in the stack resumes nothing.
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> t = stack.get(stack.size() - 1);
                    t.restart().resume().visible();
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Runs the main looper's due tasks, then prints new toasts and notifications. It neither opens
     * started activities nor runs services; settle does that.
     */
    public void idle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        noteToast();
        noteNotifications();
    }

    /** Prints each notification posted (or posted again) since the last look, as the status bar would show it. */
    private void noteNotifications() {
        for (android.service.notification.StatusBarNotification n : shadowOf(notifications()).getActiveNotifications()) {
            // put returns the previous object for the id. If it is the same object, the
            // notification was already printed. A posting with a new Notification object under the
            // same id prints again.
            if (notificationsSeen.put(n.getId(), n.getNotification()) == n.getNotification()) continue;
            android.os.Bundle e = n.getNotification().extras;
            System.out.println("notification " + n.getId() + ": " + e.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " / " + e.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
    }

    private android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** Taps the notification with this id: the system sends its content intent (and takes an auto-cancel one away). */
    public void tap(int id) throws android.app.PendingIntent.CanceledException {
        for (android.service.notification.StatusBarNotification n : shadowOf(notifications()).getActiveNotifications()) {
            if (n.getId() != id) continue;
            // An auto-cancel notification is removed before its content intent is sent. settle
            // then opens whatever the intent started.
            if ((n.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(n.getTag(), id);
            if (n.getNotification().contentIntent != null) n.getNotification().contentIntent.send();
            settle();
            return;
        }
        throw new IllegalArgumentException("no notification " + id);
    }

    /**
     * Lets background work (HTTP calls, timers) run for about ms milliseconds of real time, the main looper's clock
     * kept at least as far on, then until the app's HTTP calls in flight have answered (15 s at most).
     */
    public void waitMs(long ms) {
        long last = System.currentTimeMillis();
        long end = last + ms;
        long now;
        do {
            settle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            now = System.currentTimeMillis();
            // Moves the looper clock by the real time elapsed, but at least 50 ms per step. The
            // clock therefore runs ahead of real time: each roughly 20 ms pass still releases 50
            // ms of delayed messages.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(Math.max(50, now - last), java.util.concurrent.TimeUnit.MILLISECONDS);
            last = now;
        } while (now < end || (callsInFlight() > 0 && now < end + 15000));
        settle();
    }

    /** Waits as waitMs does until the condition holds, at most maxMs; tells whether it holds. */
    public boolean waitFor(java.util.function.BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) waitMs(100);
        return done.getAsBoolean();
    }

    /** Requests the app's OkHttpManager has sent and not yet handed to its callback. */
    private static int callsInFlight() {
        try {
            Field f = com.caldenex.base.net.okhttp.OkHttpManager.class.getDeclaredField("client");
            f.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) f.get(null);
            // The static client is read through reflection. A client not built yet counts as zero
            // calls, and a missing field throws IllegalStateException.
            return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints each toast shown since the last look (several may come in one step). */
    private void noteToast() {
        List<android.widget.Toast> shown = shadowOf(app()).getShownToasts();
        // toastsSeen indexes the list of shown toasts and moves on by one for each toast printed,
        // so every toast is recorded exactly once.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            android.widget.Toast t = shown.get(toastsSeen);
            String text = null;
            try {
                Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                // The text comes from a private field of ShadowToast. A toast built from a custom
                // view has none there, so the texts of that view are used instead.
                text = (String) f.get(org.robolectric.shadow.api.Shadow.extract(t));
            } catch (ReflectiveOperationException e) {
                text = null;
            }
            if (text == null || text.isEmpty()) text = viewText(t.getView());
            toasts.add(text);
            System.out.println("toast: " + text);
        }
    }

    private String viewText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // Joins the texts of all TextViews depth-first, with no separator between them.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(viewText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public String latestToast() {
        noteToast();
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }

    /** The texts of all toasts shown so far, oldest first. */
    public List<String> toasts() {
        noteToast();
        return toasts;
    }

    /** The root views of the open windows, last one on top. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            // Reads the private root-view list of WindowManagerGlobal, leaving out roots that are
            // hidden or detached.
            for (View v : (List<View>) f.get(inst)) if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) out.add(v);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The last dialog or popup window of the top activity, else the activity's own window. */
    public View topWindow() {
        Activity a = top();
        if (a == null) return null;
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = w.get(i);
            // Goes from the newest window down and takes the first one that belongs to the top
            // activity and is not its decor view, meaning a dialog or popup. Windows of activities
            // below the top are passed over.
            if (v != a.getWindow().getDecorView() && owner(v.getContext()) == a) return v;
        }
        return a.getWindow().getDecorView();
    }

    private static Activity owner(android.content.Context c) {
        // Unwraps a chain of ContextWrapper, such as a dialog's themed context, until it reaches
        // an Activity. A context that is not a wrapper ends the search with null.
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public String screen() {
        StringBuilder b = new StringBuilder();
        // The first line names the top activity's class, or "none" when the stack is empty.
        b.append("screen: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        View w = topWindow();
        if (w != null) dump(w, b, "  ");
        return b.toString();
    }

    private void dump(View v, StringBuilder b, String ind) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint, prefixed with "hint: ". A view with neither
            // prints no text.
            text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() != null ? "hint: " + t.getHint() : null);
        }
        // A view with neither an id name nor text is not printed, and its children keep its
        // indent. An unnamed LinearLayout that holds a named TextView therefore prints that
        // TextView at the layout's own depth.
        boolean show = id != null || text != null;
        if (show) {
            b.append(ind).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null) b.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (v instanceof Checkable) b.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b, show ? ind + "  " : ind);
        }
    }

    private String idName(View v) {
        // Ids below 0x7f000000 fall outside the app package's own resource range, so they are left
        // unnamed. This covers platform ids and generated ones.
        if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Finds a visible view in the top window by id name (id-name:n for the nth view of that id), else by its text. */
    public View find(String name) {
        View w = topWindow();
        // getIdentifier gives 0 when no id has this name.
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        int[] skip = {0};
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+):([1-9][0-9]*)").matcher(name);
        // The suffix is parsed only when the whole name is not an id. "row:2" looks up the id
        // "row" with a skip of 1, which selects the second visible view with that id.
        if (id == 0 && nth.matches() && (id = app().getResources().getIdentifier(nth.group(1), "id", app().getPackageName())) != 0) {
            skip[0] = Integer.parseInt(nth.group(2)) - 1;
        }
        // skip is an array so that the recursive search shares one counter across all subtrees.
        View v = id != 0 ? findVisible(w, id, null, skip) : null;
        // Falls back to an exact text match, also when the id exists but no visible view carries
        // it.
        if (v == null) v = findVisible(w, 0, name, new int[]{0});
        if (v == null) throw new IllegalArgumentException("no view " + name);
        return v;
    }

    /** The first visible view of the id (or with the text) after skip[0] others. */
    private View findVisible(View v, int id, String text, int[] skip) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The post-decrement matches when the counter reaches 0. With a skip of 1, the first match
        // turns it into 0 and goes on, and the second match is returned.
        if (id != 0 && v.getId() == id && skip[0]-- == 0) return v;
        if (text != null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findVisible(g.getChildAt(i), id, text, skip);
                if (r != null) return r;
            }
        }
        return null;
    }

    public void click(String name) {
        // The text of a link span takes precedence over view ids and view texts.
        if (clickLink(topWindow(), name)) {
            settle();
            return;
        }
        View v = find(name);
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
        if (!c.isClickable() && c.getParent() instanceof AdapterView) { // a row of a list (a dialog's list too): the list hears it
            AdapterView<?> a = (AdapterView<?>) c.getParent();
            // The row's adapter position and item id are passed on, so OnItemClickListener sees
            // the same values a finger tap would give.
            int n = a.getPositionForView(c);
            a.performItemClick(c, n, a.getAdapter().getItemId(n));
        } else {
            (c.isClickable() ? c : v).performClick();
        }
        settle();
    }

    /** Taps a link (a ClickableSpan) whose text is exactly name, inside a visible text. */
    private boolean clickLink(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan span : t.getSpans(0, t.length(), android.text.style.ClickableSpan.class)) {
                // Only the exact text of the span matches. "Terms" does not match a span whose
                // text is "the Terms".
                if (t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString().equals(name)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickLink(((ViewGroup) v).getChildAt(i), name)) return true;
        }
        return false;
    }

    /**
     * setText calls the view's TextWatchers at once; no key events are sent. The view must be a
     * TextView, or the cast fails.
     */
    public void type(String name, String text) {
        ((TextView) find(name)).setText(text);
        settle();
    }

    public void item(String name, int n) {
        View v = find(name);
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            // getChildAt counts only the rows on screen, so the offset of the first visible row is
            // subtracted. With the first visible row at 3, n = 5 is child 2.
            View row = a.getChildAt(n - a.getFirstVisiblePosition());
            a.performItemClick(row, n, a.getAdapter().getItemId(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            r.scrollToPosition(n);
            // After the scroll, idle lets layout run, so a view holder exists for position n.
            idle();
            r.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else if (v instanceof android.widget.NumberPicker) {
            // a wheel stopped by the finger on item n: its value changes and its listener hears it
            try {
                java.lang.reflect.Method m = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                m.setAccessible(true);
                // Passing true makes OnValueChangedListener hear the change, which setValue does
                // not do.
                m.invoke(v, n, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            throw new IllegalArgumentException(name + " is no list, pager or wheel");
        }
        settle();
    }

    /** A finger drag across the view; a pager that did not follow is turned a page. */
    public void swipe(String name, boolean left) {
        View v = find(name);
        // A view that is not a pager records -1, so the page check below never applies to it.
        int before = v instanceof ViewPager ? ((ViewPager) v).getCurrentItem() : -1;
        // the finger lands where the view is in its window, which hands the touch down (a list row's swipe menu sees it)
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The drag runs across the vertical middle of the view: leftward from 90% to 10% of its
        // width, rightward the reverse. For a view 360 px wide at x 0, a left swipe goes from 324
        // to 36.
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * (left ? 0.9f : 0.1f), to = at[0] + v.getWidth() * (left ? 0.1f : 0.9f);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five moves 10 ms apart, with the finger lifted at 60 ms.
        for (int i = 1; i <= 5; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        settle();
        // Turns the page directly only when the pager still shows the same page and is still
        // attached, so a page the gesture already turned is not turned twice.
        if (v instanceof ViewPager && top() != null && ((ViewPager) v).getCurrentItem() == before && v.isAttachedToWindow()) {
            ((ViewPager) v).setCurrentItem(before + (left ? 1 : -1));
            settle();
        }
    }

    /** A finger drag from the top of the view downwards (pull to refresh). */
    public void pull(String name) {
        View v = find(name);
        // Real view animations are switched on only for this gesture and switched off again in
        // finally, whatever happens.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // The coordinates are local to the view, because the events go straight to it. The drag
        // runs down its middle from y 5 to its height, but at least 600 px.
        float x = v.getWidth() / 2f, from = 5, to = Math.max(v.getHeight(), 600);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        View w = topWindow(); // frames drawn for half a second, so the view's release animation runs to its end
        Bitmap b = Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888);
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attach = info.get(w);
            Field time = attach.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            // Ten frames, each after 50 ms of looper time, with mDrawingTime set to the new
            // uptime, so animations driven by drawing see half a second go by.
            for (int i = 0; i < 10; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                time.setLong(attach, SystemClock.uptimeMillis());
                w.draw(new Canvas(b));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        settle();
    }

    public void back() {
        View w = topWindow();
        // A dialog or popup on top gets the back key as down and up events; otherwise the
        // activity's onBackPressed runs. With no activity, only settle runs.
        if (top() != null && w != top().getWindow().getDecorView()) {
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Answers the pending runtime-permission request of the top activity. */
    public void permission(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) throw new IllegalStateException("no permission request");
        int[] res = new int[r.requestedPermissions.length];
        // Every permission in the request gets the same answer.
        for (int i = 0; i < res.length; i++) res[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The answer is also recorded on the application, so later permission checks agree with
        // it.
        if (grant) shadowOf(app()).grantPermissions(r.requestedPermissions);
        else shadowOf(app()).denyPermissions(r.requestedPermissions);
        try { // the platform ends the pending request before it delivers the answer; a later request is then allowed
            Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(a, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The answer goes straight to the activity with the request's own code.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, res);
        settle();
    }

    /** The latest activity started outside the app (dialer, camera, gallery …), or null. */
    public Intent outside() {
        return lastOutside;
    }

    /** Answers the latest activity started for a result outside the app (camera, gallery, crop, Bluetooth …). */
    public void reply(int resultCode, Uri data, String... extras) {
        if (external == null) throw new IllegalStateException("no outside activity is waiting");
        Intent d = new Intent();
        String a = external.intent.getAction();
        // For a picker (GET_CONTENT or PICK), a local path is copied into the device's Pictures
        // folder and handed over as a file URI. A content URI passes through unchanged.
        if (data != null && (Intent.ACTION_GET_CONTENT.equals(a) || Intent.ACTION_PICK.equals(a)) && !"content".equals(data.getScheme())) {
            data = toGallery(new java.io.File(data.getPath()));
        }
        if (data != null) d.setData(data);
        for (String kv : extras) {
            int i = kv.indexOf('=');
            // Each extra is split at its first "=", so "a=b=c" gives the key "a" and the value
            // "b=c". Every value is a String.
            d.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        Uri output = external.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output picture is written only for RESULT_OK with an EXTRA_OUTPUT target. If the
        // intent carries data, as a crop does, that picture is copied; otherwise a camera picture
        // is generated.
        if (resultCode == Activity.RESULT_OK && output != null) {
            if (external.intent.getData() != null) copyPicture(external.intent.getData(), output); // a crop: the picture it was given
            else writePicture(output);
        }
        // Only a start made for a result gets one back. A start with a code of -1 is still
        // answered, but is merely cleared.
        if (external.requestCode >= 0) shadowOf(externalCaller).receiveResult(external.intent, resultCode, d);
        // The system switches Bluetooth on when the user agrees to the app's request.
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(external.intent.getAction()) && resultCode == Activity.RESULT_OK) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        // After this, a second reply throws until another outside start is pending.
        external = null;
        settle();
    }

    /** A picture of the user's (a file on this computer) as the gallery hands it: a file in the phone's Pictures folder. */
    private Uri toGallery(java.io.File picture) {
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_PICTURES);
        java.io.File copy = new java.io.File(dir, picture.getName());
        try {
            // A picture that already sits in Pictures under the same name is not copied onto
            // itself.
            if (!copy.getCanonicalPath().equals(picture.getCanonicalPath())) {
                dir.mkdirs();
                java.nio.file.Files.copy(picture.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("no picture " + picture, e);
        }
        return Uri.fromFile(copy);
    }

    /** What a crop app does with EXTRA_OUTPUT: it writes there the picture it was given (here uncropped). */
    private void copyPicture(Uri from, Uri output) {
        try (java.io.InputStream in = app().getContentResolver().openInputStream(from);
             java.io.OutputStream o = "file".equals(output.getScheme())
                     ? new FileOutputStream(output.getPath()) : app().getContentResolver().openOutputStream(output)) {
            byte[] buf = new byte[8192];
            // Copies in chunks of 8 KB until read reports no more bytes. A failure is only
            // printed, and the reply goes on.
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        } catch (Exception e) {
            System.out.println("no picture written to " + output + ": " + e);
        }
    }

    /** What a camera app does with EXTRA_OUTPUT: it writes its picture there (here a small solid one). */
    private void writePicture(Uri output) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.OutputStream o = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : app().getContentResolver().openOutputStream(output)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            System.out.println("no picture written to " + output + ": " + e);
        }
    }

    public void broadcast(String action, String... extras) {
        // While the app has stopped push, a message with this action is dropped and reported
        // instead of being sent.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action) && cn.jpush.android.api.JPushInterface.isPushStopped(app())) {
            System.out.println("push stopped: the message is not delivered");
            return;
        }
        // The package is set so only this app's receivers get the broadcast. Extras are key=value
        // strings, split as in reply.
        Intent i = new Intent(action).setPackage(app().getPackageName());
        for (String kv : extras) {
            int k = kv.indexOf('=');
            i.putExtra(kv.substring(0, k), kv.substring(k + 1));
        }
        app().sendBroadcast(i);
        settle();
    }

    /**
     * Draws the top window into a bitmap of its own size, at least 1×1 so that a window with no
     * size still yields a file, and writes it as a PNG to the given path.
     */
    public void shot(String file) throws Exception {
        View v = topWindow();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
