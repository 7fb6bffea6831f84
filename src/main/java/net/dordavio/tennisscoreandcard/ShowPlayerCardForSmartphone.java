/*
 * Shows a player card full-screen and lets the user print it or send it as a JPEG to another app.
 * onCreate reads the card options from the launching Intent, hands them to a ShowPlayerCardView
 * and prepares an empty list view for share targets. The card is only laid out when the window
 * first gains focus, since the root layout has a measured size by then. The card view calls back
 * through buttonClick to go back, close, or open the share list, and tapping a list row hides the
 * list and routes by package name to printing or to an ACTION_SEND intent carrying a JPEG written
 * to the external cache.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.print.PrintHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

//シェア入りスマートフォン画面のクラス
public class ShowPlayerCardForSmartphone extends Activity implements BaseListener {
	
	//基本変数
	private Context _context;
	/**
	 * Stays false until the first focused window has run changeScreen; afterwards changeScreen
	 * redraws instead of initializing, and onConfigurationChanged clears the layout before
	 * re-adding the card.
	 */
	private boolean _loadFlag = false;
	
	//プレイヤー情報
	private String _playerId = "";
	private int _pictureId = 0;
	private boolean _birthdayFlag = false;
	private boolean _countryFlag = false;
	private boolean _playFlag = false;
	
	//画面
	private RelativeLayout _relativeLayout;
	private ListView _listView1;
	private ShowPlayerCardView _view;
	
	/**
	 * These three lists are parallel: entry i of each describes the same share target, so they are
	 * cleared and appended together, and both the adapter and shareImage index them by row
	 * position.
	 */
	private ArrayList<String> _packageName = new ArrayList<String>();
	private ArrayList<String> _displayName = new ArrayList<String>();
	private ArrayList<Bitmap> _icon = new ArrayList<Bitmap>();
	
	/**
	 * Pixel sizes of the root layout captured in changeScreen; the share list geometry and the row
	 * text width come from them, so they are zero before the first load.
	 */
	private int _listViewWidth = 0;
	private int _viewWidthValue = 0;
	private int _viewHeightValue = 0;
	
	private boolean _showShareList = false;
	
	//シェア用リストアダプター
	private shareListAdapter _shareListAdapter = new shareListAdapter();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_context = getApplicationContext();
		
		_relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);
        
        //情報の受け取り
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" default above.
        _playerId = intent.getStringExtra("playerId");
        // The picture id falls back to 1 when the caller omits it, unlike the field's own default
        // of 0.
        _pictureId = intent.getIntExtra("pictureId", 1);
        _birthdayFlag = intent.getBooleanExtra("birthdayFlag", false);
        _countryFlag = intent.getBooleanExtra("countryFlag", false);
        _playFlag = intent.getBooleanExtra("playFlag", false);
        
        // プレイヤーカード画像描写
        _view = new ShowPlayerCardView(_context);
        
        //背景グラデーション
    	GradientDrawable backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
    	_view.setBackground(backgroundGradient);
    	
    	// The card view reads these fields directly, so they must be set before initialize runs in
    	// changeScreen.
    	_view._playerId = _playerId;
    	_view._pictureId = _pictureId;
    	_view._birthdayFlag = _birthdayFlag;
    	_view._countryFlag = _countryFlag;
    	_view._playFlag = _playFlag;
        
        //アプリ、Web共有リスト
        _listView1 = new ListView(_context);
        _listView1.setScrollingCacheEnabled(false);
        // The adapter reads the parallel lists, which stay empty until showPrintShareList fills
        // them.
        _listView1.setAdapter(_shareListAdapter);
        
        //アプリリストに背景と枠追加
	    GradientDrawable listBackground = new GradientDrawable();
	    listBackground.setStroke(1, Color.LTGRAY);
	    listBackground.setColor(Color.WHITE);
	    _listView1.setBackground(listBackground);
	    
	    //アプリリストに線追加
	    ColorDrawable lineColor = new ColorDrawable();
	    lineColor.setColor(Color.LTGRAY);
	    _listView1.setDivider(lineColor);
	    _listView1.setDividerHeight(1);
		
		// アプリリストクリックリスナー
        _listView1.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The row position doubles as the index into the parallel lists, since getItemId
				// returns the position unchanged.
				shareImage(index);
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// 初回ロード
		if (!hasFocus) return;
		if (_loadFlag) return;
		
		// Runs while _loadFlag is still false, so changeScreen takes the initialize branch; the
		// flag is set only afterwards.
		changeScreen();
		_loadFlag = true;
	}
	
	// スクリーン変更
	private void changeScreen() {
		
		try{
			// 画面のロード
			int width = _relativeLayout.getWidth();
			int height = _relativeLayout.getHeight();
			
			_viewWidthValue = width;
			_viewHeightValue = height;
			_view._viewWidthValue = _viewWidthValue;
			_view._viewHeightValue = _viewHeightValue;
			// The card view fills the whole root layout from its top-left corner.
			_relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, width, height));
			
			// The first call initializes the card with this activity as its listener; later calls,
			// after a rotation, only redraw it at the new size.
			if (!_loadFlag) {
				_view.initialize(ShowPlayerCardForSmartphone.this);
			} else{
				_view.renewalScreen();
			}
		}
		catch(Exception e){Utility.catchError("changeScreen", e);}
	}
	
	// 構成変更
	public void onConfigurationChanged(final Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	   
		try{
			// 画面向き変更時の処理
			if (_loadFlag) _relativeLayout.removeAllViews();
			
			// スクリーン変更
			Handler handler = new Handler();
			// Waits 100 ms before re-reading the root layout's size for the new orientation and
			// re-adding the card.
			handler.postDelayed(new Runnable() {
				public void run() {
					changeScreen();
				}
			}, 100);
		}
		catch(Exception e){Utility.catchError("onConfigurationChanged", e);}
	}
	
	//メイン画面からの戻り
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        // A child that finishes with result 1 makes this screen also finish with 1, passing the
        // close request up; any other result code is ignored.
        switch (resultCode) {
	        case 1:
	        	try{
	        		setResult(1, new Intent());
	        		finish();
	        	}
	        	catch(Exception e){Utility.catchError("onActivityResult", e);}
	        	break;
        }
    }
	
	//ボタンクリック
	@Override
	public void buttonClick(int buttonId) {
		
		try{
			// Ids come from the card view: 1 leaves with RESULT_CANCELED, 2 opens the share list,
			// 3 finishes with result 1, the same code onActivityResult forwards.
			switch (buttonId) {
			//戻るボタン
			case 1:
				setResult(RESULT_CANCELED, new Intent());
				finish();
				break;
				
			//シェアボタン
			case 2:
				showPrintShareList();
				break;
				
			//終了ボタン
			case 3:
				setResult(1, new Intent());
				finish();
				break;
			}
		}
		catch(Exception e){Utility.catchError("buttonClick", e);}
	}
	
	//リストビュークリック
	@Override
	public void listViewClick() {
		//特に何もしない
	}
	
	// シェアリスト表示
	private void showPrintShareList() {
		
		try {
			//変数クリア
			_packageName.clear();
			_displayName.clear();
			_icon.clear();
			
			PackageManager pm = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpg");
			// Only activities that accept ACTION_SEND with a JPEG type and carry the default
			// category are returned.
			List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			boolean twitterFlag = false;
			boolean facebookFlag = false;
			boolean googlePlusFlag = false;

			// This first pass only records which of the three preferred packages are present, so
			// they can be listed in a fixed order whatever order the query returned.
			for (ResolveInfo resolveInfo : resInfo) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;

				if (activityInfo.packageName.equals(getString(R.string.Package_Twitter))) {
					twitterFlag = true;
					continue;
				}

				if (activityInfo.packageName.equals(getString(R.string.Package_Facebook))) {
					facebookFlag = true;
					continue;
				}

				if (activityInfo.packageName.equals(getString(R.string.Package_GooglePlus))) {
					googlePlusFlag = true;
					continue;
				}
			}

			//印刷を表示
			_packageName.add(getString(R.string.Package_Print));
			_displayName.add(getString(R.string.Print));
			_icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.printer));

			if (twitterFlag) {
				_packageName.add(getString(R.string.Package_Twitter));
				_displayName.add("Twitter");
				_icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.twitter));
			}

			if (facebookFlag) {
				_packageName.add(getString(R.string.Package_Facebook));
				_displayName.add("Facebook");
				_icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.facebook));
			}

			if (googlePlusFlag) {
				_packageName.add(getString(R.string.Package_GooglePlus));
				_displayName.add("Google+");
				_icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.google));
			}

			// The second pass appends every other match in query order, skipping the three
			// preferred packages already added; a package with several matching activities gets
			// one row per activity.
			for (ResolveInfo resolveInfo : resInfo) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;

				if (activityInfo.packageName.equals(getString(R.string.Package_Twitter))) {
					continue;
				}

				if (activityInfo.packageName.equals(getString(R.string.Package_Facebook))) {
					continue;
				}

				if (activityInfo.packageName.equals(getString(R.string.Package_GooglePlus))) {
					continue;
				}

				_packageName.add(activityInfo.packageName);
				_displayName.add(activityInfo.loadLabel(pm).toString());
				// The icon is looked up by the package name just appended, the last element of the
				// list.
				_icon.add(Utility.getBitmap(pm.getApplicationIcon(_packageName.get(_packageName.size() - 1))));
			}

			//アプリリストの位置と大きさを決める
			_listViewWidth = (_viewWidthValue / 5) * 4;
			_relativeLayout.addView(_listView1, Utility.getLayoutParams((_viewWidthValue / 2) - (_listViewWidth / 2), 20, _listViewWidth, _viewHeightValue - 40));
			_showShareList = true;
		}
		catch(Exception e){Utility.catchError("showPrintShareList", e);}
	}
	
	//シェア・印刷をクリックした
	private void shareImage(final int position){
		
		try{
			//リストを表示を消す
			_relativeLayout.removeView(_listView1);
			_showShareList = false;
			
			//どれをクリックしたか返す
			String packageName = _packageName.get(position);
			// 5 is the fallback for any package matching none of the four fixed ones, sending it
			// to shareToOthers with its package name.
			int sendId = 5;
			
			if (packageName.equals(getString(R.string.Package_Print))) {
				sendId = 1;
			} else if (packageName.equals(getString(R.string.Package_Twitter))) {
				sendId = 2;
			} else if (packageName.equals(getString(R.string.Package_Facebook))) {
				sendId = 3;
			} else if (packageName.equals(getString(R.string.Package_GooglePlus))) {
				sendId = 4;
			}
			
			//シェア、印刷
			switch(sendId){
			case 1:
				printImage();
				break;
				
			case 2:
				shareToTwitter();
				break;
				
			case 3:
				shareToFacebook();
				break;
				
			case 4:
				shareToGooglePlus();
				break;
				
			default:
				shareToOthers(packageName);
				break;
			}
			
			// The end button is shown after every choice, including when a share method returned
			// without sending.
			_view.showEndButton();
		}
		catch(Exception e){Utility.catchError("shareImage", e);}
	}
	
	//印刷
	private void printImage(){
		
		try{
			// Every print and share method does nothing while the card view has no _shareImage.
			if (_view._shareImage != null){
				PrintHelper photoPrinter = new PrintHelper(this);
				photoPrinter.setColorMode(PrintHelper.COLOR_MODE_COLOR);
				photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
				// The job is named after the app, printed in colour and scaled to fit the page.
				photoPrinter.printBitmap(getString(R.string.app_name), _view._shareImage);
			}
		}
		catch(Exception e){Utility.catchError("printImage", e);}
	}
	
	//Twitter
	private void shareToTwitter() {
		
		try{
			if (_view._shareImage != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setPackage(getString(R.string.Package_Twitter));
				intent.setType("image/jpg");
				String path = saveTemp(_view._shareImage);
				// saveTemp returns an empty string on failure, and then nothing is sent.
				if (path.length() == 0) return;
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(intent);
			}
		}
		catch(Exception e){Utility.catchError("shareToTwitter", e);}
	}
	
	//Facebook
	private void shareToFacebook() {
		
		try{
			if (_view._shareImage != null) {
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				intent.setPackage(getString(R.string.Package_Facebook));
				ArrayList<Uri> uris = new ArrayList<Uri>();
				String path = saveTemp(_view._shareImage);
				
				// Unlike the other targets this uses ACTION_SEND_MULTIPLE through a chooser; when
				// saving fails the chooser still opens with an empty stream list and no type set.
				if (path.length() > 0) {
					intent.setType("image/jpg");
					uris.add(Uri.fromFile(new File(path)));
				}
				
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				startActivity(Intent.createChooser(intent, "Share to"));
			}
		}
		catch(Exception e){Utility.catchError("shareToFacebook", e);}
	}
	
	//Google+
	private void shareToGooglePlus() {
		
		try{
			if (_view._shareImage != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setPackage(getString(R.string.Package_GooglePlus));
				intent.setType("image/jpg");
				String path = saveTemp(_view._shareImage);
				if (path.length() == 0) return;
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(intent);
			}
		}
		catch(Exception e){Utility.catchError("shareToGooglePlus", e);}
	}
	
	//その他
	private void shareToOthers(String packageName) {
		
		try{
			if (_view._shareImage != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// Setting the package sends the intent straight to the app picked in the list.
				intent.setPackage(packageName);
				intent.setType("image/jpg");
				String path = saveTemp(_view._shareImage);
				if (path.length() == 0) return;
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				startActivity(intent);
			}
		}
		catch(Exception e){Utility.catchError("shareToOthers", e);}
	}

	//キャッシュへ画像を保存  
    private String saveTemp(Bitmap bmp) {
    	
    	String result = "";
    	
    	try{
	    	File dir = getExternalCacheDir();
	    	// Example: if TennisScoreAndCard.jpg and _1 both exist, the loop tries _1, then _2,
	    	// and writes _2; saved files are never deleted here, so the numbers keep growing.
	    	String filename = dir.getPath() + "/TennisScoreAndCard.jpg";
	    	File f = new File(filename);
	    	int fileNumber = 1;
	       
	    	//ファイル重複時の処理  
	    	while(f.exists()){
	    		filename = dir.getPath() + "/TennisScoreAndCard_" + String.valueOf(fileNumber) + ".jpg";
	    		f = new File(filename);
	    		fileNumber++;
	    	}  
	    	
	    	FileOutputStream fos = new FileOutputStream(filename);  
	    	// Quality 100 keeps the JPEG at the highest quality setting.
	    	bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	    	fos.flush();
	    	fos.close();
	    	// The path is set only after the write and close succeed; any exception leaves the
	    	// empty result.
	    	result = filename;
    	}
    	catch(Exception e){Utility.catchError("saveTemp", e);}
    	
    	return result;
	}
	
	//シェア用アダプター
	private class shareListAdapter extends BaseAdapter{

		public int getCount() {
			// The row count follows the label list, which always has the same length as the
			// package and icon lists.
			return _displayName.size();
		}

		public String getItem(int index) {
			return _displayName.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// 表示処理
			View view = convertView;
			
			// 背景
			if (view == null){
				LinearLayout ll = new LinearLayout(_context);
				view = ll;
				ll.setPadding(0, 0, 0, 0);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				
				// アイコン
				ImageView imageView = new ImageView(_context);
				imageView.setTag("image");
				imageView.setAdjustViewBounds(true);
				imageView.setPadding(0, 0, 0, 0);
				
				// テキスト
				TextView textView = new TextView(_context);
				textView.setTag("text");
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				textView.setPadding(5, 0, 0, 0);
				textView.setWidth(_viewWidthValue);
				
				// スマートフォン
				if (Utility.smartphoneFlag){
					textView.setHeight(Utility.buttonLength);
					imageView.setMaxHeight(Utility.buttonLength);
					imageView.setMaxWidth(Utility.buttonLength);
				}
				else{
					textView.setHeight((int) Math.ceil(Utility.buttonLength * 0.9));
					imageView.setMaxHeight((int) Math.ceil(Utility.buttonLength * 0.9));
					imageView.setMaxWidth((int) Math.ceil(Utility.buttonLength * 0.9));
				}
					
				ll.addView(imageView);
				ll.addView(textView);
			}
			
			// アイコン
			ImageView imageView = (ImageView)view.findViewWithTag("image");
			// Icon and label come from the same position in the parallel lists.
			imageView.setImageBitmap(_icon.get(position));
			
			// テキスト
			TextView textView = (TextView)view.findViewWithTag("text");
			textView.setText(_displayName.get(position));
		
			return view;
		}
	}
}
