package net.syvator.android.framework;

import java.util.List;

/**
 * Touches and keys queued since the last call, and the current accelerometer reading.
 */
public interface Input {
    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    /**
     * x and y are in framebuffer pixels.
     */
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    /**
     * Each call hands over the events queued since the previous call.
     */
    public List<TouchEvent> getTouchEvents();

    public List<KeyEvent> getKeyEvents();

    public float getAccelX();

    public float getAccelY();

    public float getAccelZ();
}
