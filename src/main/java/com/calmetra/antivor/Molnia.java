/*
 * Runs the lightning effect while the user holds the start button: an animated image, vibration
 * and a looping shock sound. The touch listener sets FlagStartMolnia on press and clears it on
 * release, and both background threads read it. While the flag is set, tMolnia posts a message
 * every 120 ms, and hTimer then shows the next of four frames and vibrates for 50 ms. In the same
 * state, tMolniaSound starts the clip whenever it is not playing. Release hides the image, pauses
 * the sound and cancels vibration. onPause stops both threads and shows the interstitial ad if it
 * has loaded, and onDestroy releases the player.
 */
package com.calmetra.antivor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("ClickableViewAccessibility")
public class Molnia extends ActionBarActivity {

	MediaPlayer mediaPlayer;
	tMolnia 		Molnia;
	tMolniaSound 	MolniaSound;
	Handler 	hTimer;
	private InterstitialAd interstitial;
	Vibrator vibro;
	/**
	 * Index of the animation frame shown next, cycling 0 to 3.
	 */
	int tiktak = 0;
	/**
	 * True only between ACTION_DOWN and ACTION_UP on the start button.
	 */
	boolean FlagStartMolnia = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_molnia);
		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);

	    vibro = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    
		mediaPlayer = MediaPlayer.create(this, R.raw.shoker1);

		//вибро и анимация выполняются раз в 120 миллисекунд
		Molnia = new tMolnia();
		Molnia.start();

		//будет воспроизводится звук
		MolniaSound = new tMolniaSound();
		MolniaSound.start();
		

		//заборал img
        final ImageView molnia = (ImageView)findViewById(R.id.imgMolnia); 

        //заборал кнопочку, при нажатии на которую должен быть выпендреж
        ImageView btnStartMolnia = (ImageView)findViewById(R.id.btnStartMolnia); 

		hTimer = new Handler() {
			@Override
			public void handleMessage(Message TimerTick) {
				
				// Example: with tiktak at 3 the handler shows molnia4, then tiktak becomes 4 and
				// is reset to 0, so the following tick shows molnia1 again.
				if (tiktak==0)
					molnia.setImageResource(R.drawable.molnia1);
				if (tiktak==1)
					molnia.setImageResource(R.drawable.molnia2);
				if (tiktak==2)
					molnia.setImageResource(R.drawable.molnia3);
				if (tiktak==3)
					molnia.setImageResource(R.drawable.molnia4);

				// A 50 ms pulse on each 120 ms tick gives a buzzing rhythm rather than a
				// continuous vibration.
				vibro.vibrate(50);
				
				tiktak++;
				if (tiktak==4) tiktak=0;
				
			}
		};
		
        btnStartMolnia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN makes this view receive the rest of the gesture,
                // including the ACTION_UP that stops the effect.
                switch (event.getAction()) {
                // если нажали
                case MotionEvent.ACTION_DOWN:
                	FlagStartMolnia=true;
                	molnia.setVisibility(View.VISIBLE);
                	break;
                // если отпустили
                case MotionEvent.ACTION_UP:     
                	FlagStartMolnia=false;
                	molnia.setVisibility(View.INVISIBLE);
                	// Pausing rather than stopping leaves the player able to resume on the next
                	// press, since the sound thread calls start again once the flag is set.
                	mediaPlayer.pause();
                	vibro.cancel();
                	break;
                }
                return true;
            };
        });
        
	}

	
	class tMolnia extends Thread {
		private volatile boolean FlagStop = false;

		public void stopThis() {
			FlagStop = true;
		}

		@Override
		public void run() {
			super.run();
			while (!FlagStop) {
				try {
					Thread.sleep(120);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The thread keeps looping while the button is up and only skips sending, so no
				// frames or vibration occur then.
				if (FlagStartMolnia)
				{				
					hTimer.sendEmptyMessage(1);
				}
			}
		}
	}
	

	class tMolniaSound extends Thread {
		private volatile boolean FlagStop = false;
		
		public synchronized void stopThis() {
			FlagStop = true;
			mediaPlayer.stop();
		}
		
		@Override
		public void run() {
			super.run();
			while (!FlagStop) {
				if (FlagStartMolnia && !mediaPlayer.isPlaying()) {
					synchronized (this) {
						// FlagStop is checked again under the same lock that stopThis holds, so a
						// stop that lands after the outer test does not restart the sound.
						if (!FlagStop) mediaPlayer.start();
					}
				}
			}
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Molnia.stopThis();
		MolniaSound.stopThis();
		if (interstitial.isLoaded()) {
		    interstitial.show();
		}
	}
	

	@Override
	public void onBackPressed() {
		Molnia.stopThis();
		MolniaSound.stopThis();
		Intent intent= new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.molnia, menu);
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
