/*
 * Adds the two input-queue callbacks of a native activity to the body contract, so a native shell
 * can forward them as it does the lifecycle calls.
 */
package com.talsavia.ptsdk.i;

import android.view.InputQueue;

/**
 * Body of a PTExtNativeActivity, built from the core: the activity calls and the input queue ones.
 */
public interface ICoreNativeActivity extends ICoreActivity
{
    void onInputQueueCreated(InputQueue queue);

    void onInputQueueDestroyed(InputQueue queue);
}
