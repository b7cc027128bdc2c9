// Part of the engine stand-in: howling detection on the signal sent. Howling (feedback between a
// speaker and the microphone) is a loud steady tone: the level is high and the upward zero
// crossings are evenly spaced. Each window given is judged on its own; a change is told.
package com.netease.yunxin.lite;

class LiteHowlingDetector {
    boolean howling;

    /** Judges the newest samples of the sent signal; true when the finding changes. */
    boolean feed(short[] pcm) {
        boolean heard = isHowling(pcm);
        if (heard == howling) {
            return false;
        }
        howling = heard;
        return true;
    }

    private static boolean isHowling(short[] pcm) {
        double sum = 0;
        for (short sample : pcm) {
            sum += (double) sample * sample;
        }
        if (pcm.length == 0 || Math.sqrt(sum / pcm.length) < Short.MAX_VALUE / 4) {
            return false;
        }
        int last = -1;
        int crossings = 0;
        int minGap = Integer.MAX_VALUE;
        int maxGap = 0;
        for (int i = 1; i < pcm.length; i++) {
            if (pcm[i - 1] < 0 && pcm[i] >= 0) {
                if (last >= 0) {
                    minGap = Math.min(minGap, i - last);
                    maxGap = Math.max(maxGap, i - last);
                    crossings++;
                }
                last = i;
            }
        }
        return crossings >= 20 && maxGap - minGap <= Math.max(2, minGap / 10);
    }
}
