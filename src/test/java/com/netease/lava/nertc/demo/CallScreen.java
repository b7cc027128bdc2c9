package com.netease.lava.nertc.demo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the call screen's tests share: the UI thread, waiting for the engine, the settings and the
 * control buttons.
 */
final class CallScreen {

    private CallScreen() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the engine's answers reach the UI thread until the condition holds (at most 5 s). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                // real time: the engine answers from its own threads
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle();
        }
        idle();
    }

    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(ChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    /** The first control button showing the given text. */
    static TextView button(ChatActivity chat, String text) {
        List<TextView> found = buttons(chat, text);
        assertFalse("no button " + text, found.isEmpty());
        return found.get(0);
    }

    /** The control buttons showing the given text, in screen order. */
    static List<TextView> buttons(ChatActivity chat, String text) {
        List<TextView> found = new ArrayList<>();
        collect(chat.findViewById(R.id.buttons), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }
}
