package com.netease.lava.nertc.demo.external;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.io.File;

import app.player.PlayerErrorListener;

/**
 * Plays a video file with MediaPlayer into an OES texture on its own GL thread and pushes every
 * decoded frame to the channel or the engine as a texture frame. The file loops.
 */
public class ExternalTextureVideoSource extends ExternalVideoSource {
    private static final String TAG = "ExternalTexture";

    private final String mPath;
    private final Context mContext;
    private final int mRotation;
    private final NERtcVideoStreamType mStreamType;
    private final NERtcChannel mRtcChannel;
    private final float[] mTransformMatrix = new float[16];

    private Handler mHandler;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;

    public ExternalTextureVideoSource(String path, Context context, int rotation, NERtcVideoStreamType streamType, NERtcChannel rtcChannel) {
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            throw new IllegalArgumentException("Illegal video file!");
        }
        mPath = path;
        mContext = context;
        mRotation = rotation;
        mStreamType = streamType;
        mRtcChannel = rtcChannel;
    }

    @Override
    public boolean start() {
        Log.i(TAG, "start");
        if (mHandler != null) {
            Log.w(TAG, "already start");
            return false;
        }
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mHandler.post(this::startOnGlThread);
        return true;
    }

    private void startOnGlThread() {
        try {
            createEgl();
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> pushFrame(), mHandler);
            mSurface = new Surface(mSurfaceTexture);

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(mPath)));
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "start failed: " + e);
            releaseOnGlThread();
        }
    }

    private void createEgl() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] configAttributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw new IllegalStateException("eglChooseConfig failed");
        }
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0], new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    private void pushFrame() {
        if (mSurfaceTexture == null || mMediaPlayer == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTransformMatrix);
        NERtcVideoFrame videoFrame = new NERtcVideoFrame();
        videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
        videoFrame.textureId = mTextureId;
        videoFrame.transformMatrix = mTransformMatrix;
        videoFrame.width = mMediaPlayer.getVideoWidth();
        videoFrame.height = mMediaPlayer.getVideoHeight();
        videoFrame.rotation = mRotation;
        videoFrame.timeStamp = mSurfaceTexture.getTimestamp();
        if (mRtcChannel != null) {
            mRtcChannel.pushExternalVideoFrame(mStreamType, videoFrame);
        } else {
            NERtcEx.getInstance().pushExternalVideoFrame(mStreamType, videoFrame);
        }
    }

    private void releaseOnGlThread() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = 0;
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
        }
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        if (mHandler == null) {
            return;
        }
        Handler handler = mHandler;
        mHandler = null;
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            releaseOnGlThread();
            handler.getLooper().quitSafely();
        });
    }
}
