package com.netease.lava.webrtc;

import android.content.Context;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells observers of changes of the connection type and of the default network's capabilities,
 * and, when asked to, hands them the list of networks each time it changes.
 */
public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";

    /**
     * The whole list of connected networks is handed over.
     */
    public static final int COLLECT_TYPE_ALL = 0;

    /**
     * Told of network changes.
     */
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);

        void onNetworkCapabilitiesChanged(NetworkCapabilities networkCapabilities);

        void onNetworkCollect(NetworkMonitorAutoDetect.NetworkInformation[] networkInformations,
                int collectType);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final List<NetworkObserver> observers = new ArrayList<>();
    private NetworkMonitorAutoDetect autoDetect;
    private NetworkMonitorAutoDetect.ConnectionType currentConnectionType =
            NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;
    private boolean collectNetworks;
    private int numStarts;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Starts watching, counted: each start needs a stop. With collectNetworks the observers also
     * get the network list, now and after each change.
     */
    public synchronized void startMonitoring(Context applicationContext, boolean collectNetworks) {
        Logging.i(TAG, "Start monitoring, collect networks: " + collectNetworks);
        this.collectNetworks = this.collectNetworks || collectNetworks;
        ++numStarts;
        if (autoDetect == null) {
            autoDetect = new NetworkMonitorAutoDetect(applicationContext,
                    new NetworkMonitorAutoDetect.Observer() {
                        @Override
                        public void onConnectionTypeChanged(
                                NetworkMonitorAutoDetect.ConnectionType newConnectionType) {
                            updateCurrentConnectionType(newConnectionType);
                        }

                        @Override
                        public void onNetworkCapabilitiesChanged(NetworkCapabilities capabilities) {
                            for (NetworkObserver observer : copyObservers()) {
                                observer.onNetworkCapabilitiesChanged(capabilities);
                            }
                        }

                        @Override
                        public void onNetworksChanged() {
                            notifyNetworkList();
                        }
                    });
            currentConnectionType = autoDetect.getCurrentConnectionType();
        }
        notifyNetworkList();
    }

    public synchronized void stopMonitoring() {
        Logging.i(TAG, "Stop monitoring");
        if (numStarts == 0 || --numStarts > 0) {
            return;
        }
        if (autoDetect != null) {
            autoDetect.destroy();
            autoDetect = null;
        }
        collectNetworks = false;
    }

    public synchronized NetworkMonitorAutoDetect.ConnectionType getCurrentConnectionType() {
        return currentConnectionType;
    }

    public synchronized void addObserver(NetworkObserver observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }

    private void updateCurrentConnectionType(
            NetworkMonitorAutoDetect.ConnectionType newConnectionType) {
        synchronized (this) {
            currentConnectionType = newConnectionType;
        }
        for (NetworkObserver observer : copyObservers()) {
            observer.onConnectionTypeChanged(newConnectionType);
        }
    }

    private void notifyNetworkList() {
        NetworkMonitorAutoDetect.NetworkInformation[] networks;
        synchronized (this) {
            if (!collectNetworks || autoDetect == null) {
                return;
            }
            networks = autoDetect.getActiveNetworkList();
        }
        for (NetworkObserver observer : copyObservers()) {
            observer.onNetworkCollect(networks, COLLECT_TYPE_ALL);
        }
    }

    private synchronized List<NetworkObserver> copyObservers() {
        return new ArrayList<>(observers);
    }
}
