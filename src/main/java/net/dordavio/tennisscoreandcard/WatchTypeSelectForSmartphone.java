/*
 * Hosts a WatchTypeSelectView that fills the screen and sends its button indices on to other
 * screens. The view can be sized only once the root layout has real dimensions. So the first
 * window focus runs changeScreen, which copies the layout's size into the view and calls
 * initialize. After that, _loadFlag makes later calls use renewalScreen instead. A configuration
 * change clears the layout and runs changeScreen again 100 ms later.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class WatchTypeSelectForSmartphone extends Activity implements BaseListener {

	private Context _context;
	private RelativeLayout _relativeLayout;
	/**
	 * Stays false until the view has been sized and initialized. After that, focus changes do
	 * nothing and resizing uses renewalScreen.
	 */
	private boolean _loadFlag = false;
	
	private WatchTypeSelectView _watchTypeSelectView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		_context = getApplicationContext();
		_relativeLayout = new RelativeLayout(_context);
		setContentView(_relativeLayout);
		
		_watchTypeSelectView = new WatchTypeSelectView(_context);
		GradientDrawable gradientDrawable
		= new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[]{CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
		_watchTypeSelectView.setBackground(gradientDrawable);

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus)return;
		if(_loadFlag)return;
		changeScreen();
		_loadFlag = true;
	}
	
	private void changeScreen() {

		try {

			int viewWidthValue = _relativeLayout.getWidth();
			int viewHeightValue = _relativeLayout.getHeight();
			_watchTypeSelectView._viewWidthValue = viewWidthValue;
			_watchTypeSelectView._viewHeightValue =viewHeightValue;
			// The view is added again on every call, so onConfigurationChanged removes it first,
			// because a view that still has a parent cannot be added twice.
			_relativeLayout.addView(_watchTypeSelectView, Utility.getLayoutParams(0, 0, viewWidthValue, viewHeightValue));
			
			if(!_loadFlag){
				
				_watchTypeSelectView.initialize(this);
				
			}else{
				
				_watchTypeSelectView.renewalScreen();
			}

		} catch (Exception ex) {

			Utility.catchError("changeScreen", ex);
		}

	}

	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {

			if (_loadFlag)
				_relativeLayout.removeAllViews();
			
			// Posts to the main thread's looper, so changeScreen reads getWidth and getHeight 100
			// ms later rather than during this callback.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					changeScreen();

				}
			}, 100);

		} catch (Exception ex) {

			Utility.catchError("onConfigurationChanged", ex);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// When any child screen returns result code 1, whatever the request, this screen also
		// returns 1 and finishes, passing the close on to the screen that started it.
		switch (resultCode) {
		case 1:
			
			try {
				//終了
				Intent intent = new Intent();
				setResult(1,intent);  
				finish();
				
			} catch (Exception ex) {
				Utility.catchError("onActivityResult", ex);
			}

		}
	}

	@Override
	public void buttonClick(int index) {

		try {
			
			// The indices match WatchTypeSelectView: 1 is the competition button, 2 the player
			// button and 3 the back button.
			switch (index) {
			case 1:
				
				Intent intent = new Intent(getApplication(), CompetitionListForSmartphone.class);
				intent.putExtra("readOnly", true);
				startActivityForResult(intent, 1);
				
				break;
			case 2:
				
				Intent intent2 = new Intent(getApplication(),PlayerListForSmartphone.class);
				intent2.putExtra("Mode", 2);
				startActivityForResult(intent2, 2);
				
				break;
			case 3:
				//終了
				Intent intent3 = new Intent();
				setResult(Activity.RESULT_OK,intent3);  
				finish();
				break;

			}
					
		} catch (Exception ex) {
			Utility.catchError("buttonClick", ex);
		}
		
		
	}

	/**
	 * WatchTypeSelectView calls only buttonClick, so this method is never reached from it.
	 */
	@Override
	public void listViewClick() {
	}
	
}
