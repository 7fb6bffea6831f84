/*
 * Builds a scrolling form for a competition's name, date, court and singles or doubles choice,
 * then saves it through CommonData as a new row or as an update. The host sets _mode,
 * _competitionId, the listener and _viewWidthValue/_viewHeightValue before calling initialize.
 * initialize creates every widget once, and changeSize places them at absolute positions computed
 * from those sizes; renewalScreen removes and re-adds the same widgets after a size change. Date,
 * court, next and back clicks reach the listener as tags 1 to 4, and chosen values come back
 * through setDate and setCourt.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class InputNewScoreView extends ScrollView {
	private RelativeLayout _relativeLayout;
	private NSTextView _labelBack;
	private NSTextView _labelCompetition;
	public NSEditText _textCompetition;
	private NSTextView _labelDate;
	private NSTextView _labelDateValue;
	private NSButton _buttonDate;
	private NSTextView _labelCourt;
	private NSTextView _labelCourtValue;
	private NSButton _buttonCourt;
	private NSButton _buttonSingles;
	private NSButton _buttonDoubles;
	private ImageButton _buttonNext;
	private ImageButton _buttonBack;
	/**
	 * These fields hold the form state; changeSize copies them back into the widgets, so they must
	 * be current before any rebuild.
	 */
	public String _competitionId = "";
	public String _competitionName = "";
	public int _competitionType = 1;
	public String _competitionCourtId = "";
	public String _competitionCourt = "";
	public int _competitionCourtType = 0;
	public String _competitionDate = "";
	/**
	 * 1 inserts on save and shows next/back images, 2 preloads a stored competition, locks the
	 * game type and shows ok/cancel images; saveData turns 1 into 3. The images are picked only in
	 * initialize, so they stay the same when the mode becomes 3.
	 */
	public int _mode = 1;
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private CommonData _commonData = new CommonData();
	private Context _context;
    private BaseListener _listener;
    
    public InputNewScoreView(Context context) {
        super(context);
        _context = context;
    }

    public void setListener(BaseListener listener){
    	_listener = listener;
    }

    // the function that is used when creating a view.
    public void initialize(){
    	// Only the first row of each list filled by CommonData is read, so an empty result makes
    	// get(0) throw, and nothing here catches it; Integer.valueOf also throws on a non-numeric
    	// game or court type.
    	if(_mode == 2){
    		_commonData.getCompetitionData(_context, _competitionId);
    		_competitionName = _commonData._competitionName.get(0);
    		_competitionDate = _commonData._competitionDate.get(0);
    		_competitionType = Integer.valueOf(_commonData._competitionGameType.get(0));
    		_competitionCourtId = _commonData._competitionCourtId.get(0);
    		// The court is looked up by the id just read from the competition, so this must follow
    		// the competition load.
    		_commonData.getCourtDetails(_context, _competitionCourtId);
    		_competitionCourt = _commonData._courtName.get(0);
    		_competitionCourtType = Integer.valueOf(_commonData._courtType.get(0));
    	}
    	
        _relativeLayout = new RelativeLayout(_context);
        _relativeLayout.setFocusableInTouchMode(true);
        this.addView(_relativeLayout);

        int s = CommonClass.textSizeValue;
        
        _labelBack = new NSTextView(_context);
		// setColor replaces the two gradient colours given to the constructor, so the card is
		// plain white with rounded corners.
		GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.argb(100, 255, 255, 255), Color.argb(100, 255, 255, 255)});
		gradient1.setColor(Color.WHITE);;
		gradient1.setStroke(0, Color.argb(0, 255, 255, 255));
		gradient1.setCornerRadius(Utility.cornerRadius);
        _labelBack.setBackground(gradient1);

        _labelCompetition = new NSTextView(_context);
        _labelCompetition.setText(getResources().getString(R.string.Competition_Name));
        _labelCompetition.setBackgroundColor(Color.argb(0, 255, 255, 255));
        _labelCompetition.setTextSize(s);
        _labelCompetition.setTextColor(Color.BLACK);
        _labelCompetition.setBackground(getGradient1());
        _labelCompetition.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        _textCompetition = new NSEditText(_context);
        _textCompetition.setId(200);
        _textCompetition.setBackgroundColor(Color.WHITE);
        _textCompetition.setTextSize(s);
        _textCompetition.setTextColor(Color.BLACK);
        _textCompetition.setBackground(getGradient2());
        _textCompetition.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        _textCompetition.setPadding(5, 0, 0, 0);
        // Caps the competition name at 20 characters.
        InputFilter[] filter = new InputFilter[] { new InputFilter.LengthFilter(20) };
        _textCompetition.setFilters(filter);
        _textCompetition.setInputType(InputType.TYPE_CLASS_TEXT);
        // Done hides the keyboard and commits the text to _competitionName; returning true
        // consumes the action, while other actions return false for default handling.
        _textCompetition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	@Override
        	public boolean onEditorAction(TextView v,  int actionId,  KeyEvent event) {
        		if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    _competitionName = _textCompetition.getText().toString();
                    return true;
                }
    		    return false;
            }
        });
        // Enter does the same as Done; checking only ACTION_DOWN commits once per key press
        // instead of also on key up.
        _textCompetition.setOnKeyListener(new View.OnKeyListener() {
        	@Override
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
        		{
                    InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    _competitionName = _textCompetition.getText().toString();
            		return true;
            	}
        		return false;
            }
        });
        
        _labelDate = new NSTextView(_context);
        _labelDate.setText(getResources().getString(R.string.Date));
        _labelDate.setBackgroundColor(Color.argb(0, 255, 255, 255));
        _labelDate.setTextSize(s);
        _labelDate.setTextColor(Color.BLACK);
        _labelDate.setBackground(getGradient1());
        _labelDate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        _labelDateValue = new NSTextView(_context);
        _labelDateValue.setBackgroundColor(Color.WHITE);
        _labelDateValue.setTextSize(s);
        _labelDateValue.setTextColor(Color.BLACK);
        _labelDateValue.setBackground(getGradient2());
        _labelDateValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        
        _buttonDate = new NSButton(_context);
        _buttonDate.setText(getResources().getString(R.string.Change));
        _buttonDate.setTextColor(Color.WHITE);
        _buttonDate.setPadding(0, 0, 0, 0);
        _buttonDate.setTextSize(s);
        _buttonDate.setBackground(getGradient3(Utility.Color_Orange));
        _buttonDate.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
				// Only reports tag 1; the shown date changes when setDate is called.
				_listener.buttonClick(1);
        	}
		});

        _labelCourt = new NSTextView(_context);
        _labelCourt.setText(getResources().getString(R.string.Court_Name));
        _labelCourt.setBackgroundColor(Color.argb(0, 255, 255, 255));
        _labelCourt.setTextSize(s);
        _labelCourt.setTextColor(Color.BLACK);
        _labelCourt.setBackground(getGradient1());
        _labelCourt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        _labelCourtValue = new NSTextView(_context);
        _labelCourtValue.setBackgroundColor(Color.WHITE);
        _labelCourtValue.setTextSize(s);
        _labelCourtValue.setTextColor(Color.BLACK);
        _labelCourtValue.setBackground(getGradient2());
        _labelCourtValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        
        _buttonCourt = new NSButton(_context);
        _buttonCourt.setText(getResources().getString(R.string.Select));
        _buttonCourt.setTextColor(Color.WHITE);
        _buttonCourt.setPadding(0, 0, 0, 0);
        _buttonCourt.setTextSize(s);
        _buttonCourt.setBackground(getGradient3(Utility.Color_Orange));
        _buttonCourt.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
				_listener.buttonClick(2);
        	}
		});
        
        _buttonSingles = new NSButton(_context);
        _buttonSingles.setText(getResources().getString(R.string.Singles));
        _buttonSingles.setPadding(0, 0, 0, 0);
        _buttonSingles.setTextColor(Color.WHITE);
        _buttonSingles.setTextSize(s);
        // Singles starts red and doubles gray, matching the default _competitionType of 1;
        // changeSize repaints them when the type is 2.
        _buttonSingles.setBackground(getGradient3(Color.RED));
        _buttonSingles.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	// In mode 2 the stored game type cannot be changed, so the click is ignored.
            	if(_mode == 2){
            		return;
            	}
            	_competitionType = 1;
            	_buttonSingles.setBackground(getGradient3(Color.RED));
            	_buttonDoubles.setBackground(getGradient3(Color.GRAY));
        	}
		});
        
        _buttonDoubles = new NSButton(_context);
        _buttonDoubles.setText(getResources().getString(R.string.Doubles));
        _buttonDoubles.setPadding(0, 0, 0, 0);
        _buttonDoubles.setTextColor(Color.WHITE);
        _buttonDoubles.setTextSize(s);
        _buttonDoubles.setBackground(getGradient3(Color.GRAY));
        _buttonDoubles.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	if(_mode == 2){
            		return;
            	}
            	_competitionType = 2;
            	_buttonDoubles.setBackground(getGradient3(Color.BLUE));
            	_buttonSingles.setBackground(getGradient3(Color.GRAY));
        	}
		});
        
        
        
        _buttonNext = new ImageButton(_context);
        Bitmap buttonNextImage;
        if(_mode == 1){
            buttonNextImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonnext);
        }else{
        	buttonNextImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonok);
        }
        _buttonNext.setImageBitmap(buttonNextImage);
        _buttonNext.setAdjustViewBounds(true);
        _buttonNext.setBackground(getGradient1());
        _buttonNext.setPadding(0, 0, 0, 0);
        _buttonNext.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	// Tag 3 is sent only after validation and the database write succeed; on failure
            	// the user sees the alert and stays on this form.
            	if(saveData() == true){
            		_listener.buttonClick(3);
            	}
        	}
		});

        
        
        _buttonBack = new ImageButton(_context);
        Bitmap buttonBackImage;
        if(_mode == 1){
            buttonBackImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonback);
        }else{
        	buttonBackImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel);
        }
        _buttonBack.setImageBitmap(buttonBackImage);
        _buttonBack.setAdjustViewBounds(true);
        _buttonBack.setBackground(getGradient1());
        _buttonBack.setPadding(0, 0, 0, 0);
        _buttonBack.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
				_listener.buttonClick(4);
        	}
		});

        // A new form with no date gets today's date, while mode 2 keeps the stored one.
        if(_competitionDate.equals("")){
            setDate(Utility.getTodayDate());
        }
        
        // Relies on _viewWidthValue and _viewHeightValue already being set by the host.
        changeSize();
    }
    
    /**
     * Transparent fill with rounded corners, used for labels and image buttons; each call returns
     * a new drawable so widgets don't share one.
     */
    private GradientDrawable getGradient1(){
    	GradientDrawable gradient = new GradientDrawable();
    	gradient.setColor(Color.argb(0, 255, 255, 255));
    	gradient.setStroke(0, Color.argb(0, 255, 255, 255));
    	gradient.setCornerRadius(Utility.cornerRadius);
    	return gradient;
    }
    /**
     * White fill with a 1-pixel black border, used for the editable and value fields.
     */
    private GradientDrawable getGradient2(){
    	GradientDrawable gradient = new GradientDrawable();
    	gradient.setColor(Color.WHITE);
    	gradient.setStroke(1, Color.BLACK);
    	gradient.setCornerRadius(Utility.cornerRadius);
    	return gradient;
    }
    /**
     * Solid fill in the given colour, used for the action buttons and the singles/doubles
     * selection state.
     */
    private GradientDrawable getGradient3(int color){
    	GradientDrawable gradient = new GradientDrawable();
    	gradient.setColor(color);
    	gradient.setStroke(0, Color.argb(0, 255, 255, 255));
    	gradient.setCornerRadius(Utility.cornerRadius);
    	return gradient;
    }

    /**
     * Saves the typed name first because changeSize rewrites the edit text from _competitionName,
     * which would otherwise drop typing not yet confirmed with Done or Enter. Errors are passed to
     * Utility.catchError.
     */
    public void renewalScreen(){
    	try{
			_competitionName = _textCompetition.getText().toString();
			_relativeLayout.removeAllViews();
			changeSize();
    	}catch(Exception e){
    		Utility.catchError("renewalScreen", e);
    	}
    }
    
    private void changeSize(){
    	int width = _viewWidthValue;
    	int height = _viewHeightValue;
    	// maxHeight is the larger side: with width 800 and height 480 it is 800, which places back
    	// and next at top 750, below the 480-pixel height.
    	int maxHeight = height;
    	if(width > height){
    		maxHeight = width;
        }
        
        // White card inset 10 pixels left and 20 from the top, behind all the other widgets.
        _relativeLayout.addView(_labelBack, Utility.getLayoutParams(10, 20, width - 20, height - 20));

    	// Rows stack with a 5-pixel gap; with buttonLength 40 the tops are 30, 75, 120, 165, 210
    	// and 255, then 345 and 435 after the 50-pixel gaps.
    	int y = 30;
        _relativeLayout.addView(_labelCompetition, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        y = y + Utility.buttonLength + 5;
        _relativeLayout.addView(_textCompetition, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        y = y + Utility.buttonLength + 5;
        _relativeLayout.addView(_labelDate, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        y = y + Utility.buttonLength + 5;
        // The value field runs from 15 to width - 90 and the button from width - 90 to width - 10,
        // so with buttonLength 40 the two meet exactly.
        _relativeLayout.addView(_labelDateValue, Utility.getLayoutParams(15, y, _viewWidthValue - 25 - Utility.buttonLength * 2, Utility.buttonLength));
        _relativeLayout.addView(_buttonDate, Utility.getLayoutParams(_viewWidthValue - 10 - Utility.buttonLength * 2, y, Utility.buttonLength * 2, Utility.buttonLength));
        y = y + Utility.buttonLength + 5;
        _relativeLayout.addView(_labelCourt, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        y = y + Utility.buttonLength + 5;
        _relativeLayout.addView(_labelCourtValue, Utility.getLayoutParams(15, y, _viewWidthValue - 25 - Utility.buttonLength * 2, Utility.buttonLength));
        _relativeLayout.addView(_buttonCourt, Utility.getLayoutParams(_viewWidthValue - 10 - Utility.buttonLength * 2, y, Utility.buttonLength * 2, Utility.buttonLength));
        y = y + Utility.buttonLength + 50;
        _relativeLayout.addView(_buttonSingles, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        y = y + Utility.buttonLength + 50;
        _relativeLayout.addView(_buttonDoubles, Utility.getLayoutParams(15, y, _viewWidthValue - 30, Utility.buttonLength));
        // Back sits 50 pixels from the left and next 50 from the right, both on one row near the
        // bottom of maxHeight.
        _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, maxHeight - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
        _relativeLayout.addView(_buttonNext, Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength - 50, maxHeight - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));

        // Refreshes the widgets from the fields after re-adding them, so a rebuild shows the
        // latest values.
        _textCompetition.setText(_competitionName);
        setDate(_competitionDate);
        setCourt(_competitionCourtId, _competitionCourt, _competitionCourtType);
        // Only type 2 repaints; for type 1 the buttons keep their current backgrounds.
        if(_competitionType == 2){
        	_buttonDoubles.setBackground(getGradient3(Color.BLUE));
        	_buttonSingles.setBackground(getGradient3(Color.GRAY));
        }
    }

    /**
     * Stores the raw date string and shows it via Utility.formatDate; the label must already
     * exist, so call only after initialize.
     */
    public void setDate(String date){
		_competitionDate = date;
    	_labelDateValue.setText(Utility.formatDate(date, _context));
    }
    /**
     * Stores the court id, name and type together and shows the name.
     */
    public void setCourt(String id, String name, int type){
		_competitionCourtId = id;
		_competitionCourt = name;
		_competitionCourtType = type;
    	_labelCourtValue.setText(name);
    }
    
    private boolean saveData(){
    	boolean flag = true;
    	try {
        	_competitionName = _textCompetition.getText().toString();
        	// The name is checked before the court, so only the first missing item is alerted; the
        	// court counts as chosen when its name is non-empty.
        	if(_competitionName.length() == 0){
            	Utility.showAlert(_context, "", getResources().getString(R.string.Please_input_competition_name));
            	flag = false;
        	}else if(_competitionCourt.length() == 0){
            	Utility.showAlert(_context, "", getResources().getString(R.string.Please_select_court));
            	flag = false;
            }
    		
        	if(flag == false){
        		return flag;
        	}
        	
        	// New entries are inserted under _competitionId; every other mode updates the row with
        	// that id.
        	if(_mode == 1){
        		_commonData.insertCompetition(_context, _competitionId, _competitionName, _competitionDate, _competitionType, _competitionCourtId);
        		// The row now exists, so a later Next (after Back from the next screen) updates it.
        		_mode = 3;
        	}else{
        		_commonData.updateCompetition(_context, _competitionId, _competitionName, _competitionDate, _competitionType, _competitionCourtId);
        	}
    	}catch(Exception e){
    		// Any failure returns false, so the listener is not told to move on.
    		Utility.catchError("saveData", e);
    		flag = false;
    	}
    	
    	return flag;
    }
}
