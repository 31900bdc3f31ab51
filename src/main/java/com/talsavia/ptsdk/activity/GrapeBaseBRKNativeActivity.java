/*
 * Native-activity shell whose body PTLoader builds from the core class named by the string; unlike
 * GrapeBaseActivity, it never registers itself with MainCore.
 */
package com.talsavia.ptsdk.activity;

import com.talsavia.ptsdk.i.ICoreNativeActivity;
import com.talsavia.ptsdk.i.PTExtNativeActivity;
import com.talsavia.ptsdk.i.PTLoader;

/**
 * SDK base native activity: its body is the core's CGrapeBaseBRKNativeActivity.
 */
public class GrapeBaseBRKNativeActivity extends PTExtNativeActivity
{
    @Override
    protected ICoreNativeActivity loadBody()
    {
        return PTLoader.loadIOpenNativeActivity(this, "com.talsavia.ptsdk.proxy.CGrapeBaseBRKNativeActivity");
    }
}
