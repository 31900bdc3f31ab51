/*
 * Concrete shell over PTExtActivity: PTLoader builds its body from a core class named by a string,
 * and each resume records it in MainCore as the current activity.
 */
package com.talsavia.ptsdk.activity;

import com.talsavia.ptsdk.i.ICoreActivity;
import com.talsavia.ptsdk.i.PTExtActivity;
import com.talsavia.ptsdk.i.PTLoader;

/**
 * SDK base activity: its body is the core's CPTMainActivity, and while it shows, MainCore hands it
 * out as the current activity.
 */
public class GrapeBaseActivity extends PTExtActivity
{
    @Override
    protected ICoreActivity loadBody()
    {
        // The body class is found by name at run time, so a wrong or renamed class name shows up
        // only when the activity is created.
        return PTLoader.loadIOpenActivity(this, "com.talsavia.ptsdk.proxy.CPTMainActivity");
    }

    @Override
    protected void onResume()
    {
        // Recorded before super.onResume, so the body's onActivityResume, reached through
        // PTExtActivity, already finds this activity through MainCore.getActivity.
        MainCore.setActivity(this);
        super.onResume();
    }
}
