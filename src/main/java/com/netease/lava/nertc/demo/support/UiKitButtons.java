/*
 * Builds a grid of buttons inside a container. init adds a vertical root layout, and each add
 * places a weighted button in the current row, starting a new 48dp row every five buttons. Each
 * button is bound to its UiKitBinding with the caller's lifecycle owner. Bindings added with a
 * non-empty key can later be retrieved with find. init must run before add, because add reads
 * root's context.
 */
package com.netease.lava.nertc.demo.support;

import android.arch.lifecycle.LifecycleOwner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lava.nertc.demo.R;

import java.util.HashMap;
import java.util.Map;

public class UiKitButtons {

    private final int sCount = 5;

    private final Map<String, UiKitBinding<?, ?>> bindingMap = new HashMap<>();

    private int childCount;

    private LinearLayout root;

    public void add(LifecycleOwner lifecycleOwner, UiKitBinding<?, TextView> binding) {
        add(lifecycleOwner, null, binding);
    }

    public void add(LifecycleOwner lifecycleOwner, String key, UiKitBinding<?, TextView> binding) {
        // childCount counts every button added, so indexes 0, 5 and 10 start rows; the sixth
        // button (index 5) opens the second row.
        int index = childCount++;
        Context context = root.getContext();
        LinearLayout line;
        if (index % sCount == 0) {
            line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(48));
        } else {
            // Otherwise it fills the last row, since rows are only ever appended.
            line = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
        }
        TextView button = new Button(context);
        button.setTextAppearance(context, R.style.control_button);
        button.setBackgroundResource(R.drawable.chat_button);
        button.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);
        // Equal weights split the row's width among its buttons.
        params.weight = 1;
        line.addView(button, params);
        binding.bind(lifecycleOwner, button);
        if (!TextUtils.isEmpty(key)) {
            // A later add with the same key replaces the earlier binding.
            bindingMap.put(key, binding);
        }
    }

    public <STATE, VIEW extends View> UiKitBinding<STATE, VIEW> find(String key, Class<STATE> stateClass) {
        // stateClass only fixes STATE for the caller; the result is null for an unknown key.
        return (UiKitBinding<STATE, VIEW>) bindingMap.get(key);
    }

    public void init(ViewGroup container) {
        root = new LinearLayout(container.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        container.addView(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

}
