/*
 * Shows video on a SurfaceView renderer and overlays watermarks as child views of its parent
 * layout. init and release, called from native code, are moved to the main thread and
 * reference-counted, so the base renderer is torn down only when the count returns to zero, and
 * all watermarks are removed at that point. setWatermarkConfig posts to the handler from
 * ThreadUtils.getUiThreadHandler(), waits until the view has a parent, clears old overlays, then
 * adds image, text and timestamp views to that parent. Animated images and the timestamp are
 * refreshed by runnables that repost themselves on that handler until the clear methods remove
 * them.
 */
package com.netease.yunxin.lite.video.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.yunxin.lite.util.ThreadUtils;
import com.netease.yunxin.lite.video.VideoViewActionListener;
import com.netease.yunxin.lite.video.watermark.LiteCanvasWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteImageWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteTextWatermarkConfig;
import com.netease.yunxin.lite.video.watermark.LiteTimestampWatermarkConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display the video stream on a SurfaceView.
 */
public class LiteSurfaceView extends SurfaceViewRenderer implements IVideoRender {
    private static final String TAG = "LiteSurfaceView";
    /**
     * Handler on the main looper; init and release repost themselves here when called from another
     * thread, so the counter and the base renderer calls run only on the main thread.
     */
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Number of init calls not yet balanced by release; the renderer is released only when this
     * drops to zero or below, and it is then clamped back to 0.
     */
    private int mInitializedCount = 0;

    /**
     * Parent layout that receives every watermark view; in the constructors the view has not been
     * added to a parent yet, so this is filled in lazily by setWatermarkConfig.
     */
    private ViewGroup mParent;

    // canvas watermarks
    private LiteCanvasWatermarkConfig mWatermarkConfig;
    // image
    private ArrayList<ImageView> mImageViewArray;
    /**
     * Pending frame-cycling runnables for animated image watermarks, kept so clearImageWatermarks
     * can cancel their callbacks.
     */
    private ArrayList<Runnable> mImageRunnableArray;
    // text
    private ArrayList<TextView> mTextViewArray;
    // timeStamp
    private TextView mTimeStampView;
    /**
     * Repeating runnable that refreshes mTimeStampView, held so it can be removed before a new one
     * starts.
     */
    private Runnable mTimeStampRunnable;


    public LiteSurfaceView(Context context) {
        super(context);
        mParent = (ViewGroup) getParent();
    }

