/*
 * Exercises the countdown screen under Robolectric: the buttons that set and step minutes and
 * seconds, long-press auto-stepping, the start/pause toggle that hides and shows the controls, and
 * the launch of the chosen prank at zero. The screen ticks on its own thread. Tests therefore
 * advance real time with runFor, which sleeps and drains the main looper between checks. Each test
 * must assign the timer field first, through open or its own controller, because the helpers and
 * the @After method all read it.
 */
package com.calmetra.antivor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyTimerTest {
    private MyTimer timer;

    /**
     * A null name leaves the extra out entirely, which withoutPrikolNameTheEndOpensNothing relies
     * on.
     */
    private void open(String prikolName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTimer.class);
        if (prikolName != null) intent.putExtra("prikol_name", prikolName);
        timer = Robolectric.buildActivity(MyTimer.class, intent).setup().get();
    }

    @After
    public void stopTimerThread() {
        // Calls stopThis on the activity's timer thread after every test. If a test never set
        // timer, this line throws.
        timer.timer.stopThis();
    }

    /** Lets the timer thread tick for real while the main looper handles its messages. */
    private void runFor(long ms) throws InterruptedException {
        // The condition never holds, so this always waits the full ms while handling the thread's
        // messages.
        Start.idleUntil(() -> false, ms);
    }

    private String tap(int id) {
        timer.findViewById(id).performClick();
        return timer.tvTime.getText().toString();
    }

    /** Lifts the finger from a long-pressed button: the time stops stepping. */
    private void releaseStopsStepping(int id) throws InterruptedException {
        // Only an ACTION_UP is sent, with zero times and coordinates; no ACTION_DOWN comes before
        // it.
        timer.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The first 100 ms lets a step already in flight land. The text must then stay unchanged
        // for another 300 ms.
        runFor(100);
        String released = timer.tvTime.getText().toString();
        runFor(300);
        assertEquals(released, timer.tvTime.getText().toString());
    }

    @Test
    public void countsDownAndOpensTheChosenPrankOnce() throws Exception {
        open("siren");
        tap(R.id.btnRight);
        // Two taps from 0:00 give 0:02, so each tap on btnRight adds one second.
        assertEquals("0:02", tap(R.id.btnRight));
        tap(R.id.tvStart);
        // 3000 ms covers the two counted seconds plus margin for the thread's ticks.
        runFor(3000);
        assertEquals("0:00", timer.tvTime.getText().toString());
        Intent prank = shadowOf(timer).getNextStartedActivity();
        assertEquals(Siren.class.getName(), prank.getComponent().getClassName());
        // The flags are compared as a whole value, so NO_HISTORY must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, prank.getFlags());
        // Null here means time running past zero did not start the prank a second time.
        assertNull(shadowOf(timer).getNextStartedActivity());
    }

    @Test
    public void buttonsBorrowCarryStopAtZeroAndSetPresets() {
        open("wolf");
        // Trace: btnLeft at 0:00 stays at 0:00. pause1 sets 1:00. btnLeft borrows a minute to give
        // 0:59. btnRight carries back to 1:00. pause2 and pause3 set 5:00 and 10:00, and btnClear
        // resets to zero.
        assertEquals("0:00", tap(R.id.btnLeft));
        assertEquals("1:00", tap(R.id.pause1));
        assertEquals("0:59", tap(R.id.btnLeft));
        assertEquals("1:00", tap(R.id.btnRight));
        assertEquals("5:00", tap(R.id.pause2));
        assertEquals("10:00", tap(R.id.pause3));
        assertEquals("0:00", tap(R.id.btnClear));
    }

    @Test
    public void longPressStepsOnEveryTickUntilReleased() throws Exception {
        open("wolf");
        tap(R.id.pause1);
        timer.btnLeft.performLongClick();
        runFor(400);
        // Starting from 1:00, 400 ms of long press must reach a seconds value below 58, so at
        // least three steps happen without further taps.
        assertTrue(timer.m == 0 && timer.s < 58);
        releaseStopsStepping(R.id.btnLeft);

        timer.btnRight.performLongClick();
        runFor(800);
        // Starting below 1:00 after the release, 800 ms of long press on btnRight must carry back
        // into minute 1.
        assertEquals(1, timer.m);
        releaseStopsStepping(R.id.btnRight);
    }

    private void assertControls(int visibility) {
        for (View v : new View[] {timer.btnLeft, timer.btnRight, timer.btnClear, timer.pause1, timer.pause2, timer.pause3, timer.tvInfo}) {
            assertEquals(visibility, v.getVisibility());
        }
    }

    @Test
    public void startCountsAndHidesControlsThenPauseShowsThem() throws Exception {
        open("gavgav");
        tap(R.id.pause1);
        tap(R.id.tvStart);
        // Starting changes the label and hides all seven controls, including tvInfo.
        assertEquals("STARTED...", timer.tvStart.getText().toString());
        assertControls(View.INVISIBLE);
        runFor(1500);
        tap(R.id.tvStart);
        assertEquals("START", timer.tvStart.getText().toString());
        assertControls(View.VISIBLE);
        // The 100 ms lets any tick already queued update the text before the paused value is read.
        // That value must be below 1:00, because 1.5 s ran first.
        runFor(100);
        String paused = timer.tvTime.getText().toString();
        assertNotEquals("1:00", paused);
        runFor(1500);
        assertEquals(paused, timer.tvTime.getText().toString());
    }

    @Test
    public void leavingTheScreenStopsTheTimerThread() throws Exception {
        // Built without an extra and without open, so timer is assigned here for the @After
        // method.
        ActivityController<MyTimer> controller = Robolectric.buildActivity(MyTimer.class).setup();
        timer = controller.get();
        // Full teardown. join then waits up to one second for the thread to end.
        controller.pause().stop().destroy();
        timer.timer.join(1000);
        assertFalse(timer.timer.isAlive());
    }

    @Test
    public void withoutPrikolNameTheEndOpensNothing() throws Exception {
        open(null);
        // Started at 0:00 with no prikol_name, the countdown still ends (FlagEnd), but no activity
        // is started.
        tap(R.id.tvStart);
        runFor(300);
        assertTrue(timer.FlagEnd);
        assertNull(shadowOf(timer).getNextStartedActivity());
    }
}
