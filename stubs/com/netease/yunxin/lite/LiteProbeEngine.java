// Stand-in for the native last-mile test engine: plain Java. With no media server to probe, it
// measures the loopback path of this machine: it sends UDP packets on 127.0.0.1 at the bitrate it
// is asked for and reports the round-trip time, loss, jitter and bandwidth it observed.
package com.netease.yunxin.lite;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.model.LiteSDKEngineParameter;
import com.netease.yunxin.lite.model.LiteSDKProbeConfig;
import com.netease.yunxin.lite.model.LiteSDKProbeEngineSink;
import com.netease.yunxin.lite.model.LiteSDKProbeResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class LiteProbeEngine {
    private static final String TAG = "LiteProbeEngine";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PROBING = 1;
    private static final int PACKET_BYTES = 1000;
    private static final long PROBE_MS = 1000;
    private static final int PINGS = 5;
    private static final int RESULT_COMPLETE = 1;
    private static final int RESULT_UNAVAILABLE = 3;

    private final LiteSDKProbeEngineSink mSink;
    private volatile int mState = STATE_IDLE;
    private volatile boolean mStopped;
    private Thread mThread;

    LiteProbeEngine(LiteSDKProbeEngineSink sink) {
        mSink = sink;
    }

    public int initialize(LiteSDKEngineParameter parameter) {
        return 0;
    }

    public int getConnectionState() {
        return mState;
    }

    public synchronized int startProbe(LiteSDKProbeConfig config) {
        if (config == null || (!config.upLink && !config.downLink)) {
            return LiteEngine.ERR_INVALID_PARAM;
        }
        if (mState != STATE_IDLE) {
            return LiteEngine.ERR_INVALID_STATE;
        }
        mState = STATE_PROBING;
        mStopped = false;
        mThread = new Thread(() -> probe(config), "LiteProbeEngine");
        mThread.setDaemon(true);
        mThread.start();
        return 0;
    }

    public synchronized int stopProbe() {
        mStopped = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mState = STATE_IDLE;
        return 0;
    }

    private void probe(LiteSDKProbeConfig config) {
        LiteSDKProbeResult result = new LiteSDKProbeResult();
        try (DatagramSocket receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            receiver.setSoTimeout(200);
            sender.setSoTimeout(200);
            long rtt = measureRtt(sender, receiver);
            result.rtt = rtt;
            if (!mStopped) {
                mSink.onProbeNetworkQuality(quality(rtt, 0));
            }
            if (config.upLink && !mStopped) {
                result.upLinkResult = measure(sender, receiver, config.expectedUpLinkBitrate);
            }
            if (config.downLink && !mStopped) {
                result.downLinkResult = measure(receiver, sender, config.expectedDownLinkBitrate);
            }
            result.type = RESULT_COMPLETE;
        } catch (IOException e) {
            Logging.e(TAG, "probe failed: " + e.getMessage());
            result.type = RESULT_UNAVAILABLE;
        }
        if (!mStopped) {
            mSink.onProbeResult(result);
        }
        mState = STATE_IDLE;
    }

    /** Median round trip of a few echoed packets, in ms. */
    private long measureRtt(DatagramSocket from, DatagramSocket echo) throws IOException {
        long[] rtts = new long[PINGS];
        byte[] buffer = new byte[64];
        for (int i = 0; i < PINGS; i++) {
            long start = System.nanoTime();
            from.send(new DatagramPacket(buffer, buffer.length, echo.getLocalSocketAddress()));
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            echo.receive(in);
            echo.send(new DatagramPacket(in.getData(), in.getLength(), in.getSocketAddress()));
            from.receive(new DatagramPacket(new byte[64], 64));
            rtts[i] = (System.nanoTime() - start) / 1000000;
        }
        java.util.Arrays.sort(rtts);
        return rtts[PINGS / 2];
    }

    /**
     * Sends paced packets at the expected bitrate (bps) for a second and counts what arrives:
     * loss in percent, jitter in ms (RFC 3550 estimate) and the received bandwidth in kbps.
     */
    private LiteSDKProbeResult.OneWayResult measure(DatagramSocket from, DatagramSocket to, int bitrate) throws IOException {
        int packets = (int) Math.max(1, (long) bitrate * PROBE_MS / 1000 / 8 / PACKET_BYTES);
        long gapNs = PROBE_MS * 1000000 / packets;
        final int[] received = new int[1];
        final double[] jitter = new double[1];
        Thread reader = new Thread(() -> {
            byte[] data = new byte[PACKET_BYTES];
            long lastTransit = -1;
            while (received[0] < packets && !mStopped) {
                DatagramPacket in = new DatagramPacket(data, data.length);
                try {
                    to.receive(in);
                } catch (SocketTimeoutException e) {
                    break;
                } catch (IOException e) {
                    break;
                }
                long transit = System.nanoTime() - ByteBuffer.wrap(data).getLong(4);
                if (lastTransit >= 0) {
                    jitter[0] += (Math.abs(transit - lastTransit) / 1e6 - jitter[0]) / 16;
                }
                lastTransit = transit;
                received[0]++;
            }
        });
        reader.start();
        byte[] data = new byte[PACKET_BYTES];
        long start = System.nanoTime();
        for (int seq = 0; seq < packets && !mStopped; seq++) {
            long due = start + seq * gapNs;
            while (System.nanoTime() < due) {
                Thread.yield();
            }
            ByteBuffer.wrap(data).putInt(0, seq).putLong(4, System.nanoTime());
            from.send(new DatagramPacket(data, data.length, to.getLocalSocketAddress()));
        }
        try {
            reader.join(PROBE_MS + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long elapsedMs = Math.max(1, (System.nanoTime() - start) / 1000000);
        LiteSDKProbeResult.OneWayResult oneWay = new LiteSDKProbeResult.OneWayResult();
        oneWay.packetLossRate = (packets - received[0]) * 100 / packets;
        oneWay.jitter = Math.round(jitter[0]);
        oneWay.availableBandwidth = (long) received[0] * PACKET_BYTES * 8 / elapsedMs;
        return oneWay;
    }

    /** 1 excellent .. 5 very bad, from round trip (ms) and loss (%). */
    private static int quality(long rtt, int loss) {
        if (loss < 1 && rtt < 50) {
            return 1;
        }
        if (loss < 3 && rtt < 100) {
            return 2;
        }
        if (loss < 10 && rtt < 200) {
            return 3;
        }
        return loss < 20 && rtt < 400 ? 4 : 5;
    }
}
