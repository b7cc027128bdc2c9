/*
 * Converts video frames between the WebRTC VideoFrame layer and NERtcVideoFrame in both
 * directions. The two getNeRTCVideoFrame overloads check the concrete buffer type and fill a
 * caller-supplied NERtcVideoFrame in place with a texture id, pixel bytes, or both. They return
 * that same object, or null when an argument is missing, the data array is too small, or an
 * exception is caught. getWebRtcVideoFrame switches on the NERtcVideoFrame format: texture formats
 * retarget the passed WebRTC frame's buffer, while I420 and NV21 build a new frame from the byte
 * array. copyI420Packed and copyPlane strip row padding so the three planes sit back to back in a
 * byte array.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NV21Buffer;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvHelper;

import java.nio.ByteBuffer;

/**
 * @Description 将webRtc定义的VideoFrame和NERtcVideoFrame互相转换
 */
public class VideoFrameUtils {
    /**
     * 将WebRtc视频层的VideoFrame转换为NERtcVideoFrame
     */
    public static NERtcVideoFrame getNeRTCVideoFrame(VideoFrame webRtcFrame, boolean copyTextureDataToBuffer, NERtcVideoFrame formCollecter) {
        // formCollecter is the output object; the method never allocates a frame and returns null
        // when either input is missing.
        NERtcVideoFrame videoFrame = null;
        if (webRtcFrame == null || formCollecter == null) {
            return videoFrame;
        }

        VideoFrame.Buffer buffer = webRtcFrame.getBuffer();
        try {
            // A texture is read back to CPU memory through toI420 only when the caller asks for a
            // copy; otherwise texture buffers pass just their id.
            if (copyTextureDataToBuffer && buffer instanceof VideoFrame.TextureBuffer) {
                videoFrame = formCollecter;
                VideoFrame.I420Buffer i420Buffer = buffer.toI420();
                int height = i420Buffer.getHeight();
                int strideY = i420Buffer.getStrideY();
                int strideU = i420Buffer.getStrideU();
                int strideV = i420Buffer.getStrideV();

                // Chroma rows round up for odd heights, so a height of 5 gives 3 chroma rows.
                int chromaHeight = (height + 1) / 2;
                // These sizes include stride padding: 480 rows at a Y stride of 704 need 337920
                // bytes.
                int minSizeY = height * strideY;
                int minSizeU = chromaHeight * strideU;
                int minSizeV = chromaHeight * strideV;

                // totalSize is the packed 4:2:0 size. When data is null or the packed size is
                // below the strided sum, the requirement drops to the packed plane sizes that
                // copyI420Packed actually writes. Example: 640x480 with strides 704/352/352 gives
                // a strided sum of 506880, but the packed size is 460800, so the required size
                // becomes 307200+76800+76800.
                int totalSize = i420Buffer.getWidth() * i420Buffer.getHeight() * 3 / 2;
                if (videoFrame.data == null || totalSize < (minSizeY + minSizeU + minSizeV)) {
                    minSizeY = i420Buffer.getWidth() * i420Buffer.getHeight();
                    minSizeU = ((i420Buffer.getWidth() + 1) / 2) * chromaHeight;
                    minSizeV = ((i420Buffer.getWidth() + 1) / 2) * chromaHeight;

                }
                // Both the copy path and the size-failure path release the readback buffer from
                // toI420 before leaving.
                if (videoFrame.data != null && videoFrame.data.length >= minSizeY + minSizeU + minSizeV) {
                    copyI420Packed(i420Buffer, videoFrame.data);
                    i420Buffer.release();
                    // After a copy, the frame carries both the packed YUV bytes and the original
                    // texture id, tagged as OES.
                    videoFrame.textureId = ((TextureBufferImpl) buffer).getTextureId();
                    videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
                } else {
                    i420Buffer.release();
                    Logging.e("VideoEffectUtils", "RTCVideoFrame data  length : " + videoFrame.data.length + " YUV:" + (minSizeY + minSizeU + minSizeV));
                    return null;
                }
            } else if (buffer instanceof TextureBufferImpl) {
                videoFrame = formCollecter;
                videoFrame.textureId = ((TextureBufferImpl) buffer).getTextureId();
                videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
                videoFrame.rotation = webRtcFrame.getRotation();
                videoFrame.timeStamp = webRtcFrame.getTimestampNs();
                videoFrame.width = webRtcFrame.getBuffer().getWidth();
                videoFrame.height = webRtcFrame.getBuffer().getHeight();
                videoFrame.transformMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(((TextureBufferImpl) buffer).getTransformMatrix());
            } else if (buffer instanceof VideoFrame.WrapTextureBuffer) {
                videoFrame = formCollecter;
                videoFrame.textureId = ((VideoFrame.WrapTextureBuffer) buffer).getTextureId();
                videoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                videoFrame.rotation = webRtcFrame.getRotation();
                videoFrame.timeStamp = webRtcFrame.getTimestampNs();
                videoFrame.width = webRtcFrame.getBuffer().getWidth();
                videoFrame.height = webRtcFrame.getBuffer().getHeight();
                videoFrame.transformMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(((VideoFrame.WrapTextureBuffer) buffer).getTransformMatrix());
            } else if (buffer instanceof VideoFrame.I420Buffer) {
                videoFrame = formCollecter;
                VideoFrame.I420Buffer i420Buffer = (VideoFrame.I420Buffer) buffer;
                int height = i420Buffer.getHeight();
                int strideY = i420Buffer.getStrideY();
                int strideU = i420Buffer.getStrideU();
                int strideV = i420Buffer.getStrideV();

                int chromaHeight = (height + 1) / 2;
                int minSizeY = height * strideY;
                int minSizeU = chromaHeight * strideU;
                int minSizeV = chromaHeight * strideV;
                if (videoFrame.data != null && videoFrame.data.length >= minSizeY + minSizeU + minSizeV) {
                    // The relative bulk gets read from each plane buffer's current position and
                    // advance it.
                    i420Buffer.getDataY().get(videoFrame.data, 0, minSizeY);
                    i420Buffer.getDataU().get(videoFrame.data, minSizeY, minSizeU);
                    i420Buffer.getDataV().get(videoFrame.data, minSizeY + minSizeU, minSizeV);
                    videoFrame.format = NERtcVideoFrame.Format.I420;
                } else {
                    Logging.e("VideoEffectUtils", "RTCVideoFrame data  length : " + videoFrame.data.length + " YUV:" + (minSizeY + minSizeU + minSizeV));
                    return null;
                }
            } else if (buffer instanceof NV21Buffer) {
                videoFrame = formCollecter;
                // For NV21, data is set to the array returned by getData, with no copy made here.
                videoFrame.data = ((NV21Buffer) buffer).getData();
                videoFrame.format = NERtcVideoFrame.Format.NV21;
            } else {
                // Other buffer types return formCollecter unchanged.
                videoFrame = formCollecter;
            }
        } catch (Exception e) {
            // Any exception yields null, even if formCollecter was already partly written.
            e.printStackTrace();
            videoFrame = null;
        }
        return videoFrame;
    }

