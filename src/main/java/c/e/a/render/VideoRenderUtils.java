package c.e.a.render;

import com.netease.lava.api.IVideoRender;
import com.netease.yunxin.lite.video.VideoViewActionListener;

/**
 * Every method here ignores the render argument, and the setters do nothing.
 */
public final class VideoRenderUtils {

  public static void setEnabled(IVideoRender render, boolean enabled) {
  }

  public static boolean isEnabled(IVideoRender render) {
    // Always false, whatever render is passed.
    return false;
  }

  public static void setBufferType(IVideoRender render, IVideoRender.VideoBufferType type) {
  }

  public static IVideoRender.VideoBufferType getBufferType(IVideoRender render) {
    // Always reports raw-data buffers.
    return IVideoRender.VideoBufferType.VIDEO_BUFFER_TYPE_RAW_DATA;
  }

  public static void setActionListener(IVideoRender render, VideoViewActionListener listener,
      int value) {
  }
}
