/*
 * Thread that, once started, writes one debug line under mTag naming the runtime class of the
 * activity it was handed.
 */
package com.android.asm;

import android.app.Activity;
import android.util.Log;

/**
 * Logs, under the given tag, which activity started it.
 */
public class I extends Thread
{
    private final String mTag;
    private final Activity mActivity;

    public I(String tag, Activity activity)
    {
        mTag = tag;
        mActivity = activity;
    }

    @Override
    public void run()
    {
        Log.d(mTag, "started by " + mActivity.getClass().getName());
    }
}
