package com.netease.lava.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.netease.lava.nertc.impl.VideoFrameUtils;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class FrameConversionTest {

    @Test
    public void nv21FrameConvertsToI420PlaneByPlane() {
        // 4x2 frame: 8 luma bytes, then one row of VU pairs for the two 2x2 blocks.
        byte[] nv21 = {10, 11, 12, 13, 20, 21, 22, 23, (byte) 200, 100, (byte) 201, 101};
        NV21Buffer buffer = new NV21Buffer(nv21, 4, 2, null);
        VideoFrame frame = new VideoFrame(buffer, 90, 5L);

        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();

        assertEquals(4, i420.getWidth());
        assertEquals(2, i420.getHeight());
        ByteBuffer y = i420.getDataY();
        for (int i = 0; i < 8; i++) {
            assertEquals(nv21[i], y.get((i / 4) * i420.getStrideY() + i % 4));
        }
        assertEquals(100, i420.getDataU().get(0));
        assertEquals(101, i420.getDataU().get(1));
        assertEquals((byte) 200, i420.getDataV().get(0));
        assertEquals((byte) 201, i420.getDataV().get(1));
        i420.release();
        frame.release();
    }

    @Test
    public void i420CopyPacksStridedPlanes() {
        // 2x2 frame whose luma rows are padded to 4 bytes and chroma rows to 3.
        ByteBuffer srcY = direct(1, 2, 0, 0, 3, 4, 0, 0);
        ByteBuffer srcU = direct(5, 0, 0);
        ByteBuffer srcV = direct(6, 0, 0);
        JavaI420Buffer src = JavaI420Buffer.wrap(2, 2, srcY, 4, srcU, 3, srcV, 3, null);
        ByteBuffer dst = ByteBuffer.allocateDirect(6);

        YuvHelper.I420Copy(src.getDataY(), src.getStrideY(), src.getDataU(), src.getStrideU(),
                src.getDataV(), src.getStrideV(), dst, 2, 2);

        byte[] expected = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], dst.get(i));
        }
    }

    @Test
    public void stridedI420FrameIsPackedForTheFrameData() {
        // 2x2 frame whose luma rows are padded to 4 bytes and chroma rows to 3, padding non-zero.
        JavaI420Buffer src = JavaI420Buffer.wrap(2, 2, direct(1, 2, 90, 91, 3, 4, 92, 93), 4,
                direct(5, 94, 95), 3, direct(6, 96, 97), 3, null);
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.data = new byte[64];

        assertSame(frame, VideoFrameUtils.getNeRTCVideoFrame(new VideoFrame(src, 0, 1L), false, frame,
                ByteBuffer.allocateDirect(64)));

        // packed as getWebRtcVideoFrame reads it back: Y rows, then U, then V
        byte[] expected = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], frame.data[i]);
        }
        assertEquals(NERtcVideoFrame.Format.I420, frame.format);
    }

    @Test
    public void android420WithInterleavedChromaSplitsUAndV() {
        ByteBuffer y = direct(1, 2, 3, 4);
        // Interleaved chroma: U and V views over the same bytes, one byte apart.
        ByteBuffer u = direct(7, 8);
        ByteBuffer v = direct(8);
        JavaI420Buffer dst = JavaI420Buffer.allocate(2, 2);

        YuvHelper.Android420ToI420(y, 2, u, 2, v, 2, 2, dst.getDataY(), dst.getDataU(),
                dst.getDataV(), 2, 2);

        assertEquals(3, dst.getDataY().get(2));
        assertEquals(7, dst.getDataU().get(0));
        assertEquals(8, dst.getDataV().get(0));
    }

    private static ByteBuffer direct(int... values) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length);
        for (int value : values) {
            buffer.put((byte) value);
        }
        buffer.rewind();
        return buffer;
    }
}