    public LiteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParent = (ViewGroup) getParent();
    }

    @Override
    public IVideoRender.VideoBufferType getVideoBufferType() {
        // Fixed to raw-data buffers; setVideoBufferType ignores its argument, so this value never
        // changes.
        return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
    }

    @Override
    @CalledByNative
    public int getRenderTime() {
        return super.getRenderTime();
    }

    @Override
    public boolean isExternalRender() {
        return false;
    }

    @Override
    public boolean isMirror() {
        // Always false, even after setMirror(true), which only reaches the base renderer.
        return false;
    }

    @Override
    public void setVideoBufferType(IVideoRender.VideoBufferType bufferType) {
    }

    @Override
    public void setExternalRender(boolean externalRender) {
    }

    @CalledByNative
    public void setScalingType(int type) {
        Logging.i(TAG, "(0x" + Integer.toHexString(hashCode()) + ")setScalingType: " + type);
        RendererCommon.ScalingType scalingType;
        // Native codes 0, 1 and 2 select fit, fill and balanced; any other code, for example 3,
        // returns without changing the current scaling.
        switch (type) {
            case 0:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case 1:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case 2:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                return;
        }
        super.setScalingType(scalingType);
    }

    @Override
    public void setScalingType(IVideoRender.ScalingType scalingType) {
        Logging.i(TAG, hashCodeToHex() + "setScalingType: " + scalingType);
        RendererCommon.ScalingType type;
        // Unlike the integer overload, an unrecognized value falls back to SCALE_ASPECT_FIT
        // instead of being ignored.
        switch (scalingType) {
            case SCALE_ASPECT_FIT:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case SCALE_ASPECT_FILL:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_BALANCED:
                type = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
        }
        super.setScalingType(type);
    }

    @Override
    @CalledByNative
    public void setMirror(boolean mirror) {
        Logging.i(TAG, hashCodeToHex() + "setMirror: " + mirror);
        super.setMirror(mirror);
    }

    @Override
    @CalledByNative
    public boolean isReleased() {
        return super.isReleased();
    }

    @Override
    @CalledByNative
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // Calls from other threads are reposted to the main looper and return at once, so the
        // caller does not wait for initialization.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(() -> init(sharedContext, rendererEvents));
            return;
        }
        // The count rises even when super.init throws below, so every init call, successful or
        // not, must be balanced by one release.
        ++mInitializedCount;
        Logging.i(TAG, hashCodeToHex() + ", init, sharedContext:" + sharedContext + ", initialized count:" + mInitializedCount);
        // IllegalStateException and any other Exception from the base init are logged and
        // swallowed, so the caller sees no exception.
        try {
            super.init(sharedContext, rendererEvents);
        } catch (IllegalStateException illegalStateException) {
            Logging.w(TAG, hashCodeToHex() + ", init, caught illegalStateException:" + illegalStateException);
            illegalStateException.printStackTrace();
        } catch (Exception exception) {
            Logging.w(TAG, hashCodeToHex() + ", init, caught exception:" + exception);
            exception.printStackTrace();
        }
    }

    @Override
    @CalledByNative
    public void release() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(() -> release());
            return;
        }
        // Example: two init calls then one release leave 1 and the renderer stays; a second
        // release reaches 0 and frees it. A release with no prior init goes to -1, is clamped to 0
        // and still calls super.release.
        --mInitializedCount;
        Logging.i(TAG, hashCodeToHex() + "release, initialized count:" + mInitializedCount);
        if (mInitializedCount <= 0) {
            mInitializedCount = 0;
            Logging.i(TAG, hashCodeToHex() + "call release");
            // Overlays are removed together with the renderer, only on the final release.
            super.release();
            // clear all watermarks
            clearAllWatermarks();
        }
    }

    private String hashCodeToHex() {
        ViewParent viewParent = getParent();
        // Log prefix of this view's hash as eight hex digits, plus the parent's hash while
        // attached, e.g. (0x0012abcd)(p: 7f3e1).
        return viewParent == null ? String.format("(0x%08x)", hashCode()) : String.format("(0x%08x)", hashCode()) + String.format("(p: %s)", Integer.toHexString(viewParent.hashCode()));
    }

    @Override
    public void setViewActionListener(VideoViewActionListener listener, int position) {
    }

    @CalledByNative
    public void setWatermarkConfig(LiteCanvasWatermarkConfig config) {
        // All watermark work is posted to the UI handler, so this native entry point returns
        // immediately and every view change happens on that thread.
        ThreadUtils.getUiThreadHandler().post(() -> {
            // Once found, the parent is cached and reused by every add and clear method.
            if (mParent == null) {
                mParent = (ViewGroup) getParent();
            }
            if (mParent == null) {
                // Not attached yet: apply the config once the view is attached.
                post(() -> setWatermarkConfig(config));
                return;
            }
            // The new config first clears every existing overlay, so passing null just removes
            // them all.
            mWatermarkConfig = config;
            clearAllWatermarks();
            if (mWatermarkConfig != null) {
                if (mWatermarkConfig.imageWatermarks != null) {
                    addImageWatermarks(mWatermarkConfig.imageWatermarks);
                }
                if (mWatermarkConfig.textWatermarks != null) {
                    addTextWatermarks(mWatermarkConfig.textWatermarks);
                }
                if (mWatermarkConfig.timestampWatermark != null) {
                    addTimeStampWatermark();
                }
            }
        });
    }

    // =============== 图片水印 ==============
    public class WatermarkImageRunnable implements Runnable {
        /**
         * Frames come from images and are shown one per tick at fps frames per second.
         */
        private final LiteImageWatermarkConfig mConfig;
        /**
         * Index of the next frame to show; it wraps to 0 only when loop is set.
         */
        private int mIndex = 0;
        private ImageView mImageView;

        public WatermarkImageRunnable(LiteImageWatermarkConfig mConfig) {
            this.mConfig = mConfig;
        }

        @Override
        public void run() {
            // Each run shows one frame then reposts itself; the ImageView is built on the first
            // run and reused afterwards.
            if (mConfig != null && mConfig.images != null) {
                // 只需要创建一次就行
                if (mImageView == null) {
                    mImageView = createImageView(mConfig);
                    mParent.addView(mImageView);
                }

                // 展示当前帧
                mImageView.setImageBitmap(mConfig.images[mIndex]);

                // 切换到下一帧
                mIndex++;
                // Once the index passes the last frame, the cycle either ends here or wraps back
                // to frame 0.
                if (mIndex >= mConfig.images.length) {
                    if (!mConfig.loop) {
                        // loop 为 false 时，隐藏水印
                        mImageView.setVisibility(View.GONE);
                        return;
                    }
                    mIndex = 0;
                }

                // The repost delay is 1000 divided by fps, so fps 10 gives a 100 ms delay between
                // frames.
                ThreadUtils.getUiThreadHandler().postDelayed(this, 1000 / mConfig.fps);
            }
        }
    }

    private void addImageWatermarks(LiteImageWatermarkConfig[] configs) {
        // 清理旧的Images
        clearImageWatermarks();

        if (configs == null) {
            return;
        }
        // Fresh lists are made on every call; createImageView appends each view it builds to
        // mImageViewArray, so the list must exist before any view is created.
        mImageViewArray = new ArrayList<>();
        mImageRunnableArray = new ArrayList<>();
        for (LiteImageWatermarkConfig config : configs) {
            // Entries with no frames are skipped, so no empty array is ever indexed later.
            if (config == null || config.images == null || config.images.length <= 0) {
                continue;
            }

            //若images长度大于1，且fps>0, 则需要开启循环，同时不能循环创建view，需要复用控件
            if (config.images.length > 1 && config.fps > 0) {
                // Each animated entry gets its own runnable, tracked so it can be cancelled; the
                // runnable creates its view on its first run.
                WatermarkImageRunnable runnable = new WatermarkImageRunnable(config);
                mImageRunnableArray.add(runnable);
                ThreadUtils.getUiThreadHandler().post(runnable);
            } else {
                // A single image, or several with fps 0 or less, is shown statically;
                // createImageView displays its last frame.
                ImageView imageView = createImageView(config);
                mParent.addView(imageView);
            }
        }
    }


    /**
     * Pending frame callbacks are cancelled before the views are removed, so no runnable reposts
     * after its view is gone.
     */
    private void clearImageWatermarks() {
        if (mImageRunnableArray != null && !mImageRunnableArray.isEmpty()) {
            // 循环移除
            for (Runnable runnable : mImageRunnableArray) {
                ThreadUtils.getUiThreadHandler().removeCallbacks(runnable);
            }
            mImageRunnableArray = null;
        }

        if (mImageViewArray != null && !mImageViewArray.isEmpty()) {
            for (ImageView view : mImageViewArray) {
                mParent.removeView(view);
            }
            mImageViewArray = null;
        }
    }

    @SuppressLint("RtlHardcoded")
    private ImageView createImageView(LiteImageWatermarkConfig config) {
        ImageView imageView = new ImageView(getContext());
        // Wrap-content by default; a fixed size applies only when both width and height are
        // positive, e.g. 120 by 0 stays wrap-content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (config.imageWidth > 0 && config.imageHeight > 0) {
            layoutParams.width = config.imageWidth;
            layoutParams.height = config.imageHeight;
        }
        // Offsets become left and top margins in pixels from the parent's top-left corner.
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = config.offsetX;
        layoutParams.topMargin = config.offsetY;
        imageView.setLayoutParams(layoutParams);
        // 初始展示最后一张图片
        imageView.setImageBitmap(config.images[config.images.length - 1]);
        // FIT_XY stretches the bitmap to fill the view bounds, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Registering the view here means views created inside an image runnable are also removed
        // by clearImageWatermarks.
        mImageViewArray.add(imageView);
        return imageView;
    }

    // =============== 文字水印 ==============
    @SuppressLint("RtlHardcoded")
    private void addTextWatermarks(LiteTextWatermarkConfig[] textWatermarks) {
        // The array itself must be non-null; setWatermarkConfig checks this before calling.
        clearTextWatermarks();
        mTextViewArray = new ArrayList<>();
        for (LiteTextWatermarkConfig textWatermark : textWatermarks) {
            if (textWatermark == null) {
                continue;
            }

            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = textWatermark.offsetX;
            layoutParams.topMargin = textWatermark.offsetY;
            // Size and background colour are applied together, only when both dimensions are
            // positive; otherwise the text wraps its content with no background.
            if (textWatermark.wmWidth > 0 && textWatermark.wmHeight > 0) {
                layoutParams.width = textWatermark.wmWidth;
                layoutParams.height = textWatermark.wmHeight;
                textView.setBackgroundColor(textWatermark.wmColor);
            }
            // setTextSize with a single argument takes scaled pixels.
            textView.setTextSize(textWatermark.fontSize);
            textView.setTextColor(textWatermark.fontColor);
            textView.setText(textWatermark.content);
            // The layout params are passed with addView, so no separate setLayoutParams call is
            // needed.
            mParent.addView(textView, layoutParams);
            mTextViewArray.add(textView);
        }
    }

    private void clearTextWatermarks() {
        if (mTextViewArray != null && !mTextViewArray.isEmpty()) {
            for (TextView textView : mTextViewArray) {
                mParent.removeView(textView);
            }
        }
        mTextViewArray = null;
    }

    // =============== 时戳水印 ==============

    public class WatermarkTimeStampRunnable implements Runnable {
        /**
         * Formats the current wall-clock time down to the second, with the Chinese locale.
         */
        public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        private WatermarkTimeStampRunnable() {
        }

        @Override
        @SuppressLint("RtlHardcoded")
        public void run() {
            // The outer config is read on every tick, so the loop stops once the config or its
            // timestamp entry is null.
            if (mWatermarkConfig != null && mWatermarkConfig.timestampWatermark != null) {
                // The view is built once from the config on the first run; after that only its
                // text changes.
                if (mTimeStampView == null) {
                    // 创建
                    mTimeStampView = new TextView(mParent.getContext());
                    // 配置
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LiteTimestampWatermarkConfig timestampWatermark = mWatermarkConfig.timestampWatermark;
                    layoutParams.gravity = Gravity.LEFT;
                    mTimeStampView.setTextSize(timestampWatermark.fontSize);
                    mTimeStampView.setTextColor(timestampWatermark.fontColor);
                    layoutParams.leftMargin = timestampWatermark.offsetX;
                    layoutParams.topMargin = timestampWatermark.offsetY;
                    if (timestampWatermark.wmWidth > 0 && timestampWatermark.wmHeight > 0) {
                        layoutParams.width = timestampWatermark.wmWidth;
                        layoutParams.height = timestampWatermark.wmHeight;
                        mTimeStampView.setBackgroundColor(timestampWatermark.wmColor);
                    }

                    mParent.addView(mTimeStampView, layoutParams);
                }

                // 更新时间戳
                Date currentTime = Calendar.getInstance().getTime();
                String s = simpleDateFormat.format(currentTime);
                // The repost every 1000 ms below keeps the seconds field current until the
                // runnable is removed.
                mTimeStampView.setText(s);

                // 定时刷新
                ThreadUtils.getUiThreadHandler().postDelayed(this, 1000);
            }
        }
    }


    private void addTimeStampWatermark() {
        // Clearing first ensures that at most one timestamp loop and one timestamp view exist at a
        // time.
        clearTimeStampWatermark();

        mTimeStampRunnable = new WatermarkTimeStampRunnable();
        ThreadUtils.getUiThreadHandler().post(mTimeStampRunnable);
    }

    private void clearTimeStampWatermark() {
        if (mTimeStampRunnable != null) {
            // This stops the next scheduled refresh, so the view removed below is not updated
            // again.
            ThreadUtils.getUiThreadHandler().removeCallbacks(mTimeStampRunnable);
            mTimeStampRunnable = null;
        }
        if (mTimeStampView != null) {
            mParent.removeView(mTimeStampView);
            mTimeStampView = null;
        }
    }

    // =============== 所有的水印 ==============
    private void clearAllWatermarks() {
        // 清除 文字
        clearTextWatermarks();
        // 清除 时戳
        clearTimeStampWatermark();
        // 清除 图片
        clearImageWatermarks();
    }

}
