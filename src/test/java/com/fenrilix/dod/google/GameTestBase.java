/*
 * Base for the plugin tests: each test gets a freshly created UnityPlayerActivity. Helpers run
 * queued main-looper work and read back what the game was sent.
 */
package com.fenrilix.dod.google;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game's activity, as Android does, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // setup() runs create, start and resume, so onCreate has set UnityPlayerActivity.instance
        // before any test body runs.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    protected static void idle() {
        // Runs everything posted to the main looper so far, such as ad loads and sign-out answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game has received through UnitySendMessage, as "gameObject.method(message)". */
    protected static List<String> messages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
