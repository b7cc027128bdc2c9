package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of media relay across channels. Both nested classes are inner classes, so they are
 * created through an instance: param.new ChannelMediaRelayConfiguration().
 */
public class NERtcMediaRelayParam {

    public class ChannelMediaRelayInfo {
        private final String channelToken;
        private final String channelName;
        private final long channelUid;

        public ChannelMediaRelayInfo(String token, String channelName, long uid) {
            this.channelToken = token;
            this.channelName = channelName;
            this.channelUid = uid;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelToken() {
            return channelToken;
        }

        public long getChannelUid() {
            return channelUid;
        }

        @Override
        public String toString() {
            return "ChannelMediaRelayInfo{channelName='" + channelName + "', channelUid=" + channelUid + '}';
        }
    }

    public class ChannelMediaRelayConfiguration {
        private final Map<String, ChannelMediaRelayInfo> dstMediaInfo = new HashMap<>();

        /**
         * One destination per channel name; setting a name again replaces its info.
         */
        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo info) {
            dstMediaInfo.put(channelName, info);
        }

        public Map<String, ChannelMediaRelayInfo> getDstMediaInfo() {
            return dstMediaInfo;
        }

        @Override
        public String toString() {
            return "ChannelMediaRelayConfiguration{dstMediaInfo=" + dstMediaInfo + '}';
        }
    }
}
