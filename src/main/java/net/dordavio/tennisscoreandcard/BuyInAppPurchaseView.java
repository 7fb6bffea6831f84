/*
 * Draws the purchase screen inside a ScrollView: a centred text panel and a Back button, plus Buy
 * and Restore buttons while _appPurchase is 0. The activity must set the size fields, _appPurchase
 * and the product strings before initialize runs. initialize builds all child views once, then
 * calls changeScreen to place them; renewalScreen detaches them from the panel and places them
 * again at the new size. Taps reach the listener as buttonClick 1 for Back, 2 for Buy and 3 for
 * Restore.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BuyInAppPurchaseView extends ScrollView {
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private RelativeLayout _layout;
	private BaseListener _listener;
	private Context _context;
	
	//説明文
	private TextView _textView;
	private ImageButton _buttonBack;
	private NSButton _buttonBuy;
	private NSButton _buttonRestore;

	//商品情報
	public String _title = "";
	public String _description = "";
	public String _price = "";

	public int _appPurchase = 0;
	
	public BuyInAppPurchaseView(Context context) {
		super(context);
		_context = context;
	}
	
	public void initialize(BaseListener listener){
		try{
			_listener = listener;
			
			//パネルの作成
			_layout = new RelativeLayout(_context);
			addView(_layout);
			
			//説明文（タイトル）の作成
			_textView = new TextView(_context);
			_textView.setPadding(0, 0, 0, 0);
			_textView.setTextSize(20);
			_textView.setTextColor(0xff000000);
			_textView.setBackground(CommonClass.getGradient1(0xffffffff));
			_textView.setGravity(Gravity.CENTER);
			
			String text = "";
			
			if(_appPurchase == 0){
				// An empty title, as when the product lookup failed or returned nothing, is
				// replaced by the appPurchase string resource. Price and description are shown as
				// they are, even if empty.
				if(_title.length() == 0){
					_title = getResources().getString(R.string.appPurchase);
				}
				
				text = getResources().getString(R.string.Do_you_buy_this_Purchase) + "\n";
				text += getResources().getString(R.string.If_you_have_already_purchased) + "\n";
				text += "\n";
				text += _title + "\n";
				text += _price + "\n";
				text += _description + "\n";
				
				
				
			}else{
				text = getResources().getString(R.string.Purchases_has_been_completed) + "\n";
			}
			_textView.setText(text);
			
			
			//ボタンの設定
			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					_listener.buttonClick(1);
				}
			});

			// Buy and Restore are created only when unpurchased, and changeScreen checks the same
			// flag before adding them. Otherwise those fields stay null.
			if(_appPurchase == 0){
				//購入ボタンの設定
				_buttonBuy = getButton(0xff0000ff);
				_buttonBuy.setText(getResources().getString(R.string.Buy));
				_buttonBuy.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						_listener.buttonClick(2);
					}
				});

				//リストアボタンの設定
				_buttonRestore = getButton(Utility.Color_DarkGreen);
				_buttonRestore.setText(getResources().getString(R.string.Restore));
				_buttonRestore.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						_listener.buttonClick(3);
					}
				});
				
			}
			
			
			changeScreen();
		}catch(Exception e){
			Utility.catchError("initialize", e);
		}
	}
	
	/**
	 * Gives Buy and Restore the same style: no padding and white text on a gradient of the given
	 * color.
	 */
	private NSButton getButton(int backgroundColor) {
		NSButton button = new NSButton(_context);
		
		try{
			button.setPadding(0, 0, 0, 0);
			button.setTextColor(0xffffffff);
			button.setBackground(CommonClass.getGradient1(backgroundColor));
		}catch(Exception e){
			Utility.catchError("getButton", e);
		}
		return button;
	}
	
	public void renewalScreen(){
		try{
			// The child views are only detached, not rebuilt, so changeScreen can re-add the same
			// objects at the new size.
			_layout.removeAllViews();
			changeScreen();
		}catch(Exception e){
			Utility.catchError("renewalScreen", e);
		}
	}
	
	private void changeScreen(){
		try{
			// With button size L and view size W×H, the text panel is inset L/5 on each side,
			// starts 30 px down and is H − 30 − L − 20 tall. For L = 100, W = 1000 and H = 800,
			// the panel is at x 20, 960 wide and 650 tall, ending at y 680.
			int countX = Utility.buttonLength/5;
			int countY = 30;
			int heightSum = 20;
			
			int textPanelHeight = _viewHeightValue - countY - Utility.buttonLength - heightSum;

			_layout.addView(_textView, Utility.getLayoutParams(countX, countY, _viewWidthValue - countX*2, textPanelHeight));
			// The button row's top is 10 px above the bottom edge less one button height. For H =
			// 800 and L = 100 that is y 690, 10 px below the panel.
			countY = _viewHeightValue - Utility.buttonLength - 10;

			_layout.addView(_buttonBack, Utility.getLayoutParams(10, countY, Utility.buttonLength, Utility.buttonLength));
			if(_appPurchase == 0){
				// Buy is 3L wide, ending 50 px from the right edge, and Restore sits one
				// button-width further left with a 50 px gap. For W = 1000 and L = 100, Buy is at
				// x 650 and Restore at x 300.
				countX = _viewWidthValue - 50 - Utility.buttonLength*3;
				_layout.addView(_buttonBuy, Utility.getLayoutParams(countX, countY, Utility.buttonLength*3, Utility.buttonLength));
				countX = _viewWidthValue - 100 - Utility.buttonLength*6;
				_layout.addView(_buttonRestore, Utility.getLayoutParams(countX, countY, Utility.buttonLength*3, Utility.buttonLength));
			}
			
		}catch(Exception e){
			Utility.catchError("changeScreen", e);
		}
	}
}
