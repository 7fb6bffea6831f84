/*
 * Full-screen camera screen: a CameraView fills a RelativeLayout, with a centred shutter button
 * and a Back button along the bottom. The views are built in onCreate but added only on first
 * focus, when the layout has its size; rotation clears them and re-adds them 100 ms later with the
 * current display rotation. The shutter calls getPicture on the view. buttonClick, the listener
 * registered with the view through setListener, returns the view's _path as the "cameraFilePath"
 * extra with RESULT_OK. Back returns RESULT_CANCELED without a path.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class CameraActivity extends Activity implements BaseListener {

	private boolean _loadFlag = false;
	private RelativeLayout _relativeLayout;
	
	private ImageButton _buttonCamera;
	private ImageButton _buttonBack;
	private CameraView _cameraView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    _relativeLayout = new RelativeLayout(this);
	    setContentView(_relativeLayout);
	    
		//Cameraのビューを作成
		_cameraView = new CameraView(this);
		_cameraView.setListener(this);
		
		
		//カメラボタンの作成
		_buttonCamera = Utility.MakeImageButton(this);
		Bitmap camera = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
		_buttonCamera.setImageBitmap(camera);
		_buttonCamera.setAdjustViewBounds(true);
		_buttonCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//写真を撮る
				_cameraView.getPicture();
			}
		});

		//戻るボタンの設定
		_buttonBack = Utility.MakeImageButton(this);
		Bitmap buttonback = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback); 
		_buttonBack.setImageBitmap(buttonback);
		_buttonBack.setAdjustViewBounds(true);
		_buttonBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//写真を撮らずに戻る
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	    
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
		int width = _relativeLayout.getWidth();
		int height = _relativeLayout.getHeight();
		
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// Stored on the view before it is added, so every layout pass, including those after
		// rotation, gives it the current display rotation.
		_cameraView._rotation = rotation;
		
		//カメラの表示
		_relativeLayout.addView(_cameraView, Utility.getLayoutParams(0, 0, width, height));
	    //カメラボタンの位置調整
		_relativeLayout.addView(_buttonCamera, Utility.getLayoutParams(width/2 - Utility.buttonLength/2, height-Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
		// The shutter (x = width/2 − L/2) and Back (x = 10) share the bottom row at y = height −
		// L. For width 1080 and L = 120, the shutter is at x 480.
		_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(10, height-Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
		
		
	}

	
	
	// The camera is given back to other apps while this screen is in the background, and opened
	// again on its surface when the screen returns.
	@Override
	protected void onPause() {
		super.onPause();
		// The view's own surface callbacks are called directly, so pausing and resuming run the
		// same code as the surface being destroyed or becoming available.
		_cameraView.onSurfaceTextureDestroyed(_cameraView.getSurfaceTexture());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when the surface already exists; before that there is no SurfaceTexture to pass.
		if (_cameraView.isAvailable()) {
			_cameraView.onSurfaceTextureAvailable(_cameraView.getSurfaceTexture(), _cameraView.getWidth(), _cameraView.getHeight());
		}
	}

	//ボタンが押された時の処理
	@Override
	public void buttonClick(int num){

		//写真を撮ってファイルのパスを呼び元に返す
		Intent intent = new Intent();
		// _path is read from the view at the moment of the call. num is ignored, so any call
		// finishes the screen with RESULT_OK.
		intent.putExtra("cameraFilePath", _cameraView._path);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	

	
	//画面の向きが変わったら
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		try{
			// Before the first layout nothing has been added, so children are removed only once
			// _loadFlag is set.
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
	
	

	public void showSoftKeyboard(){
	}
	public void hideSoftKeyboard(){
	}

	@Override
	public void listViewClick() {
		
	}
}
