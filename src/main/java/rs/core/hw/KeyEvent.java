/*
 * Wraps an Android key event as device data, keeping only its action and key code.
 */
package rs.core.hw;

public class KeyEvent extends android.view.KeyEvent implements DeviceData {
    public KeyEvent(android.view.KeyEvent other) {
        this(other.getAction(), other.getKeyCode());
    }

    public KeyEvent(int action, int code) {
        super(action, code);
    }
}
