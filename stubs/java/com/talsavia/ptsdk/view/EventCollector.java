/*
 * Stand-in for the core's EventCollector: it keeps and logs whether it collects.
 */
package com.talsavia.ptsdk.view;

import android.util.Log;

public class EventCollector
{
    private static final EventCollector sInstance = new EventCollector();
    private boolean mCollecting;

    public static EventCollector getInstance()
    {
        return sInstance;
    }

    public void startCollect()
    {
        setCollecting(true);
    }

    public void stopCollect()
    {
        setCollecting(false);
    }

    private void setCollecting(boolean collecting)
    {
        mCollecting = collecting;
        Log.d("EventCollector", "collecting " + mCollecting);
    }
}
