package common.util.text.helper;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.lava.nertc.demo.mockServer.RemoteClient;
import com.netease.lava.nertc.demo.mockServer.RemoteCommand;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;

/**
 * Small text helpers shared by the demo screens: log lines, string building, reading a number
 * from an input field, a text button binding, and the automation service's replies to its driver.
 */
public class InputTextUtil {

    public static void logInt(String prefix, int value, String tag) {
        Log.i(tag, prefix + value);
    }

    public static void logIntValue(String prefix, int value, String tag) {
        logInt(prefix, value, tag);
    }

    public static void logLong(String prefix, long value, String tag) {
        Log.i(tag, prefix + value);
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Shows the prefix and the value as a toast of the channel page.
     */
    public static void showResult(String prefix, int value, BaseFragment fragment) {
        fragment.showToast(prefix + value);
    }

    public static String appendText(String prefix, int value) {
        return prefix + value;
    }

    public static String formatResult(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Joins a directory and a file name as given; the caller supplies any separator.
     */
    public static String e(String path, String name) {
        return path + name;
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder i(String start) {
        return new StringBuilder(start);
    }

    /**
     * Empty or non-numeric text throws NumberFormatException.
     */
    public static int parseEditInt(EditText editText) {
        return Integer.parseInt(editText.getText().toString());
    }

    public static int readInt(EditText editText) {
        return parseEditInt(editText);
    }

    /**
     * A text button with the given default state, ready for setTitleFunc and setClickListener.
     */
    public static UiKitBinding<Void, TextView> createTextBinding(Void defaultState) {
        return new UiKitBindingTextView<Void>().setDefault(defaultState);
    }

    /**
     * Replies to the automation driver with a command's result under the given reply name. The
     * automation service's other reply names below send the same reply.
     */
    public static void sendResult(long code, String name, RemoteClient client) {
        client.sendMessage(RemoteCommand.toString(name, code));
    }

    public static void sendValue(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void sendAudioResult(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void sendResultCode(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void sendVolumeResult(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void reportResult(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void reportResultCode(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void l(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }

    public static void n(long code, String name, RemoteClient client) {
        sendResult(code, name, client);
    }
}
