/*
 * Stand-in for NativeActivity.onCreate under Robolectric, which cannot load the native code it
 * starts: Activity.onCreate runs in its place.
 */
package com.talsavia.ptsdk.shadow;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity
{
    @RealObject
    private NativeActivity mRealActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState)
    {
        // Unlike NativeActivity.onCreate, this neither takes the window's surface and input queue
        // nor sets up a native content view, so no surface or input callbacks reach the activity.
        reflector(ActivityReflector.class, mRealActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector
    {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
