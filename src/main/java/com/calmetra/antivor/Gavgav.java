/*
 * Plays a looping barking sound and starts loading an interstitial ad when the screen opens.
 * onCreate creates one MediaPlayer for the raw clip and starts two background threads: tGavSound
 * restarts the clip every 190 ms whenever it is not playing, and tGav posts a message to hTimer at
 * the same interval. onPause and onBackPressed stop both threads, and stopping the sound thread
 * also stops the player. onPause then shows the ad if it has loaded, onDestroy releases the
 * player, and Back returns to MainActivity.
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

public class Gavgav extends ActionBarActivity {

	MediaPlayer mediaPlayer;
	tGav 		Gav;
	tGavSound 	GavSound;
	Handler 	hTimer;
	private InterstitialAd interstitial;
	int tiktak = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gavgav);

		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);

		mediaPlayer = MediaPlayer.create(this, R.raw.sabaka1);

		Gav = new tGav();
		Gav.start();
		
		GavSound = new tGavSound();
		GavSound.start();
		
		hTimer = new Handler() {
			@Override
			public void handleMessage(Message TimerTick) {

			}
		};
		
	}

	
	class tGav extends Thread {
		/**
		 * volatile, so a stop requested on the UI thread is seen by this loop on its next check.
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
				hTimer.sendEmptyMessage(1);
			}
		}
	}
	

	class tGavSound extends Thread {
		private volatile boolean FlagStop = false;
		
		/**
		 * Synchronized on the thread object, like the check-and-start block in run, so the player
		 * cannot be restarted between setting the flag and stopping it.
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
					// FlagStop is checked again inside the lock because stopThis may have run
					// after the while test passed.
					if (!FlagStop && !mediaPlayer.isPlaying()) {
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
	
	@Override
	public void onPause() {
		super.onPause();
		Gav.stopThis();
		GavSound.stopThis();
		if (interstitial.isLoaded()) {
		    interstitial.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}
	
	@Override
	public void onBackPressed() {
		Gav.stopThis();
		GavSound.stopThis();
		Intent intent= new Intent(this, MainActivity.class);
		// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
		// activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gavgav, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
