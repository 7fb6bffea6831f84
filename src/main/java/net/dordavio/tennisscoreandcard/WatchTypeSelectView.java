/*
 * Shows two wide gradient buttons, labelled from the Per_competition and Per_player strings and
 * stacked mid-screen, with a back button at the bottom left. All three sit in one RelativeLayout
 * inside this ScrollView. The owner sets _viewWidthValue and _viewHeightValue, calls initialize to
 * build the buttons and wire their clicks to buttonClick 1, 2 and 3, and after a resize calls
 * renewalScreen.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class WatchTypeSelectView extends ScrollView {
	
	private Context _context;
	private BaseListener _listener;
	private RelativeLayout _relativeLayout;
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private NSButton _buttonCompetition;
	private NSButton _buttonPlayer;
	private ImageButton _buttonBack;
	

	public WatchTypeSelectView(Context context) {
		super(context);
		
		_context = context;
		
	}

	/**
	 * Call this only once. A second call would add another RelativeLayout to the ScrollView, which
	 * allows only one child.
	 */
	public void initialize(BaseListener listener) {
		
		try {

			_listener = listener;
			_relativeLayout = new RelativeLayout(_context);
			addView(_relativeLayout);
			
			_buttonCompetition = getButton(Color.BLUE,Color.WHITE);
			_buttonCompetition.setText(getResources().getString(R.string.Per_competition));
			_buttonCompetition.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					_listener.buttonClick(1);
					
				}
			});
			
			
			_buttonPlayer = getButton(Color.RED,Color.WHITE);
			_buttonPlayer.setText(getResources().getString(R.string.Per_player));
			_buttonPlayer.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) {

					_listener.buttonClick(2);
				}
			});


			_buttonBack = Utility.MakeImageButton(_context);
			Bitmap backbtn = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
			_buttonBack.setImageBitmap(backbtn);
			_buttonBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					_listener.buttonClick(3);
				}
			});

			changeScreen();
			
			
		}catch (Exception ex) {
			
			Utility.catchError("initialize", ex);
		}

	}
	
	private NSButton getButton(int color,int color2) {

		// Created before the try, so a failure while styling still returns a button rather than
		// null.
		NSButton button = new NSButton(_context);
		
		try {
			
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(20);
			// Text is always white; both colors go to the gradient.
			button.setTextColor(Color.WHITE);
			GradientDrawable gradientDrawable
			= CommonClass.getGradient3(color,color2);
			button.setBackground(gradientDrawable);
		
		} catch (Exception ex) {
			Utility.catchError("getButton",ex);
		}

		return button;
	}
	

	/**
	 * Call this only after initialize. It detaches all three buttons so that changeScreen can add
	 * them again with the current size fields.
	 */
	public void renewalScreen()
	{
		try {
			
			_relativeLayout.removeAllViews();
			
			changeScreen();
			
		} catch (Exception ex) {
			Utility.catchError("renewalScreen", ex);
		}
	}
	
	private void changeScreen() {

		try {
		
			int buttonHeight = Utility.buttonLength*2;
			int buttonWidth = _viewWidthValue /10*7;
			int offset = 20;
			
			// Splits the height left over after the back button row and both buttons into three
			// gaps. With a height of 1000 and a buttonLength of 100, buttonHeight is 200 and len
			// is (1000 - 100 - 20 - 400) / 3 = 160.
			int len = (_viewHeightValue - Utility.buttonLength -20 - (buttonHeight*2) )/3;


			// Both buttons are centered at 70% of the width. A width of 720 gives 720/10*7 = 504
			// at x 108. The first button sits at y 180 and the second at 160 + 200 + 160 + 20 =
			// 540.
			_relativeLayout.addView(_buttonCompetition, Utility.getLayoutParams(_viewWidthValue / 2 - buttonWidth / 2, len + offset, buttonWidth, buttonHeight));
			_relativeLayout.addView(_buttonPlayer, Utility.getLayoutParams(_viewWidthValue / 2 - buttonWidth / 2, len+buttonHeight+len + offset, buttonWidth, buttonHeight));
			_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50,_viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength,Utility.buttonLength));

		} catch (Exception ex) {
			
			Utility.catchError("changeScreen", ex);
		}

	}

}
