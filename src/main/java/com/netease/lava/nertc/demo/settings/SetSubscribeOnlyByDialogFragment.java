/*
 * Builds a dialog that lets the user pick which remote uids may subscribe to the local audio in
 * one channel, then applies that choice through the NERtc SDK. newInstance packs the channel name,
 * candidate uids and media type into arguments; onCreateView reads them and marks each uid as
 * checked if it appears in the static per-channel selection map. Checkbox toggles only change the
 * adapter's UidInfo objects. The two buttons copy that state back into the map and call
 * setAudioSubscribeOnlyBy on the sub-channel registered under the channel name, or on the main
 * engine when none is.
 */
package com.netease.lava.nertc.demo.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class SetSubscribeOnlyByDialogFragment extends DialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * The only media type onClick acts on; it is also the fallback when the arguments carry no
     * media type.
     */
    public static final int AUDIO_TYPE = 1;
    /**
     * 频道-选中用户map
     */
    public static final HashMap<String, ArrayList<String>> sChannelSelectUidMap = new HashMap<>();
    private View rootView;
    private Button btnAllowAll;
    private Button btnAllowSelect;
    private RecyclerView recyViewUidList;
    /**
     * Stays null until updateUidList or onCreateView assigns it, so onCreateView needs one of the
     * two to supply a non-null list.
     */
    private ArrayList<String> remoteUidList = null;
    private int mediaType = AUDIO_TYPE;
    private String channelName;
    private UidListAdapter uidListAdapter;

    /**
     * Lazily creates the selection list for a channel and stores it in the static map, so later
     * calls for the same name share one list instance.
     */
    private static ArrayList<String> ensureChannelSelectList(String channelName) {
        ArrayList<String> channelSelectList = sChannelSelectUidMap.get(channelName);
        if (channelSelectList == null) {
            channelSelectList = new ArrayList<String>();
            sChannelSelectUidMap.put(channelName, channelSelectList);
        }
        return channelSelectList;
    }

    /**
     * The dialog reads these keys back in onCreateView, so the key strings must match there.
     */
    public static SetSubscribeOnlyByDialogFragment newInstance(String channelName,
            ArrayList<String> remoteUidList, int mediaType) {
        Bundle args = new Bundle();
        args.putStringArrayList("remote_uid_list", remoteUidList);
        args.putInt("media_type", mediaType);
        args.putString("channel_name", channelName);
        SetSubscribeOnlyByDialogFragment dialog = new SetSubscribeOnlyByDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Drops a channel's remembered selection; the next ensureChannelSelectList call for that name
     * starts with an empty list.
     */
    public static void removeChannelSelectList(String channelName) {
        sChannelSelectUidMap.remove(channelName);
    }

    @Override
    public void onClick(final View v) {
        // Any other media type only shows a toast and leaves both the map and the SDK state
        // unchanged.
        if (mediaType == AUDIO_TYPE) {
            final int ret;
            ArrayList<String> channelSelectList = ensureChannelSelectList(channelName);
            if (v == btnAllowAll) {
                // Clears the remembered selection and every item's flag, so a reopened dialog
                // shows no uid as checked.
                channelSelectList.clear();
                ArrayList<UidInfo> uidInfoList = uidListAdapter.getUidInfoList();
                for (UidInfo uidInfo : uidInfoList) {
                    uidInfo.selected = false;
                }
                // Redraws all rows so the checkboxes reflect the cleared flags.
                uidListAdapter.notifyItemRangeChanged(0, uidInfoList.size());

                // 调用接口
                NERtcChannel channel = BaseFragment.sSubChannelMap.get(channelName);
                // A channel name found in the sub-channel map is routed to that channel; any other
                // name goes to the main engine.
                if (channel != null) {
                    // 子频道调用
                    ret = channel.setAudioSubscribeOnlyBy(null);
                } else {
                    // 主频道调用
                    ret = NERtcEx.getInstance().setAudioSubscribeOnlyBy(null);
                }
                // The SDK's return code is shown as-is in the toast.
                Toast.makeText(getActivity(), "允许所有人订阅：ret:" + ret, Toast.LENGTH_LONG).show();
            } else if (v == btnAllowSelect) {

                // 更新选中的列表
                ArrayList<UidInfo> uidInfoList = uidListAdapter.getUidInfoList();
                // Cleared first so uids unchecked since the last apply drop out; checkbox toggles
                // that are never applied with this button are not kept in the map.
                channelSelectList.clear();
                for (UidInfo uidInfo : uidInfoList) {
                    if (uidInfo.selected) {
                        channelSelectList.add(uidInfo.uid);
                    }
                }

                // 调用接口
                if (!channelSelectList.isEmpty()) {
                    // Each uid string must be a decimal number or Long.parseLong throws; e.g.
                    // selections "1001" and "1002" become {1001, 1002}.
                    long[] uids = new long[channelSelectList.size()];
                    for (int i = 0; i < channelSelectList.size(); i++) {
                        uids[i] = Long.parseLong(channelSelectList.get(i));
                    }

                    // 调用接口
                    NERtcChannel channel = BaseFragment.sSubChannelMap.get(channelName);
                    if (channel != null) {
                        // 子频道调用
                        ret = channel.setAudioSubscribeOnlyBy(uids);
                    } else {
                        // 主频道调用
                        ret = NERtcEx.getInstance().setAudioSubscribeOnlyBy(uids);
                    }
                    Toast.makeText(getActivity(), "允许部分人订阅：ret:" + ret, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "没有选中任何人", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), "暂时只支持设置音频", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        Log.i("SetSubscribeOnlyByTag", "onCreateView , rootView= " + rootView);
        // Inflates and wires the views only when the base class supplies none, and only on this
        // first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.set_subscribe_only_by_dialog, container, false);
            Bundle bundle = getArguments();
            // A list passed to updateUidList before the view is created takes precedence over the
            // arguments.
            if (remoteUidList == null) {
                remoteUidList = bundle.getStringArrayList("remote_uid_list");
            }
            channelName = bundle.getString("channel_name");
            mediaType = bundle.getInt("media_type", AUDIO_TYPE);
            btnAllowAll = (Button) rootView.findViewById(R.id.btn_allow_all);
            btnAllowSelect = (Button) rootView.findViewById(R.id.btn_allow_select);
            recyViewUidList = (RecyclerView) rootView.findViewById(R.id.list_all_uid_list);
            btnAllowAll.setOnClickListener(this);
            btnAllowSelect.setOnClickListener(this);

            recyViewUidList.setLayoutManager(new LinearLayoutManager(getActivity()));
            ArrayList<String> channelSelectList = ensureChannelSelectList(channelName);
            // Each row starts checked only if its uid is already in the channel's remembered list,
            // so a previous selection survives reopening the dialog.
            ArrayList<UidInfo> infoList = new ArrayList<>(remoteUidList.size());
            for (String uid : remoteUidList) {
                infoList.add(new UidInfo(uid, channelSelectList.contains(uid)));
            }
            uidListAdapter = new UidListAdapter(infoList, getActivity());
            recyViewUidList.setAdapter(uidListAdapter);
        }
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and Home both dismiss the dialog here, because setCancelable(false) in onStart
        // turns off the default cancel handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SetSubscribeOnlyByTag", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        Dialog dialog = getDialog();
        // Non-cancelable, so a tap outside cannot close it; the fragment itself is registered as
        // dismiss and key listener.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window takes four fifths of each screen dimension, e.g. a 1080 px wide display gives
        // an 864 px wide dialog.
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = dm.heightPixels * 4 / 5;
        window.setAttributes(lp);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateUidList(ArrayList<String> uidList) {
        // Only stores the list; onCreateView reads it when it builds the rows.
        this.remoteUidList = uidList;
    }

    public static class UidInfo {

        public final String uid;
        /**
         * Mutable flag that checkbox toggles write and onClick reads when building the uid array.
         */
        public boolean selected;

        public UidInfo(String uid, boolean selected) {
            this.uid = uid;
            this.selected = selected;
        }
    }

    public static class UidListAdapter extends RecyclerView.Adapter<UidListAdapter.UidViewHolder> implements
            CompoundButton.OnCheckedChangeListener {

        private ArrayList<UidInfo> uidInfoList;
        private Context context;

        public UidListAdapter(ArrayList<UidInfo> userList, Context context) {
            this.uidInfoList = userList;
            this.context = context;
        }

        public ArrayList<UidInfo> getUidInfoList() {
            return uidInfoList;
        }

        public void setUidInfoList(ArrayList<UidInfo> userList) {
            this.uidInfoList = userList;
        }

        @Override
        public UidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UidViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_set_subscribe_only_by_uid,
                            parent, false));
        }

        @Override
        public void onBindViewHolder(UidViewHolder holder, int position) {
            UidInfo uidInfo = uidInfoList.get(position);
            holder.tvUid.setText(uidInfo.uid);
            // 防止复用的holder把状态写回之前绑定的条目
            holder.cbxSelect.setOnCheckedChangeListener(null);
            holder.cbxSelect.setChecked(uidInfo.selected);
            // The tag ties the checkbox to the UidInfo it currently shows, so onCheckedChanged
            // updates the right item even after the holder is reused.
            holder.cbxSelect.setTag(uidInfo);
            holder.cbxSelect.setOnCheckedChangeListener(this);
        }

        @Override
        public int getItemCount() {
            return uidInfoList.size();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object tag = buttonView.getTag();
            // Guards against a checkbox with no UidInfo tag, which is then ignored.
            if (tag instanceof UidInfo) {
                UidInfo uidInfo = (UidInfo) tag;
                uidInfo.selected = isChecked;
            }
        }

        public static class UidViewHolder extends RecyclerView.ViewHolder {

            public TextView tvUid;
            public CheckBox cbxSelect;

            public UidViewHolder(View view) {
                super(view);
                tvUid = (TextView) view.findViewById(R.id.tv_uid);
                cbxSelect = (CheckBox) view.findViewById(R.id.cb_selected);
            }
        }
    }
}
