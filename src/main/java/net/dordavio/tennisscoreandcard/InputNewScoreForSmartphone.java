/*
 * Hosts an InputNewScoreView that fills the activity and passes it the competition id and mode
 * from the starting intent. The view is sized and initialized only once the window first gains
 * focus; after a configuration change it is re-added and laid out again at the new size. Button
 * codes from the view open a date picker, open court selection, move on or finish, or cancel. The
 * chosen date and court come back through selectDate and onActivityResult and are handed to the
 * view.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class InputNewScoreForSmartphone extends FragmentActivity implements BaseListener,DatePickerListener {

	private RelativeLayout _relativeLayout;
	
	//screen size for application
	private int _screenWidth = 0;
	private int _screenHeight = 0;
	
	private String _competitionId = "";
	/**
	 * Mode 2 makes code 3 finish with RESULT_OK instead of opening the new match screen.
	 */
	private int _mode = 1;
	/**
	 * Set after the first layout; decides whether changeScreen calls initialize or renewalScreen.
	 */
	private boolean _loadFlag = false;
	private boolean _showDatePickerFlag = false;
	
	private InputNewScoreView _inputNewScoreView;
	
	private boolean _endFlag = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        Intent intent = getIntent();
    	_competitionId = intent.getStringExtra("competitionId");
    	_mode = intent.getIntExtra("mode", 1);
    	
    	//compose
        _relativeLayout = new RelativeLayout(this);
        setContentView(_relativeLayout);
        
        //make InputNewScoreView
        _inputNewScoreView = new InputNewScoreView(this);
        _inputNewScoreView.setListener(this);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[]{CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
        _inputNewScoreView.setBackground(gd);
        
        _inputNewScoreView._competitionId = _competitionId;
        _inputNewScoreView._mode = _mode;
    }
    
    @Override
    public void onWindowFocusChanged(boolean b) {
    	super.onWindowFocusChanged(b);
    	// Focus losses and any later focus gains are ignored. By the first focus gain the layout
    	// has been measured, so getWidth and getHeight return usable sizes.
    	if(!b) return;
    	if (_loadFlag) return;
    	changeScreen();
        _loadFlag = true;
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        try{
        	// The view must be detached before changeScreen adds it again, because a view can have
        	// only one parent; before the first load it was never added, so nothing is cleared.
        	if(_loadFlag) _relativeLayout.removeAllViews();
        	// The short delay gives the layout time to take the new size before changeScreen reads
        	// it.
        	final Handler handler = new Handler();
        	handler.postDelayed(new Runnable() {
        	    @Override
        	    public void run() {
        	    	changeScreen();
        	    }
        	}, 100);
        }catch(Exception e){
        	Utility.catchError("onConfigurationChanged", e);
        }
    }
    
    private void changeScreen(){
    	try{
	    	_screenWidth = _relativeLayout.getWidth();
    		_screenHeight = _relativeLayout.getHeight();
    		
    		_inputNewScoreView._viewWidthValue = _screenWidth;
    		_inputNewScoreView._viewHeightValue = _screenHeight;
	    	_relativeLayout.addView(_inputNewScoreView, Utility.getLayoutParams(0,0,_screenWidth,_screenHeight));
	    	if(!_loadFlag){
		    	//initialize view
	    		_inputNewScoreView.initialize();
	    	}else{
	    		//change screen
	    		_inputNewScoreView.renewalScreen();
	    	}
	    }catch(Exception e){
    		Utility.catchError("changeScreen",e);
    	}
    }
    

	@Override
	public void buttonClick(int n){
		switch (n) {
			case 1:
				// This flag stops a second date picker from being stacked on top of the first. It
				// is cleared again in selectDate or cancelDate.
				if(!_showDatePickerFlag){
					_showDatePickerFlag = true;
					DialogFragment newFragment = new DatePickerDialogFragment();
					Bundle args = new Bundle();
					args.putString("date",_inputNewScoreView._competitionDate);
					newFragment.setArguments(args);
					newFragment.show(getSupportFragmentManager(), "date");
				}
				break;
			case 2:
				Intent intent = new Intent(getApplication(), CourtSelectForSmartphone.class);
				intent.putExtra("Mode", 2);
				startActivityForResult(intent,1);
				break;
			case 3:
				// Mode 2 returns to the caller; any other mode passes the competition's id, type,
				// court type and date from the view to the new match screen.
				if (_mode == 2) {
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				} else {
					Intent intent2 = new Intent(getApplication(), NewMatchForSmartphone.class);
					intent2.putExtra("competitionId", _inputNewScoreView._competitionId);
					intent2.putExtra("matchType", _inputNewScoreView._competitionType);
					intent2.putExtra("courtType", _inputNewScoreView._competitionCourtType);
					intent2.putExtra("dateValue", _inputNewScoreView._competitionDate);
					startActivityForResult(intent2,1);
				}
				break;
			case 4:
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
    	    	_endFlag = true;
		}
    }

	@Override
	public void listViewClick(){}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		try{
			// Result code 1 (Activity.RESULT_FIRST_USER) from a child is passed up, and this
			// screen closes too, so the chain of screens unwinds; RESULT_OK carries a court choice
			// for the view.
			if(resultCode==1){
				setResult(1,new Intent());
				finish();
			}else if (resultCode == Activity.RESULT_OK) {
				String courtId = data.getStringExtra("courtId");
				String courtName = data.getStringExtra("courtName");
				int courtType = data.getIntExtra("courtType", 1);
				_inputNewScoreView.setCourt(courtId,courtName,courtType);
			}
		}catch(Exception e){
			Utility.catchError("onActivityResult",e);
		}
	}

	@Override
	public void selectDate(String dateStr){
		_inputNewScoreView.setDate(dateStr);
		// Clearing the flag lets the next code 1 open a picker again.
		_showDatePickerFlag = false;
	}

	@Override
	public void cancelDate(){
		_showDatePickerFlag = false;
	}

}
