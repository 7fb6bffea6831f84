/*
 * Hosts a court-list view full screen, either to edit courts (Mode 1) or to choose one and hand it
 * back to the caller. The view is built on the first window focus, when the layout has a real
 * size, and rebuilt shortly after each configuration change. buttonClick and listViewClick either
 * open the court details activity or finish with a result.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class CourtSelectForSmartphone extends Activity implements BaseListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_relativeLayout = new RelativeLayout(this);
		setContentView(_relativeLayout);
		
		Intent intent = getIntent();
		// Mode 1 opens details for a tapped court; any other value returns the tapped court as
		// this activity's result.
		_Mode = intent.getIntExtra("Mode", 1);

		_courtSelectView = new CourtSelectView(this);
		GradientDrawable gradation = new GradientDrawable(
			    GradientDrawable.Orientation.TL_BR,
			    new int[] {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
		_courtSelectView.setBackground(gradation);
		_courtSelectView.setListener(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Only the first focus gain builds the view, since by then the layout has been measured,
	    // unlike in onCreate where its size is still zero.
	    if(hasFocus == false) return;
	    if(_loadFlag == true) return;
	    changeScreen();
	    _loadFlag = true;
	}	 

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try{
			if( _loadFlag == true ) {
				_relativeLayout.removeAllViews();
			}
			// The 100 ms delay gives the new layout time to take its size before changeScreen
			// reads it.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {					
				public void run() {
					// Until the first focus gain builds the view there is nothing to lay out again. The
					// layout is cleared here too, since that gain or an earlier change may have added it.
					if (_loadFlag == false) return;
					_relativeLayout.removeAllViews();
					changeScreen();
				}
			}, 100 );
		} catch(Exception e) {
			Utility.catchError("onConfigurationChanged", e);
		}
	}
	
	private void changeScreen() {
		int w = _relativeLayout.getWidth();
		int h = _relativeLayout.getHeight();
		_relativeLayout.addView(_courtSelectView, Utility.getLayoutParams(0, 0, w, h));
		
		_courtSelectView._viewWidthValue = w;
		_courtSelectView._viewHeightValue = h;
		// The first call initializes the view; later calls only lay it out again at the new size.
		if(_loadFlag == false) {
			_courtSelectView.initialize();
		} else {
			_courtSelectView.renewalScreen();
		}
	}
	
	private boolean _loadFlag = false;
	private RelativeLayout _relativeLayout;
	private CourtSelectView _courtSelectView;
	private int _Mode = 0;
	
	public void buttonClick(int id) {
		if(id == 1) {
			Intent intentResult = new Intent();
			setResult(RESULT_CANCELED, intentResult);
			finish();
		} else if(id == 2) {
    		Intent intent = new Intent(getApplication(), CourtDetailsForSmartphone.class);
    		// A fresh id from Utility.getMyId starts a new court in details screen mode 1.
    		String courtId = Utility.getMyId();
    		intent.putExtra("courtId", courtId);
    		intent.putExtra("screenMode", 1);
    		startActivityForResult(intent, 1);
	    }
	}	    
	
	public void listViewClick() {
		if(_Mode == 1) {
			Intent intent = new Intent(getApplication(), CourtDetailsForSmartphone.class);
    		intent.putExtra("courtId", _courtSelectView._selectCourtId);
    		intent.putExtra("courtName" , _courtSelectView._selectCourtName);
    		intent.putExtra("courtType", _courtSelectView._selectCourtType);
    		startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.putExtra("courtId", _courtSelectView._selectCourtId);
			intent.putExtra("courtName", _courtSelectView._selectCourtName);
			intent.putExtra("courtType", _courtSelectView._selectCourtType);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
    }	    

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try { 
	    	// RESULT_FIRST_USER from the details activity is passed on to this activity's caller
	    	// and closes both; RESULT_OK reloads the list through getData; any other result is
	    	// ignored.
	    	if (resultCode == RESULT_FIRST_USER) {
	    		Intent intentResult = new Intent();
	    		setResult(RESULT_FIRST_USER, intentResult);
		    	finish();
	    	} else if(resultCode == Activity.RESULT_OK) {
	    		_courtSelectView.getData();
	    	}
 		} catch (Exception e) {
			Utility.catchError("onActivityResult", e);
	    }
	}
}
