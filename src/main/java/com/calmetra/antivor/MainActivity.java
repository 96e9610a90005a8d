/*
 * Shows the menu of four prank buttons and sizes them to the screen. onCreate measures the
 * display, scales each button from a 720x1280 design size, and attaches one click listener to all
 * four buttons. Siren, dog and wolf launch MyTimer with the chosen name under the key
 * "prikol_name". The lightning button launches Molnia directly with "molnia". onStart loads the
 * button images and onStop clears them, so the bitmaps are held only while the screen is visible.
 */
package com.calmetra.antivor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class MainActivity extends ActionBarActivity {

	/**
	 * Display.getSize does not exist on older platform versions, and calling it there throws
	 * NoSuchMethodError. The catch falls back to the older getWidth and getHeight. The annotation
	 * keeps lint from flagging the newer call.
	 */
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
	    final Point point = new Point();
	    try {
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore) { // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
	
	/**
	 * Horizontal and vertical scale factors from the 720x1280 design size to the real screen.
	 */
	float kw;
	float kh;
	ImageView imgSiren ;
	ImageView imgGavgav ;
	ImageView imgWolf ;
	ImageView imgMolnia ;
	
	
	Intent intent;
	Bundle bundle;
	String bundleName = "prikol_name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// на старых версиях Android скрываем строку состояния
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.activity_main);
		
		// получаем экземпляр элемента Display
		Display display = getWindowManager().getDefaultDisplay();
		// получаем размеры экрана
		Point scr_Rez = getDisplaySize(display);
		
		
		imgSiren = (ImageView) findViewById(R.id.btnSiren);
		imgGavgav = (ImageView) findViewById(R.id.btnGavgav);
		imgWolf = (ImageView) findViewById(R.id.btnWolf);
		imgMolnia = (ImageView) findViewById(R.id.btnMolnia);
		
		//вычисляем коэфициент 720р по ширине и 1280р по высоте
		//например разрешение планшета 1200х1920
		//таким образом kw=1200/720    kh=1920/1280 
		kw = (float) (scr_Rez.x / 720.0);
		// Dividing by 720.0 and 1280.0 forces floating-point division; with integers a 1080-pixel
		// width would give 1 instead of 1.5.
		kh = (float) (scr_Rez.y / 1280.0);
		
		// задаем необходимые размеры элементов интерфейса
		imgSiren.getLayoutParams().height = Math.round(kh * 46);
		// Continuing the 1200x1920 example, every width becomes round(1.667 * 400) = 667 and the
		// dog button's height becomes round(1.5 * 301) = 452. The sizes are written in onCreate,
		// before the first layout pass, so they apply when the views are first measured.
		imgSiren.getLayoutParams().width = Math.round(kw * 400);
		imgGavgav.getLayoutParams().height = Math.round(kh * 301);
		imgGavgav.getLayoutParams().width = Math.round(kw * 400);
		imgWolf.getLayoutParams().height = Math.round(kh * 381);
		imgWolf.getLayoutParams().width = Math.round(kw * 400);
		imgMolnia.getLayoutParams().height = Math.round(kh * 195);
		imgMolnia.getLayoutParams().width = Math.round(kw * 400);
		
		
		// One intent and bundle are shared by the siren, dog and wolf buttons. Each click
		// overwrites the same key, so MyTimer always receives the most recent choice.
		intent= new Intent(this, MyTimer.class);
		bundle = new Bundle();
		// NO_HISTORY keeps MyTimer out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK); // Important!
		View.OnClickListener event = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.btnSiren:
					bundle.putString(bundleName, "siren");
					intent.putExtras(bundle);
					startActivity(intent);					
					break;
				case R.id.btnGavgav:
					bundle.putString(bundleName, "gavgav");
					intent.putExtras(bundle);
					startActivity(intent);					
					break;
				case R.id.btnWolf:
					bundle.putString(bundleName, "wolf");
					intent.putExtras(bundle);
					startActivity(intent);					
					break;
				case R.id.btnMolnia:					
					// These locals shadow the shared fields, so the lightning choice never touches
					// the intent used for MyTimer.
					Intent intent= new Intent(MainActivity.this, Molnia.class);
					Bundle bundle = new Bundle();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK); // Important!
					
					bundle.putString(bundleName, "molnia");
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				default:
					break;
				}
			
			}
		};

		imgSiren.setOnClickListener(event);
		imgGavgav.setOnClickListener(event);
		imgWolf.setOnClickListener(event);
		imgMolnia.setOnClickListener(event);

	}
	@Override
	public void onStop() {
		super.onStop();
		
		imgSiren.setImageBitmap(null);
		imgSiren.destroyDrawingCache();
		imgGavgav.setImageBitmap(null);
		imgGavgav.destroyDrawingCache();
		imgWolf.setImageBitmap(null);
		imgWolf.destroyDrawingCache();
		imgMolnia.setImageBitmap(null);
		imgMolnia.destroyDrawingCache();
	}
	
	@Override
	public void onStart() {
		super.onStart();


		// onStart runs after onCreate and again each time the screen comes back, so the images are
		// restored on every visit.
		imgSiren.setImageResource(R.drawable.plafon);
		imgGavgav.setImageResource(R.drawable.zlojpes1);
		imgWolf.setImageResource(R.drawable.volk1);
		imgMolnia.setImageResource(R.drawable.molnia1);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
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
}
