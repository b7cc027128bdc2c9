package com.netease.lava.nertc.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.service.ScreenShareService;
import com.netease.lava.nertc.foreground.Authenticate;
import com.netease.lava.nertc.foreground.ConfigServerStandIn;
import com.netease.lava.nertc.foreground.ForegroundHost;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.time.Duration;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the launcher under Robolectric (the host's screen and touch), prints what the
 * screen shows, then performs the steps given in -Dsteps (separated by ';'): "press:TEXT",
 * "long:TEXT" (a video view: "video N"), "type:HINT=VALUE" ("type:=VALUE" for a field without a hint), "join:ROOM=UID" and
 * "leave:UID" (a second participant), "back", "wait:SECONDS"; after each it prints the screen, toasts, dialogs and
 * started screens. Run it with: mvn -q test -Dtest=Start -Dsteps='...'
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreen.HostAudioManager.class)
public class Start {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<String, NERtcChannel> phones = new HashMap<>();
    private int toasts;
    private Object granted;
    private final ForegroundHost foreground = new ForegroundHost();
    private String notified = "";

    @Test
    public void run() throws IOException {
        // the configuration (licence) server that the keep-alive service's check asks: its stand-in,
        // which always refuses, so every try runs behind the check
        System.setProperty(Authenticate.CONFIG_SERVER_PROPERTY, new ConfigServerStandIn(0).url());
        // the device's cameras
        CallScreen.cameras();
        // the system's binding of the screen-share service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScreenShareService.class),
                Robolectric.setupService(ScreenShareService.class).onBind(new Intent()));
        screens.push(open(Robolectric.buildActivity(MainActivity.class)));
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                try {
                    perform(step.trim());
                } catch (Throwable e) {
                    // as the system does: the uncaught-exception handlers get it, and the process ends
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    System.out.println("==== after " + step.trim() + ": the process ended on " + e);
                    return;
                }
                show(step.trim());
            }
        }
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    private void perform(String step) {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                // as on the device: the key reaches the dialog's key listener before onBackPressed
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                screens.peek().onBackPressed();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            View field = find(root(), kv[0], true);
            if (field == null) {
                System.out.println("!! no field " + kv[0]);
                return;
            }
            ((EditText) field).setText(kv[1]);
        } else if (step.startsWith("join:")) {
            // a second phone: another channel of this process joins the room with audio and video on
            String[] roomAndUid = arg.split("=", 2);
            NERtcChannel phone = NERtcEx.getInstance().createChannel(roomAndUid[0]);
            phone.enableLocalAudio(true);
            phone.enableLocalVideo(true);
            System.out.println("-- user " + roomAndUid[1] + " joins " + roomAndUid[0] + ": "
                    + phone.joinChannel(null, Long.parseLong(roomAndUid[1])));
            phones.put(roomAndUid[1], phone);
        } else if (step.startsWith("leave:")) {
            NERtcChannel phone = phones.remove(arg);
            System.out.println(phone == null ? "!! no user " + arg : "-- user " + arg + " leaves: " + phone.leaveChannel());
        } else if (step.startsWith("press:") || step.startsWith("long:")) {
            if (!clickItem(root(), arg)) {
                List<View> videos = videos(root(), new ArrayList<>());
                View view = arg.matches("video [1-9][0-9]*") && Integer.parseInt(arg.substring(6)) <= videos.size()
                        ? videos.get(Integer.parseInt(arg.substring(6)) - 1) : find(root(), arg, false);
                if (view == null) {
                    System.out.println("!! no control " + arg);
                    return;
                }
                // a caption that does nothing itself (a user's name over its video, beside its check box)
                // acts on the control it captions, the first in its row
                boolean longPress = step.startsWith("long:");
                View target = (longPress ? view.isLongClickable() : view.isClickable()) ? view : control((View) view.getParent(), longPress);
                if (longPress) {
                    (target == null ? view : target).performLongClick();
                } else {
                    (target == null ? view : target).performClick();
                }
            }
        } else if (step.startsWith("wait:")) {
            // the app runs on for that many seconds (e.g. for the automation driver's commands)
            try {
                for (int i = 0; i < 10 * Integer.parseInt(arg); i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            System.out.println("!! unknown step " + step);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String title) {
        // the engine answers from its own threads: give it a moment, as the device's clock runs on
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity activity = screens.peek();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != granted) {
            granted = asked;
            String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            System.out.println("-- permissions asked and granted: " + String.join(", ", permissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && started.getComponent() == null) {
            System.out.println("-- started " + started.getAction());
        } else if (started != null && started.getComponent().getClassName().contains("MediaProjection")) {
            // the system's screen-capture consent, given
            System.out.println("-- screen capture allowed");
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, CallScreen.projectionConsent());
            shadowOf(Looper.getMainLooper()).idle();
        } else if (started != null) {
            System.out.println("-- started " + started.getComponent().getClassName());
            try {
                Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(open(Robolectric.buildActivity(cls, started)));
            } catch (ClassNotFoundException | RuntimeException e) {
                System.out.println("!! could not open it: " + e);
            }
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            Activity closed = screens.pop();
            System.out.println("-- closed " + closed.getClass().getSimpleName());
            // its result goes back to the screen that opened it
            shadowOf(screens.peek()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                    shadowOf(closed).getResultIntent());
            // and the system destroys it
            controllers.remove(closed).pause().stop().destroy();
        }
        // the system's binding of the keep-alive service, and the notifications shown
        foreground.sync();
        String shown = "";
        for (StatusBarNotification n : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            shown += " [" + n.getNotification().extras.getString("android.title") + "]";
        }
        if (!shown.equals(notified)) {
            notified = shown;
            System.out.println("-- notifications:" + (shown.isEmpty() ? " none" : shown));
        }
        System.out.println("==== after " + title + ": " + screens.peek().getClass().getSimpleName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        print(screens.peek().getWindow().getDecorView(), "");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("-- dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.flush();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            CharSequence hint = ((EditText) view).getHint();
            System.out.println(indent + "[field" + (hint == null ? "" : " " + hint) + "] " + ((EditText) view).getText());
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof SeekBar) {
            System.out.println(indent + "[slider " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax() + "]");
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                System.out.println(indent + "[item] " + adapter.getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            if (view instanceof IVideoRender) {
                // a video view, with the user it shows (its tag) and what is drawn over it
                System.out.println(indent + "[video " + (videos(view.getRootView(), new ArrayList<>()).indexOf(view) + 1) + "]"
                        + (view.getTag() == null ? "" : " " + view.getTag()));
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** The video views shown, in screen order: printed "[video N]", pressed or long-pressed as "video N". */
    private static List<View> videos(View view, List<View> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof IVideoRender && view instanceof ViewGroup) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                videos(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The visible view whose text (or, for a field, hint) is the label. */
    private static View find(View view, String label, boolean field) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (view instanceof EditText) == field) {
            CharSequence text = field ? ((TextView) view).getHint() : ((TextView) view).getText();
            if (label.equals(text == null ? "" : text.toString())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View control(View view, boolean longPress) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = control(((ViewGroup) view).getChildAt(i), longPress);
            if (found != null) {
                return found;
            }
        }
        return (longPress ? view.isLongClickable() : view.isClickable()) && view.getVisibility() == View.VISIBLE ? view : null;
    }

    /** Clicks the list item with the label, as in a dialog's choice list. */
    private static boolean clickItem(View view, String label) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // a settings row goes by its title too
                if (label.equals(String.valueOf(item))
                        || item instanceof Preference && label.equals(String.valueOf(((Preference) item).getTitle()))) {
                    return list.performItemClick(list, i, list.getAdapter().getItemId(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickItem(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
