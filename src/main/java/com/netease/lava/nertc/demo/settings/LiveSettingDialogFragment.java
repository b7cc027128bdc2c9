/*
 * A dialog that edits, starts, updates and stops live-stream push tasks through the RTC SDK,
 * either on the global engine or on a channel given with setRtcChannel. The form fields are turned
 * into a task object by buildCurrentTask, and SDK callbacks store successful tasks in taskMap and
 * list them as radio buttons. Picking a radio button loads that task back into the form through
 * updateCurrentTaskUI. show first syncs every stored task's user list to the current uid list.
 * Form updates are skipped until setup has bound the views, and a delayed post then fills them.
 */
package com.netease.lava.nertc.demo.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.adapter.LiveStreamBgAdapter;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.demo.widget.LiveStreamBgInfoListView;
import com.netease.lava.nertc.demo.widget.LiveUserSettingWidget;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LiveSettingDialogFragment extends DialogFragment
        implements DialogInterface.OnKeyListener,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "LiveSettingTag";

    /**
     * Set in initData and again in setup; showToast and the views built for radio buttons and user
     * widgets all use it.
     */
    private Context context;
    /**
     * 添加的推流任务 ，key-taskId
     */
    private HashMap<String, NERtcLiveStreamTaskInfo> taskMap = new HashMap<>();
    /**
     * 当前正在设置的任务
     */
    private NERtcLiveStreamTaskInfo currentTask;

    /**
     * When null, task calls go to the NERtcEx singleton; otherwise they go to this channel.
     */
    private NERtcChannel mRtcChannel;

    private EditText edtTaskId,
            edtPushUrl,
            edtWidth,
            edtHeight,
            edtBgColorR,
            edtBgColorG,
            edtBgColorB,
            edtAudioBitrate,
            edtAudioSampleRate,
            edtAudioCodec,
            edtSEIInfo,
            edtChannel;
    private CheckBox cbVideoLive,
            cbPlaceImage,
            cbRecord,
            cbCdnPass;

    private LinearLayout llUserContainer;
    private RadioGroup rgAddedTask;
    private TextView tvLog;
    /**
     * True only between setup and onDestroyView; updateCurrentTaskUI does nothing while it is
     * false, so it never writes into views that are not bound.
     */
    private boolean setupView =false;
    private LiveStreamBgInfoListView imagesLv;
    /**
     * Background image choices read from an asset in initData; they stay null if reading fails,
     * and buildCurrentTask then adds no images.
     */
    private NERtcLiveStreamImageInfo[] imageInfos;
    private ImageView imgQrCodeScanner;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");

    public static LiveSettingDialogFragment newInstance() {
        Bundle args = new Bundle();

        LiveSettingDialogFragment fragment = new LiveSettingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag of each radio button is the task it stands for, set in updateTaskInRadioGroup.
        // Checking a button there from code also comes through here and reloads the form.
        RadioButton rb = rgAddedTask.findViewById(checkedId);
        NERtcLiveStreamTaskInfo task = (NERtcLiveStreamTaskInfo) rb.getTag();
        showToast("选中任务 ： " + task.taskId);
        updateCurrentTaskUI(task);
    }

    /**
     * Passed to the scanner and matched in onActivityResult; it must lie in 1..65535 or
     * startQrCodeScannerIntent throws.
     */
    private static final int REQ_CODE_QR_SCANNER = 10000;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_task) {
            // The task is built from the form at click time and captured by the callback, so later
            // edits do not change what gets stored on success.
            NERtcLiveStreamTaskInfo task = buildCurrentTask();
            AddLiveTaskCallback callback = (taskId, err) -> {
                if (err == 0) {
                    currentTask = task;
                    // The map key is the id reported by the SDK callback, while the radio button
                    // is matched on the built task's own taskId.
                    taskMap.put(taskId, task);
                    updateTaskInRadioGroup(task, true);
                }
                appendLog("Add Live , task : " + taskId + " , err : " + err);
            };

            int ret;
            if (mRtcChannel == null){
                ret = NERtcEx.getInstance().addLiveStreamTask(task, callback);
            }else{
                ret = mRtcChannel.addLiveStreamTask(task, callback);
            }
            // A non-zero return means the call was refused at once and the callback will not
            // report this attempt; the toast is the only sign.
            if (ret != 0) {
                showToast("调用添加推流任务失败 ： ret : " + ret);
            }
        } else if (v.getId() == R.id.btn_update_task) {
            NERtcLiveStreamTaskInfo task = buildCurrentTask();
            UpdateLiveTaskCallback callback = (taskId, err) -> {
                if (err == 0) {
                    currentTask = task;
                    taskMap.put(taskId, task);
                    updateTaskInRadioGroup(task, true);
                }
                appendLog("Update Live , task : " + taskId + " , err : " + err);
            };

            int ret;
            if (mRtcChannel == null){
                ret = NERtcEx.getInstance().updateLiveStreamTask(task, callback);
            }else{
                ret = mRtcChannel.updateLiveStreamTask(task, callback);
            }
            if (ret != 0) {
                showToast("调用更新推流任务失败 ： ret : " + ret);
            }
        } else if (v.getId() == R.id.btn_delete_task) {
            // Only the task id from the form is used for deletion; the rest of the built task is
            // ignored.
            NERtcLiveStreamTaskInfo task = buildCurrentTask();
            DeleteLiveTaskCallback callback = (taskId, err) -> {
                if (err == 0) {
                    taskMap.remove(taskId);
                    // Removes the first radio button whose tag has this id; if currentTask had
                    // this id it is left as it is.
                    removeTaskInRadioGroup(task.taskId);
                }
                appendLog("Delete Live , task : " + taskId + " , err : " + err);
            };

            int ret ;
            if (mRtcChannel == null) {
                ret = NERtcEx.getInstance().removeLiveStreamTask(task.taskId, callback);
            }else{
                ret = mRtcChannel.removeLiveStreamTask(task.taskId, callback);
            }
            if (ret != 0) {
                showToast("调用删除推流任务失败 ： ret : " + ret);
            }
        } else if (v.getId() == R.id.btn_clear_log) {
            tvLog.setText("");
        }
    }

    private void startQrCodeScannerIntent(int req) {
        // Request camera permissions
        if (checkPermission(Manifest.permission.CAMERA)) {
            // Local video is turned off before the scanner starts and turned back on in
            // onActivityResult, whatever the scan result.
            NERtcEx.getInstance().enableLocalVideo(false);
            IntentIntegrator qrCodeScanner = IntentIntegrator.forSupportFragment(LiveSettingDialogFragment.this);
            if (req <= 0 || req > 65535) {
                throw new IllegalArgumentException("requestCode out of range");
            }
            qrCodeScanner.setRequestCode(req);
            qrCodeScanner.initiateScan();
        } else {
            // Without camera permission the scan is not started; the user has to tap the scanner
            // icon again after granting it.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, including failures and other request codes, so video always comes
        // back on after a scan attempt.
        NERtcEx.getInstance().enableLocalVideo(true);
        if (resultCode != Activity.RESULT_OK) {
            showToast("Invalid onActivityResult");
        } else if (data == null) {
            showToast("onActivityResult data is null");
        } else if (requestCode == REQ_CODE_QR_SCANNER) {
            updateUrlEt(resultCode, data);
        }
    }

    private void updateUrlEt(int resultCode, Intent data) {
        // Puts the scanned text into the push URL field.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
        EditText et = this.edtPushUrl;
        if (et != null) {
            et.setText(scanResult.getContents());
        }
    }

    private void addPreTasksToRadioGroup() {
        // Rebuilds the list from taskMap after the view is recreated; only the button whose id
        // equals currentTask's id is checked.
        rgAddedTask.removeAllViews();
        for (NERtcLiveStreamTaskInfo info : taskMap.values()) {
            boolean checked = currentTask != null && TextUtils.equals(currentTask.taskId, info.taskId);
            updateTaskInRadioGroup(info, checked);
        }
    }

    private NERtcLiveStreamTaskInfo buildCurrentTask() {
        NERtcLiveStreamTaskInfo task = new NERtcLiveStreamTaskInfo();

        task.taskId = edtTaskId.getText().toString();
        task.url = edtPushUrl.getText().toString();
        task.serverRecordEnabled = cbRecord.isChecked();

        task.liveMode = cbVideoLive.isChecked() ? NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo :
                NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeAudio;

        task.layout = new NERtcLiveStreamLayout();
        task.layout.width = getNum(edtWidth);
        task.layout.height = getNum(edtHeight);

        int r = getNum(edtBgColorR);
        int g = getNum(edtBgColorG);
        int b = getNum(edtBgColorB);
        // Values are capped at 255 only, e.g. R=300, G=20, B=0 gives an opaque color of
        // (255,20,0); empty fields count as 0.
        r = r > 255 ? 255 : r;
        g = g > 255 ? 255 : g;
        b = b > 255 ? 255 : b;
        task.layout.backgroundColor = Color.argb(255, r, g, b);

        if (imageInfos != null) {
            ArrayList<NERtcLiveStreamImageInfo> images = new ArrayList<>();
            for (NERtcLiveStreamImageInfo info : imageInfos) {
                // Only images with a non-empty URL are copied into fresh objects, so the adapter's
                // entries are not shared with the task.
                if (!TextUtils.isEmpty(info.url)) {
                    NERtcLiveStreamImageInfo image = new NERtcLiveStreamImageInfo();
                    image.url = info.url;
                    image.width = info.width;
                    image.height = info.height;
                    image.x = info.x;
                    image.y = info.y;
                    image.zOrder = info.zOrder;
                    images.add(image);
                }
            }
            // With no usable images the layout's backgroundImgList is left untouched rather than
            // set to an empty list.
            if (!images.isEmpty()) {
                task.layout.backgroundImgList = images;
            }
        }

        task.config = new NERtcLiveConfig();
        task.config.singleVideoPassThrough = cbCdnPass.isChecked();
        task.config.audioBitrate = getNum(edtAudioBitrate);
        task.config.interruptedPlaceImage = cbPlaceImage.isChecked();

        int sampleRate = getNum(edtAudioSampleRate);
        // Only 32000, 44100 and 48000 map to a sample rate; any other value, including an empty
        // field (0), leaves the config default.
        if (sampleRate == 32000) {
            task.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate32000;
        } else if (sampleRate == 44100) {
            task.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate44100;
        } else if (sampleRate == 48000) {
            task.config.sampleRate = NERtcLiveConfig.NERtcLiveStreamAudioSampleRate.NERtcLiveStreamAudioSampleRate48000;
        }

        int codec = getNum(edtAudioCodec);
        // An empty codec field reads as 0 and so selects LC-AAC; values other than 0 and 1 leave
        // the default.
        if (codec == 0) {
            task.config.audioCodecProfile = NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileLCAAC;
        } else if (codec == 1) {
            task.config.audioCodecProfile = NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile.NERtcLiveStreamAudioCodecProfileHEAAC;
        }

        task.config.channels = getNum(edtChannel);

        int childCount = llUserContainer.getChildCount();
        task.layout.userTranscodingList = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            LiveUserSettingWidget widget = (LiveUserSettingWidget) llUserContainer.getChildAt(i);
            NERtcLiveStreamUserTranscoding userTranscoding = widget.copyUserTranscoding();
            // A user with both audio and video push turned off is left out of the task entirely.
            if (userTranscoding.audioPush || userTranscoding.videoPush) {
                task.layout.userTranscodingList.add(userTranscoding);
            }
        }

        String sei = edtSEIInfo.getText().toString();
        if (!TextUtils.isEmpty(sei)) {
            task.extraInfo = sei;
        }
        return task;
    }

    private boolean checkPermission(String permission) {
        return getActivity().checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Blank or whitespace-only text gives 0; other text is trimmed and passed to
     * DemoUtil.parseStrToInt.
     */
    private int getNum(EditText editText) {
        Editable editable = editText.getText();
        String str = editable.toString();
        if (TextUtils.isEmpty(str.trim())) {
            return 0;
        } else {
            return DemoUtil.parseStrToInt(str.trim());
        }
    }

    private void initData() {
        context = getContext();
        try {
            // The whole asset is read with one read call into a buffer sized by available(), then
            // parsed by Gson as an array of image infos.
            InputStream is = context.getAssets().open("live_stream_imgs.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String jsonArray = new String(buffer);
            imageInfos = new Gson().fromJson(jsonArray, NERtcLiveStreamImageInfo[].class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first button with a matching id.
     */
    private void removeTaskInRadioGroup(String taskId) {
        int childCount = rgAddedTask.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton child = (RadioButton) rgAddedTask.getChildAt(i);
            NERtcLiveStreamTaskInfo info = (NERtcLiveStreamTaskInfo) child.getTag();
            if (TextUtils.equals(info.taskId, taskId)) {
                rgAddedTask.removeView(child);
                return;
            }
        }
    }

    private void setup(View view) {
        edtTaskId = view.findViewById(R.id.edt_task_id);
        edtPushUrl = view.findViewById(R.id.edt_task_url);
        cbVideoLive = view.findViewById(R.id.cb_video_live);
        edtWidth = view.findViewById(R.id.edt_main_width);
        edtHeight = view.findViewById(R.id.edt_main_height);
        imgQrCodeScanner = view.findViewById(R.id.img_qr_code_scanner);
        imgQrCodeScanner.setOnClickListener(v -> startQrCodeScannerIntent(REQ_CODE_QR_SCANNER));
        edtBgColorR = view.findViewById(R.id.edt_background_r);
        edtBgColorG = view.findViewById(R.id.edt_background_g);
        edtBgColorB = view.findViewById(R.id.edt_background_b);
        cbPlaceImage = view.findViewById(R.id.cb_place_image);
        cbRecord = view.findViewById(R.id.cb_record);
        llUserContainer = view.findViewById(R.id.ll_user_container);
        rgAddedTask = view.findViewById(R.id.rg_all_added_task);
        tvLog = view.findViewById(R.id.tv_log);

        cbCdnPass = view.findViewById(R.id.cb_cdn_pass);
        edtAudioBitrate = view.findViewById(R.id.edt_audio_bitrate);
        edtAudioSampleRate = view.findViewById(R.id.edt_audio_sample_rate);
        edtAudioCodec = view.findViewById(R.id.edt_audio_codec);
        edtSEIInfo = view.findViewById(R.id.edt_sei_info);
        edtChannel = view.findViewById(R.id.edt_audio_channel_count);

        imagesLv = view.findViewById(R.id.lv_images);

        view.findViewById(R.id.btn_add_task).setOnClickListener(this);
        view.findViewById(R.id.btn_update_task).setOnClickListener(this);
        view.findViewById(R.id.btn_delete_task).setOnClickListener(this);
        view.findViewById(R.id.btn_clear_log).setOnClickListener(this);

        rgAddedTask.setOnCheckedChangeListener(this);

        // Uses imageInfos, which is why onCreateView calls initData before setup.
        LiveStreamBgAdapter imagesAdapter = new LiveStreamBgAdapter(context, imageInfos);
        imagesLv.setAdapter(imagesAdapter);

        Handler handler = new Handler();
        context = getContext();
        this.setupView = true;

        // Runs 100 ms after the view is built, when setupView is already true; this applies the
        // task that show passed to updateCurrentTaskUI earlier, when that call had no bound view
        // yet.
        handler.postDelayed(() -> {
            addPreTasksToRadioGroup();
            updateCurrentTaskUI(this.currentTask);
        }, 100);

        // test data
        edtTaskId.setText(String.valueOf(System.currentTimeMillis()));
        edtPushUrl.setText("rtmp://push.live.example/live/YOUR_STREAM_ID?wsSecret=YOUR_WS_SECRET&wsTime=YOUR_WS_TIME");
    }

    private void showToast(String text) {
        // Uses the context set in initData and setup.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private void updateCurrentTaskUI(NERtcLiveStreamTaskInfo task) {
        // Needs task.layout and its userTranscodingList to be non-null; show and the SDK callbacks
        // supply tasks that have them.
        if (task != null && this.setupView) {
            this.currentTask = task;

            if (TextUtils.isEmpty(task.taskId)) {
                edtTaskId.setText("");
                edtTaskId.setHint("推流任务ID");
            } else {
                edtTaskId.setText(task.taskId);
            }

            if (TextUtils.isEmpty(task.url)) {
                edtPushUrl.setText("");
                edtPushUrl.setHint("推流地址");
            } else {
                edtPushUrl.setText(task.url);
            }

            int width = task.layout.width;
            // A width or height of 0 is shown as an empty field with a hint, and getNum turns that
            // empty field back into 0.
            if (width == 0) {
                edtWidth.setText("");
                edtWidth.setHint("视频宽度");
            } else {
                edtWidth.setText(String.valueOf(width));
            }

            int mainHeight = task.layout.height;
            if (mainHeight == 0) {
                edtHeight.setText("");
                edtHeight.setHint("视频高度");
            } else {
                edtHeight.setText(String.valueOf(mainHeight));
            }

            edtBgColorR.setText(String.valueOf(Color.red(task.layout.backgroundColor)));
            edtBgColorG.setText(String.valueOf(Color.green(task.layout.backgroundColor)));
            edtBgColorB.setText(String.valueOf(Color.blue(task.layout.backgroundColor)));
            cbRecord.setChecked(task.serverRecordEnabled);

            // With no config the audio fields keep whatever text they already had; so do the
            // sample rate and codec fields when those values are null, and the channel field when
            // channels is 0 or less.
            if (task.config != null) {
                cbCdnPass.setChecked(task.config.singleVideoPassThrough);
                edtAudioBitrate.setText(String.valueOf(task.config.audioBitrate));

                NERtcLiveConfig.NERtcLiveStreamAudioSampleRate sampleRate = task.config.sampleRate;
                if (sampleRate != null) {
                    edtAudioSampleRate.setText(String.valueOf(sampleRate.sampleRate()));
                }

                NERtcLiveConfig.NERtcLiveStreamAudioCodecProfile codecProfile = task.config.audioCodecProfile;
                if (codecProfile != null) {
                    edtAudioCodec.setText(String.valueOf(codecProfile.codecProfile()));
                }

                int channels = task.config.channels;
                if (channels > 0) {
                    edtChannel.setText(String.valueOf(channels));
                }
            }

            // A missing extra info shows as a single space.
            edtSEIInfo.setText(task.extraInfo == null ? " " : task.extraInfo);

            // The user widgets are rebuilt from the task, full width and wrap-content height, and
            // buildCurrentTask later reads them back in this order.
            llUserContainer.removeAllViews();
            for (NERtcLiveStreamUserTranscoding userTranscoding : task.layout.userTranscodingList) {
                LiveUserSettingWidget userSettingWidget = new LiveUserSettingWidget(context);
                userSettingWidget.update(userTranscoding);
                llUserContainer.addView(userSettingWidget, new LinearLayout.LayoutParams(-1, -2));
            }

            Log.i(TAG, "updateCurrentTaskUI"
                    + " , userTranscodingList size :" + task.layout.userTranscodingList.size()
                    + " , llUserContainer size: " + llUserContainer.getChildCount());
        }
    }

    /**
     * If a button with the same id exists, its tag is replaced with the newer task and its checked
     * state set; otherwise a new button is added. Checking a button fires onCheckedChanged, which
     * reloads the form from its tag.
     */
    private void updateTaskInRadioGroup(NERtcLiveStreamTaskInfo task, boolean checked) {
        int childCount = rgAddedTask.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton child = (RadioButton) rgAddedTask.getChildAt(i);
            NERtcLiveStreamTaskInfo info = (NERtcLiveStreamTaskInfo) child.getTag();
            if (TextUtils.equals(info.taskId, task.taskId)) {
                child.setTag(task);
                child.setChecked(checked);
                return;
            }
        }

        RadioButton rb = new RadioButton(context);
        rb.setTextColor(0xFF000000);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rb.setText(task.taskId);
        rb.setTag(task);

        // The button is added to the group before being checked so the group can uncheck the
        // others and call its listener.
        rgAddedTask.addView(rb);
        rb.setChecked(checked);
    }

    /**
     * Makes each stored task fit the current uid list. Users no longer in the list are dropped,
     * and uids found in no task at all are added to every task with pushing off. Example: uids
     * [1,2,3], task A has users [1,4] and B has [2]: 4 is dropped from A, only 3 is unclaimed, so
     * A ends with [1,3] and B with [2,3].
     */
    private void updateTaskMap(ArrayList<Long> uidList) {
        Log.i(TAG, "updateTaskMap: " + uidList);
        Collection<NERtcLiveStreamTaskInfo> tasks = taskMap.values();
        // With no stored tasks there is nothing to sync; show then builds a fresh current task
        // from the uid list.
        if (tasks.isEmpty()) {
            return;
        }
        ArrayList<Long> toAddUid = new ArrayList<>();
        // Starts as a copy of the uid list; each uid already in some task is removed, leaving only
        // uids no task has.
        toAddUid.addAll(uidList);

        for (NERtcLiveStreamTaskInfo task : tasks) {
            Iterator<NERtcLiveStreamUserTranscoding> iterator = task.layout.userTranscodingList.iterator();

            while (iterator.hasNext()) {
                NERtcLiveStreamUserTranscoding userTranscoding = iterator.next();

                if (toAddUid.contains(userTranscoding.uid)) {
                    toAddUid.remove(userTranscoding.uid);
                }

                if (!uidList.contains(userTranscoding.uid)) {
                    iterator.remove();
                }
            }

            for (NERtcLiveStreamUserTranscoding streamUserTranscoding : task.layout.userTranscodingList) {
                if (toAddUid.contains(streamUserTranscoding.uid)) {
                    toAddUid.remove(streamUserTranscoding.uid);
                }
            }
        }

        for (NERtcLiveStreamTaskInfo task : tasks) {
            // Every still-unclaimed uid gets a new entry in each task, with audio and video push
            // off, so buildCurrentTask skips it until the user enables it.
            for (long uid : toAddUid) {
                NERtcLiveStreamUserTranscoding userTranscoding = new NERtcLiveStreamUserTranscoding();
                userTranscoding.uid = uid;
                userTranscoding.videoPush = false;
                userTranscoding.audioPush = false;
                task.layout.userTranscodingList.add(userTranscoding);
            }
        }
    }

    public void appendLog(String log) {
        String prev = tvLog.getText().toString();
        String now = dateFormatter.format(new Date(System.currentTimeMillis()));
        // The newest line goes on top, stamped with the time as HH:mm:ss.
        String newStr = now + " : " + log + "\n" + prev;
        tvLog.setText(newStr);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and Home close the dialog and are consumed; because the dialog is not cancelable,
        // this is how Back dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        Dialog dialog = getDialog();
        // Not cancelable, so a tap outside does not close it; the key listener closes it instead.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);

        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#ffffff"));
        window.setBackgroundDrawable(drawable);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The window takes four fifths of each screen dimension, e.g. 1080x1920 pixels gives
        // 864x1536.
        params.width = 4 * outMetrics.widthPixels / 5;
        params.height = 4 * outMetrics.heightPixels / 5;
        window.setAttributes(params);
    }

    public void setRtcChannel(NERtcChannel rtcChannel) {
        this.mRtcChannel = rtcChannel;
    }

    /**
     * The dialog is shown first, but its view is built later, so the updateCurrentTaskUI call
     * below may do nothing and the delayed post in setup then shows the task.
     */
    public void show(ArrayList<Long> uidList, FragmentManager manager, String tag) {
        this.show(manager, tag);
        updateTaskMap(uidList);

        // A new blank task lists every uid with pushing off and has no id or config, so the form
        // shows hints for id and URL.
        if (currentTask == null) {
            currentTask = new NERtcLiveStreamTaskInfo();
            currentTask.layout = new NERtcLiveStreamLayout();

            currentTask.layout.userTranscodingList = new ArrayList<>();

            for (long uid : uidList) {
                NERtcLiveStreamUserTranscoding userTranscoding = new NERtcLiveStreamUserTranscoding();
                userTranscoding.uid = uid;
                userTranscoding.videoPush = false;
                userTranscoding.audioPush = false;
                currentTask.layout.userTranscodingList.add(userTranscoding);
            }
        }

        updateCurrentTaskUI(currentTask);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // A task without an id was never saved, so it is dropped and the next show rebuilds it
        // from the new uid list.
        if (currentTask != null && TextUtils.isEmpty(currentTask.taskId)) {
            currentTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views are torn down so that later calls, such as from show, skip the
        // form.
        this.setupView = false;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_setting_dialog, container, false);
        // Must come before setup, which hands imageInfos to the image list adapter.
        initData();
        setup(view);
        return view;
    }
}
