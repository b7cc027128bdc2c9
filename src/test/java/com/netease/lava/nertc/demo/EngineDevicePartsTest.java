package com.netease.lava.nertc.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Looper;

import com.netease.lava.nertc.impl.EmptyNERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcExternalVideoRenderer;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The Java parts that only the engine calls (canvases, Camera2, system audio loopback, external
 * renderers, snapshots) are reached through NERtcEx as the app calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDevicePartsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The local render sizes the app is told of. */
    private final List<String> renderSizes = new ArrayList<>();
    /** The camera focus areas the app is told of. */
    private final List<Rect> focusAreas = new ArrayList<>();
    /** The camera states the app is told of (1 on, 2 off). */
    private final List<Integer> cameraStates = new ArrayList<>();

    @After
    public void releaseEngine() {
        NERtcEx.getInstance().release();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init(NERtcParameters parameters) throws Exception {
        init(parameters, null);
    }

    private void init(NERtcParameters parameters, NERtcOption option) throws Exception {
        NERtcEx.getInstance().setParameters(parameters);
        NERtcEx.getInstance().init(context, "appkey", new EmptyNERtcCallbackEx() {
            @Override
            public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType videoType, int width, int height) {
                renderSizes.add(videoType + " " + width + "x" + height);
            }

            @Override
            public void onCameraFocusChanged(Rect rect) {
                focusAreas.add(rect);
            }

            @Override
            public void onVideoDeviceStageChange(int state) {
                cameraStates.add(state);
            }
        }, option);
        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
    }

    private static Object field(Object owner, String name) {
        try {
            Object target = owner;
            if (owner == null) {
                Object core = NERtcEx.getInstance();
                Field channel = core.getClass().getDeclaredField("mMainChannel");
                channel.setAccessible(true);
                Object main = channel.get(core);
                target = main.getClass().getMethod("getLiteEngine").invoke(main);
            }
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void localCanvasGetsTheScalingAndTheFrontCameraPreviewMirror() throws Exception {
        NERtcParameters parameters = new NERtcParameters();
        parameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, true);
        init(parameters);
        NERtcVideoConfig config = new NERtcVideoConfig();
        config.frontCamera = true;
        NERtcEx.getInstance().setLocalVideoConfig(config);
        NERtcVideoView view = new NERtcVideoView(context);
        view.setScalingType(1);

        NERtcEx.getInstance().setupLocalVideoCanvas(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("LiteSurfaceView", "setScalingType: SCALE_ASPECT_FILL"));
        assertTrue(logged("LiteSurfaceView", "setMirror: true"));

        // the back camera's preview is not mirrored
        ShadowLog.clear();
        NERtcEx.getInstance().switchCamera();
        assertTrue(logged("LiteSurfaceView", "setMirror: false"));

        // what the view shows, its renderer events tell the app through the engine
        NERtcEx.getInstance().setExternalVideoSource(true);
        assertTrue(NERtcEx.getInstance().pushExternalVideoFrame(nv21Frame(32, 16)));
        await(() -> !renderSizes.isEmpty());
        assertEquals("kNERtcVideoStreamTypeMain 32x16", renderSizes.get(0));
    }

    @Test
    public void theAppsEglContextIsSharedByTheEngineAndATextureCanvasThatItReleases() throws Exception {
        NERtcOption option = new NERtcOption();
        java.lang.reflect.Constructor<EGLContext> egl = EGLContext.class.getDeclaredConstructor(long.class);
        egl.setAccessible(true);
        option.eglContext = egl.newInstance(7L);
        option.logLevel = 3;
        init(new NERtcParameters(), option);
        // the engine's GL thread makes its pixel buffer context on the app's context
        assertTrue(logged("LiteEngineCenter", "GL thread's EGL context: 7"));

        NERtcTextureView view = new NERtcTextureView(context);
        NERtcEx.getInstance().setupLocalVideoCanvas(view);
        view.setMirror(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("LiteTextureView", "sharedContext:com.netease.lava.webrtc.EglBase14Impl$Context"));
        assertTrue(logged("LiteTextureView", "setMirror: true"));

        NERtcEx.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("LiteTextureView", "call release"));
    }

    @Test
    public void cameraTypeTwoOpensACamera2SessionWhoseFramesReachTheEngine() throws Exception {
        CallScreen.cameras();
        NERtcParameters parameters = new NERtcParameters();
        parameters.set(NERtcParameters.KEY_VIDEO_CAMERA_TYPE, 2);
        init(parameters);

        NERtcEx.getInstance().enableLocalVideo(true);
        await(() -> field(null, "mCameraSession") != null);
        assertTrue(field(null, "mCameraSession") instanceof Camera2Session);

        // the camera's frame reaches the engine through its capturer observer
        SurfaceTexture texture = ((SurfaceTextureHelper) field(null, "mCameraHelper")).getSurfaceTexture();
        Method frameAvailable = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        frameAvailable.setAccessible(true);
        frameAvailable.invoke(null, new WeakReference<>(texture));
        final int[] code = {-1};
        await(() -> {
            NERtcEx.getInstance().takeLocalSnapshot(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    (errorCode, image) -> code[0] = errorCode);
            return code[0] == 0;
        });
        assertEquals(0, code[0]);
    }

    @Test
    public void cameraFocusAreaAndCloseReachTheApp() throws Exception {
        CallScreen.cameras();
        NERtcParameters parameters = new NERtcParameters();
        parameters.set(NERtcParameters.KEY_VIDEO_CAMERA_TYPE, 1);
        init(parameters);
        NERtcEx.getInstance().enableLocalVideo(true);
        await(() -> NERtcEx.getInstance().isCameraFocusSupported());

        assertEquals(0, NERtcEx.getInstance().setCameraFocusPosition(1f, 0f));
        await(() -> !focusAreas.isEmpty());
        // the top right corner, as an area of the camera's -1000..1000 space
        assertEquals(new Rect(900, -1000, 1000, -900), focusAreas.get(0));

        NERtcEx.getInstance().enableLocalVideo(false);
        await(() -> cameraStates.contains(2));
        assertEquals(Integer.valueOf(2), cameraStates.get(cameraStates.size() - 1));
    }

    @Test
    @Config(shadows = CallScreen.HostAudioManager.class)
    public void loopbackRecordingStartsAndStopsTheLoopbackCapture() throws Exception {
        init(new NERtcParameters());
        assertEquals(0, NERtcEx.getInstance().enableLoopbackRecording(true, CallScreen.projectionConsent(),
                new MediaProjection.Callback() {
                }));
        Object loopback = field(null, "mLoopback");
        Thread capture = (Thread) field(loopback, "audioThread");
        assertTrue(capture.isAlive());
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, ((AudioRecord) field(loopback, "audioRecord")).getRecordingState());

        assertEquals(0, NERtcEx.getInstance().enableLoopbackRecording(false, null, null));
        assertFalse(capture.isAlive());
        assertNull(field(loopback, "audioRecord"));
        assertNull(field(null, "mLoopback"));
    }

    private static NERtcVideoFrame nv21Frame(int width, int height) {
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.format = NERtcVideoFrame.Format.NV21;
        frame.width = width;
        frame.height = height;
        frame.data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame.data, (byte) 128);
        return frame;
    }

    @Test
    public void externalRendererGetsThePushedFrames() throws Exception {
        init(new NERtcParameters());
        final NERtcVideoFrame[] rendered = new NERtcVideoFrame[1];
        NERtcEx.getInstance().setLocalExternalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                new NERtcExternalVideoRenderer() {
                    @Override
                    public int getBufferType() {
                        return 0;
                    }

                    @Override
                    public void onRenderFrame(NERtcVideoFrame frame) {
                        rendered[0] = frame;
                    }
                });
        NERtcEx.getInstance().setExternalVideoSource(true);

        assertTrue(NERtcEx.getInstance().pushExternalVideoFrame(nv21Frame(32, 16)));
        assertNotNull(rendered[0]);
        assertEquals(32, rendered[0].width);
        assertEquals(16, rendered[0].height);
    }

    @Test
    public void disablingTheExternalSourceStopsItsPushesAndKeepsTheCallersLooper() throws Exception {
        init(new NERtcParameters());
        NERtcEx.getInstance().setExternalVideoSource(true);
        assertTrue(NERtcEx.getInstance().pushExternalVideoFrame(nv21Frame(32, 16)));
        NERtcEx.getInstance().setExternalVideoSource(false);
        NERtcVideoFrame late = nv21Frame(32, 16);
        assertFalse(NERtcEx.getInstance().pushExternalVideoFrame(late));
        // it was not converted for the engine either
        assertEquals(NERtcVideoFrame.Format.NV21, late.format);

        // a texture pushed from the main thread is converted there, and disabling leaves that
        // thread's looper running
        NERtcEx.getInstance().setExternalVideoSource(true);
        NERtcVideoFrame texture = new NERtcVideoFrame();
        texture.format = NERtcVideoFrame.Format.TEXTURE_OES;
        texture.width = 32;
        texture.height = 16;
        texture.textureId = 1;
        texture.transformMatrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        assertTrue(NERtcEx.getInstance().pushExternalVideoFrame(texture));
        NERtcEx.getInstance().setExternalVideoSource(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void snapshotOfAnNv21FrameGivesABitmap() throws Exception {
        init(new NERtcParameters());
        NERtcEx.getInstance().setExternalVideoSource(true);
        assertTrue(NERtcEx.getInstance().pushExternalVideoFrame(nv21Frame(32, 16)));
        final Bitmap[] snapshot = new Bitmap[1];
        final int[] code = {-1};

        NERtcEx.getInstance().takeLocalSnapshot(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, (errorCode, image) -> {
            code[0] = errorCode;
            snapshot[0] = image;
        });
        await(() -> code[0] != -1);
        assertEquals(0, code[0]);
        assertEquals(32, snapshot[0].getWidth());
        assertEquals(16, snapshot[0].getHeight());
    }
}
