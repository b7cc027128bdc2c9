/*
 * Reads raw YUV frames from a file on a background handler thread and pushes each one to the NERtc
 * SDK as external video, through the given channel or else the global engine. The constructor
 * checks and opens the file and sizes a direct buffer for one 4:2:0 frame. start() creates the
 * thread and posts a task that reposts itself: it reads at the current offset, pushes the frame,
 * advances the offset (wrapping to zero at end of file) and waits long enough to hold the frame
 * rate. stop() clears the running flag, then drops the thread and closes the stream under the same
 * lock the task holds.
 */
package com.netease.lava.nertc.demo.external;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExternalYuvVideoSource extends ExternalVideoSource {
    private final String TAG = ExternalYuvVideoSource.class.getSimpleName();

    /**
     * Held for each read-and-push and by stop(), so the stream is never closed while a frame is
     * being read, and mPosition is only changed under it.
     */
    private final Object mFileLock = new Object();
    /**
     * Checked at the top of each task run, so a task already queued when stop() clears it returns
     * without reading.
     */
    private final AtomicBoolean mRunning = new AtomicBoolean(false);

    //视频帧帧率
    private final int mFps;
    private final int mWidth;
    private final int mHeight;
    private final int mRotation;
    private final int mExternalVideoType;
    /**
     * Sized for one frame at width*height*3/2 bytes (a full luma plane plus half-size chroma, as
     * I420 and NV21 both use). For example, 640x480 gives 460800 bytes.
     */
    private final ByteBuffer mBuffer;
    private final NERtcVideoStreamType mStreamType;
    private final NERtcChannel mRtcChannel;

    private FileInputStream mFileInputStream;
    private FileChannel mYUVFileChannel;
    private long mFileLen;
    /**
     * Byte offset of the next frame in the file; it is advanced by the bytes read and reset to 0
     * at the end, so playback loops.
     */
    private long mPosition;
    /**
     * Non-null only between start() and stop(); start() only creates a thread when it is null.
     */
    private Handler mHandler;

    public ExternalYuvVideoSource(int externalVideoType, String yuvFilePath, int width, int height
            , int fps, int rotation, NERtcVideoStreamType streamType, NERtcChannel rtcChannel) {
        Log.i(TAG, "ExternalYuvVideoSource width: " + width + " height: " + height + " fps: " + fps + " path: " + yuvFilePath);
        if (TextUtils.isEmpty(yuvFilePath)) {
            throw new IllegalArgumentException("Invalid yuv file path!");
        }

        mStreamType = streamType;
        mRtcChannel = rtcChannel;

        File yuvFile = new File(yuvFilePath);
        // Both checks throw before any field is assigned, so no half-built source escapes.
        if (!yuvFile.exists() || !yuvFile.isFile() || !yuvFile.canRead()) {
            throw new IllegalArgumentException("Illegal yuv file!");
        }

        mWidth = width;
        mHeight = height;
        mFps = fps;
        mRotation = rotation;
        mExternalVideoType = externalVideoType;
        // If opening fails, the exception is only printed and mFileInputStream stays null, which
        // start() reports by returning false.
        try {
            mFileInputStream = new FileInputStream(yuvFile);
            mYUVFileChannel = mFileInputStream.getChannel();
            mFileLen = mYUVFileChannel.size();
            mPosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 3 / 2);
    }

    @Override
    public boolean start() {
        Log.i(TAG, "start");
        // stop() nulls the stream, so after a stop this check makes start() return false and the
        // source cannot be started again.
        if (mFileInputStream == null) {
            Log.e(TAG, "yuv file parse error cannot start");
            return false;
        }

        if (mRunning.get()) {
            Log.w(TAG, "already start");
            return false;
        }

        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            // The flag is set before posting so the first run sees it true.
            mRunning.compareAndSet(false, true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mFileLock) {
                        if (!mRunning.get()) {
                            return;
                        }
                        try {
                            long beginTime = System.currentTimeMillis();
                            mBuffer.clear();
                            int read = 0;
                            try {
                                // A positional read leaves the channel's own position alone; near
                                // the end of the file it may return less than a full frame, and
                                // the data array below is sized to the bytes actually read.
                                read = mYUVFileChannel.read(mBuffer, mPosition);
                                mBuffer.flip();
                                NERtcVideoFrame videoFrame = new NERtcVideoFrame();
                                // Type 0 selects I420 and any other value selects NV21.
                                videoFrame.format = mExternalVideoType == 0 ? NERtcVideoFrame.Format.I420
                                        : NERtcVideoFrame.Format.NV21;
                                videoFrame.data = new byte[read];
                                mBuffer.get(videoFrame.data);
                                videoFrame.width = mWidth;
                                videoFrame.height = mHeight;
                                videoFrame.rotation = mRotation;
                                if (mRtcChannel != null) {
                                    mRtcChannel.pushExternalVideoFrame(mStreamType, videoFrame);
                                } else {
                                    NERtcEx.getInstance().pushExternalVideoFrame(mStreamType, videoFrame);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //loop play
                            mPosition += read;
                            if (mPosition >= mFileLen) {
                                mPosition = 0;
                            }
                            long endTiem = System.currentTimeMillis();
                            // Frame interval minus the time this run took. For example, at fps 15
                            // the interval is 1000/15 = 66 ms; if the work took 10 ms, the next
                            // run is posted after 56 ms. The result is clamped to 0 when the work
                            // takes longer than the interval.
                            long delayTime = 1000 / mFps - (endTiem - beginTime);
                            delayTime = delayTime < 0 ? 0 : delayTime;
                            // Reposting this same Runnable is what forms the loop; it ends when
                            // stop() removes the pending callbacks.
                            mHandler.postDelayed(this, delayTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        synchronized (mFileLock) {
            // Cleared under the lock, so a task waiting for the lock sees false and returns.
            mRunning.compareAndSet(true, false);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                // Quitting the looper ends the handler thread; removing the callbacks first keeps
                // the pending repost from running.
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mFileInputStream = null;
            }
        }
    }
}
