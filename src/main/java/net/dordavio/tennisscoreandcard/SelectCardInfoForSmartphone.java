/*
 * Hosts a SelectCardInfoView where the user chooses which details go on a player card, then opens
 * ShowPlayerCardForSmartphone with those choices. The view is sized from the root layout the first
 * time the window gains focus, and it is placed again after a configuration change. Its back and
 * OK buttons call buttonClick with ids 1 and 2.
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

public class SelectCardInfoForSmartphone extends Activity implements BaseListener  {
	
	// class
	private SelectCardInfoView _view;
	
	// other
	private Context _context;
	private boolean _loadFlag = false;
	private RelativeLayout _relativeLayout;	
	private String _playerId = "";
	private int _pictureId = 0;
	
	// create
	@Override
    public void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
       	
       	_context = getApplicationContext();
       	       	
		// set view
       	_relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // get intent
        Intent intent = getIntent();
        // pictureId falls back to 1 when the extra is missing; both values are passed on unchanged
        // to the card screen.
        _playerId = intent.getStringExtra("playerId");
        _pictureId = intent.getIntExtra("pictureId", 1);
        
		// initialize class
        _view = new SelectCardInfoView(_context);
        
 		// set background
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2 });
 		_view.setBackground(g);
        
        // set parameter
        _view._playerId = _playerId;
	}

	// window focus changed
	@Override
	public void onWindowFocusChanged(boolean onWindowFocus) 
	{
		super.onWindowFocusChanged(onWindowFocus);
	  
		// Layout sizes are only known once the window has focus; _loadFlag makes this build run on
		// the first focus gain only.
		if (!onWindowFocus) return;
	  
		if (_loadFlag) return;
	  
		// change screen
		changeScreen();
		
		_loadFlag = true;
	}

    // change screen
    private void changeScreen()
    {
    	try {
    		// get view width and height
    		int w = _relativeLayout.getWidth();
    		int h = _relativeLayout.getHeight();
    		
    		// set class parameter
    		_view._viewWidthValue = w;
    		_view._viewHeightValue = h;
    		
    		// set layout
    		_relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, w, h));
    		
    		// initialize class
    		if (!_loadFlag) {
    			_view.initialize(this);
    		} else {
    			_view.renewalScreen();
    		}
    		
		} catch (Exception e) {
			Utility.catchError("changeScreen",e);
		}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
       	try {
       		// remove all view
       		if (_loadFlag) _relativeLayout.removeAllViews();
       		
       		// get handler
   			Handler handler = new Handler();
   			handler.postDelayed(new Runnable(){
   				public void run() {      	
   					changeScreen();
   				}}, 100);
   			
		} catch (Exception e) {
			Utility.catchError("onConfigurationChanged",e);
		}
    }
    
    // on activity result
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	// When the card screen returns result 1, this screen passes result 1 back and closes as
    	// well; any other result leaves it open.
    	if (resultCode == 1) {
    		try {
    			Intent ret = new Intent();
    			setResult(1, ret);
    			finish();
    		} catch (Exception e) {
    			Utility.catchError("onActivityResult", e);
    		}
    	}
    }
    
    // button clicked on BaseListener
    @Override
    public void buttonClick(int id)
    {
    	try {
    		switch(id) {
    		case 1: // back
    			Intent retBack = new Intent();
    			setResult(RESULT_CANCELED, retBack);
    			finish();
    			break;
    		case 2: // move to show player
    			// Passes the three flags as the user left them, with request code 1 so that
    			// onActivityResult receives the card screen's result.
    			Intent intent = new Intent(getApplication(), ShowPlayerCardForSmartphone.class);
    			intent.putExtra("playerId", _playerId);
    			intent.putExtra("pictureId", _pictureId);
    			intent.putExtra("birthdayFlag", _view._birthdayFlag);
    			intent.putExtra("countryFlag", _view._countryFlag);
    			intent.putExtra("playFlag", _view._playFlag);
    			startActivityForResult(intent,1);
    			break;
    		}
		} catch (Exception e) {
			Utility.catchError("buttonClick", e);
		}
    }

    // do nothing on listViewClick 
	@Override
	public void listViewClick() {}
}
