/*
 * Contract between a PTExtActivity shell and the body PTLoader builds: the shell forwards each
 * callback here unchanged, and the body decides whether, and before or after its own work, to call
 * back into the shell's superXxx methods.
 */
package com.talsavia.ptsdk.i;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Body of a PTExtActivity, built from the core. Each call stands for the shell's callback of the
 * same name and reaches Android through the shell's superXxx methods.
 */
public interface ICoreActivity
{
    /**
     * The shell returns these boolean answers to Android as they are, so true marks the event as
     * consumed.
     */
    boolean dispatchGenericMotionEvent(MotionEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityCreate(Bundle savedInstanceState);

    void onActivityDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onActivityPause();

    void onActivityRestart();

    void onActivityResume();

    void onActivitySaveInstanceState(Bundle outState);

    void onActivityStart();

    void onActivityStop();
}
