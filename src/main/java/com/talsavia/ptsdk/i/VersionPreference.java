/*
 * Keeps one boolean in the app-private SharedPreferences file named by PREFS; an entry never
 * written reads as false.
 */
package com.talsavia.ptsdk.i;

import android.content.Context;

/**
 * The stored version choice: true keeps a newer installed core at the next init.
 */
public class VersionPreference
{
    private static final String PREFS = "ptsdk";
    private static final String KEY_VERSION_CHOICE = "version_choice";

    public static boolean getVersionChoice(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_VERSION_CHOICE, false);
    }

    public static void setVersionChoice(Context context, boolean choice)
    {
        // commit writes to storage before returning, unlike apply, so a later read in a new
        // process sees the value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_VERSION_CHOICE, choice).commit();
    }
}
