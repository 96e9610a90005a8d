/*
 * Runs each prank screen under Robolectric and checks its sound, images and exit. Siren, Gavgav
 * and Wolf must play a clip that starts over after it ends. Molnia flashes, vibrates and plays
 * only while its button is held. Back from a prank stops its player and starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. Leaving Wolf logs one interstitial line. Every screen, including
 * MainActivity and MyTimer, must offer a Settings menu item. Asynchronous conditions are polled by
 * waitFor for up to two seconds of real time, with the main looper drained between checks.
 */
package com.calmetra.antivor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PranksTest {

    @Before
    public void giveEveryClipItsLength() {
        // Runs before each test builds its activity, so every player the screens create gets a
        // clip of CLIP_MS that can end and restart.
        Start.giveEveryClipItsLength();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return Start.idleUntil(condition, 2000);
    }

    /** The clip plays, starts again once it has ended, and Back stops it and returns to MainActivity. */
    private static void loopsItsClipAndGoesBack(ActivityController<? extends Activity> controller, MediaPlayer player)
            throws InterruptedException {
        // Trace: wait until the player plays, then advance the looper clock by a full CLIP_MS (400
        // ms) to reach the clip's end. A player back in STARTED with its position below 400 can
        // only have started over.
        assertTrue(waitFor(player::isPlaying));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Start.CLIP_MS));
        assertTrue(waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && player.getCurrentPosition() < Start.CLIP_MS));
        backStopsTheSoundAndLeaves(controller, player);
    }

    private static void backStopsTheSoundAndLeaves(ActivityController<? extends Activity> controller, MediaPlayer player)
            throws InterruptedException {
        // onBackPressed is called directly. The started intent must name MainActivity, and
        // CLEAR_TOP must be its only flag.
        controller.get().onBackPressed();
        Intent back = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // The sleep gives any stopping done off the main thread time to finish before the player
        // state is checked.
        Thread.sleep(400);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        // Pausing leaves the screen inactive after the Back check, as leaving it would.
        controller.pause();
    }

    @Test
    public void sirenSoundsAndFlashesBlueAndRed() throws Exception {
        ActivityController<Siren> controller = Robolectric.buildActivity(Siren.class).setup();
        ImageView fon = controller.get().findViewById(R.id.fon);
        assertEquals(R.drawable.migalka_blue, shadowOf(fon.getDrawable()).getCreatedFromResId());
        // Blue shows before the first tick and again while tiktak is 1. Red appears only once
        // tiktak reaches 0.
        assertTrue(waitFor(() -> controller.get().tiktak == 1));
        assertEquals(R.drawable.migalka_blue, shadowOf(fon.getDrawable()).getCreatedFromResId());
        assertTrue(waitFor(() -> controller.get().tiktak == 0));
        assertEquals(R.drawable.migalka_red, shadowOf(fon.getDrawable()).getCreatedFromResId());
        loopsItsClipAndGoesBack(controller, controller.get().mediaPlayer);
    }

    @Test
    public void dogBarksOverAndOver() throws Exception {
        ActivityController<Gavgav> controller = Robolectric.buildActivity(Gavgav.class).setup();
        loopsItsClipAndGoesBack(controller, controller.get().mediaPlayer);
    }

    @Test
    public void wolfHowlsOverAndOver() throws Exception {
        ActivityController<Wolf> controller = Robolectric.buildActivity(Wolf.class).setup();
        loopsItsClipAndGoesBack(controller, controller.get().mediaPlayer);
    }

    @Test
    public void leavingStopsTheSoundAndShowsTheInterstitial() throws Exception {
        ActivityController<Wolf> controller = Robolectric.buildActivity(Wolf.class).setup();
        assertTrue(waitFor(controller.get().mediaPlayer::isPlaying));
        controller.pause();
        Thread.sleep(400);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(controller.get().mediaPlayer).getState());
        // Exactly one InterstitialAd log line after a single pause means the interstitial was
        // shown once.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void lightningFlashesAndBuzzesWhileHeld() throws Exception {
        ActivityController<Molnia> controller = Robolectric.buildActivity(Molnia.class).setup();
        Molnia molnia = controller.get();
        ImageView flash = molnia.findViewById(R.id.imgMolnia);
        View button = molnia.findViewById(R.id.btnStartMolnia);
        Vibrator vibrator = (Vibrator) molnia.getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(View.INVISIBLE, flash.getVisibility());

        // ACTION_DOWN alone makes the flash visible at once, before any tick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, flash.getVisibility());
        // tiktak steps down while the button is held: the flash shows molnia3 at 3 and molnia4 at
        // 0.
        assertTrue(waitFor(() -> molnia.tiktak == 3));
        assertEquals(R.drawable.molnia3, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertTrue(waitFor(() -> molnia.tiktak == 0));
        assertEquals(R.drawable.molnia4, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(waitFor(molnia.mediaPlayer::isPlaying));

        // These checks run without waiting, so on ACTION_UP the flash hides, the player pauses
        // rather than stops, and the vibration ends synchronously.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.INVISIBLE, flash.getVisibility());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(molnia.mediaPlayer).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        // Back after the release must still move the paused player to STOPPED.
        backStopsTheSoundAndLeaves(controller, molnia.mediaPlayer);
    }

    @Test
    public void everyScreenOffersSettings() {
        // MainActivity and MyTimer are included, so the Settings item is required on all six
        // screens and not only on the pranks.
        Class<?>[] screens = {MainActivity.class, MyTimer.class, Siren.class, Gavgav.class, Wolf.class, Molnia.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller =
                    Robolectric.buildActivity((Class<Activity>) screen).setup();
            Activity activity = controller.get();
            RoboMenu menu = new RoboMenu(activity);
            // onCreateOptionsMenu must return true to show the menu. clickMenuItem returning true
            // means the Settings item was handled.
            assertTrue(activity.onCreateOptionsMenu(menu));
            assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
            controller.pause();
            // This class has no @After method, so MyTimer's thread is stopped here before the next
            // screen is built.
            if (activity instanceof MyTimer) ((MyTimer) activity).timer.stopThis();
        }
    }
}
