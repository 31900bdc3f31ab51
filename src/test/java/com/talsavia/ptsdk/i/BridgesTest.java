/*
 * Robolectric tests of the bridges between the SDK and the core: IReflect's input routing and
 * event-collector switch, PTLoader's reflection helpers and file MD5, and SPEInterface's
 * forwarding to the emulator interface. Every test first launches PTMainActivity, and the expected
 * values follow the core classes, such as GrapeManager accepting only mouse sources and
 * InputDeviceManager turning BUTTON_B into BACK.
 */
package com.talsavia.ptsdk.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.activity.PTMainActivity;
import com.talsavia.ptsdk.core.GrapeManager;
import com.talsavia.ptsdk.core.device.InputDeviceManager;
import com.talsavia.ptsdk.s.SPEInterface;
import com.talsavia.ptsdk.test.TestNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest
{
    private Context mContext;

    @Before
    public void loadCore()
    {
        mContext = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start and resume, so the core is in place
        // before any bridge is called.
        Robolectric.buildActivity(PTMainActivity.class).setup();
    }

    /**
     * A single-pointer ACTION_MOVE at (5, 5); only the source differs between calls, so a result
     * can depend on nothing but the source.
     */
    private static MotionEvent motionFrom(int source)
    {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_MOVE, 5, 5, 0);
        event.setSource(source);
        return event;
    }

    /**
     * The two-argument KeyEvent constructor leaves the source unset, so setSource gives each key
     * the device class under test.
     */
    private static KeyEvent keyFrom(int source, int keyCode)
    {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        event.setSource(source);
        return event;
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was logged under the tag, so a missing log line
     * fails the test instead of passing silently.
     */
    private static String lastCollectorLog()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventCollector");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void reflectGivesMouseEventsToTheCoreAndMapsKeys()
    {
        // Mouse events are expected to return true and touchscreen ones false, matching
        // GrapeManager's bitmask check against SOURCE_MOUSE.
        assertTrue(IReflect.genericMotion(motionFrom(InputDevice.SOURCE_MOUSE)));
        assertFalse(IReflect.genericMotion(motionFrom(InputDevice.SOURCE_TOUCHSCREEN)));
        assertTrue(IReflect.key(keyFrom(InputDevice.SOURCE_MOUSE, KeyEvent.KEYCODE_BACK)));
        assertFalse(IReflect.key(keyFrom(InputDevice.SOURCE_KEYBOARD, KeyEvent.KEYCODE_BACK)));
        // Gamepad BUTTON_B is expected back as BACK, the mapping InputDeviceManager.mapKeyCode
        // applies.
        assertEquals(KeyEvent.KEYCODE_BACK, IReflect.mapKey(keyFrom(InputDevice.SOURCE_GAMEPAD, KeyEvent.KEYCODE_BUTTON_B)));
    }

    @Test
    public void reflectAndNativeActivityStartAndStopTheEventCollector()
    {
        TestNativeActivity activity = Robolectric.buildActivity(TestNativeActivity.class).setup().get();
        // Static IReflect calls and the activity's instance calls are interleaved to show that
        // both switch the same collector; each switch is read back as the newest EventCollector
        // message.
        IReflect.reflectStartCollect();
        assertEquals("collecting true", lastCollectorLog());
        activity.reflectStopCollect();
        assertEquals("collecting false", lastCollectorLog());
        activity.reflectStartCollect();
        assertEquals("collecting true", lastCollectorLog());
        IReflect.reflectStopCollect();
        assertEquals("collecting false", lastCollectorLog());
    }

    @Test
    public void fileMd5KeepsLeadingZeros() throws Exception
    {
        File file = new File(mContext.getFilesDir(), "a.txt");
        Files.write(file.toPath(), "a".getBytes("US-ASCII"));
        // The MD5 of the single byte 'a' starts with a 0 digit, so the expected 32-character value
        // checks that leading zeros survive; a conversion that dropped them would give 31
        // characters.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", PTLoader.getFileMD5(file.getAbsolutePath()));
    }

    @Test
    public void loaderBuildsCoreObjectsAndCallFailuresYieldNull() throws Exception
    {
        // loadNonParamClass is expected to build an instance with the no-argument constructor, and
        // loadSingleInstanceClass to return whatever the named static method gives.
        Object manager = PTLoader.loadNonParamClass(mContext, "com.talsavia.ptsdk.core.device.InputDeviceManager");
        assertTrue(manager instanceof InputDeviceManager);
        assertSame(GrapeManager.getInstance(),
                PTLoader.loadSingleInstanceClass(mContext, "com.talsavia.ptsdk.core.GrapeManager", "getInstance"));
        // The loader resolves core classes to the same Class objects the test sees, which is what
        // lets instanceof and assertSame succeed across it.
        assertSame(InputDeviceManager.class, PTLoader.getLoader().loadClass(InputDeviceManager.class.getName()));

        Method map = PTLoader.getMethod("com.talsavia.ptsdk.core.device.InputDeviceManager",
                "mapKeySmartly", KeyEvent.class);
        // A wrong-typed argument fails inside Method.invoke, and null makes mapKeySmartly throw
        // when it calls getKeyCode; callMethod is expected to turn both into null.
        assertNull(PTLoader.callMethod(manager, map, "not a key event"));
        // The cast passes one null argument rather than a null varargs array.
        assertNull(PTLoader.callMethod(manager, map, (Object) null));
    }

    @Test
    public void speInterfaceInitsTheEngineAndForwardsToTheCore()
    {
        // Registers a gamepad with id 7 in Robolectric's InputManager so InputDevice.getDevice(7)
        // finds it, while id 8 stays unknown.
        InputDevice gamepad = new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_GAMEPAD).build();
        shadowOf(mContext.getSystemService(InputManager.class)).addInputDevice(gamepad);
        // System.out is swapped to capture what init prints and is restored in finally even if
        // init throws, so later tests keep the real stream.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            SPEInterface.getInstance().init();
        }
        finally
        {
            System.setOut(out);
        }
        // init is expected to print exactly peInit() and then peSetEmuType(1), one per line; \R
        // splits on any kind of line break.
        assertEquals(List.of("peInit()", "peSetEmuType(1)"), List.of(printed.toString().trim().split("\\R")));
        // Matches the 1 that PEInterface.getEmuType returns.
        assertEquals(1, SPEInterface.getInstance().getEmuType());
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER,
                SPEInterface.getInstance().mapKey(KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD, KeyEvent.ACTION_DOWN));
        assertTrue(SPEInterface.getInstance().isSupportedGamepad(7));
        assertFalse(SPEInterface.getInstance().isSupportedGamepad(8));
    }
}
