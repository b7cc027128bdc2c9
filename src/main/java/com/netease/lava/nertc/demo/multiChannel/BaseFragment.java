package com.netease.lava.nertc.demo.multiChannel;

import android.support.v4.app.Fragment;

import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.HashMap;

/**
 * Base of the multi-channel screen's channel pages; holds the sub channels that are open, by name.
 */
public class BaseFragment extends Fragment {

    public static HashMap<String, NERtcChannel> sSubChannelMap = new HashMap<>();
}
