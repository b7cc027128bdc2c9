package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.nertc.pstn.NERtcDirectCallParam;
import com.netease.lava.nertc.pstn.NERtcPstnImpl;

/**
 * Entry point of direct (telephone) calls. getInstance hands back NERtcPstnImpl's singleton.
 */
public abstract class NERtcLinkEngine {

    public static NERtcLinkEngine getInstance() {
        return NERtcPstnImpl.getInstance();
    }

    public abstract int init(Context context, NERtcLinkEngineCallback callback);

    public abstract void release();

    public abstract int directCallStartCall(NERtcDirectCallParam callParam);

    public abstract int directCallHangup();
}
