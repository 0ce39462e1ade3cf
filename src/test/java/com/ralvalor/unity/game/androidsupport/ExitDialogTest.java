/*
 * Checks the exit page opened by requestExitGame or showExitDialog: No closes it and leaves the
 * game running, while Yes finishes the game.
 */
package com.ralvalor.unity.game.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exit dialog; its own class (so its own process when surefire does not reuse forks), as the
 * exit ad keeps the Application of the first start in the process.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void exitDialogEndsTheGameOnYesOnly() throws Exception {
        StartApp.launch();
        AndroidWithUnityTest.call("requestExitGame");
        assertEquals("exit", AndroidWithUnityTest.page());
        // No closes only the exit page.
        AndroidWithUnityTest.call("tap brainkidding_noBtn");
        assertNull(AndroidWithUnityTest.page());
        assertFalse(StartApp.game.get().isFinishing());

        AndroidWithUnityTest.call("showExitDialog");
        assertEquals("exit", AndroidWithUnityTest.page());
        AndroidWithUnityTest.call("tap brainkidding_yesBtn");
        assertTrue(StartApp.game.get().isFinishing());
        // The call after Yes lets StartApp.idle destroy the finished game; getPersistentDataPath
        // then gives null.
        assertNull(AndroidWithUnity.getInstance().getPersistentDataPath());
    }
}
