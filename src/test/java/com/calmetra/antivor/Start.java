package com.calmetra.antivor;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app under Robolectric as the launcher does: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Length in ms that Robolectric, which decodes no audio, gives every clip. */
    static final int CLIP_MS = 400;

    static void giveEveryClipItsLength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
    }

    @Test
    public void start() {
        giveEveryClipItsLength();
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
