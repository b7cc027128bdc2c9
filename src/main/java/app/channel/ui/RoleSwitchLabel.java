/*
 * Maps a Boolean state to one of two fixed role-switch labels: true gives the first, false the
 * second.
 */
package app.channel.ui;

    public final class RoleSwitchLabel implements android.arch.core.util.Function {
        public static final RoleSwitchLabel INSTANCE = new RoleSwitchLabel();

        @Override
        public Object apply(Object state) {
            return ((Boolean) state).booleanValue() ? "切主播" : "切观众";
        }
    }
