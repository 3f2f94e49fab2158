/*
 * Checks that starting the activity publishes the instance and shows the Unity player. It also
 * checks that a new push token from LiveOpsMessageingService is toasted, logged and kept on the
 * activity.
 */
package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UnityPlayerActivityTest extends GameTestBase {
    @Test
    public void startSetsInstanceAndShowsUnityPlayer() {
        assertSame(activity, UnityPlayerActivity.instance);
        // setContentView puts the player as the first child of the content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void newPushTokenIsRegisteredAndKept() {
        Robolectric.buildService(LiveOpsMessageingService.class).create().get().onNewToken("token-1");
        assertTrue(ShadowToast.showedToast("onNewToken-token-1"));
        assertTrue(ShadowLog.getLogsForTag("IgawLiveOps").get(0).msg.endsWith(" token-1"));
        assertEquals("token-1", activity.mFCMToken);
    }
}
