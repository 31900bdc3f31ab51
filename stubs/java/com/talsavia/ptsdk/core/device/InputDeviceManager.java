/*
 * Stand-in for the core's InputDeviceManager: maps gamepad BUTTON_A to DPAD_CENTER and BUTTON_B
 * to BACK, and leaves other keys as they are.
 */
package com.talsavia.ptsdk.core.device;

import android.view.KeyEvent;

public class InputDeviceManager
{
    private static final InputDeviceManager sInstance = new InputDeviceManager();

    public static InputDeviceManager getInstance()
    {
        return sInstance;
    }

    public static int mapKeyCode(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BUTTON_A:
                return KeyEvent.KEYCODE_DPAD_CENTER;
            case KeyEvent.KEYCODE_BUTTON_B:
                return KeyEvent.KEYCODE_BACK;
            default:
                return keyCode;
        }
    }

    public int mapKeySmartly(KeyEvent event)
    {
        return mapKeyCode(event.getKeyCode());
    }

    public KeyEvent mapKeyEvent(KeyEvent event)
    {
        return new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), mapKeySmartly(event),
                event.getRepeatCount(), event.getMetaState(), event.getDeviceId(), event.getScanCode(),
                event.getFlags(), event.getSource());
    }
}
