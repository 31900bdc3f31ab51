package com.talsavia.ptsdk.activity;

import com.android.asm.I;
import com.talsavia.ptsdk.i.ICoreActivity;
import com.talsavia.ptsdk.i.PTExtActivity;
import com.talsavia.ptsdk.i.PTLoader;

public class PTMainActivity extends PTExtActivity
{
    @Override
    protected ICoreActivity loadBody()
    {
        new I("OpenGLRenderer", this).start();
        // The proxy class must be in the core and take a PTExtActivity, or null comes back.
        return PTLoader.loadIOpenActivity(this, "com.talsavia.ptsdk.proxy.CPTMainActivity");
    }
}
