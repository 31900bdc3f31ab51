/*
 * Every lifecycle and input override does nothing but call the matching method on mBody, which
 * loadBody builds once in onCreate. Control runs shell, then body, then back to the shell: the
 * overrides never call super, so the public superXxx methods are the body's only way to reach
 * Activity's default handling. The body therefore owns both whether that handling happens and its
 * order relative to the body's own work.
 */
package com.talsavia.ptsdk.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Shell that forwards every lifecycle and input callback to mBody, which is loaded from the core.
 * The superXxx methods are the only way the body reaches Activity's own handling.
 */
public abstract class PTExtActivity extends Activity
{
    /**
     * Package-private, so tests in this package can read it to check which body class was loaded.
     */
    ICoreActivity mBody;

    /**
     * Runs once per instance, from onCreate; each subclass returns the body for its own core
     * class, built with this shell passed in.
     */
    protected abstract ICoreActivity loadBody();

    /**
     * A body that neither handles an event nor calls the matching superDispatchXxx drops it before
     * the window and its views see it.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
        return mBody.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return mBody.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return mBody.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        mBody.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mBody must be set before anything is forwarded. If loadBody returns null, every later
        // callback throws NullPointerException.
        mBody = loadBody();
        // onCreate does not call super itself. The body must call superOnCreate, and likewise
        // superOnPause, superOnResume and the other super lifecycle methods, or Android throws
        // SuperNotCalledException.
        mBody.onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        mBody.onActivityDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mBody.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mBody.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        mBody.onActivityPause();
    }

    @Override
    protected void onRestart()
    {
        mBody.onActivityRestart();
    }

    /**
     * GrapeBaseActivity overrides this and calls it only after registering itself with MainCore,
     * so the body's resume code runs second.
     */
    @Override
    protected void onResume()
    {
        mBody.onActivityResume();
    }

    /**
     * Activity's default saving of view state happens only if the body calls
     * superOnSaveInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        mBody.onActivitySaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        mBody.onActivityStart();
    }

    @Override
    protected void onStop()
    {
        mBody.onActivityStop();
    }

    /**
     * Each superXxx runs Activity's version of the callback the override above hides; super here
     * is Activity itself, so dispatch reaches the window and views.
     */
    public boolean superDispatchGenericMotionEvent(MotionEvent event)
    {
        return super.dispatchGenericMotionEvent(event);
    }

    public boolean superDispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }

    public boolean superDispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Protected, unlike the other superXxx methods, so a body that is neither in this package nor
     * a subclass cannot call it.
     */
    protected void superOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void superOnCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void superOnDestroy()
    {
        super.onDestroy();
    }

    public boolean superOnKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    public void superOnPause()
    {
        super.onPause();
    }

    public void superOnRestart()
    {
        super.onRestart();
    }

    public void superOnResume()
    {
        super.onResume();
    }

    public void superOnSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    public void superOnStart()
    {
        super.onStart();
    }

    public void superOnStop()
    {
        super.onStop();
    }
}
