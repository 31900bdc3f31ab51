/*
 * Robolectric tests of the sample screens: input reported in the info text, image dragging,
 * navigation buttons, and the buttons that call into the core. Results are read back from views,
 * ShadowLog entries, started intents and a proxied status-bar service. The expected values follow
 * the core classes, such as BUTTON_A mapping to DPAD_CENTER.
 */
package com.talsavia.ptsdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.statusbar.IStatusBarService;
import com.pmads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest
{
    /**
     * A single-pointer event stamped with the current time; with a source set, the same helper
     * also builds joystick motion.
     */
    private static MotionEvent touch(int action, float x, float y)
    {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * TestActivity and TestActivity2 both carry the TextViewInfo id, so one helper reads either.
     */
    private static String info(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.TextViewInfo)).getText().toString();
    }

    private static boolean logged(String tag, String msg)
    {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * A finger down at (10, 10) and moved to (25, 30) drags the test image by (15, 20).
     */
    private static void assertImageDrags(Activity activity)
    {
        View image = activity.findViewById(R.id.ImageViewTest);
        // Positions are taken before the gesture, so the check is relative and holds wherever the
        // layout placed the image.
        float x = image.getX();
        float y = image.getY();
        // Events go straight to the image view's dispatchTouchEvent, bypassing the activity's own
        // dispatch.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 25, 30));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 25, 30));
        // The drag equals the finger's travel: (25 − 10, 30 − 10) = (15, 20); the 0.01 tolerance
        // absorbs float rounding.
        assertEquals(x + 15, image.getX(), 0.01);
        assertEquals(y + 20, image.getY(), 0.01);
    }

    @Test
    public void keysTouchesAndGenericMotionAreShownInTheInfoText()
    {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        // The key goes through the activity; the info text is expected to show the original
        // BUTTON_A, while the log under '@@@@#####' shows the mapped DPAD_CENTER.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertTrue(info(activity).startsWith("Receive Key: "));
        assertTrue(info(activity).contains("KeyCode=" + KeyEvent.KEYCODE_BUTTON_A));
        assertTrue(logged("@@@@#####", "" + KeyEvent.KEYCODE_DPAD_CENTER));

        // With no source set, this counts as a touch and is expected to switch the info text to a
        // motion report.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 400));
        assertTrue(info(activity).startsWith("Receive Motion"));

        // SOURCE_JOYSTICK makes this a generic motion event, which is expected to replace the info
        // text with a fixed marker.
        MotionEvent stick = touch(MotionEvent.ACTION_MOVE, 0.5f, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(stick);
        assertEquals("---GenericMotionEvent---", info(activity));
    }

    @Test
    public void testImageDragsWithTheFinger()
    {
        assertImageDrags(Robolectric.buildActivity(TestActivity.class).setup().get());
    }

    @Test
    public void navigationButtonsOpenTheNativeScreenAndTheSecondScreen()
    {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each button's
        // check sees only its own start.
        activity.findViewById(R.id.ButtonToNativeActivity).performClick();
        assertEquals(TestNativeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ButtonToOriginalActivity).performClick();
        assertEquals(TestActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportPayAndWzryReachTheCore()
    {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.ButtonReportPay).performClick();
        // The button is expected to report a payment of price 100, coin 1 and status 1, as
        // StatisticsAnalysis logs it.
        assertTrue(logged("StatisticsAnalysis", "reportPay price=100 coin=1 status=1"));

        // The wzry button is expected to create the file wzry in the files dir and log its
        // absolute path after a 'Wzry-' prefix.
        activity.findViewById(R.id.Buttonwzry).performClick();
        File wzry = new File(activity.getFilesDir(), "wzry");
        assertTrue(wzry.exists());
        assertTrue(logged("TestActivity", "Wzry-" + wzry.getAbsolutePath()));
    }

    @Test
    public void showMenuOpensTheStatusBarPanelsAsTheSettingsPackage()
    {
        // Installing a package named com.android.settings lets the package manager find it while
        // the buttons run.
        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(settings);
        List<String> calls = new ArrayList<>();
        // The dynamic proxy records each IStatusBarService call together with the package name the
        // application info reports at that moment, then returns null.
        ShadowServiceManager.addBinderService("statusbar", IStatusBarService.class,
                (IStatusBarService) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {IStatusBarService.class}, (proxy, method, args) -> {
                            calls.add(method.getName() + " as " + activity.getApplicationInfo().packageName);
                            return null;
                        }));

        activity.findViewById(R.id.ButtonShowMenu).performClick();
        // Both panels are expected to open in this order while the reported name is
        // com.android.settings, and the app's own name is expected back afterwards.
        assertEquals(List.of("expandNotificationsPanel as com.android.settings",
                "expandSettingsPanel as com.android.settings"), calls);
        assertEquals("com.talsavia.ptsdk", activity.getApplicationInfo().packageName);
    }

    @Test
    public void secondScreenOpensWithItsLayoutAndItsImageDrags()
    {
        TestActivity2 activity = Robolectric.buildActivity(TestActivity2.class).setup().get();
        // The second screen is expected to open with an empty info text.
        assertEquals("", info(activity));
        assertImageDrags(activity);
    }

    @Test
    public void nativeScreenOpensThroughItsCoreBodyAndItsImageDrags()
    {
        // Creation runs through the native shell and its core body, so setup succeeds only if the
        // body forwards every lifecycle step.
        TestNativeActivity activity = Robolectric.buildActivity(TestNativeActivity.class).setup().get();
        assertImageDrags(activity);
    }

    /**
     * Records the event its key handler is given.
     */
    public static class KeyRecordingActivity4 extends TestActivity4
    {
        /**
         * Null until onKeyDown runs; afterwards it holds the event exactly as the handler received
         * it.
         */
        KeyEvent mDown;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            mDown = event;
            // super still runs, so the test sees TestActivity4's own return value and handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Test
    public void fourthScreenHandsItsKeyHandlerTheMappedEventAndConsumesIt()
    {
        KeyRecordingActivity4 activity = Robolectric.buildActivity(KeyRecordingActivity4.class).setup().get();
        // true means the screen consumed the key, and the recorded code shows that onKeyDown got
        // the mapped DPAD_CENTER rather than BUTTON_A.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, activity.mDown.getKeyCode());
    }
}
