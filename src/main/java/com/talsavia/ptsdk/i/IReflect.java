package com.talsavia.ptsdk.i;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Each call looks up the core class and method again by name through PTLoader, so nothing is
 * cached between calls.
 */
public class IReflect
{
    public static boolean genericMotion(MotionEvent event)
    {
        Object grapeManager = PTLoader.callMethod(null,
                PTLoader.getMethod("com.talsavia.ptsdk.core.GrapeManager", "getInstance"));
        // If the reflective call fails, callMethod returns null and unboxing to Boolean throws
        // NullPointerException.
        return (Boolean) PTLoader.callMethod(grapeManager,
                PTLoader.getMethod("com.talsavia.ptsdk.core.GrapeManager", "injectMouseMotion", MotionEvent.class),
                event);
    }

    public static boolean key(KeyEvent event)
    {
        Object grapeManager = PTLoader.callMethod(null,
                PTLoader.getMethod("com.talsavia.ptsdk.core.GrapeManager", "getInstance"));
        return (Boolean) PTLoader.callMethod(grapeManager,
                PTLoader.getMethod("com.talsavia.ptsdk.core.GrapeManager", "injectMouseKey", KeyEvent.class),
                event);
    }

    public static int mapKey(KeyEvent event)
    {
        Method mapMethod = PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager",
                "mapKeySmartly", PTLoader.getClass("android.view.KeyEvent"));
        // A null parameter array means no arguments, for both getMethod and invoke.
        Object device = PTLoader.callMethod(null,
                PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager", "getInstance", null), null);
        return (Integer) PTLoader.callMethod(device, mapMethod, event);
    }

    public static void reflectStartCollect()
    {
        Method getInsMethod = PTLoader.getMethod("com.talsavia.ptsdk.view.EventCollector", "getInstance");
        Object instance = PTLoader.callMethod(null, getInsMethod);
        Method startMethod = PTLoader.getMethod("com.talsavia.ptsdk.view.EventCollector", "startCollect");
        PTLoader.callMethod(instance, startMethod);
    }

    public static void reflectStopCollect()
    {
        Method getInsMethod = PTLoader.getMethod("com.talsavia.ptsdk.view.EventCollector", "getInstance");
        Object instance = PTLoader.callMethod(null, getInsMethod);
        Method stopMethod = PTLoader.getMethod("com.talsavia.ptsdk.view.EventCollector", "stopCollect");
        PTLoader.callMethod(instance, stopMethod);
    }
}
