/*
 * Stand-in for the core's GrapeManager: it logs the mouse events it is given and takes only those
 * whose source is a mouse.
 */
package com.talsavia.ptsdk.core;

import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GrapeManager
{
    private static final String TAG = "GrapeManager";
    private static final GrapeManager sInstance = new GrapeManager();

    public static GrapeManager getInstance()
    {
        return sInstance;
    }

    public boolean injectMouseMotion(MotionEvent event)
    {
        Log.d(TAG, "injectMouseMotion " + event);
        return fromMouse(event.getSource());
    }

    public boolean injectMouseKey(KeyEvent event)
    {
        Log.d(TAG, "injectMouseKey " + event);
        return fromMouse(event.getSource());
    }

    private static boolean fromMouse(int source)
    {
        return (source & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
    }
}
