/*
 * Makes an empty RelativeLayout the whole screen and puts off layout work until the window first
 * gains focus, when the layout has a real size. After that first pass, a configuration change
 * clears the layout's children and runs changeScreen again 100 ms later. When a screen started
 * from here returns result code 1, this screen also finishes with result 1, so the result travels
 * one step further back.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class BaseActivity extends Activity {
	
	/**
	 * Stays false until the first focused layout has run. It is then used both to skip later focus
	 * gains and to clear children on rotation.
	 */
	private boolean _loadFlag = false;
	private RelativeLayout _relativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    _relativeLayout = new RelativeLayout(this);
	    setContentView(_relativeLayout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus){
			return;
		}
		
		//すでに読み込み済みの場合は処理しない
		if(_loadFlag){
			return;
		}
		
		changeScreen();
		_loadFlag = true;
	}
	
	private void changeScreen() {
		try{
			int width = _relativeLayout.getWidth();
			int height = _relativeLayout.getHeight();
			
		}catch(Exception e){
			Utility.catchError("changeScreen", e);
		}
	}
	
	
	//画面の向きが変わったら
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  try{
		  if(_loadFlag){
			  _relativeLayout.removeAllViews();
		  }
		  // The 100 ms delay lets the layout take its new size before changeScreen reads getWidth
		  // and getHeight.
		  Handler handler = new Handler(); 
		  handler.postDelayed(new Runnable() {     
			  public void run() {
				  changeScreen();
			  }
		  }, 100);
	  }catch(Exception e){
		  Utility.catchError("onConfigurationChanged", e);
	  }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			try{
				Intent intent = new Intent();
				setResult(1, intent);
		        finish();
			}catch(Exception e){
				Utility.catchError("onActivityResult", e);
			}
		}
	}

}
