/*
 * Counts down a user-set time and then launches the prank chosen on the menu. Minutes m and
 * seconds s are set with step buttons, presets of 1, 5 and 10 minutes, or by holding a step
 * button, and tvStart switches between setting and running. timer_thread ticks every threadSleep
 * ms. While running, it takes one second off every countTick ticks, and on every tick it posts
 * message 1 so hTimer redraws the time and, while setting, applies any held button. When a running
 * countdown reaches 0:00 the thread stops, sets FlagEnd and posts message 2, and the handler then
 * calls timerEnd. The timer thread and the UI thread both read and write m, s and the flags.
 */
package com.calmetra.antivor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MyTimer extends ActionBarActivity {

    /** The view to show the ad. */
    private AdView adView;
	
	TextView tvTime;
	TextView tvInfo;
	TextView tvStart;
	ImageView btnLeft;
	ImageView btnRight;
	ImageView btnClear;
	/**
	 * Minutes and seconds. The adjust code keeps s between 0 and 59 and m at zero or above, with
	 * no upper limit on m.
	 */
	int m,s;
	
	TimePicker timePicker1;
	timer_thread timer;
	ImageView 		pause1;
	ImageView 		pause2;
	ImageView 		pause3;

    Handler hTimer;
	
	int threadSleep = 50;		//время задержки в основном таймере/timer_thread/(мС)
	/**
	 * With threadSleep at 50 this is 1000 / 50 = 20 ticks per second.
	 */
	int countTick; 				//1000/threadSleep
	int tekTick; 				//кол-во отсчитаных тиков
	
	boolean FlagSetTime = true;		//можно ли изменять время (выставлена на время их старта)
	boolean FlagLeftDown = false;	//нажата ли левая кнопка на время секундомера
	boolean FlagRightDown = false;	//нажата ли правая кнопка на время секундомера
	boolean FlagEnd = false;		//закончен ли отчет... перехекс для запуска потока от Timer в данном Activity
	
	Bundle 			bundle;
	Intent 			intent;
	
	public void setTime(){
		// Minutes are not padded and seconds get a leading zero below 10, so m = 5, s = 7 shows
		// "5:07".
		tvTime.setText(Integer.toString(m)+":"+(s<10 ? "0" : "")+Integer.toString(s));
	}
	
	public void timerEnd(){
		bundle = getIntent().getExtras();
		// Reads the name MainActivity put in the launching intent. With no extras or no name
		// nothing is started, and an unrecognised name also starts nothing.
		if (bundle==null || bundle.getString("prikol_name")==null) return;
		if (bundle.getString("prikol_name").equals("siren"))
		{
			intent= new Intent(this, Siren.class);
			// NO_HISTORY keeps the prank screen out of the back stack once it is left.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // Important!
			startActivity(intent);
		}
		if (bundle.getString("prikol_name").equals("gavgav"))
		{
			intent= new Intent(this, Gavgav.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // Important!
			startActivity(intent);
		}
		
		if (bundle.getString("prikol_name").equals("wolf"))
		{
			intent= new Intent(this, Wolf.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // Important!
			startActivity(intent);
		}
		
		if (bundle.getString("prikol_name").equals("molnia"))
		{
			intent= new Intent(this, Molnia.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); // Important!
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_timer);
		
		countTick = 1000/threadSleep;
		
		hTimer = new Handler() {
			@Override
			public void handleMessage(Message TimerTick) {
				// Message 2 is posted once, after FlagEnd is set, and the thread then exits, so
				// this launches the prank a single time.
				if (FlagEnd==true && TimerTick.what==2) {timerEnd();};			//если время вышло и надо отшаманить запуск
				if (FlagSetTime)
				{
					// While a long press holds FlagLeftDown, this runs on every 50 ms tick, about
					// 20 steps a second. Example: 1:00 becomes 0:59, and 0:00 stays at 0:00
					// because s is reset to 0 when m is already 0.
					if ( FlagLeftDown)
					{						
						s--;
						if (s==-1){
							if (m>0)
							{
								m--;
								s=59;
							}
							else{
								m=0;
								s=0;
							};					
						}
						if (m==-1){m=0;};
					}
					if ( FlagRightDown)
					{
						s++;
						if (s==60){
							s=0;
							m++;
						}					
					}
				}
				// Redrawn on every message, so the display follows both the countdown and button
				// changes within one tick.
				setTime();
			}
		};
		
		timer = new timer_thread();
		timer.start();
		
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvInfo = (TextView)findViewById(R.id.tvInfo);
		tvStart = (TextView)findViewById(R.id.tvStart);
		btnLeft = (ImageView)findViewById(R.id.btnLeft); 
		btnRight = (ImageView)findViewById(R.id.btnRight); 
		btnClear = (ImageView)findViewById(R.id.btnClear);
		
		pause1 = (ImageView)findViewById(R.id.pause1);
		pause2 = (ImageView)findViewById(R.id.pause2);
		pause3 = (ImageView)findViewById(R.id.pause3);
		
		
		Calendar c = Calendar.getInstance();
		m = 0;
		s = 0;
		setTime();
		View.OnClickListener event = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				// Presets replace the current time outright rather than adding to it.
				case R.id.pause1:
					m=1;
					s=0;
					setTime();
					break;
				case R.id.pause2:
					m=5;
					s=0;
					setTime();
					break;
				case R.id.pause3:
					m=10;
					s=0;
					setTime();
					break;
				case R.id.btnLeft:
					s--;
					if (s==-1){
						if (m>0)
						{
							m--;
							s=59;
						}
						else{
							m=0;
							s=0;
						};					
					}
					if (m==-1){m=0;};
					setTime();
					break;
				case R.id.btnClear:
					m=0;
					s=0;
					setTime();
					break;
				case R.id.btnRight:
					s++;
					if (s==60){
						s=0;
						m++;
					}					
					setTime();
					break;
				// Toggles between setting and running, and hiding the controls keeps the time from
				// being edited during the countdown. Pressing again returns to setting mode, and
				// the countdown pauses there because timer_thread only counts while FlagSetTime is
				// false.
				case R.id.tvStart:
					if (FlagSetTime)
					{
						tvStart.setText("STARTED...");
						FlagSetTime = false;
						
						btnLeft.setVisibility(View.INVISIBLE);
						btnRight.setVisibility(View.INVISIBLE);
						btnClear.setVisibility(View.INVISIBLE);
						pause1.setVisibility(View.INVISIBLE);
						pause2.setVisibility(View.INVISIBLE);
						pause3.setVisibility(View.INVISIBLE);
						tvInfo.setVisibility(View.INVISIBLE);
						
					}else{
						tvStart.setText("START");
						FlagSetTime = true;
						
						btnLeft.setVisibility(View.VISIBLE);
						btnRight.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.VISIBLE);
						pause1.setVisibility(View.VISIBLE);
						pause2.setVisibility(View.VISIBLE);
						pause3.setVisibility(View.VISIBLE);
						tvInfo.setVisibility(View.VISIBLE);
					}					
					break;
				default:
					break;
				}
			
			}
		};

		btnLeft.setOnClickListener(event);
		btnRight.setOnClickListener(event);
		btnClear.setOnClickListener(event);
		tvStart.setOnClickListener(event);
		pause1.setOnClickListener(event);
		pause2.setOnClickListener(event);
		pause3.setOnClickListener(event);
		

		// Setting the flag hands repeated stepping to the handler. Returning true consumes the
		// long click, so no extra single step fires on release.
		btnLeft.setOnLongClickListener( new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
		    	FlagLeftDown=true;
		        return true;
		    }
		});

		btnRight.setOnLongClickListener( new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
		        FlagRightDown=true;
		        return true;
		    }
		});
		
		
		
		
		// Only ACTION_UP matters here, since it ends the repeat. Returning false leaves the view's
		// own click and long-click detection running.
		btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // если нажали
                case MotionEvent.ACTION_DOWN:
                	break;
                // если отпустили
                case MotionEvent.ACTION_UP:     
                	FlagLeftDown=false;
                	break;
                }
                return false;
            };
        });
		

		btnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // если нажали
                case MotionEvent.ACTION_DOWN:
                	break;
                // если отпустили
                case MotionEvent.ACTION_UP:     
                	FlagRightDown=false;
                	break;
                }
                return false;
            };
        });
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread sees the flag at its next loop test, after its current sleep, and exits.
		timer.stopThis();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_timer, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	class timer_thread extends Thread{
		private volatile boolean FlagTimer = false;
		
		@Override
		public void run() {
			super.run();
			tekTick=0;
			while (!FlagTimer) {
				try {
					Thread.sleep(threadSleep);
										
					if (FlagSetTime==false)	
					{
						tekTick++;
						// Example: starting at 0:01, after 20 ticks (about one second) s drops to
						// 0 and the check below ends the countdown.
						if (tekTick>=countTick)
						{
							tekTick=0;
							s--;
							if (s==-1){
								if (m>0)
								{
									m--;
									s=59;
								}
								else{
									m=0;
									s=0;
								};					
							}
							if (m==-1){m=0;};
						}
					}					
					
					hTimer.sendEmptyMessage(1);
					
					// Checked after the decrement on every tick, so starting at 0:00 ends after
					// the first tick, about 50 ms. FlagEnd is set before message 2 is posted so it
					// is already true when the handler checks it.
					if ( (m==0)&&(s==0)&&(FlagSetTime==false) )
					{
						stopThis();
						FlagEnd = true;
						hTimer.sendEmptyMessage(2);	
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			stopThis();
		}
		public void stopThis() {
			FlagTimer = true;
		}
	}
	
		
}
