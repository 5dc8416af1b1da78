package com.brivelor.figurinhasanimadas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric: launches the activities the app starts,
 * hands results back to the activity that asked, and runs the main looper (its timers included)
 * and the background work until the app rests.
 */
public final class AppDriver {

    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        int requestCode = -1;
    }

    private final List<Entry> stack = new ArrayList<>();

    public AppDriver() {
        // The app's backend answers from its first screen on: the stand-in of stubs/server (once
        // per JVM; a test that fills it holds it through backend.BackendRule).
        BackendStandIn.start();
    }
    /** Intents with no activity of the app behind them (a browser, WhatsApp, settings...). */
    public final List<Intent> external = new ArrayList<>();
    /** Who sent each of external, and with which request code. */
    private final List<Entry> externalCallers = new ArrayList<>();
    private final List<Integer> externalRequestCodes = new ArrayList<>();

    /** Starts the launcher activity as a tap on the app's icon does, and settles. */
    public Activity start(Class<? extends Activity> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.animatedstickers.maker", launcher.getName());
        return launch(intent);
    }

    /**
     * Opens an activity by its intent, as another app or the system would (an intent without a
     * class, such as a link, goes to the activity whose manifest filter takes it), and settles.
     */
    public Activity launch(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                throw new AssertionError("no activity takes " + intent);
            }
            intent = new Intent(intent).setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        push(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("showing " + (top == null ? "nothing" : top.getClass().getName())
                    + ", not " + type.getName());
        }
        return (T) top;
    }

    /**
     * Answers the permission request of the screen showing as the system dialog would: the
     * screen pauses, the permissions are granted or not, the result comes back and it resumes.
     */
    public void answerPermissions(boolean grant) {
        Entry entry = stack.get(stack.size() - 1);
        Activity activity = entry.controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError(activity.getClass().getName() + " asked for no permission");
        }
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        entry.controller.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        entry.controller.resume();
        settle();
    }

    /**
     * Answers the last intent sent outside the app (a picker, a chooser) as the app behind it
     * would: the result goes back to the screen that asked, if it asked for one, then settles.
     */
    public void answerExternal(int resultCode, Intent data) {
        int last = external.size() - 1;
        Entry caller = externalCallers.get(last);
        if (externalRequestCodes.get(last) >= 0 && stack.contains(caller)) {
            shadowOf(caller.controller.get()).callOnActivityResult(externalRequestCodes.get(last), resultCode, data);
        }
        settle();
    }

    /** Presses Back on the screen showing, then settles. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Recreates the screen showing, as a rotation does, then settles. */
    public void recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    /** Clicks a view of the screen showing, then settles. */
    public void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("view " + view + " has no click listener");
        }
        settle();
    }

    /**
     * A finger's tap at (x, y) of the view's bounds, given to its window as the screen gives a touch:
     * it reaches whatever is drawn there.
     */
    public void tap(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        settle();
    }

    /**
     * Runs the main looper's tasks, moving its clock on by up to ten seconds of quiet so timers
     * fire, and waits for background threads and outside programs (ffmpeg) to post back; stops
     * once nothing more happens.
     */
    public void settle() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long quietMillis = 0;
        long realDeadline = System.currentTimeMillis() + 30_000;
        while (quietMillis < 10_000 && System.currentTimeMillis() < realDeadline) {
            looper.idle();
            boolean changed = followActivities();
            if (changed) {
                quietMillis = 0;
                continue;
            }
            looper.idleFor(Duration.ofMillis(100));
            // An outside program the app started (ffmpeg) or a call OkHttp runs is work still going on.
            if (!outsideProgramsRunning() && !httpCallsRunning()) {
                quietMillis += 100;
            }
            try {
                Thread.sleep(quietMillis < 1_000 ? 20 : 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** OkHttp names its dispatcher thread after the URL while it runs a call and its callback. */
    private static boolean httpCallsRunning() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("OkHttp http"));
    }

    private static boolean outsideProgramsRunning() {
        return ProcessHandle.current().children().anyMatch(ProcessHandle::isAlive);
    }

    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // One list holds the activities started in the app, from a screen or from elsewhere (a receiver).
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (next.intent.getComponent() == null) {
                external.add(next.intent);
                externalCallers.add(caller);
                externalRequestCodes.add(next.requestCode);
                continue;
            }
            if (caller != null) {
                caller.controller.pause();
            }
            push(next.intent, caller, next.requestCode);
            if (caller != null && !caller.controller.get().isFinishing()) {
                caller.controller.stop();
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop) {
                entry.controller.pause();
            }
            Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.caller.controller.get())
                        .callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && below != null) {
                below.controller.restart().resume();
            }
            entry.controller.stop().destroy();
            // What the result or the resume started is followed before the next finish.
            return true;
        }
        return changed;
    }

    private void push(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity " + intent.getComponent(), e);
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        stack.add(entry);
        entry.controller.setup();
    }

    /** The shown view of the screen showing whose text or content description is the given one. */
    public View find(String textOrDescription) {
        View found = find(top().getWindow().getDecorView(), textOrDescription);
        if (found == null) {
            throw new AssertionError("no view shows \"" + textOrDescription + "\" on " + top().getClass().getName()
                    + ": " + visibleTexts(top()));
        }
        return found;
    }

    private static View find(View view, String textOrDescription) {
        if (!view.isShown()) {
            return null;
        }
        if (textOrDescription.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                || view instanceof TextView && textOrDescription.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), textOrDescription);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every TextView's text that shows on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The instrumentation, for tests that check what was started. */
    public static Instrumentation instrumentation() {
        return ShadowInstrumentation.getInstrumentation();
    }
}
