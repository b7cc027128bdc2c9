/*
 * Collects recent render timing samples per stream so that native code can ask for an average
 * render time by uid. Each EglRenderInfo keeps short lists of render and swap-buffer nanosecond
 * values, trimmed from the front as new ones arrive. The gatherer holds these infos, adding each
 * object only once, and getRenderTime averages the render samples of the first info whose uid
 * matches.
 */
package com.netease.lava.webrtc;

import java.util.ArrayList;

public class RendererGatherer {
  private static final String TAG = "RendererGatherer";
  public ArrayList<EglRenderInfo> eglRenderInfos = new ArrayList<EglRenderInfo>();

  public static class EglRenderInfo {
    public long uid;
    public ArrayList<Long> renderTimeNs = new ArrayList<Long>();
    public ArrayList<Long> swapBufferTimeNs = new ArrayList<Long>();

    public float getAvgRenderTimeNs() {
      // An empty list returns 0 before locking, so the average below never divides by zero.
      if (renderTimeNs == null || renderTimeNs.isEmpty()) {
        return 0;
      }
      float avg = 0;
      synchronized (renderTimeNs) {
        try {
          long total = 0;
          for (Long ts : renderTimeNs) {
            total += ts;
          }
          // The long division truncates before widening to float, so samples 10 and 15 give 12,
          // not 12.5.
          avg = total / renderTimeNs.size();
        } catch (IllegalArgumentException e) {
          Logging.e(TAG, "getAvgRenderTimeNs throws IllegalArgumentException = " + e.getMessage());
          return 0;
        }
      }
      return avg;
    }

    public void reset() {
      renderTimeNs.clear();
      swapBufferTimeNs.clear();
    }

    public long getUid() {
      return uid;
    }

    public void setUid(long newUid) {
      Logging.d(TAG, "setUid : " + newUid);
      this.uid = newUid;
    }

    public void setRenderTimeNs(long ts) {
      synchronized (renderTimeNs) {
        try {
          // Trimming starts only once the size exceeds 30, so the list holds at most 31 samples.
          // At 31 entries, the oldest is removed and the new one is added.
          if (renderTimeNs.size() > 30) {
            // keep the list bounded by dropping the oldest sample
            renderTimeNs.remove(0);
          }
          renderTimeNs.add(ts);
        } catch (IllegalArgumentException e) {
          Logging.e(TAG, "setRenderTimeNs throws IllegalArgumentException = " + e.getMessage());
        }
      }
    }

    public void setSwapBufferTimeNs(long ts) {
      if (swapBufferTimeNs.size() > 30) {
        // keep the list bounded by dropping the oldest sample
        swapBufferTimeNs.remove(0);
      }
      swapBufferTimeNs.add(ts);
    }
  }

  public void addEglRenderInfo(EglRenderInfo info) {
    boolean add = true;
    for (EglRenderInfo c : eglRenderInfos) {
      // The check uses reference equality, so a distinct object with the same uid is still added.
      if (c == info) {
        Logging.d(TAG, "setEglRenderInfo : info is exist! " + c + ", " + info);
        add = false;
        break;
      }
    }

    if (add) {
      eglRenderInfos.add(info);
      Logging.d(TAG, "setEglRenderInfo : " + info + ", size : " + eglRenderInfos.size());
    }
  }

  public void removeEglRenderInfo(EglRenderInfo info) {}

  @CalledByNative
  public float getRenderTime(long uid) {
    synchronized (eglRenderInfos) {
      try {
        for (EglRenderInfo info : eglRenderInfos) {
          // If several infos share a uid, the first in list order is used. If none matches, the
          // method returns 0.
          if (info.getUid() == uid) {
            return info.getAvgRenderTimeNs();
          }
        }
      } catch (IllegalArgumentException e) {
        Logging.e(TAG, "getRenderTime throws IllegalArgumentException = " + e.getMessage());
        return 0;
      }
    }
    return 0;
  }
}
