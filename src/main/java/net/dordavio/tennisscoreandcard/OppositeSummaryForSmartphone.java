/*
 * Hosts OppositeSummaryView over the whole window. onCreate copies the match type, court type,
 * player ids and record totals from the launching Intent into the view's public fields. Nothing is
 * laid out until the window first gains focus, when the root layout has a size. changeScreen
 * passes that size to the view and calls initialize the first time and renewalScreen after that. A
 * configuration change clears the root and runs changeScreen again after a short delay. Any button
 * click finishes with result 0, and a result of 1 from a child activity is passed on as 1.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class OppositeSummaryForSmartphone extends Activity implements BaseListener{
	private RelativeLayout _relativeLayout;
	private OppositeSummaryView _view;
	private Context _context;

    /**
     * Stays false until the first layout; it selects initialize or renewalScreen and tells
     * onConfigurationChanged whether there is a view to remove.
     */
    private boolean _loadFlag = false;
    //**********************************************************************************
	private int _matchType = 1;
	private int _courtType = 1;
	private String _player11Id = "";
	private String _player12Id = "";
	private String _player21Id = "";
	private String _player22Id = "";
	private int _player1WinCount = 0;
	private int _player2WinCount = 0;
	private int _gameCount = 0;
    //**********************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// The application context is used for every view this activity creates.
    	_context = this.getApplicationContext();
    	
    	Intent intent = getIntent();
    	_matchType = intent.getIntExtra("matchType", 1);
    	_courtType = intent.getIntExtra("courtType", 1);
    	// getStringExtra gives null when an extra is missing, which replaces the "" defaults.
    	_player11Id = intent.getStringExtra("player11Id");
    	_player21Id = intent.getStringExtra("player21Id");
    	
    	// match type 2 = doubles
    	if(_matchType == 2){
        	_player12Id = intent.getStringExtra("player12Id");
        	_player22Id = intent.getStringExtra("player22Id");
    	}
    	
    	// Totals are taken from the Intent and passed to the view as they are, not counted again
    	// here.
    	_player1WinCount = intent.getIntExtra("player1Win", 0);
    	_player2WinCount = intent.getIntExtra("player2Win", 0);
    	_gameCount = intent.getIntExtra("gameCount", 0);
    	
		setContentView(_relativeLayout = new RelativeLayout(_context));

		// Created now but sized and initialized later, in changeScreen.
		_view = new OppositeSummaryView(_context);
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK,Color.LTGRAY});
		_view.setBackground(gradient);

        // These fields must be in place before initialize, which changeScreen calls on the first
        // focus gain.
        _view._matchType = _matchType;
        _view._courtType = _courtType;
        _view._player11Id = _player11Id;
        _view._player21Id = _player21Id;
    	
    	if(_matchType == 2){
    		_view._player12Id = _player12Id;
            _view._player22Id = _player22Id;
    	}
        
    	_view._player1WinCount = _player1WinCount;
    	_view._player2WinCount = _player2WinCount;
    	_view._gameCount = _gameCount;

    }
    //**********************************************************************************
	public void onWindowFocusChanged(boolean hasFocus) {    	
		super.onWindowFocusChanged(hasFocus);
		
		if(!hasFocus) return;
		
		// Only the first focus gain builds the screen; later focus gains, such as coming back from
		// another screen, change nothing.
		if(_loadFlag) return;

		// _loadFlag is still false here, so changeScreen calls initialize; the flag is set only
		// afterwards.
		changeScreen();
		_loadFlag = true;
	}
    //**********************************************************************************
    private void changeScreen(){
    	try{
        	// Width and height are 0 before the first layout, so this runs from the focus callback
        	// or the delayed handler.
        	int viewWidth = _relativeLayout.getWidth();
        	int viewHeight = _relativeLayout.getHeight();
			
        	_view._viewWidthValue = viewWidth;
			_view._viewHeightValue = viewHeight;
			
    		// The view is added again on every call, which is why onConfigurationChanged removes
    		// all views first.
    		_relativeLayout.addView(_view,
					Utility.getLayoutParams(
							0,
							0, 
							viewWidth, 
							viewHeight));
    		
        	if(!_loadFlag){
        		_view.initialize(this);
        	}else{
        		_view.renewalScreen();
        	}
        	
    	}catch(Exception ex){
			Utility.catchError("changeScreen", ex);
		}
    }
    //**********************************************************************************
    //Configuration Change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        try{
			// Before the first load there is nothing to remove.
			if(_loadFlag){
				_relativeLayout.removeAllViews();
			}
			
			(new Handler()).postDelayed(new Runnable() {
					public void run() {
					changeScreen();
				}
			}, 100);
        }catch(Exception ex){
			Utility.catchError("onConfigurationChanged", ex);
		}
    }
    //**********************************************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   {
    	
    	// Only result 1 is passed up, closing this screen too; any other result leaves it open.
    	if(resultCode == 1){
    		try{
    			setResult(1, new Intent());
    			finish();
        	}catch(Exception ex){
    			Utility.catchError("onActivityResult", ex);
    		}
    	}
 
    }
    //**********************************************************************************
	@Override
	public void buttonClick(int buttonId) {
		// Every button id ends the same way: result 0 and finish.
		try{
			setResult(0, new Intent());
			finish();
		}catch(Exception ex){
			Utility.catchError("buttonClick", ex);
		}
		
	}
	/**
	 * List taps need no handling here.
	 */
	@Override
	public void listViewClick() {
	}
    //**********************************************************************************

}
