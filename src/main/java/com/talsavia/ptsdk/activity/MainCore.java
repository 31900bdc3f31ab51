/*
 * All state is static: each constructor call replaces the instance getInstance returns, which is
 * null before the first one. getActivity, though an instance method, reads the single activity
 * GrapeBaseActivity sets on resume.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;

/**
 * The last MainCore made is the one getInstance returns; getActivity gives the GrapeBaseActivity
 * that showed last.
 */
public class MainCore
{
    private static MainCore sInstance;
    private static Activity sActivity;

    public MainCore()
    {
        sInstance = this;
    }

    public static MainCore getInstance()
    {
        return sInstance;
    }

    static void setActivity(Activity activity)
    {
        sActivity = activity;
    }

    /**
     * Null until a GrapeBaseActivity has resumed; no code in this class clears it, so it can
     * outlive that activity.
     */
    public Activity getActivity()
    {
        return sActivity;
    }
}
