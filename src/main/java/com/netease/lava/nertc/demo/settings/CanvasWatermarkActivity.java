/*
 * Provides a settings screen that edits the canvas watermark of one user's main or sub video
 * stream in one channel. The channel name, uid and stream flag come from the launching intent.
 * Configs live in a static map keyed by channel name, then uid, then stream type, so they outlive
 * the screen and are reloaded into editable rows when it opens again. onCreate reads the intent,
 * wires the buttons, then rebuilds one row per stored timestamp, text and image watermark. Save
 * copies each row's fields back into its config object and hands the whole canvas config to the
 * channel or engine; delete drops the stored entry and clears the watermark.
 */
package com.netease.lava.nertc.demo.settings;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcImageWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTextWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcTimestampWatermarkConfig;

import common.util.text.helper.InputTextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CanvasWatermarkActivity extends AppCompatActivity {
    /**
     * Shared by every instance of this screen for the life of the process, mapping channel name to
     * uid to stream type to canvas config. getWatermarkConfig fills missing levels lazily. The
     * delete button prunes the uid level once its stream map is empty, but never removes a channel
     * entry.
     */
    public static HashMap<String, LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>>> sChannelCanvasWatermarkMap = new HashMap<>();
    /**
     * Parallel to mTextConfigList: row i of this list edits config i. saveText relies on addTextUI
     * appending to both lists together so their indices stay aligned.
     */
    private final ArrayList<TextLayout> mTextLayoutList = new ArrayList<>();
    /**
     * Turned into the config's textWatermarks array on save; the entries are the same objects the
     * rows were filled from.
     */
    private final ArrayList<NERtcTextWatermarkConfig> mTextConfigList = new ArrayList<>();
    /**
     * Parallel to mImageConfigList in the same way; saveImage pairs them by index.
     */
    private final ArrayList<ImageLayout> mImageLayoutList = new ArrayList<>();
    /**
     * Turned into the config's imageWatermarks array on save.
     */
    private final ArrayList<NERtcImageWatermarkConfig> mImageConfigList = new ArrayList<>();
    /**
     * Key into sChannelCanvasWatermarkMap; null when the intent carries no channelName, which
     * HashMap accepts as a key.
     */
    private String mChannelName;
    /**
     * Disabled once a timestamp row exists, so at most one timestamp row is ever built.
     */
    private Button mAddTimeStampBtn;
    private ViewGroup mTextGroupView;
    private ViewGroup mImageGroupView;
    private ViewGroup mTimestampView;
    /**
     * Set only by initTimeStampUI. saveTimeStamp reads it whenever the stored config has a
     * timestamp watermark, and that config only gets one on a path that also builds this row.
     */
    private TimestampLayout mTimestampLayout;
    /**
     * 0 means the local user, as applyWatermark treats it; 0 is also the default when the intent
     * lacks a uid.
     */
    private long mUid;
    /**
     * Selects kNERtcVideoStreamTypeMain when true and the sub stream otherwise; defaults to true.
     */
    private boolean mIsMainStream;

    /**
     * A null config stands for a fresh row from the add button; a non-null one comes from
     * updateUI. The config is appended before initImageUI appends the layout, keeping both lists
     * the same length and order.
     */
    private void addImageUI(NERtcImageWatermarkConfig config) {
        if (config == null) {
            config = new NERtcImageWatermarkConfig();
        }
        mImageConfigList.add(config);
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemView = inflater.inflate(R.layout.water_mark_image, null);
        initImageUI(itemView, config);
        mImageGroupView.addView(itemView);
    }

    /**
     * Same pattern as addImageUI: a null config means a fresh row, and the config is appended just
     * before initTextUI appends the matching layout.
     */
    private void addTextUI(NERtcTextWatermarkConfig config) {
        if (config == null) {
            config = new NERtcTextWatermarkConfig();
        }
        mTextConfigList.add(config);
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemView = inflater.inflate(R.layout.water_mark_text, null);
        initTextUI(itemView, config);
        mTextGroupView.addView(itemView);
    }

    /**
     * Unlike the other two add methods, a null config builds nothing. Disabling the add button
     * here, rather than in its click handler, also covers the row that updateUI builds from a
     * stored config.
     */
    private void addTimeStampUI(NERtcTimestampWatermarkConfig config) {
        if (config == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        mAddTimeStampBtn.setEnabled(false);
        View itemView = inflater.inflate(R.layout.water_mark_time_stamp, null);
        initTimeStampUI(itemView, config);
        mTimestampView.addView(itemView);
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; for example,
     * "#80ff0000" parses to 0x80FF0000. Any failure yields -1, which as an ARGB int is 0xFFFFFFFF,
     * opaque white.
     */
    private int colorToInt(String color) {
        int c = -1;
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * The keys must match those written by launch; missing extras fall back to a null channel, uid
     * 0 and the main stream.
     */
    private void configFromIntent(Intent intent) {
        mChannelName = intent.getStringExtra("channelName");
        mUid = intent.getLongExtra("uid", 0L);
        mIsMainStream = intent.getBooleanExtra("mainStream", true);
    }

    /**
     * Walks the channel, uid and stream levels, creating and storing any missing one, so the save
     * handler's lookup finds a config after this call. The user map is stored in the static map
     * only when a stream map had to be created. A freshly made user map always lacks a stream map,
     * so it is never lost. Returns the live stored object, so callers' changes go straight into
     * the shared map.
     */
    private NERtcCanvasWatermarkConfig getWatermarkConfig() {
        LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>> userWatermarkMap = sChannelCanvasWatermarkMap.get(mChannelName);
        if (userWatermarkMap == null) {
            userWatermarkMap = new LongSparseArray<>();
        }
        HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig> streamWaterMarkMap = userWatermarkMap.get(mUid);
        if (streamWaterMarkMap == null) {
            streamWaterMarkMap = new HashMap<>();
            userWatermarkMap.put(mUid, streamWaterMarkMap);
            sChannelCanvasWatermarkMap.put(mChannelName, userWatermarkMap);
        }
        // Save, delete and updateUI derive the same stream key from mIsMainStream in the same way,
        // so all four paths reach the same map entry.
        NERtcVideoStreamType streamType = mIsMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        NERtcCanvasWatermarkConfig config = streamWaterMarkMap.get(streamType);
        if (config == null) {
            config = new NERtcCanvasWatermarkConfig();
            streamWaterMarkMap.put(streamType, config);
        }
        return config;
    }

    /**
     * Binds the row's widgets, fills them from config and records the layout for saveImage. The
     * count field shows how many bitmaps the config already holds, or 1 when it holds none.
     * saveImage reads that count back to decide how many asset images to load.
     */
    private void initImageUI(View view, NERtcImageWatermarkConfig config) {
        ImageLayout layout = new ImageLayout();
        layout.imageCount = view.findViewById(R.id.water_image_count);
        layout.gravityGroup = view.findViewById(R.id.water_image_offset_gravity);
        layout.imageWidth = view.findViewById(R.id.water_image_width);
        layout.imageHeight = view.findViewById(R.id.water_image_height);
        layout.offsetX = view.findViewById(R.id.water_image_offset_x);
        layout.offsetY = view.findViewById(R.id.water_image_offset_y);
        layout.fps = view.findViewById(R.id.water_image_fps);
        layout.loop = view.findViewById(R.id.water_image_loop);

        Bitmap[] images = config.images;
        if (images != null) {
            layout.imageCount.setText(String.valueOf(images.length));
        } else {
            layout.imageCount.setText("1");
        }
        layout.imageWidth.setText(String.valueOf(config.imageWidth));
        layout.imageHeight.setText(String.valueOf(config.imageHeight));

        layout.offsetX.setText(String.valueOf(config.offsetX));
        layout.offsetY.setText(String.valueOf(config.offsetY));
        layout.fps.setText(String.valueOf(config.fps));
        layout.loop.setChecked(config.loop);

        mImageLayoutList.add(layout);
    }

    /**
     * Colors are shown through intToColor, so a stored 0xFF00FF00 appears as "#ff00ff00", which
     * colorToInt parses back to the same int on save.
     */
    private void initTextUI(View view, NERtcTextWatermarkConfig config) {
        TextLayout layout = new TextLayout();
        layout.content = view.findViewById(R.id.water_text_content);
        layout.fontSize = view.findViewById(R.id.water_text_font_size);
        layout.fontColor = view.findViewById(R.id.water_text_font_color);
        layout.gravityGroup = view.findViewById(R.id.water_text_offset_gravity);
        layout.offsetX = view.findViewById(R.id.water_text_offset_x);
        layout.offsetY = view.findViewById(R.id.water_text_offset_y);
        layout.wmColor = view.findViewById(R.id.water_text_wm_color);
        layout.wmWidth = view.findViewById(R.id.water_text_wm_width);
        layout.wmHeight = view.findViewById(R.id.water_text_wm_height);

        layout.content.setText(config.content);
        layout.fontSize.setText(String.valueOf(config.fontSize));
        layout.fontColor.setText(intToColor(config.fontColor));
        layout.offsetX.setText(String.valueOf(config.offsetX));
        layout.offsetY.setText(String.valueOf(config.offsetY));
        layout.wmColor.setText(intToColor(config.wmColor));
        layout.wmWidth.setText(String.valueOf(config.wmWidth));
        layout.wmHeight.setText(String.valueOf(config.wmHeight));

        mTextLayoutList.add(layout);
    }

    /**
     * Replaces mTimestampLayout rather than appending to a list, matching the single timestamp row
     * the disabled add button allows.
     */
    private void initTimeStampUI(View view, NERtcTimestampWatermarkConfig config) {
        mTimestampLayout = new TimestampLayout();
        mTimestampLayout.fontSize = view.findViewById(R.id.water_time_font_size);
        mTimestampLayout.fontColor = view.findViewById(R.id.water_time_font_color);
        mTimestampLayout.gravityGroup = view.findViewById(R.id.water_time_offset_gravity);
        mTimestampLayout.offsetX = view.findViewById(R.id.water_time_offset_x);
        mTimestampLayout.offsetY = view.findViewById(R.id.water_time_offset_y);
        mTimestampLayout.wmColor = view.findViewById(R.id.water_time_wm_color);
        mTimestampLayout.wmWidth = view.findViewById(R.id.water_time_wm_width);
        mTimestampLayout.wmHeight = view.findViewById(R.id.water_time_wm_height);

        mTimestampLayout.fontSize.setText(String.valueOf(config.fontSize));
        mTimestampLayout.fontColor.setText(intToColor(config.fontColor));
        mTimestampLayout.offsetX.setText(String.valueOf(config.offsetX));
        mTimestampLayout.offsetY.setText(String.valueOf(config.offsetY));
        mTimestampLayout.wmColor.setText(intToColor(config.wmColor));
        mTimestampLayout.wmWidth.setText(String.valueOf(config.wmWidth));
        mTimestampLayout.wmHeight.setText(String.valueOf(config.wmHeight));
    }

    /**
     * Wires the five buttons and finds the three containers that the add methods insert rows into.
     * onCreate must call it before updateUI, which already uses those containers and the timestamp
     * button.
     */
    private void initUI() {
        mAddTimeStampBtn = findViewById(R.id.water_layout_add_time);
        mAddTimeStampBtn.setOnClickListener(view -> {
            // Reuses the stored timestamp config when there is one; otherwise creates it inside
            // the stored canvas config so save will find it.
            NERtcCanvasWatermarkConfig config = getWatermarkConfig();
            if (config.timestampWatermark == null) {
                config.timestampWatermark = new NERtcTimestampWatermarkConfig();
            }
            addTimeStampUI(config.timestampWatermark);
        });

        findViewById(R.id.water_layout_add_text).setOnClickListener(view -> {
            // Counts existing rows. With 10 rows the size is 10, which is greater than 9, so the
            // toast shows and no row is added; the limit is therefore 10 text rows.
            if (mTextLayoutList.size() > 9) {
                ToastCompat.makeText(this, "文字水印最多10组", Toast.LENGTH_LONG).show();
                return;
            }
            // Called only for its side effect of creating the stored canvas config; the new text
            // config is not placed in it until save.
            getWatermarkConfig();
            addTextUI(null);
        });

        findViewById(R.id.water_layout_add_image).setOnClickListener(view -> {
            // The same kind of check caps image rows at 4: a fifth click sees size 4, which is
            // greater than 3.
            if (mImageLayoutList.size() > 3) {
                ToastCompat.makeText(this, "图片水印最多4组", Toast.LENGTH_LONG).show();
                return;
            }
            getWatermarkConfig();
            addImageUI(null);
        });
        findViewById(R.id.water_layout_save).setOnClickListener(view -> {
            // Save only applies a watermark when an add button or an earlier session created the
            // stored config; otherwise it closes without calling the engine.
            LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>> userWatermarkMap = sChannelCanvasWatermarkMap.get(mChannelName);
            if (userWatermarkMap == null) {
                finish();
                return;
            }
            HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig> streamWaterMarkMap = userWatermarkMap.get(mUid);
            if (streamWaterMarkMap == null) {
                finish();
                return;
            }
            NERtcVideoStreamType streamType = mIsMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
            NERtcCanvasWatermarkConfig config = streamWaterMarkMap.get(streamType);
            if (config == null) {
                finish();
                return;
            }
            //时间水印
            saveTimeStamp(config);
            // The list replaces textWatermarks as a new array only when it is non-empty; with no
            // rows, whatever array the config held stays. Rows loaded by updateUI wrap the same
            // config objects, so saveText writes into them in place.
            if (!mTextConfigList.isEmpty()) {
                int n = mTextConfigList.size();
                NERtcTextWatermarkConfig[] configs = new NERtcTextWatermarkConfig[n];
                config.textWatermarks = mTextConfigList.toArray(configs);
                saveText(config.textWatermarks);
            }

            // Image configs are written the same way; saveImage may also load bitmaps from assets
            // before the config is applied.
            if (!mImageConfigList.isEmpty()) {
                int n = mImageConfigList.size();
                NERtcImageWatermarkConfig[] configs = new NERtcImageWatermarkConfig[n];
                config.imageWatermarks = mImageConfigList.toArray(configs);
                saveImage(config.imageWatermarks);
            }
            // Null when this channel name has no sub channel; applyWatermark then falls back to
            // the engine.
            NERtcChannel channel = BaseFragment.sSubChannelMap.get(mChannelName);
            applyWatermark(channel, streamType, config);
            finish();
        });
        // Delete needs no stored config for the stream itself: it clears the stream's watermark on
        // the channel or engine whenever the uid level exists.
        findViewById(R.id.water_layout_delete).setOnClickListener(view -> {
            LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>> userWatermarkMap = sChannelCanvasWatermarkMap.get(mChannelName);
            if (userWatermarkMap == null) {
                finish();
                return;
            }
            HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig> streamWaterMarkMap = userWatermarkMap.get(mUid);
            if (streamWaterMarkMap == null) {
                finish();
                return;
            }
            NERtcVideoStreamType streamType = mIsMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
            NERtcChannel channel = BaseFragment.sSubChannelMap.get(mChannelName);

            // Removes the stored config before clearing it on the channel or engine; passing null
            // to applyWatermark removes the watermark from that stream.
            streamWaterMarkMap.remove(streamType);
            applyWatermark(channel, streamType, null);
            // The uid entry is dropped only when neither stream has a stored config left; the
            // channel entry stays even when empty.
            if (streamWaterMarkMap.isEmpty()) {
                userWatermarkMap.remove(mUid);
            }
            finish();
        });
        mTimestampView = findViewById(R.id.water_layout_time_stamp);
        mTextGroupView = findViewById(R.id.water_layout_text);
        mImageGroupView = findViewById(R.id.water_layout_image);
    }

    /**
     * Hands the stream's canvas watermark (null removes it) to the channel's engine (the main
     * channel's without a sub channel), which draws it on the canvas of that user's stream; the
     * local user is uid 0.
     */
    private void applyWatermark(NERtcChannel channel, NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        if (channel != null) {
            if (mUid == 0) {
                channel.setLocalCanvasWatermarkConfigs(streamType, config);
            } else {
                channel.setRemoteCanvasWatermarkConfigs(mUid, streamType, config);
            }
        } else if (mUid == 0) {
            NERtcEx.getInstance().setLocalCanvasWatermarkConfigs(streamType, config);
        } else {
            NERtcEx.getInstance().setRemoteCanvasWatermarkConfigs(mUid, streamType, config);
        }
    }

    /**
     * Writes the int as eight lowercase hex digits, keeping leading zeros. For example, 0xFFFF0000
     * becomes "#ffff0000".
     */
    private String intToColor(int color) {
        StringBuilder builder = InputTextUtil.builderOf("#");
        String hex = String.format("%08x", color);
        return builder.append(hex).toString();
    }

    /**
     * Puts the three extras under the keys that configFromIntent reads; isMainStream selects the
     * main stream when true and the sub stream otherwise.
     */
    public static void launch(Context context, String channelName, long uid, boolean isMainStream) {
        Intent intent = new Intent();
        intent.putExtra("channelName", channelName);
        intent.putExtra("uid", uid);
        intent.putExtra("mainStream", isMainStream);
        intent.setClass(context, CanvasWatermarkActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pairs imageConfigs[i] with mImageLayoutList.get(i), so the array must come from
     * mImageConfigList in its order. For each row with a positive count, it lists the "waters"
     * asset folder and decodes the first count files in the order the list returns them. The count
     * is clamped to the number of assets, so asking for 5 with 3 files loads 3 bitmaps. A count of
     * 0 or less, or a failure while listing or decoding, leaves config.images as it was.
     */
    private void saveImage(NERtcImageWatermarkConfig[] imageConfigs) {
        if (imageConfigs == null || imageConfigs.length <= 0) {
            return;
        }
        for (int i = 0; i < imageConfigs.length; i++) {
            NERtcImageWatermarkConfig config = imageConfigs[i];
            ImageLayout layout = mImageLayoutList.get(i);
            int imageCount = stringToInt(layout.imageCount.getText().toString());
            if (imageCount > 0) {
                try {
                    String[] assets = getAssets().list("waters");
                    imageCount = Math.min(imageCount, assets.length);
                    Bitmap[] bitmaps = new Bitmap[imageCount];
                    for (int j = 0; j < imageCount; j++) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bitmaps[j] = BitmapFactory.decodeStream(getAssets().open("waters/" + assets[j]));
                    }
                    config.images = bitmaps;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The size, offset, fps and loop fields are written for every row, even when loading
            // images failed; an unparsable field becomes 0 through stringToInt.
            config.imageWidth = stringToInt(layout.imageWidth.getText().toString());
            config.imageHeight = stringToInt(layout.imageHeight.getText().toString());
            config.offsetX = stringToInt(layout.offsetX.getText().toString());
            config.offsetY = stringToInt(layout.offsetY.getText().toString());
            config.fps = stringToInt(layout.fps.getText().toString());
            config.loop = layout.loop.isChecked();
        }
    }

    /**
     * Copies each text row back into the config at the same index. Colors go through colorToInt,
     * so an unparsable color becomes -1, while other unparsable numbers become 0.
     */
    private void saveText(NERtcTextWatermarkConfig[] textConfigs) {
        if (textConfigs == null || textConfigs.length <= 0) {
            return;
        }
        for (int i = 0; i < textConfigs.length; i++) {
            NERtcTextWatermarkConfig config = textConfigs[i];
            TextLayout layout = mTextLayoutList.get(i);
            config.content = layout.content.getText().toString();
            config.fontSize = stringToInt(layout.fontSize.getText().toString());
            config.fontColor = colorToInt(layout.fontColor.getText().toString());
            config.offsetX = stringToInt(layout.offsetX.getText().toString());
            config.offsetY = stringToInt(layout.offsetY.getText().toString());
            config.wmColor = colorToInt(layout.wmColor.getText().toString());
            config.wmWidth = stringToInt(layout.wmWidth.getText().toString());
            config.wmHeight = stringToInt(layout.wmHeight.getText().toString());
        }
    }

    /**
     * Writes the single timestamp row into the stored timestamp config, and skips when the config
     * has none, which holds whenever no timestamp row was built.
     */
    private void saveTimeStamp(NERtcCanvasWatermarkConfig config) {
        if (config.timestampWatermark != null) {
            config.timestampWatermark.fontSize = stringToInt(mTimestampLayout.fontSize.getText().toString());
            config.timestampWatermark.fontColor = colorToInt(mTimestampLayout.fontColor.getText().toString());
            config.timestampWatermark.offsetX = stringToInt(mTimestampLayout.offsetX.getText().toString());
            config.timestampWatermark.offsetY = stringToInt(mTimestampLayout.offsetY.getText().toString());
            config.timestampWatermark.wmColor = colorToInt(mTimestampLayout.wmColor.getText().toString());
            config.timestampWatermark.wmWidth = stringToInt(mTimestampLayout.wmWidth.getText().toString());
            config.timestampWatermark.wmHeight = stringToInt(mTimestampLayout.wmHeight.getText().toString());
        }
    }

    /**
     * Any exception from DemoUtil.parseStrToInt yields 0, so a field that fails to parse saves as
     * 0.
     */
    private int stringToInt(String number) {
        int n = 0;
        try {
            n = DemoUtil.parseStrToInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * Rebuilds rows from the stored config for this channel, uid and stream, in timestamp, text,
     * image order, and returns quietly at the first missing level. Null entries in the arrays are
     * skipped, so they get no row and are absent from any array the next save builds.
     */
    private void updateUI() {
        LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>> userWatermarkMap = sChannelCanvasWatermarkMap.get(mChannelName);
        if (userWatermarkMap == null) {
            return;
        }
        HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig> streamWaterMarkMap = userWatermarkMap.get(mUid);
        if (streamWaterMarkMap == null) {
            return;
        }
        NERtcVideoStreamType streamType = mIsMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        NERtcCanvasWatermarkConfig config = streamWaterMarkMap.get(streamType);
        if (config == null) {
            return;
        }
        if (config.timestampWatermark != null) {
            addTimeStampUI(config.timestampWatermark);
        }
        if (config.textWatermarks != null) {
            for (NERtcTextWatermarkConfig textWatermark : config.textWatermarks) {
                if (textWatermark != null) {
                    addTextUI(textWatermark);
                }
            }
        }
        if (config.imageWatermarks != null) {
            for (NERtcImageWatermarkConfig image : config.imageWatermarks) {
                if (image != null) {
                    addImageUI(image);
                }
            }
        }
    }

    /**
     * Order matters: the intent fields must be set before initUI and updateUI use them, and initUI
     * must find the containers before updateUI adds rows to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_mark_setting);
        configFromIntent(getIntent());
        initUI();
        updateUI();
    }

    /**
     * Holds the widgets of one image row. The private constructor leaves creation to this
     * activity, through initImageUI.
     */
    public static class ImageLayout {
        public EditText imageCount;
        public RadioGroup gravityGroup;
        public EditText imageWidth;
        public EditText imageHeight;
        public EditText offsetX;
        public EditText offsetY;
        public EditText fps;
        public CheckBox loop;

        private ImageLayout() {}
    }

    /**
     * Holds the widgets of one text row; initTextUI is what fills it.
     */
    public static class TextLayout {
        public EditText content;
        public EditText fontSize;
        public EditText fontColor;
        public RadioGroup gravityGroup;
        public EditText offsetX;
        public EditText offsetY;
        public EditText wmColor;
        public EditText wmWidth;
        public EditText wmHeight;

        private TextLayout() {}
    }

    /**
     * Holds the widgets of the single timestamp row; initTimeStampUI is what fills it.
     */
    public static class TimestampLayout {
        public EditText fontSize;
        public EditText fontColor;
        public RadioGroup gravityGroup;
        public EditText offsetX;
        public EditText offsetY;
        public EditText wmColor;
        public EditText wmWidth;
        public EditText wmHeight;

        private TimestampLayout() {}
    }
}