    /**
     * 将WebRtc视频层的VideoFrame转换为NERtcVideoFrame
     */
    public static NERtcVideoFrame getNeRTCVideoFrame(VideoFrame webRtcFrame, boolean copyTextureDataToBuffer, NERtcVideoFrame formCollecter, ByteBuffer byteBuffer) {
        // This overload differs in texture readback: a caller-owned ByteBuffer serves as scratch
        // space for the packed I420 image before it lands in the data array.
        NERtcVideoFrame videoFrame = null;
        if (webRtcFrame == null || formCollecter == null) {
            return videoFrame;
        }

        VideoFrame.Buffer buffer = webRtcFrame.getBuffer();
        try {
            if (copyTextureDataToBuffer && buffer instanceof VideoFrame.TextureBuffer) {
                videoFrame = formCollecter;
                VideoFrame.I420Buffer i420Buffer = buffer.toI420();
                // The data array must hold at least the packed 4:2:0 size; a 1280x720 frame needs
                // 1382400 bytes.
                if (videoFrame.data == null || videoFrame.data.length < buffer.getWidth() * buffer.getHeight() * 3 / 2) {
                    Logging.e("VideoEffectUtils", "RTCVideoFrame data length illegal");
                    if (i420Buffer != null) {
                        i420Buffer.release();
                    }
                    return null;
                }
                // pack the strided planes into byteBuffer, then copy into the frame data
                if (i420Buffer != null && byteBuffer != null) {
                    // I420Copy writes a packed image into byteBuffer starting at position 0.
                    // Resetting the position afterwards lets get fill videoFrame.data from the
                    // start. If fewer than data.length bytes remain, get throws
                    // BufferUnderflowException, which the catch turns into null.
                    byteBuffer.position(0);
                    YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(), i420Buffer.getDataU(), i420Buffer.getStrideU(), i420Buffer.getDataV()
                            , i420Buffer.getStrideV(), byteBuffer, i420Buffer.getWidth(), i420Buffer.getHeight());
                    i420Buffer.release();
                    byteBuffer.position(0);
                    byteBuffer.get(videoFrame.data);
                    videoFrame.textureId = ((TextureBufferImpl) buffer).getTextureId();
                    videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
                } else {
                    if (i420Buffer != null) {
                        i420Buffer.release();
                    }
                    videoFrame = null;
                }
            } else if (buffer instanceof TextureBufferImpl) {
                // A texture without a copy sets only the texture id and format; rotation,
                // timestamp and size keep their earlier values.
                videoFrame = formCollecter;
                videoFrame.textureId = ((TextureBufferImpl) buffer).getTextureId();
                videoFrame.format = NERtcVideoFrame.Format.TEXTURE_OES;
            } else if (buffer instanceof VideoFrame.I420Buffer) {
                videoFrame = formCollecter;
                JavaI420Buffer i420Buffer = (JavaI420Buffer) buffer;
                int height = i420Buffer.getHeight();
                int strideY = i420Buffer.getStrideY();
                int strideU = i420Buffer.getStrideU();
                int strideV = i420Buffer.getStrideV();

                int chromaHeight = (height + 1) / 2;
                int minSizeY = height * strideY;
                int minSizeU = chromaHeight * strideU;
                int minSizeV = chromaHeight * strideV;
                // The size check uses strided sizes although copyI420Packed writes only packed
                // bytes, so arrays between the packed and strided sizes are refused.
                if (videoFrame.data != null && videoFrame.data.length >= minSizeY + minSizeU + minSizeV) {
                    copyI420Packed(i420Buffer, videoFrame.data);
                    videoFrame.format = NERtcVideoFrame.Format.I420;
                } else {
                    Logging.e("VideoEffectUtils", "RTCVideoFrame data  length : " + videoFrame.data.length + " YUV:" + (minSizeY + minSizeU + minSizeV));
                    return null;
                }
            } else if (buffer instanceof NV21Buffer) {
                videoFrame = formCollecter;
                videoFrame.data = ((NV21Buffer) buffer).getData();
                videoFrame.format = NERtcVideoFrame.Format.NV21;
            } else {
                videoFrame = formCollecter;
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoFrame = null;
        }
        return videoFrame;
    }

