package common.util.text.helper;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;

/**
 * Small text helpers shared by the demo screens: log lines, string building, reading a number
 * from an input field and a text button binding.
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
}
