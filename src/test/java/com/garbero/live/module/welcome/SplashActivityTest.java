/*
 * Starts SplashActivity and checks that its VideoView is playing the raw splash_l resource through
 * an android.resource URI. Robolectric plays no video, so the test fires the completion listener
 * by hand and then expects WelcomeActivity to be started and the splash to be finishing.
 */
package com.garbero.live.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.garbero.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void playsTheClipThenOpensWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.splash_video));
        assertEquals("android.resource://com.garbero.live/" + R.raw.splash_l, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Passing null for the player shows that the listener does not use its MediaPlayer
        // argument.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
