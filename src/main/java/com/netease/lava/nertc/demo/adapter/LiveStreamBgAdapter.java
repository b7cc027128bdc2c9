package com.netease.lava.nertc.demo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo;

/**
 * One row per background image of a live-stream task. Each field writes straight back into its
 * entry of the array, so whoever holds the array reads the edited values.
 */
public class LiveStreamBgAdapter extends BaseAdapter {
    private final Context mContext;
    private final NERtcLiveStreamImageInfo[] mImageInfos;

    public LiveStreamBgAdapter(Context context, NERtcLiveStreamImageInfo[] imageInfos) {
        mContext = context;
        mImageInfos = imageInfos;
    }

    @Override
    public int getCount() {
        return mImageInfos == null ? 0 : mImageInfos.length;
    }

    @Override
    public NERtcLiveStreamImageInfo getItem(int position) {
        return mImageInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not recycled: each row's watchers are bound to its own entry.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_stream_bg, parent, false);
        NERtcLiveStreamImageInfo info = getItem(position);
        bind(view.findViewById(R.id.edt_bg_url), info.url, text -> info.url = text);
        bind(view.findViewById(R.id.edt_bg_width), String.valueOf(info.width), text -> info.width = DemoUtil.parseStrToInt(text));
        bind(view.findViewById(R.id.edt_bg_height), String.valueOf(info.height), text -> info.height = DemoUtil.parseStrToInt(text));
        bind(view.findViewById(R.id.edt_bg_x), String.valueOf(info.x), text -> info.x = DemoUtil.parseStrToInt(text));
        bind(view.findViewById(R.id.edt_bg_y), String.valueOf(info.y), text -> info.y = DemoUtil.parseStrToInt(text));
        bind(view.findViewById(R.id.edt_bg_z_order), String.valueOf(info.zOrder), text -> info.zOrder = DemoUtil.parseStrToInt(text));
        return view;
    }

    private static void bind(EditText editText, String value, FieldSetter setter) {
        editText.setText(value);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString());
            }
        });
    }

    private interface FieldSetter {
        void set(String text);
    }
}
