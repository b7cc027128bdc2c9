// Stand-in for the SoundTouch native library (JNI), which is not available here: the same Java
// surface, with a pure-Java pitch shifter for 16-bit PCM working in place on each buffer.
package net.surina.soundtouch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each instance owns a handle {@link #a} that names its shifter state. The pitch is changed by a
 * delay line read by two taps half a window apart, which move at the pitch ratio and are
 * cross-faded, so the output keeps the input's length and the state runs on across buffers.
 */
public class SoundTouch {

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, Shifter> sShifters = new ConcurrentHashMap<>();

    /**
     * Handle of this instance; 0 after deleteInstance.
     */
    public long a;

    public SoundTouch() {
        a = sNextHandle.getAndIncrement();
        sShifters.put(a, new Shifter());
    }

    public void setPitchSemiTones(long handle, float semiTones) {
        Shifter shifter = sShifters.get(handle);
        if (shifter != null) {
            shifter.ratio = Math.pow(2.0, semiTones / 12.0);
        }
    }

    public void deleteInstance(long handle) {
        sShifters.remove(handle);
    }

    /**
     * Shifts size bytes of interleaved PCM from the buffer's position, in place. Returns the bytes
     * processed, or -1 for an unknown handle, a format other than 16-bit or bad arguments.
     */
    public int processBuffer(long handle, ByteBuffer buffer, int size, int channels, int sampleRate, int bitsPerSample) {
        Shifter shifter = sShifters.get(handle);
        if (shifter == null || buffer == null || bitsPerSample != 16 || channels <= 0 || sampleRate <= 0) {
            return -1;
        }
        int start = buffer.position();
        int frames = Math.min(size, buffer.limit() - start) / (2 * channels);
        ByteBuffer pcm = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        synchronized (shifter) {
            shifter.prepare(channels);
            for (int frame = 0; frame < frames; frame++) {
                for (int ch = 0; ch < channels; ch++) {
                    int index = start + (frame * channels + ch) * 2;
                    float out = shifter.process(ch, pcm.getShort(index));
                    pcm.putShort(index, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(out))));
                }
                shifter.advance();
            }
        }
        return frames * channels * 2;
    }

    private static final class Shifter {
        private static final int WINDOW = 2048;

        double ratio = 1.0;
        private float[][] lines;
        private int write;
        private double delay;

        void prepare(int channels) {
            if (lines == null || lines.length != channels) {
                lines = new float[channels][WINDOW];
                write = 0;
                delay = 0;
            }
        }

        float process(int channel, short sample) {
            float[] line = lines[channel];
            line[write] = sample;
            double second = (delay + WINDOW / 2.0) % WINDOW;
            return (float) (tap(line, delay) * gain(delay) + tap(line, second) * gain(second));
        }

        /**
         * The delay shrinks by (ratio - 1) per frame when shifting up and grows when shifting down;
         * the tap then reads the past at the ratio's speed.
         */
        void advance() {
            write = (write + 1) % WINDOW;
            delay -= ratio - 1.0;
            delay = ((delay % WINDOW) + WINDOW) % WINDOW;
        }

        private float tap(float[] line, double d) {
            double pos = write - d;
            if (pos < 0) {
                pos += WINDOW;
            }
            int i0 = (int) pos % WINDOW;
            int i1 = (i0 + 1) % WINDOW;
            double frac = pos - Math.floor(pos);
            return (float) (line[i0] * (1.0 - frac) + line[i1] * frac);
        }

        /**
         * Triangle over the window: 0 where the tap jumps, 1 half a window away; the two taps' gains
         * add up to 1.
         */
        private static double gain(double d) {
            return 1.0 - Math.abs(1.0 - 2.0 * d / WINDOW);
        }
    }
}
