/*
 * Plays a siren sound on a loop and flashes a blue/red light image for as long as this screen
 * runs. Two background threads drive it: tSiren posts a tick every 190 ms to a handler on the UI
 * thread, which swaps the image, and tSirenSound polls the shared MediaPlayer at the same rate and
 * starts it again when it is idle. Both threads are stopped when the activity pauses or Back is
 * pressed. Pausing also shows an interstitial ad if one has loaded, and Back returns to
 * MainActivity. The player is released in onDestroy.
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
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;


public class Siren extends ActionBarActivity {
    /**
     * Holds 0 or 1 and picks the image the next tick shows.
     */
    int tiktak = 0;
    Handler hTimer;
    /**
     * Both threads check this before acting, so it gates the flashing and the sound together; it
     * starts true.
     */
    Boolean FlagStartSiren = true;
    MediaPlayer mediaPlayer;
    tSiren Siren;
    tSirenSound SirenSound;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siren);

        // The ad starts loading at creation so it can be ready by the time onPause checks
        // isLoaded.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // MediaPlayer.create returns an already prepared player, so the sound thread can call
        // start directly. The player must exist before tSirenSound starts, because that thread
        // reads it on its first pass.
        mediaPlayer = MediaPlayer.create(this, R.raw.s1);

        Siren = new tSiren();
        Siren.start();

        SirenSound = new tSirenSound();
        SirenSound.start();

        final ImageView fon = (ImageView) findViewById(R.id.fon);

        // Alternates the flashing light image on each timer tick
        hTimer = new Handler() {
            @Override
            public void handleMessage(Message TimerTick) {
                // The Handler is built on the UI thread without a Looper argument, so it binds to
                // the main looper and may touch views. Trace: tiktak 0 shows blue and becomes 1,
                // the next tick shows red and resets to 0, so each colour stays about 190 ms.
                if (tiktak == 0) fon.setImageResource(R.drawable.migalka_blue);
                if (tiktak == 1) fon.setImageResource(R.drawable.migalka_red);

                if (tiktak == 0) tiktak = 1;
                else tiktak = 0;

            }
        };

        View.OnClickListener oclBtnOk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback has already been stopped by stopThis in onPause, so only the native resources
        // remain to be freed here.
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The threads read their stop flag once per loop turn, so each exits within about one 190
        // ms sleep after this.
        Siren.stopThis();
        SirenSound.stopThis();

        // If the ad has not finished loading, nothing is shown and the pause goes on.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    @Override
    public void onBackPressed() {

        Siren.stopThis();
        SirenSound.stopThis();

        Intent intent = new Intent(this, MainActivity.class);
        // super.onBackPressed is not called, so this replaces the default finish. CLEAR_TOP
        // finishes the activities above an existing MainActivity, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.siren, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Sends a tick to hTimer every 190 ms until stopped
    class tSiren extends Thread {
        /**
         * Volatile so the write from the UI thread is seen by the loop without locking.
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

                // The message code 1 is not read by the handler; any message flips the image.
                if (FlagStartSiren) hTimer.sendEmptyMessage(1);

            }

        }

    }

    // Restarts the siren sound whenever it has finished playing
    class tSirenSound extends Thread {
        private volatile boolean FlagStop = false;

        /**
         * This lock is the same monitor as the block in run, so stopping cannot fall between the
         * isPlaying check and start.
         */
        public synchronized void stopThis() {
            FlagStop = true;
            mediaPlayer.stop();
        }

        @Override
        public void run() {
            super.run();

            while (!FlagStop) {
                if (FlagStartSiren) {
                    synchronized (this) {
                        // FlagStop is checked again under the lock because stopThis may run
                        // between the loop test and taking the lock. Without this check the player
                        // could start again after being stopped.
                        if (!FlagStop && !mediaPlayer.isPlaying())
                            mediaPlayer.start();
                    }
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
