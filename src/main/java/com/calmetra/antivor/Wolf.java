/*
 * Plays a wolf sound on a loop while this screen is shown. tWolfSound polls the MediaPlayer every
 * 190 ms and starts it again when it is idle. tWolf sends a tick to hTimer at the same rate. Both
 * threads stop on pause or Back. Pausing shows an interstitial ad if one has loaded, and Back
 * returns to MainActivity with the same flags as the siren screen.
 */
package com.calmetra.antivor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Wolf extends ActionBarActivity {
    int tiktak = 0;

    Handler hTimer;
    MediaPlayer mediaPlayer;

    tWolf Wolf;
    tWolfSound WolfSound;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wolf);

        // The ad loads at creation so it may be ready when onPause checks it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        // The player is already prepared by create. It must exist before tWolfSound starts,
        // because that thread uses it right away.
        mediaPlayer = MediaPlayer.create(this, R.raw.volk1);

        Wolf = new tWolf();
        Wolf.start();

        WolfSound = new tWolfSound();
        WolfSound.start();

        hTimer = new Handler() {
            @Override
            public void handleMessage(Message TimerTick) {
            }
        };

    }

    @Override
    public void onPause() {
        super.onPause();

        // Each thread exits within about one 190 ms sleep once its flag is set.
        Wolf.stopThis();
        WolfSound.stopThis();

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback was already stopped in onPause, so only the player's resources are freed here.
        mediaPlayer.release();
    }

    @Override
    public void onBackPressed() {

        Wolf.stopThis();
        WolfSound.stopThis();

        Intent intent = new Intent(this, MainActivity.class);
        // Without super.onBackPressed, this intent replaces the default finish. CLEAR_TOP removes
        // the activities above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wolf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Sends a tick to hTimer every 190 ms until stopped
    class tWolf extends Thread {
        /**
         * Volatile so the UI thread's write reaches the loop without a lock.
         */
        private volatile boolean FlagStop = false;

        public void stopThis() {
            FlagStop = true;
        }

        @Override
        public void run() {
            super.run();

            while (!FlagStop) {

                try {
                    Thread.sleep(190);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // No gate flag is checked here, so a tick goes out on every pass until the thread
                // is stopped.
                hTimer.sendEmptyMessage(1);

            }

        }

    }

    // Restarts the wolf sound whenever it has finished playing
    class tWolfSound extends Thread {
        private volatile boolean FlagStop = false;

        /**
         * This uses the same monitor as the block in run, so stop and the check-then-start cannot
         * interleave.
         */
        public synchronized void stopThis() {
            FlagStop = true;
            mediaPlayer.stop();
        }

        @Override
        public void run() {
            super.run();

            while (!FlagStop) {
                synchronized (this) {
                    // FlagStop is checked again under the lock in case stopThis ran after the loop
                    // test. Otherwise start could follow stop.
                    if (!FlagStop && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }

                try {
                    Thread.sleep(190);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
