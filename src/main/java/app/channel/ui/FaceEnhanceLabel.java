/*
 * Maps a Boolean state to one of two fixed face-enhance labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class FaceEnhanceLabel implements android.arch.core.util.Function {
        public static final FaceEnhanceLabel INSTANCE = new FaceEnhanceLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "关闭人脸增强" : "开启人脸增强";
        }
    }
