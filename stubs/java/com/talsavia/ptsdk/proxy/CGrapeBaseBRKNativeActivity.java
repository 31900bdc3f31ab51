/*
 * Stand-in for the core's body of GrapeBaseBRKNativeActivity: every callback goes on to
 * the shell's superXxx method of the same name.
 */
package com.talsavia.ptsdk.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.i.ICoreNativeActivity;
import com.talsavia.ptsdk.i.PTExtNativeActivity;

public class CGrapeBaseBRKNativeActivity implements ICoreNativeActivity
{
    private final PTExtNativeActivity mShell;

    public CGrapeBaseBRKNativeActivity(PTExtNativeActivity shell)
    {
        mShell = shell;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        return mShell.superDispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return mShell.superDispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return mShell.superDispatchTouchEvent(event);
    }

    /**
     * The shell's superOnActivityResult is protected, and NativeActivity's own handling does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState)
    {
        mShell.superOnCreate(savedInstanceState);
    }

    @Override
    public void onActivityDestroy()
    {
        mShell.superOnDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mShell.superOnKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mShell.superOnKeyUp(keyCode, event);
    }

    @Override
    public void onActivityPause()
    {
        mShell.superOnPause();
    }

    @Override
    public void onActivityRestart()
    {
        mShell.superOnRestart();
    }

    @Override
    public void onActivityResume()
    {
        mShell.superOnResume();
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState)
    {
        mShell.superOnSaveInstanceState(outState);
    }

    @Override
    public void onActivityStart()
    {
        mShell.superOnStart();
    }

    @Override
    public void onInputQueueCreated(InputQueue queue)
    {
        mShell.superOnInputQueueCreated(queue);
    }

    @Override
    public void onInputQueueDestroyed(InputQueue queue)
    {
        mShell.superOnInputQueueDestroyed(queue);
    }

    @Override
    public void onActivityStop()
    {
        mShell.superOnStop();
    }
}
