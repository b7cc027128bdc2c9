package app.channel.ui;

    public final class FlashlightLabel implements a.a.a.c.a_2 {
        public static final FlashlightLabel INSTANCE = new FlashlightLabel();

        @Override
        public Object a(Object state) {
            // True gives the flashlight-off caption, false the flashlight-on caption.
            return ((Boolean) state).booleanValue() ? "闪光灯关" : "闪光灯开";
        }
    }
