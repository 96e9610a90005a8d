/*
 * Checks, under Robolectric, that the main screen shows four choice images with the expected
 * drawables and pixel sizes, and that tapping each one starts the right screen. The first three
 * choices must start MyTimer with the prank name in the "prikol_name" extra. The lightning choice
 * starts Molnia directly. A final tap confirms that choices made after the lightning one still go
 * to MyTimer.
 */
package com.calmetra.antivor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sizesTheChoicesFromTheDisplayAndOpensEachPrank() {
        // setup() runs the full create-to-resume sequence, so layout params are already set when
        // the sizes are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's display is 320x470: the code scales its 720x1280 design to it
        int[][] expected = {
            {R.id.btnSiren, R.drawable.plafon, 178, 17},
            {R.id.btnGavgav, R.drawable.zlojpes1, 178, 111},
            {R.id.btnWolf, R.drawable.volk1, 178, 140},
            {R.id.btnMolnia, R.drawable.molnia1, 178, 72},
        };
        // Each row is {view id, drawable resource, width, height}. The drawable is identified by
        // the resource it was created from.
        for (int[] e : expected) {
            ImageView choice = main.findViewById(e[0]);
            assertEquals(e[1], shadowOf(choice.getDrawable()).getCreatedFromResId());
            assertEquals(e[2], choice.getLayoutParams().width);
            assertEquals(e[3], choice.getLayoutParams().height);
        }

        String[] prikol = {"siren", "gavgav", "wolf"};
        // Only the first three rows lead to MyTimer, and their order matches prikol, so row i
        // pairs with name i. getNextStartedActivity pops one intent, so each click is checked
        // against its own intent.
        for (int i = 0; i < 3; i++) {
            main.findViewById(expected[i][0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(MyTimer.class.getName(), started.getComponent().getClassName());
            assertEquals(prikol[i], started.getStringExtra("prikol_name"));
        }
        main.findViewById(R.id.btnMolnia).performClick();
        assertEquals(Molnia.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // back on the same screen, the other choices still go through the countdown
        main.findViewById(R.id.btnSiren).performClick();
        assertEquals(MyTimer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
