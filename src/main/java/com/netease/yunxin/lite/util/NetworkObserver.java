/*
 * Relays network monitor events into native code, passing with each one a native observer handle
 * held as a long. Native code creates the object with a handle and can later replace it through
 * setNativeObserver. The three forwarding callbacks read the handle under a read lock, while the
 * replacement takes the write lock. A replacement therefore waits for in-flight callbacks to
 * finish, and no callback reads a partly written long.
 */
package com.netease.yunxin.lite.util;

import android.net.NetworkCapabilities;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.lite.annotation.Keep;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Forwards {@link NetworkMonitor} events to a native observer.
 *
 */
@Keep
public class NetworkObserver implements NetworkMonitor.NetworkObserver {
  private static final String TAG = "NetworkObserver";

  /**
   * The read lock lets several callbacks forward at the same time, and the write lock shuts them
   * all out while the handle changes.
   */
  private final ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

  /**
   * Only native code knows what this handle means. Every native callback receives it back as its
   * first argument.
   */
  private long mNativeObserver;

  @CalledByNative
  private NetworkObserver(long nativeObserver) {
    Logging.i(TAG, "constructor, native observer:0x" + Long.toHexString(nativeObserver));
    mNativeObserver = nativeObserver;
  }

  @CalledByNative
  private void setNativeObserver(long nativeObserver) {
    Logging.i(TAG, "setNativeObserver:0x" + Long.toHexString(nativeObserver));
    mReadWriteLock.writeLock().lock();
    mNativeObserver = nativeObserver;
    mReadWriteLock.writeLock().unlock();
  }

  @Override
  public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType type) {
    Logging.i(TAG, "onConnectionTypeChanged:" + type);
    mReadWriteLock.readLock().lock();
    // Uses the wrapper's ordinal mapping, so change events and current-type queries share one
    // integer scheme.
    onConnectionTypeChanged(mNativeObserver, NetworkMonitorWrapper.convertConnectionType(type));
    mReadWriteLock.readLock().unlock();
  }

  @Override
  public void onNetworkCapabilitiesChanged(NetworkCapabilities networkCapabilities) {
    Logging.i(TAG, "onNetworkCapabilitiesChanged:" + networkCapabilities);
    // Below Lollipop nothing is forwarded, so native code gets no capability updates there.
    if (!Compatibility.runningOnLollipopOrHigher()) {
      return;
    }
    int downStreamBandwidthKbps = networkCapabilities.getLinkDownstreamBandwidthKbps();
    int upStreamBandwidthKbps = networkCapabilities.getLinkUpstreamBandwidthKbps();
    int signalStrength;
    if (Compatibility.runningOnQOrHigher()) {
      signalStrength = networkCapabilities.getSignalStrength();
    } else {
      // Signal strength is read only from Q on; older versions send Integer.MIN_VALUE in its
      // place.
      signalStrength = Integer.MIN_VALUE;
    }
    mReadWriteLock.readLock().lock();
    onNetworkCapabilitiesChanged(
        mNativeObserver, signalStrength, downStreamBandwidthKbps, upStreamBandwidthKbps);
    mReadWriteLock.readLock().unlock();
  }

  @Override
  public void onNetworkCollect(
      NetworkMonitorAutoDetect.NetworkInformation[] networkInformations, int collectType) {
    // Flattens every network's address list into one map from textual host address to network
    // handle. An address listed under two networks keeps the later network's handle, and an empty
    // array sends an empty map.
    HashMap<String, Long> networkMap = new HashMap<>();
    for (int i = 0; i < networkInformations.length; ++i) {
      for (int j = 0; j < networkInformations[i].ipAddresses.length; ++j) {
        networkMap.put(
            networkInformations[i].ipAddresses[j].hostAddress.getHostAddress(),
            networkInformations[i].handle);
      }
    }
    mReadWriteLock.readLock().lock();
    onNetworkCollect(mNativeObserver, networkMap, collectType);
    mReadWriteLock.readLock().unlock();
  }

  /**
   * These static native entry points use the handle argument to pick the native observer that
   * receives the event.
   */
  private static native void onConnectionTypeChanged(long nativeObserver, int type);

  private static native void onNetworkCapabilitiesChanged(
      long nativeObserver, int signalStrength, int downStreamBandwidthKbps, int upStreamBandwidthKbps);

  private static native void onNetworkCollect(
      long nativeObserver, Map<String, Long> networkMap, int collectType);
}
