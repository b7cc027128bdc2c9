package com.netease.lava.nertc.sdk.audio;

/**
 * Room of spatial audio: its size, wall material and reverb.
 */
public class NERtcSpatializerRoomProperty {

    public enum NERtcSpatializerRoomCapacity {
        kNERtcSpatializerRoomCapacityNone(0),
        kNERtcSpatializerRoomCapacitySmall(1),
        kNERtcSpatializerRoomCapacityMedium(2),
        kNERtcSpatializerRoomCapacityLarge(3);

        private final int type;

        NERtcSpatializerRoomCapacity(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum NERtcSpatializerMaterialName {
        kNERtcSpatializerMaterialTransparent(0),
        kNERtcSpatializerMaterialBrick(1),
        kNERtcSpatializerMaterialConcrete(2),
        kNERtcSpatializerMaterialWood(3);

        private final int type;

        NERtcSpatializerMaterialName(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public NERtcSpatializerRoomCapacity roomCapacity;
    public NERtcSpatializerMaterialName material;
    public float reverbGain;
    public float reverbTime;
    public float reverbBrightness;
    public float reflectionScalar;
}
