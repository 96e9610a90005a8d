package com.calmetra.antivor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** Starts the app under Robolectric as the launcher does: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Length in ms that Robolectric, which decodes no audio, gives every clip. */
    static final int CLIP_MS = 400;

    static void giveEveryClipItsLength() {
        // Applies to every source: length CLIP_MS and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
    }

    /** Handles the main looper's messages, as the app's threads send them, until the condition holds or ms pass. */
    static boolean idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is tested first, so one that already holds returns without sleeping.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep lets the app's own threads post messages for the next idle to handle.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the deadline, so the last idle counts and ms of zero or less
        // still tests once.
        return condition.getAsBoolean();
    }

    @Test
    public void start() {
        giveEveryClipItsLength();
        // Unlike setup(), this stops after resume, without postCreate, postResume or making the
        // screen visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        System.out.println(main.getTitle());
        for (int id : new int[] {R.id.btnSiren, R.id.btnGavgav, R.id.btnWolf, R.id.btnMolnia}) {
            ImageView choice = main.findViewById(id);
            System.out.println(main.getResources().getResourceEntryName(id) + ": "
                    + main.getResources().getResourceEntryName(shadowOf(choice.getDrawable()).getCreatedFromResId())
                    + " " + choice.getLayoutParams().width + "x" + choice.getLayoutParams().height);
        }
    }
}