    /**
     * Texture formats mutate and return the passed webrtcVideoFrame. I420 and NV21 return a new
     * frame and ignore the passed frame's contents. Unknown formats, undersized data or caught
     * exceptions give null.
     */
    public static VideoFrame getWebRtcVideoFrame(NERtcVideoFrame rtcVideoFrame, VideoFrame webrtcVideoFrame) {
        VideoFrame videoFrame = null;
        if (rtcVideoFrame == null || webrtcVideoFrame == null) {
            return videoFrame;
        }
        try {
            switch (rtcVideoFrame.format) {
                // The buffer must be a TextureBufferImpl; any other type throws
                // ClassCastException, which the catch turns into a null result.
                case TEXTURE_OES:
                    ((TextureBufferImpl) webrtcVideoFrame.getBuffer()).setTextureId(rtcVideoFrame.textureId);
                    ((TextureBufferImpl) webrtcVideoFrame.getBuffer()).setType(VideoFrame.TextureBuffer.Type.OES);
                    videoFrame = webrtcVideoFrame;
                    break;
                case I420:
                    int width = rtcVideoFrame.width;
                    int height = rtcVideoFrame.height;
                    // The incoming data must be packed with no padding. For 641x481: the chroma
                    // plane is 321x241, Y takes 308321 bytes, U and V take 77361 each, and yuvSize
                    // is 463043.
                    int chromaHeight = (height + 1) / 2;
                    int chromaWidth = (width + 1) / 2;
                    int strideY = width;
                    int strideU = chromaWidth;
                    int strideV = chromaWidth;
                    int minSizeY = strideY * height;
                    int minSizeU = strideU * chromaHeight;
                    int minSizeV = strideV * chromaHeight;
                    int yuvSize = strideY * height + strideU * chromaHeight + strideV * chromaHeight;
                    if (rtcVideoFrame.data != null && rtcVideoFrame.data.length >= yuvSize) {
                        int offsetY = 0;
                        // Plane offsets follow the packed layout, with U directly after Y and V
                        // directly after U.
                        int offsetU = minSizeY + offsetY;
                        int offsetV = offsetU + minSizeU;
                        JavaI420Buffer i420buffer;
                        // A fresh buffer is allocated per call, so the returned frame does not
                        // share memory with rtcVideoFrame.data.
                        i420buffer = JavaI420Buffer.allocate(rtcVideoFrame.width, rtcVideoFrame.height);
                        i420buffer.getDataY().put(rtcVideoFrame.data, offsetY, minSizeY);
                        i420buffer.getDataU().put(rtcVideoFrame.data, offsetU, minSizeU);
                        i420buffer.getDataV().put(rtcVideoFrame.data, offsetV, minSizeV);
                        videoFrame = new VideoFrame(i420buffer, rtcVideoFrame.rotation, rtcVideoFrame.timeStamp);
                    } else {
                        // On undersized data only a log is written and the method returns null.
                        Logging.e("VideoEffectUtils", "RTCVideoFrame data length: " + rtcVideoFrame.data.length + " i420 buffer length: " + yuvSize);
                    }
                    break;
                case NV21:
                    // The NV21Buffer wraps the data array with a null release callback.
                    NV21Buffer nv21Buffer = new NV21Buffer(rtcVideoFrame.data, rtcVideoFrame.width, rtcVideoFrame.height, null);
                    videoFrame = new VideoFrame(nv21Buffer, rtcVideoFrame.rotation, rtcVideoFrame.timeStamp);

                    break;
                case TEXTURE_RGB:
                    ((TextureBufferImpl) webrtcVideoFrame.getBuffer()).setTextureId(rtcVideoFrame.textureId);
                    ((TextureBufferImpl) webrtcVideoFrame.getBuffer()).setType(VideoFrame.TextureBuffer.Type.RGB);
                    videoFrame = webrtcVideoFrame;
                    break;
                default:
                    // Unrecognised formats are logged and give null.
                    Logging.w("VideoFrameUtils", "VideoFrame format:" + rtcVideoFrame.format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoFrame;
    }

    /**
     * Writes width bytes per row, dropping any stride padding. For 640x480, U starts at 307200 and
     * V at 384000.
     */
    private static void copyI420Packed(VideoFrame.I420Buffer src, byte[] dst) {
        int width = src.getWidth();
        int height = src.getHeight();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        copyPlane(src.getDataY(), src.getStrideY(), dst, 0, width, height);
        copyPlane(src.getDataU(), src.getStrideU(), dst, width * height, chromaWidth, chromaHeight);
        copyPlane(src.getDataV(), src.getStrideV(), dst, width * height + chromaWidth * chromaHeight, chromaWidth, chromaHeight);
    }

    private static void copyPlane(ByteBuffer src, int srcStride, byte[] dst, int dstOffset, int width, int rows) {
        // Reading starts at the plane's current position. Each row seeks to base plus row times
        // stride, so the plane needs at least (rows-1)*stride+width bytes past base. The position
        // is left after the last row read.
        int base = src.position();
        for (int row = 0; row < rows; row++) {
            src.position(base + row * srcStride);
            src.get(dst, dstOffset + row * width, width);
        }
    }
}
