/*
 * Lets the user build a video watermark configuration with timestamp, text and image parts for
 * either the main or the sub video stream, then hands it to the RTC engine. onCreate picks the
 * stream from the launch extra and copies the bundled watermark images and font to app storage on
 * a background thread. It then inflates the screen and, if the static map already holds a config
 * for that stream, rebuilds the editor panels from it. Each add button creates the matching
 * sub-config inside the shared map entry and inflates a panel whose EditTexts are held in a
 * TimestampLayout, TextLayout or ImageLayout. Save copies those fields back into the config and
 * passes it to setLocalVideoWatermarkConfigs, while delete drops the map entry and passes null.
 */
package com.netease.lava.nertc.demo.settings;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.ActivityCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.utils.AssetUtils;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkImageConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTextConfig;
import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkTimestampConfig;

import app.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地视频流水印配置
 */
public class LocalVideoWatermarkActivity extends AppCompatActivity {
    /**
     * Static, so configs outlive the activity: a later launch for the same stream type finds its
     * entry and updateUI restores the panels from it. Keying by stream type keeps main and sub
     * settings apart.
     */
    public static HashMap<NERtcVideoStreamType, NERtcVideoWatermarkConfig> sLocalVideoWatermarkMap = new HashMap<>();
    private static final String TAG = "LocalWatermark-Demo";
    /**
     * Passed to openFileChoose; onActivityResult ignores any result that carries a different
     * request code.
     */
    private static final int REQUEST_TTF_FILE_CODE = 10001;
    private RadioGroup rgWatermarkType;
    /**
     * Asset folder whose listing is compared against waterDirPath and copied into it when they
     * differ.
     */
    private final String imageAssetName = "waters";
    private final String ttfAssetName = "Waters_Mark_Simple.ttf";
    /**
     * Assigned by copyAssertToSdcard during onCreate; saveImage lists this directory to build the
     * image path list.
     */
    private String waterDirPath;
    private ViewGroup mTimestampContainer;
    private ViewGroup mTextContainer;
    private ViewGroup mImageContainer;
    private EditText EtTtfName;
    private CheckBox cbFontPathForceEmpty;
    /**
     * Records which picker openFileChoose started, so onActivityResult knows whether to resolve a
     * content Uri or read the browser's path extra.
     */
    private boolean systemFile;
    /**
     * Destination of the bundled font copy; in this class it is only used as the copy target.
     */
    private String ttfFilePath;
    /**
     * Path picked through the file chooser. When non-empty it becomes the font for both the text
     * and the timestamp watermark on save, unless the force-empty box is checked.
     */
    private String customTtfFilePath;
    /**
     * Null until the timestamp panel is inflated; saveTimeStamp only reads it when the timestamp
     * sub-config exists, which implies the panel was built.
     */
    private TimestampLayout mTimestampLayout;
    private Button mAddTimeStampBtn;
    private Button btnTtfPath;
    private Button mImgBtn;
    private Button mTextBtn;
    private ImageLayout mImageLayout;
    private TextLayout mTextLayout;
    //默认为主流的
    private NERtcVideoStreamType streamType =
            NERtcVideoStreamType.kNERtcVideoStreamTypeMain;

