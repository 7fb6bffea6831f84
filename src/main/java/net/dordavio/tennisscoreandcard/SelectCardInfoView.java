/*
 * Draws the selection screen for a player card: a prompt, three tappable rows for birthday,
 * country and play, each with a check image, and back and OK buttons. initialize() must run first;
 * it stores the listener, creates the views once and places them, while renewalScreen() removes
 * the same views and places them again for a new size. Tapping a row toggles its public flag and
 * its check image together, and the buttons send ids 1 and 2 to the listener, which reads the
 * flags.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class SelectCardInfoView extends ScrollView {

	// value
	private Context _context;
	public String _playerId = "";
	private BaseListener _listener;
	
	/**
	 * Size of the area to lay out in, set by the owner before initialize and before each
	 * renewalScreen.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	/**
	 * Selection state that the activity reads when OK is pressed; each flag starts false, matching
	 * its hidden check image.
	 */
	public boolean _birthdayFlag = false;
	public boolean _countryFlag = false;
	public boolean _playFlag = false;
	
	// label
	private NSTextView _labelMessage; 
	private NSTextView _labelBirthday;
	private NSTextView _labelCountry;
	private NSTextView _labelPlay;
	private ImageView _imageBirthdayCheck;
	private ImageView _imageCountryCheck;
	private ImageView _imagePlayCheck;
	
	// button
	private ImageButton _buttonBack;
	private ImageButton _buttonOK;
	
	// layout
	private RelativeLayout _layout;
	
	// constructor
	public SelectCardInfoView(Context c)
	{
		super(c);
		_context = c;
	}
	
	// initialize
	public void initialize(BaseListener l)
	{
		try {
			// set listener
			_listener = l;
			
			// get layout
			_layout = new RelativeLayout(_context);
			this.addView(_layout);
			
			// create view
			_labelMessage = getNSTextView();
			_labelMessage.setText(getResources().getString(R.string.Please_select_information));
			_labelBirthday = getLabel();
			_labelBirthday.setText(getResources().getString(R.string.Birthday));
			// The whole row label is the tap target; the check image beside it has no click
			// handler.
			_labelBirthday.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					touchUpButtonBirthday();
				}});
	        _imageBirthdayCheck = getImage();
			_labelCountry = getLabel();
			_labelCountry.setText(getResources().getString(R.string.Country));
			_labelCountry.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					touchUpButtonCountry();
				}});
	        _imageCountryCheck = getImage();
			_labelPlay = getLabel();
			_labelPlay.setText(getResources().getString(R.string.Play));
			_labelPlay.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					touchUpButtonPlay();
				}});
	        _imagePlayCheck = getImage();
	        
	        // create button
	        _buttonBack = Utility.MakeImageButton(_context);
	        _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
	        _buttonBack.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Ids 1 and 2 are the back and OK codes that the listener's buttonClick
	            	// switches on.
	            	_listener.buttonClick(1);
	            }
	        });
	        _buttonOK = Utility.MakeImageButton(_context);
	        _buttonOK.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonok));
	        _buttonOK.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	_listener.buttonClick(2);
	            }
	        });
	        
			// change screen
			changeScreen();
	        
		} catch (Exception e) {
			Utility.catchError("initialize", e);
		}
	}

	// get NSTextView
	private NSTextView getNSTextView()
	{
		NSTextView textView = new NSTextView(_context);

		try {
			textView.setPadding(0, 0, 0, 0);
			textView.setTextSize(CommonClass.textSizeValue);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}

		return textView;
	}

	// get label
	private NSTextView getLabel()
	{
		NSTextView textView = new NSTextView(_context);

		try {
			textView.setPadding(5,0,0,0);
			textView.setTextSize(CommonClass.textSizeValue);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setBackground(CommonClass.getGradient1(Color.WHITE));
			textView.setTextColor(Color.BLACK);
		} catch (Exception e) {
			Utility.catchError("getLabel", e);
		}

		return textView;
	}

    // get image
    private ImageView getImage()
    {
		ImageView imgView = new ImageView(_context);

		try {
			imgView.setPadding(0, 0, 0, 0);
			imgView.setAdjustViewBounds(true);
			// Check images start hidden, matching the flags' initial false; the toggle methods
			// show and hide them.
			imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttoncheck));
			imgView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Utility.catchError("getImage", e);
		}

		return imgView;
    }

	// renewal screen
	public void renewalScreen()
	{
		try {
			// clear screen
			_layout.removeAllViews();
			
			// change screen
			changeScreen();
		} catch (Exception e) {
			Utility.catchError("renewalScreen", e);
		}		
	}
	
	// change screen
	private void changeScreen()
	{
		try {
			// message
			int margin = Utility.buttonLength / 5;
			_layout.addView(_labelMessage,Utility.getLayoutParams(margin, 30, _viewWidthValue - margin *2, Utility.buttonLength));

			// variable
			int v = 30 + Utility.buttonLength;
			// Splits the height left after the prompt, the three rows and the bottom button row
			// with its 10 gap into four equal gaps. For example, buttonLength 100 and height 1000
			// give v = 130 and interval = 460 / 4 = 115, so the rows land at 245, 460 and 675 and
			// the buttons at 890.
			int interval = (_viewHeightValue - v - Utility.buttonLength - 10 - Utility.buttonLength * 3) / 4;
			// On short screens the gap is held at a minimum of 5, so the rows can reach down into
			// the button row.
			if (interval < 5) interval = 5;
			v += interval;
			
			// birthday
	   	    _layout.addView(_imageBirthdayCheck, Utility.getLayoutParams(margin *3,v, Utility.buttonLength, Utility.buttonLength));	   	    
	        // The label starts right after the check image and ends one margin from the right
	        // edge: (3m + b) + (W - 4m - b) = W - m.
	        _layout.addView(_labelBirthday, Utility.getLayoutParams(margin * 3 + Utility.buttonLength, v, _viewWidthValue - margin * 4 - Utility.buttonLength, Utility.buttonLength));
			
	        // country
			v += Utility.buttonLength + interval;
	   	    _layout.addView(_imageCountryCheck, Utility.getLayoutParams(margin *3,v, Utility.buttonLength, Utility.buttonLength));	   	    
	        _layout.addView(_labelCountry, Utility.getLayoutParams(margin * 3 + Utility.buttonLength, v, _viewWidthValue - margin * 4 - Utility.buttonLength, Utility.buttonLength));

			// play
			v += Utility.buttonLength + interval;
	   	    _layout.addView(_imagePlayCheck, Utility.getLayoutParams(margin *3,v, Utility.buttonLength, Utility.buttonLength));	   	    
	        _layout.addView(_labelPlay, Utility.getLayoutParams(margin * 3 + Utility.buttonLength, v, _viewWidthValue - margin * 4 - Utility.buttonLength, Utility.buttonLength));
			
	        // buttons
			v = _viewHeightValue - Utility.buttonLength - 10;
			_layout.addView(_buttonBack, Utility.getLayoutParams(50, v, Utility.buttonLength, Utility.buttonLength));
			_layout.addView(_buttonOK, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, v, Utility.buttonLength, Utility.buttonLength));
		} catch (Exception e) {
			Utility.catchError("changeScreen", e);
		}
	}
	
	// touch up button
	private void touchUpButtonBirthday()
	{
		try {
			if (_birthdayFlag) {
				_birthdayFlag = false;
	            _imageBirthdayCheck.setVisibility(View.INVISIBLE);
			} else {
				_birthdayFlag = true;
	            _imageBirthdayCheck.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Utility.catchError("touchUpBirthday", e);
		}
	}
	
	/**
	 * Same toggle as touchUpButtonBirthday, for the country flag and its check image.
	 */
	private void touchUpButtonCountry()
	{
		try {
			if (_countryFlag) {
				_countryFlag = false;
	            _imageCountryCheck.setVisibility(View.INVISIBLE);
			} else {
				_countryFlag = true;
				_imageCountryCheck.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Utility.catchError("touchUpButtonCountry", e);
		}
	}

	/**
	 * Same toggle again, for the play flag and its check image.
	 */
	private void touchUpButtonPlay()
	{
		try {
			if (_playFlag) {
				_playFlag = false;
				_imagePlayCheck.setVisibility(View.INVISIBLE);
			} else {
				_playFlag = true;
				_imagePlayCheck.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Utility.catchError("touchUpButtonPlay", e);
		}
	}
}
