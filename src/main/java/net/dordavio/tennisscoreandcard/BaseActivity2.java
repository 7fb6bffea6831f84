/*
 * Hosts a BaseView with a diagonal gradient background inside a full-screen RelativeLayout, and
 * sizes the view to that layout. The first time the window gains focus, changeScreen copies the
 * measured size into the view, adds it and calls initialize with this activity as listener. After
 * a configuration change, all views are removed and, 100 ms later, the view is re-added and
 * renewalScreen is called instead. A result code of 1 from a started screen finishes this one with
 * result 1 too.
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

public class BaseActivity2 extends Activity implements BaseListener{

	private boolean _loadFlag = false;
	private BaseView _view;
	private RelativeLayout _relativeLayout;
	private Context _context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    _context = getApplicationContext();

	    _relativeLayout = new RelativeLayout(_context);
	    setContentView(_relativeLayout);
	    
	    Intent i = getIntent();

		_view = new BaseView(_context);
	    
		GradientDrawable gradDrawable=new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[]{CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
		_view.setBackground(gradDrawable);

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
			// The view places its children from these fields, so they must be set before
			// initialize or renewalScreen runs.
			_view._viewWidthValue = width;
			_view._viewHeightValue = height;
			
			_relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, width, height));

			// This is still false on the first call, because onWindowFocusChanged sets the flag
			// only after changeScreen returns.
			if(!_loadFlag){
				//オブジェクトの初期化
				_view.initialize(this);
			}else{
				//画面回転時にサイズ調整
				_view.renewalScreen();
			}
			
			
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

	@Override
	public void buttonClick(int num) {
		
	}

	@Override
	public void listViewClick() {
		
	}
}