    /**
     * isMain true configures the main stream and false the sub stream; onCreate reads it back
     * under the same "main_video" key.
     */
    public static void launch(Context context,boolean isMain){
        Intent intent = new Intent();
        intent.setClass(context,LocalVideoWatermarkActivity.class);
        intent.putExtra("main_video",isMain);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化对应的streamType
        if(getIntent().getBooleanExtra("main_video",true)){
            streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        }else{
            streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        // Must run before any save, because waterDirPath and ttfFilePath are assigned here.
        copyAssertToSdcard();
        setContentView(R.layout.local_video_water_mark_setting);
        initUI();
        updateUI();
    }

    /**
     * The image folder counts as current only when its listing has the same length and the same
     * names at the same positions as the asset folder. For example, 3 local files against 4 assets
     * deletes and recreates the directory and then copies everything again. The font is checked by
     * existence alone.
     */
    private void copyAssertToSdcard() {
        // 将水印模版文件，包括图片和ttf文件拷贝到本地sdcard上
        // 本地不存在会自动拷贝到sdcard上
        File ttfExternalFileDir = getExternalFilesDir("watermark_ttf");
        // 外部存储不可用时使用应用内部目录
        if (ttfExternalFileDir == null) {
            ttfExternalFileDir = getDir("watermark_ttf", Activity.MODE_PRIVATE);
        }

        File ttfFile = new File(ttfExternalFileDir, ttfAssetName);
        ttfFilePath = ttfFile.getAbsolutePath();
        //ttf文件是否已存在
        final boolean ttfExist = ttfFile.exists();
        File imageExternalFileDir = getExternalFilesDir("watermark_img");
        // 外部存储不可用时使用应用内部目录
        if (imageExternalFileDir == null) {
            imageExternalFileDir = getDir("watermark_img", Activity.MODE_PRIVATE);
        }
        waterDirPath = imageExternalFileDir.getAbsolutePath();
        //如果存在，则对比文件名称，是不是最新的
        try {
            // File.list returns null when the directory cannot be read, which leaves imageExist
            // false and forces a fresh copy.
            String[] fileNames = imageExternalFileDir.list();
            //校验
            String[] assetsFileNames = getAssets().list(imageAssetName);
            boolean imageExist = false;
            if(fileNames!=null &&   fileNames.length == assetsFileNames.length){
                imageExist = true;
                //逐个校验文件名称
                for(int i=0;i<fileNames.length;i++){
                    if(!fileNames[i].equals(assetsFileNames[i])){
                        imageExist = false;
                        break;
                    }
                }
            }
            Log.i(TAG, "image: " + imageExist +" , ttf :" +ttfExist);
            if(!imageExist){
                // Clearing before the recopy removes stale files, since saveImage takes images
                // from this directory by listing position.
                FileUtils.delete(imageExternalFileDir);
                imageExternalFileDir.mkdirs();
            }
            // When both the images and the font are present, no copy thread is started.
            if(imageExist && ttfExist){
                //都存在
                return;
            }
            // imageExist is reassigned above, so the lambda needs this separate final copy of it.
            final boolean copyImage = imageExist;
            // The copy runs off the main thread and onCreate goes on to build the UI without
            // waiting for it to finish.
            new Thread(()->{
                if(!copyImage) {
                    AssetUtils.copyAssetRecursive(getAssets(), imageAssetName, waterDirPath, true);
                }
                if(!ttfExist){
                    AssetUtils.copyAssetRecursive(getAssets(), ttfAssetName, ttfFilePath, true);
                }
            }).start();
        }catch (IOException e){
            Log.e(TAG, Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    //初始化UI
    private void initUI() {
        TextView tvMain = findViewById(R.id.tv_local_video_title);
        tvMain.setText(streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "设置视频主流水印" : "设置视频辅流水印");

        //ttf
        EtTtfName = findViewById(R.id.btn_select_txt_font_ttf_name);
        //ttf文件路径
        btnTtfPath = findViewById(R.id.btn_select_txt_font_ttf_path);
        mAddTimeStampBtn = findViewById(R.id.local_video_water_layout_add_time);
        // Selects the timestamp radio, creates the map entry and its timestamp sub-config if
        // either is missing, and inflates the panel. addTimeStampUI disables this button so only
        // one panel exists.
        mAddTimeStampBtn.setOnClickListener(v -> {
            rgWatermarkType.check(R.id.rg_time_type);
            NERtcVideoWatermarkConfig watermarkConfig = getWatermarkConfig();
            if (watermarkConfig.timestampWatermark == null)
                watermarkConfig.timestampWatermark = new NERtcVideoWatermarkTimestampConfig();
            addTimeStampUI(watermarkConfig.timestampWatermark);
        });

        mTextBtn = findViewById(R.id.local_video_water_layout_add_text);
        mTextBtn.setOnClickListener(v -> {
            rgWatermarkType.check(R.id.rg_text_type);
            NERtcVideoWatermarkConfig watermarkConfig = getWatermarkConfig();
            if (watermarkConfig.textWatermark == null)
                watermarkConfig.textWatermark = new NERtcVideoWatermarkTextConfig();
            addTextUI(watermarkConfig.textWatermark);
        });
        btnTtfPath.setOnClickListener(v -> {
            // Without the read permission it only requests it; this activity does not override
            // onRequestPermissionsResult, so after granting the user taps the button again to open
            // the chooser.
            boolean hasPermission = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                openFileChoose(REQUEST_TTF_FILE_CODE);
            }
        });


        mImgBtn = findViewById(R.id.local_video_water_layout_add_image);
        mImgBtn.setOnClickListener(v -> {
            rgWatermarkType.check(R.id.rg_img_type);
            NERtcVideoWatermarkConfig watermarkConfig = getWatermarkConfig();
            if (watermarkConfig.imageWatermark == null)
                watermarkConfig.imageWatermark = new NERtcVideoWatermarkImageConfig();
            addImageUI(watermarkConfig.imageWatermark);
        });

        // Assigned after the listeners above, which is fine because they only read it when
        // clicked, after initUI has returned.
        rgWatermarkType = findViewById(R.id.rg_select_type);

        // 保存设置
        findViewById(R.id.local_video_water_layout_save).setOnClickListener(
                v -> {
                    // The entry is null when no add button was used in this or an earlier launch
                    // for this stream.
                    NERtcVideoWatermarkConfig config = sLocalVideoWatermarkMap.get(streamType);
                    Toast toast;
                    if (config == null) {
                        toast = Toast.makeText(this, "没有设置任何水印", Toast.LENGTH_LONG);
                    } else {
                        // The checked radio's tag holds a numeric string used as an index into
                        // WatermarkType. For example, tag "1" selects values()[1], while all
                        // non-null sub-configs are still saved and sent.
                        RadioButton rb = findViewById(rgWatermarkType.getCheckedRadioButtonId());
                        config.watermarkType = NERtcVideoWatermarkConfig.WatermarkType.values()[DemoUtil.parseStrToInt((String) rb.getTag())];
                        // Each save method returns at once for a null sub-config, so only panels
                        // that were added are read. A non-null sub-config always came through an
                        // addXUI call, so its layout fields are set.
                        saveTimeStamp(config.timestampWatermark);
                        saveText(config.textWatermark);
                        saveImage(config.imageWatermark);
                        // The return code is only shown in the toast, and the activity finishes
                        // whatever it is. The map keeps the config either way.
                        int ret = NERtcEx.getInstance().setLocalVideoWatermarkConfigs(streamType, config);
                        toast = Toast.makeText(this, "设置水印同步返回结果：" + ret, Toast.LENGTH_SHORT
                        );
                    }
                    toast.show();
                    finish();
                }
        );

        //取消水印
        findViewById(R.id.local_video_water_layout_delete).setOnClickListener(
                v -> {
                    // Removing the entry makes the next launch for this stream start with empty
                    // panels.
                    sLocalVideoWatermarkMap.remove(streamType);
                    int ret = NERtcEx.getInstance().setLocalVideoWatermarkConfigs(streamType, null);
                    Toast.makeText(this, "取消水印结果：" + ret, Toast.LENGTH_SHORT
                    ).show();
                    finish();
                }
        );

        cbFontPathForceEmpty = findViewById(R.id.cb_font_path_force_empty);
        mTimestampContainer = findViewById(R.id.local_video_water_layout_time_stamp);
        mTextContainer = findViewById(R.id.local_video_water_layout_text);
        mImageContainer = findViewById(R.id.local_video_water_layout_image);
    }

    /**
     * Example: 0x0AFF0000 becomes "#0aff0000", and a negative int such as 0xFFFFFFFF becomes
     * "#ffffffff". Color.parseColor accepts #AARRGGBB, so colorToInt turns the result back into
     * the same int.
     */
    private String intToColor(int color) {
        // Zero padded to eight digits, so a colour with an alpha byte below 0x10 reads back the same.
        return "#" + String.format("%08x", color);
    }

    private void updateUI() {
        NERtcVideoWatermarkConfig config = sLocalVideoWatermarkMap.get(streamType);
        if (config == null)
            return;
        // Uses the ordinal as a child index, so the radio children must be ordered like
        // WatermarkType, and their tags must agree with that order for save to select the same
        // type.
        rgWatermarkType.check(rgWatermarkType.getChildAt(config.watermarkType.ordinal()).getId());
        addTimeStampUI(config.timestampWatermark);
        addTextUI(config.textWatermark);
        addImageUI(config.imageWatermark);
    }

    /**
     * Empty content is stored as null. Font precedence is: force-empty box gives null, otherwise a
     * picked file, otherwise an existing non-empty value is kept, otherwise the typed name. For
     * example, with no file picked and a stored "a.ttf", the typed name is ignored.
     */
    private void saveText(NERtcVideoWatermarkTextConfig textWatermark) {
        if (textWatermark == null) return;
        textWatermark.content = mTextLayout.content.getText().length() == 0 ? null : mTextLayout.content.getText().toString();
        if (cbFontPathForceEmpty.isChecked()) {
            textWatermark.fontNameOrPath = null;
        } else {
            if (!TextUtils.isEmpty(customTtfFilePath)) {
                textWatermark.fontNameOrPath = customTtfFilePath;
            } else if (TextUtils.isEmpty(textWatermark.fontNameOrPath)) {
                textWatermark.fontNameOrPath = EtTtfName.getText().toString();
            }
        }
        // Text that colorToInt cannot parse falls back to opaque white.
        textWatermark.fontColor = colorToInt(mTextLayout.fontColor.getText().toString());
        textWatermark.fontSize = DemoUtil.parseStrToInt(mTextLayout.fontSize.getText().toString());
        textWatermark.wmAlpha = DemoUtil.parseStrToFloat(mTextLayout.wmAlpha.getText().toString());
        textWatermark.wmWidth = DemoUtil.parseStrToInt(mTextLayout.wmWidth.getText().toString());
        textWatermark.wmColor = colorToInt(mTextLayout.wmColor.getText().toString());
        textWatermark.wmHeight = DemoUtil.parseStrToInt(mTextLayout.wmHeight.getText().toString());
        textWatermark.offsetX = DemoUtil.parseStrToInt(mTextLayout.offsetX.getText().toString());
        textWatermark.offsetY = DemoUtil.parseStrToInt(mTextLayout.offsetY.getText().toString());
    }

    private void addTextUI(NERtcVideoWatermarkTextConfig textWatermark) {
        if (textWatermark == null) {
            return;
        }
        mTextContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        mTextBtn.setEnabled(false);
        View view = inflater.inflate(R.layout.local_video_water_mark_text, null);
        initTextUI(view, textWatermark);

        mTextContainer.addView(view);
    }

    /**
     * Get-or-create: the new config goes into the map at once, so the entry exists even if the
     * user leaves without saving.
     */
    private NERtcVideoWatermarkConfig getWatermarkConfig() {
        NERtcVideoWatermarkConfig config = sLocalVideoWatermarkMap.get(streamType);
        if (config == null) {
            config = new NERtcVideoWatermarkConfig();
            sLocalVideoWatermarkMap.put(streamType, config);
        }
        return config;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on strings it does not recognise. That is
     * caught here and the method returns 0xffffffff, opaque white; for example, "#12" yields
     * white.
     */
    private int colorToInt(String color) {
        int colorValue = 0xffffffff;
        try {
            colorValue = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorValue;
    }

    /**
     * Applies the same font precedence as saveText, so both watermarks resolve fontNameOrPath
     * identically.
     */
    private void saveTimeStamp(NERtcVideoWatermarkTimestampConfig timestampWatermark) {
        if (timestampWatermark == null) return;
        if (cbFontPathForceEmpty.isChecked()) {
            timestampWatermark.fontNameOrPath = null;
        } else {
            if (!TextUtils.isEmpty(customTtfFilePath)) {
                timestampWatermark.fontNameOrPath = customTtfFilePath;
            } else if (TextUtils.isEmpty(timestampWatermark.fontNameOrPath)) {
                timestampWatermark.fontNameOrPath = EtTtfName.getText().toString();
            }
        }
        timestampWatermark.fontColor = colorToInt(mTimestampLayout.fontColor.getText().toString());
        timestampWatermark.fontSize = DemoUtil.parseStrToInt(mTimestampLayout.fontSize.getText().toString());
        timestampWatermark.wmColor = colorToInt(mTimestampLayout.wmColor.getText().toString());
        timestampWatermark.wmAlpha = DemoUtil.parseStrToFloat(mTimestampLayout.wmAlpha.getText().toString());
        timestampWatermark.wmWidth = DemoUtil.parseStrToInt(mTimestampLayout.wmWidth.getText().toString());
        timestampWatermark.wmHeight = DemoUtil.parseStrToInt(mTimestampLayout.wmHeight.getText().toString());
        timestampWatermark.offsetX = DemoUtil.parseStrToInt(mTimestampLayout.offsetX.getText().toString());
        timestampWatermark.offsetY = DemoUtil.parseStrToInt(mTimestampLayout.offsetY.getText().toString());
    }

    /**
     * For a count above zero, builds a new list holding the first min(count, files) entries of the
     * directory listing. For example, a count of 5 with 3 files yields 3 paths, and a count of
     * zero or less leaves the cleared list empty.
     */
    private void saveImage(NERtcVideoWatermarkImageConfig imageWatermark) {
        if (imageWatermark == null) return;
        imageWatermark.imagePaths.clear();
        int imgCount = DemoUtil.parseStrToInt(mImageLayout.imageCount.getText().toString());
        if (imgCount > 0) {
            imageWatermark.imagePaths = new ArrayList<>(imgCount);
            try {
                File parentDir = new File(waterDirPath);
                String[] assetsList = parentDir.list();
                if (assetsList == null || assetsList.length == 0) {
                    Log.e(TAG, "water load failed");
                    Toast.makeText(this, "水印图片加载失败", Toast.LENGTH_LONG).show();
                    // Returning here also skips the alpha, size, offset, fps and loop updates
                    // below, so those keep their previous values.
                    return;
                }
                // 此处按顺序取图片
                for (int index = 0, len = Math.min(imgCount, assetsList.length); index < len; index++) {
                    String imageFileName = assetsList[index];
                    File file = new File(parentDir, imageFileName);
                    imageWatermark.imagePaths.add(file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageWatermark.wmAlpha = DemoUtil.parseStrToFloat(mImageLayout.wmAlpha.getText().toString());
        imageWatermark.wmWidth = DemoUtil.parseStrToInt(mImageLayout.imageWidth.getText().toString());
        imageWatermark.wmHeight = DemoUtil.parseStrToInt(mImageLayout.imageHeight.getText().toString());
        imageWatermark.offsetX = DemoUtil.parseStrToInt(mImageLayout.offsetX.getText().toString());
        imageWatermark.offsetY = DemoUtil.parseStrToInt(mImageLayout.offsetY.getText().toString());
        imageWatermark.fps = DemoUtil.parseStrToInt(mImageLayout.fps.getText().toString());
        imageWatermark.loop = mImageLayout.loop.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the font request with data attached is handled.
        if (resultCode != RESULT_OK || requestCode != REQUEST_TTF_FILE_CODE || data == null)
            return;
        String path;
        if (systemFile) {
            // The system picker returns a content Uri, which FileUtil.getPath turns into a path;
            // FileBrowserActivity passes the path directly in an extra.
            path = FileUtil.getPath(this, data.getData());
        } else {
            path = data.getStringExtra("EXTRA_DATA_PATH");
        }
        String txt;
        // An empty path leaves any earlier customTtfFilePath in place.
        if (!TextUtils.isEmpty(path)) {
            txt = "选择了: " + path;
            customTtfFilePath = path;
        } else {
            txt = "选择文件失败";
        }
        Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
    }

    /**
     * 选择文件
     */
    private void openFileChoose(int requestCode) {
        // Opens the system document picker for any MIME type. If starting it throws, for example
        // when no activity handles the intent, it falls back to FileBrowserActivity. systemFile is
        // set right after the start call, before any result arrives.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
            systemFile = true;
        } catch (Exception e) {
            startActivityForResult(new Intent(this, FileBrowserActivity.class), requestCode);
            systemFile = false;
        }
    }

    /**
     * removeAllViews makes re-adding replace the panel instead of stacking it. A null config
     * leaves the button enabled and the container untouched.
     */
    private void addTimeStampUI(NERtcVideoWatermarkTimestampConfig timestampWatermark) {
        if (timestampWatermark == null) {
            return;
        }
        mTimestampContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        mAddTimeStampBtn.setEnabled(false);
        View      view     = inflater.inflate(R.layout.local_video_water_mark_time_stamp, null);
        initTimeStampUI(view, timestampWatermark);
        mTimestampContainer.addView(view);
    }

    private void addImageUI(NERtcVideoWatermarkImageConfig imageWatermark) {
        if (imageWatermark == null) {
            return;
        }
        mImageContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        mImgBtn.setEnabled(false);

        View view = inflater.inflate(R.layout.local_video_water_mark_image, null);


        initImageUI(view, imageWatermark);

        mImageContainer.addView(view);
    }

    /**
     * A fresh TextLayout per inflate means save always reads the panel currently shown. A null
     * content shows as an empty field.
     */
    private void initTextUI(View view, NERtcVideoWatermarkTextConfig textWatermark) {
        mTextLayout = new TextLayout();
        mTextLayout.content = view.findViewById(R.id.water_text_content);
        mTextLayout.fontSize = view.findViewById(R.id.water_text_font_size);
        mTextLayout.wmAlpha = view.findViewById(R.id.water_text_wm_alpha);
        mTextLayout.fontColor = view.findViewById(R.id.water_text_font_color);
        mTextLayout.offsetX = view.findViewById(R.id.water_text_offset_x);
        mTextLayout.offsetY = view.findViewById(R.id.water_text_offset_y);
        mTextLayout.wmColor = view.findViewById(R.id.water_text_wm_color);
        mTextLayout.wmWidth = view.findViewById(R.id.water_text_wm_width);
        mTextLayout.wmHeight = view.findViewById(R.id.water_text_wm_height);

        mTextLayout.content.setText(textWatermark.content);
        mTextLayout.fontSize.setText(String.valueOf(textWatermark.fontSize));
        mTextLayout.wmAlpha.setText(String.valueOf(textWatermark.wmAlpha));
        mTextLayout.fontColor.setText(intToColor(textWatermark.fontColor));
        mTextLayout.offsetX.setText(String.valueOf(textWatermark.offsetX));
        mTextLayout.offsetY.setText(String.valueOf(textWatermark.offsetY));
        mTextLayout.wmColor.setText(intToColor(textWatermark.wmColor));
        mTextLayout.wmWidth.setText(String.valueOf(textWatermark.wmWidth));
        mTextLayout.wmHeight.setText(String.valueOf(textWatermark.wmHeight));
    }

    /**
     * Binds the timestamp panel's fields and fills them from the config, with colours written by
     * intToColor so colorToInt can read them back.
     */
    private void initTimeStampUI(View view, NERtcVideoWatermarkTimestampConfig timestamp) {
        mTimestampLayout = new TimestampLayout();
        mTimestampLayout.fontSize = view.findViewById(R.id.water_time_font_size);
        mTimestampLayout.fontColor = view.findViewById(R.id.water_time_font_color);
        mTimestampLayout.offsetX = view.findViewById(R.id.water_time_offset_x);
        mTimestampLayout.offsetY = view.findViewById(R.id.water_time_offset_y);
        mTimestampLayout.wmColor = view.findViewById(R.id.water_time_wm_color);
        mTimestampLayout.wmAlpha = view.findViewById(R.id.water_time_wm_alpha);
        mTimestampLayout.wmWidth = view.findViewById(R.id.water_time_wm_width);
        mTimestampLayout.wmHeight = view.findViewById(R.id.water_time_wm_height);

        mTimestampLayout.fontSize.setText(String.valueOf(timestamp.fontSize));
        mTimestampLayout.fontColor.setText(intToColor(timestamp.fontColor));
        mTimestampLayout.offsetX.setText(String.valueOf(timestamp.offsetX));
        mTimestampLayout.offsetY.setText(String.valueOf(timestamp.offsetY));
        mTimestampLayout.wmColor.setText(intToColor(timestamp.wmColor));
        mTimestampLayout.wmAlpha.setText(String.valueOf(timestamp.wmAlpha));
        mTimestampLayout.wmWidth.setText(String.valueOf(timestamp.wmWidth));
        mTimestampLayout.wmHeight.setText(String.valueOf(timestamp.wmHeight));
    }

    /**
     * Fills the panel from the config the same way for the image fields.
     */
    private void initImageUI(View view, NERtcVideoWatermarkImageConfig imageWatermark) {
        mImageLayout = new ImageLayout();
        mImageLayout.wmAlpha = view.findViewById(R.id.water_img_wm_alpha);
        mImageLayout.imageCount = view.findViewById(R.id.water_image_count);
        mImageLayout.imageWidth = view.findViewById(R.id.water_image_width);
        mImageLayout.imageHeight = view.findViewById(R.id.water_image_height);
        mImageLayout.offsetX = view.findViewById(R.id.water_image_offset_x);
        mImageLayout.offsetY = view.findViewById(R.id.water_image_offset_y);
        mImageLayout.fps = view.findViewById(R.id.water_image_fps);
        mImageLayout.loop = view.findViewById(R.id.water_image_loop);

        // The count is pre-filled from the number of saved paths, or 1 when the list is null. If
        // fewer files existed than requested, the next launch shows the smaller count.
        if (imageWatermark.imagePaths != null) {
            mImageLayout.imageCount.setText(String.valueOf(imageWatermark.imagePaths.size()));
        } else {
            mImageLayout.imageCount.setText("1");
        }
        mImageLayout.wmAlpha.setText(String.valueOf(imageWatermark.wmAlpha));
        mImageLayout.imageWidth.setText(String.valueOf(imageWatermark.wmWidth));
        mImageLayout.imageHeight.setText(String.valueOf(imageWatermark.wmHeight));
        mImageLayout.offsetX.setText(String.valueOf(imageWatermark.offsetX));
        mImageLayout.offsetY.setText(String.valueOf(imageWatermark.offsetY));
        mImageLayout.fps.setText(String.valueOf(imageWatermark.fps));
        mImageLayout.loop.setChecked(imageWatermark.loop);
    }

    /**
     * Holders for one inflated panel's fields. The private constructor means only this activity
     * creates them, and the public fields let the save methods read them directly.
     */
    public static class TimestampLayout {
        public EditText fontSize;
        public EditText fontColor;
        public EditText offsetX;
        public EditText offsetY;
        public EditText wmColor;
        public EditText wmAlpha;
        public EditText wmWidth;
        public EditText wmHeight;

        private TimestampLayout() {}
    }

    /**
     * One instance per inflated text panel, read back by saveText.
     */
    public static class TextLayout {
        public EditText content;
        public EditText fontSize;
        public EditText wmAlpha;
        public EditText fontColor;
        public EditText offsetX;
        public EditText offsetY;
        public EditText wmColor;
        public EditText wmWidth;
        public EditText wmHeight;

        private TextLayout() {}
    }

    /**
     * One instance per inflated image panel, read back by saveImage; loop is a checkbox, not a
     * text field.
     */
    public static class ImageLayout {
        public EditText imageCount;
        public EditText wmAlpha;
        public EditText imageWidth;
        public EditText imageHeight;
        public EditText offsetX;
        public EditText offsetY;
        public EditText fps;
        public CheckBox loop;

        private ImageLayout() {}
    }
}
