/*
 * Robolectric tests for the ads switch, which NetworkManager reads from the host's local HTTP
 * server. The switch is cached in two static fields. forgetSwitch clears them through reflection,
 * after each test and before each read, so every read goes back to the server. One test maps
 * server answers to the switch value. Another shows that, with the switch on, a real touch on a
 * main-screen entry logs an ad request and still starts the image picker.
 */
package com.norlanex.adsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.landeza.gifmaker.EzMultiImagePickerActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.main.MainActivity;

import host.Host;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSwitchTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /** The switch is read once per process; later tests start from an unread switch again. */
    @After
    public void forgetSwitch() throws Exception {
        // Both static fields are reset to false, which NetworkManager takes as an unread switch.
        for (String name : new String[]{"sInitSwitch", "sSwitch"}) {
            Field field = NetworkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    private boolean switchWhenServerAnswers(int status, String disable) throws Exception {
        forgetSwitch();
        // The server sends this status together with a body whose data.disable is the given value.
        Host.answerSwitch(status, "{\"code\":0,\"data\":{\"disable\":\"" + disable + "\"}}");
        return NetworkManager.getSwitch();
    }

    @Test
    public void theSwitchFollowsTheServersAnswer() throws Exception {
        // disable Y gives true and N gives false. A 500 status gives false whatever the body says.
        assertTrue(switchWhenServerAnswers(200, "Y"));
        assertFalse(switchWhenServerAnswers(200, "N"));
        assertFalse(switchWhenServerAnswers(500, "Y"));
    }

    @Test
    public void withTheSwitchOnATapAsksForAnAdAndStillOpensTheScreen() throws Exception {
        switchWhenServerAnswers(200, "Y");
        MainActivity main = Host.startApp();
        View item = ((RecyclerView) main.findViewById(R.id.main_items)).getChildAt(0); // Images -> GIF
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart go through the touch path, rather than performClick, to
        // count as a tap.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.idle();

        // The first log line under the AdManager tag must be the reward video request.
        assertTrue(ShadowLog.getLogsForTag("AdManager").get(0).msg.startsWith("Requested reward video ad"));
        assertEquals(EzMultiImagePickerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
