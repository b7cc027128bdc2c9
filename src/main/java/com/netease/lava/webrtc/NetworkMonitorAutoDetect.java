package com.netease.lava.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the connection type and the networks with their addresses from the connectivity
 * service, and reports changes of the default network.
 */
public class NetworkMonitorAutoDetect {

    /**
     * Connection types; the order is read by ordinal.
     */
    public enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_5G,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G,
        CONNECTION_UNKNOWN_CELLULAR,
        CONNECTION_BLUETOOTH,
        CONNECTION_VPN,
        CONNECTION_NONE
    }

    /**
     * One address of a network.
     */
    public static class IPAddress {
        public final InetAddress hostAddress;

        public IPAddress(InetAddress hostAddress) {
            this.hostAddress = hostAddress;
        }
    }

    /**
     * A network: its name, type, handle and addresses.
     */
    public static class NetworkInformation {
        public final String name;
        public final ConnectionType type;
        public final long handle;
        public final IPAddress[] ipAddresses;

        public NetworkInformation(String name, ConnectionType type, long handle,
                IPAddress[] ipAddresses) {
            this.name = name;
            this.type = type;
            this.handle = handle;
            this.ipAddresses = ipAddresses;
        }
    }

    /**
     * Told of changes of the default network.
     */
    interface Observer {
        void onConnectionTypeChanged(ConnectionType newConnectionType);

        void onNetworkCapabilitiesChanged(NetworkCapabilities capabilities);

        void onNetworksChanged();
    }

    private final ConnectivityManager connectivityManager;
    private final Observer observer;
    private ConnectivityManager.NetworkCallback defaultNetworkCallback;
    private ConnectionType connectionType;

    NetworkMonitorAutoDetect(Context context, Observer observer) {
        this.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.observer = observer;
        this.connectionType = getCurrentConnectionType();
        defaultNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connectionTypeMayHaveChanged();
                NetworkMonitorAutoDetect.this.observer.onNetworksChanged();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                NetworkMonitorAutoDetect.this.observer.onNetworkCapabilitiesChanged(capabilities);
                connectionTypeMayHaveChanged();
            }

            @Override
            public void onLost(Network network) {
                connectionTypeMayHaveChanged();
                NetworkMonitorAutoDetect.this.observer.onNetworksChanged();
            }
        };
        if (connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(defaultNetworkCallback);
        }
    }

    void destroy() {
        if (connectivityManager != null && defaultNetworkCallback != null) {
            connectivityManager.unregisterNetworkCallback(defaultNetworkCallback);
        }
        defaultNetworkCallback = null;
    }

    private void connectionTypeMayHaveChanged() {
        ConnectionType newType = getCurrentConnectionType();
        if (newType != connectionType) {
            connectionType = newType;
            observer.onConnectionTypeChanged(newType);
        }
    }

    ConnectionType getCurrentConnectionType() {
        if (connectivityManager == null) {
            return ConnectionType.CONNECTION_UNKNOWN;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.CONNECTION_NONE;
        }
        return connectionTypeOf(info.getType(), info.getSubtype());
    }

    /**
     * The connected networks with their addresses.
     */
    NetworkInformation[] getActiveNetworkList() {
        List<NetworkInformation> list = new ArrayList<>();
        if (connectivityManager == null) {
            return new NetworkInformation[0];
        }
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            LinkProperties properties = connectivityManager.getLinkProperties(network);
            if (info == null || !info.isConnected() || properties == null) {
                continue;
            }
            List<LinkAddress> links = properties.getLinkAddresses();
            IPAddress[] addresses = new IPAddress[links.size()];
            for (int i = 0; i < links.size(); i++) {
                addresses[i] = new IPAddress(links.get(i).getAddress());
            }
            list.add(new NetworkInformation(properties.getInterfaceName(),
                    connectionTypeOf(info.getType(), info.getSubtype()),
                    network.getNetworkHandle(), addresses));
        }
        return list.toArray(new NetworkInformation[0]);
    }

    private static ConnectionType connectionTypeOf(int networkType, int networkSubtype) {
        switch (networkType) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return ConnectionType.CONNECTION_4G;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionType.CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_VPN:
                return ConnectionType.CONNECTION_VPN;
            case ConnectivityManager.TYPE_MOBILE:
                return cellularType(networkSubtype);
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
    }

    private static ConnectionType cellularType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return ConnectionType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConnectionType.CONNECTION_5G;
            default:
                return ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        }
    }
}
