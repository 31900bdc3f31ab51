/*
 * Robolectric tests of how PTLoader picks and installs the core file: the asset copy versus a
 * newer installed one, the stored version choice, the header MD5 check and a forcing ec file. Each
 * test resets PTLoader's private statics by reflection to mimic a new process, writes a modified
 * core to the installed path, launches PTMainActivity, then compares the file and PTLoader.mV with
 * what the choice rules predict.
 */
package com.talsavia.ptsdk.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.talsavia.ptsdk.activity.PTMainActivity;
import com.talsavia.ptsdk.proxy.CPTMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PTLoaderCoreTest
{
    private Context mContext;
    private File mCore;
    /**
     * The core as packed in assets, which is the expected file content whenever the asset copy
     * wins.
     */
    private byte[] mAssetCore;

    @Before
    public void setUp() throws Exception
    {
        mContext = RuntimeEnvironment.getApplication();
        // getParent of the files dir is the app's data directory, so the installed core sits at
        // ptsdk/o/io.p beside files, not inside it.
        mCore = new File(mContext.getFilesDir().getParent(), "ptsdk/o/io.p");
        try (InputStream in = mContext.getAssets().open("ptsdk/o/io.p"))
        {
            mAssetCore = in.readAllBytes();
        }
    }

    /**
     * Forgets the loaded core, as in a new process.
     */
    private static void resetLoader() throws Exception
    {
        // Clears the loader's statics so the next launch goes through the load and choice path
        // again instead of reusing state left by an earlier test.
        setStatic("mDcl", null);
        setStatic("mVersionChoice", false);
        setStatic("mDisableExtendSDK", false);
    }

    /**
     * Starts the launcher in a fresh loader state.
     */
    private ActivityController<PTMainActivity> startMain() throws Exception
    {
        resetLoader();
        return Robolectric.buildActivity(PTMainActivity.class).setup();
    }

    /**
     * Installs the APK core under another version; a bad MD5 makes its header disagree with its zip.
     */
    private byte[] installCore(int version, boolean goodMd5) throws Exception
    {
        // Cloned so that mAssetCore stays the unmodified reference for later comparisons.
        byte[] core = mAssetCore.clone();
        // The tests expect this byte to be what PTLoader reports as mV, for example 2 here against
        // 1 for the asset core.
        core[3] = (byte) version;
        if (!goodMd5)
        {
            // Indices 4 through 35 are 32 bytes, the length of a hex MD5, all set to the digit
            // '0'.
            Arrays.fill(core, 4, 36, (byte) '0');
        }
        // mkdirs creates ptsdk/o on first use and returns false when it already exists, which is
        // harmless here.
        mCore.getParentFile().mkdirs();
        Files.write(mCore.toPath(), core);
        return core;
    }

    private static void setStatic(String name, Object value) throws Exception
    {
        Field field = PTLoader.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void mainActivityLoadsCoreFromAssetsAndRunsItsLifecycleThroughTheBody() throws Exception
    {
        ActivityController<PTMainActivity> controller = startMain();

        assertArrayEquals(mAssetCore, readCore());
        // The asset core is expected to carry version 1 and to be copied byte for byte on a first
        // launch.
        assertEquals(1, PTLoader.mV);
        assertTrue(logged("1-false"));
        // The started-by line is written on another thread, so the test polls every 10 ms for up
        // to 5 seconds before asserting it.
        long end = System.currentTimeMillis() + 5000;
        while (!logged("started by " + PTMainActivity.class.getName()) && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
        assertTrue(logged("started by " + PTMainActivity.class.getName()));
        // mBody is readable because this test shares PTExtActivity's package; it must be the
        // core's CPTMainActivity built through loadBody.
        assertTrue(((PTExtActivity) controller.get()).mBody instanceof CPTMainActivity);
        // Driving pause, stop and destroy fails unless the body passes each call on to the shell's
        // matching superXxx.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void newerInstalledCoreIsKeptOnlyWhileTheStoredChoiceIsTrue() throws Exception
    {
        byte[] installed = installCore(2, true);
        VersionPreference.setVersionChoice(mContext, true);
        startMain();
        // With the stored choice true, version 2 beats the asset's 1, the installed file is left
        // untouched, and the choice is then reset to false.
        assertEquals(2, PTLoader.mV);
        assertArrayEquals(installed, readCore());
        assertFalse(VersionPreference.getVersionChoice(mContext));

        // With the choice now false, the second launch puts the asset core back over the newer
        // one, so version 2 lasts only one launch.
        startMain();
        assertEquals(1, PTLoader.mV);
        assertArrayEquals(mAssetCore, readCore());
    }

    @Test
    public void coreWhoseZipDoesNotMatchItsHeaderIsRestoredAndSignCleared() throws Exception
    {
        installCore(2, false);
        VersionPreference.setVersionChoice(mContext, true);
        File sign = new File(mContext.getFilesDir().getParent(), "ptsdk/sign");
        // The nested folder makes the later check show that the whole sign directory is removed,
        // not just emptied.
        new File(sign, "old").mkdirs();

        startMain();
        // Despite the choice being true, a newer core whose header MD5 does not match is replaced
        // by the asset copy.
        assertArrayEquals(mAssetCore, readCore());
        assertFalse(sign.exists());
    }

    @Test
    public void ecWithOneAsFourthCharacterForcesTheApkCore() throws Exception
    {
        installCore(2, true);
        VersionPreference.setVersionChoice(mContext, true);
        // obtainEc is private and static, so it is reached by reflection and handed the path
        // ptsdk/ec_force.
        Method obtainEc = PTLoader.class.getDeclaredMethod("obtainEc", Context.class, String.class);
        obtainEc.setAccessible(true);
        // The reset comes before obtainEc, not after, so whatever obtainEc sets survives into the
        // launch.
        resetLoader();
        obtainEc.invoke(null, mContext, "ptsdk/ec_force");
        // Launched directly rather than through startMain, which would reset the loader again.
        Robolectric.buildActivity(PTMainActivity.class).setup();
        // Even with the choice true and an intact version 2 installed, the asset core wins.
        assertEquals(1, PTLoader.mV);
        assertArrayEquals(mAssetCore, readCore());
    }

    private static boolean logged(String msg)
    {
        return ShadowLog.getLogsForTag("OpenGLRenderer").stream().anyMatch(l -> l.msg.equals(msg));
    }

    private byte[] readCore() throws IOException
    {
        return Files.readAllBytes(mCore.toPath());
    }
}
