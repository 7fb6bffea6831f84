/*
 * Shows the win/loss record between the side of player 11 and the side of player 21, with partners
 * 12 and 22 in doubles, filtered by a court type. The host sets the public id, type and size
 * fields and then calls initialize. initialize loads names and pictures through one shared
 * CommonData, builds the child views, fills the match list and win counts with getData, and places
 * everything with changeScreen. renewalScreen places the same views again after the host updates
 * the size fields. Taps go to the BaseListener: a list row first stores the chosen match's ids,
 * set counts and per-set games in public fields, and the buttons pass fixed ids.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class OppositeResultView extends ScrollView {

	private Context _context;
	private RelativeLayout _layout;
	private ListView _listView1;
	private Button _buttonSummary,_buttonSurface;
	private ImageButton _buttonBack,_buttonCancel;

	private ImageView _imageViewPlayer11, _imageViewPlayer12, _imageViewPlayer21, _imageViewPlayer22, _imageViewCourt;
	private NSTextView _labelPlayerName11, _labelPlayerName12, _labelPlayerName21, _labelPlayerName22, 
	                   _labelCourtName,_labelPlayer1Win, _labelPlayer2Win, _labelBar;

	private BaseListener _listener;
	/**
	 * The adapter keeps no data of its own; it reads _commonData's match lists by position, so the
	 * list shows whatever the last getWinLossRecords call left there.
	 */
	private GameAdapter _gameAdapter = new GameAdapter();
	/**
	 * One instance serves player lookups, match lists and set status alike, so each lookup's
	 * result is read into this view's own fields right after the call, before the next call is
	 * made.
	 */
	private CommonData _commonData = new CommonData();
	
	/**
	 * Any value other than 2 is handled as singles: only players 11 and 21 are loaded, shown and
	 * passed to getWinLossRecords.
	 */
	public int _matchType = 1;
	
	/**
	 * Inputs from the host, needed before initialize; the ids for 12 and 22 are only read when
	 * _matchType is 2.
	 */
	public String _player11Id = "";
	public String _player12Id = "";
	public String _player21Id = "";
	public String _player22Id = "";
	/**
	 * Court filter from the host; initialize copies it into _courtType before getData uses it.
	 */
	public int _argCourtType = 1;
	
	/**
	 * Size of the host area in pixels; every position in changeScreen comes from these, so they
	 * must be set before initialize and again before renewalScreen.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;

	private String _player11Name = "";
	private Bitmap _player11Image = null;
	private String _player12Name = "";
	private Bitmap _player12Image = null;
	private String _player21Name = "";
	private Bitmap _player21Image = null;
	private String _player22Name = "";
	private Bitmap _player22Image = null;
	
	/**
	 * 0 leaves the court row out of the layout; getData gives the row an image and a name only for
	 * values above 0.
	 */
	public int _courtType = 1;
	/**
	 * Copies of the record totals and the number of listed matches, written at the end of getData
	 * for the host to read.
	 */
	public int _player1WinCount = 0;
	public int _player2WinCount = 0;
	public int _gameCount = 0;
	
	/**
	 * Written only by a list tap, just before listViewClick, so they describe the last tapped row.
	 */
	public String _selectMatchId = "";
	/** The selected match's players as stored, side 1 (11, 12) and side 2 (21, 22). */
	public String _selectPlayer11Id = "";
	public String _selectPlayer12Id = "";
	public String _selectPlayer21Id = "";
	public String _selectPlayer22Id = "";
	/**
	 * Five slots at first; each tap replaces them with the arrays CommonData holds after
	 * getSetStatus, so the two fields and CommonData share the same array objects.
	 */
	public int[] _gameCountPerSetPlayer1 = new int[]{0,0,0,0,0};
	public int[] _gameCountPerSetPlayer2 = new int[]{0,0,0,0,0};
	/**
	 * Sets won in the tapped match, counted from the side that holds _player11Id.
	 */
	public int _setCountPlayer1 = 0;
	public int _setCountPlayer2 = 0;
	
    /**
     * Only keeps the context; no child views exist until initialize runs.
     */
    public OppositeResultView(Context context) {
        super(context);
        
    	_context = context;
    }
    //***********************************************************************************************************************************
    public void initialize(BaseListener listener) {
        // Builds the screen once. A second call would add a second child to this ScrollView, which
        // ScrollView rejects with an exception; that exception is only reported by the catch
        // below.
        try{
			_listener = listener;
			
			// The only direct child of the ScrollView; every widget is placed inside _layout.
			addView(_layout = new RelativeLayout(_context));

			//Get display data of players
			_commonData.getPlayerDetails(_context, _player11Id);
			_player11Name = _commonData._playerName.get(0);
			_player11Image = _commonData._playerImage.get(0);

			_commonData.getPlayerDetails(_context, _player21Id);
			_player21Name = _commonData._playerName.get(0);
			_player21Image = _commonData._playerImage.get(0);
			
			// match type 2 = doubles
			if(_matchType == 2){
				_commonData.getPlayerDetails(_context, _player12Id);
				_player12Name = _commonData._playerName.get(0);
				_player12Image = _commonData._playerImage.get(0);

				_commonData.getPlayerDetails(_context, _player22Id);
				_player22Name = _commonData._playerName.get(0);
				_player22Image = _commonData._playerImage.get(0);
			}
						
			// Must run before getData, which passes _courtType as the filter.
			_courtType = _argCourtType;
			
			// Views are created here but positioned later in changeScreen; in singles the 12 and
			// 22 views stay null, and changeScreen only reaches them when _matchType is 2.
			_imageViewPlayer11 = getImageView();
			_imageViewPlayer11.setImageBitmap(_player11Image);
			_labelPlayerName11 = getNSTextView1();
			_labelPlayerName11.setText(_player11Name);
			
			_imageViewPlayer21 = getImageView();
			_imageViewPlayer21.setImageBitmap(_player21Image);
			_labelPlayerName21 = getNSTextView1();
			_labelPlayerName21.setText(_player21Name);
			
			if(_matchType == 2){
				_imageViewPlayer12 = getImageView();
				_imageViewPlayer12.setImageBitmap(_player12Image);
				_labelPlayerName12 = getNSTextView1();
				_labelPlayerName12.setText(_player12Name);
				
				_imageViewPlayer22 = getImageView();
				_imageViewPlayer22.setImageBitmap(_player22Image);
				_labelPlayerName22 = getNSTextView1();
				_labelPlayerName22.setText(_player22Name);
			}
			
			// Court views are always created, even for type 0, so getData and changeScreen can
			// decide on _courtType alone without null checks.
			_imageViewCourt = getImageView();
			_labelCourtName = getNSTextView1();
			
			_labelPlayer1Win = getNSTextView2();
			_labelPlayer2Win = getNSTextView2();
			_labelBar = getNSTextView2();
			_labelBar.setText("-");
			
			// The list gets its rows from _gameAdapter, so it stays empty until getData fills
			// _commonData.
			_listView1 = new ListView(_context);
			_listView1.setScrollingCacheEnabled(false);
			_listView1.setAdapter(_gameAdapter);
			// A white box with rounded corners and a 1-pixel light grey border; dividers between
			// rows use the same grey, also 1 pixel high.
			GradientDrawable d1 = new GradientDrawable();
			d1.setStroke(1, Color.LTGRAY);
			d1.setColor(Color.WHITE);
			d1.setCornerRadius(Utility.cornerRadius);
			_listView1.setBackground(d1);
			ColorDrawable c2 = new ColorDrawable();
			c2.setColor(Color.LTGRAY);
			_listView1.setDivider(c2);
			_listView1.setDividerHeight(1);
			_listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	// position indexes the parallel match lists that getWinLossRecords filled. The
		        	// selection fields are all updated before the listener is told, so it can read
		        	// them. They follow the sides stored in the match, as the summary reads them.
		        	_selectMatchId = _commonData._matchId.get(position);
		        	_selectPlayer11Id = _commonData._matchPlayer11Id.get(position);
		        	_selectPlayer21Id = _commonData._matchPlayer21Id.get(position);
		        	if (_matchType == 2) {
		        		_selectPlayer12Id = _commonData._matchPlayer12Id.get(position);
		        		_selectPlayer22Id = _commonData._matchPlayer22Id.get(position);
		        	}
		        	// The list's set counts read as player 11's side first; turn them back when that
		        	// side is stored as side 2.
		        	boolean storedSide1 = _player11Id.equals(_selectPlayer11Id) || _player11Id.equals(_selectPlayer12Id);
		        	// Example: a match stored with set counts "1" and "2" in which player 11 sits
		        	// on stored side 2 gives storedSide1 false, so _setCountPlayer1 becomes 2 and
		        	// _setCountPlayer2 becomes 1.
		        	_setCountPlayer1 = Integer.parseInt((storedSide1 ? _commonData._matchPlayer1Set : _commonData._matchPlayer2Set).get(position));
		        	_setCountPlayer2 = Integer.parseInt((storedSide1 ? _commonData._matchPlayer2Set : _commonData._matchPlayer1Set).get(position));
		        	// getSetStatus must run before the two arrays are read, so they hold the games
		        	// of this match.
		        	_commonData.getSetStatus(_context, _selectMatchId);
		        	_gameCountPerSetPlayer1 = _commonData._gameCountPerSetPlayer1;
		        	_gameCountPerSetPlayer2 = _commonData._gameCountPerSetPlayer2;
					_listener.listViewClick();
			    }
			  });
			
			// Each button only forwards a fixed id to buttonClick: 1 for back, 5 for cancel, 3 for
			// the stats button and 4 for the surface button; the host decides what each id means.
			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					_listener.buttonClick(1);
				}
			});

			_buttonCancel = Utility.MakeImageButton(_context);
			_buttonCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
			_buttonCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					_listener.buttonClick(5);
				}
			});

			_buttonSummary = getButton(Color.BLUE);
			_buttonSummary.setText(getResources().getString(R.string.Show_Stats));
			_buttonSummary.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					_listener.buttonClick(3);
				}
			});

			_buttonSurface = getButton(Color.RED);
			_buttonSurface.setText(getResources().getString(R.string.Surface));
			_buttonSurface.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					_listener.buttonClick(4);
				}
			});

			//*********************************************************************************
			getData();
			
			// Runs after getData so the court row and the win counts already carry their content;
			// changeScreen itself only positions views.
			changeScreen();
			
        }catch(Exception ex){
    		// Any failure, such as a missing player row, is only reported, and the view stays
    		// partly built.
    		Utility.catchError("initialize", ex);
    	}
    }
    //***********************************************************************************************************************************
    private ImageView getImageView(){
    	// With adjustViewBounds the picture keeps its aspect ratio inside the buttonLength square
    	// given in changeScreen.
    	ImageView img = new ImageView(_context);
    	try{
    		img.setPadding(0, 0, 0, 0);
    		img.setAdjustViewBounds(true);
    	}catch(Exception ex){
    		Utility.catchError("getImageView", ex);
    	}
    	return img;
    }
    //***********************************************************************************************************************************
    private NSTextView getNSTextView1(){
    	// Left-aligned label with a 5-pixel left inset and a transparent background, used for
    	// player names and the court name.
    	NSTextView label = new NSTextView(_context);
    	
    	try{
	    	label.setPadding(5, 0, 0, 0);
	    	label.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    	label.setTextColor(Color.BLACK);
	    	label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	label.setTextSize(CommonClass.textSizeValue);
    	}catch(Exception ex){
    		Utility.catchError("getNSTextView1", ex);
    	}
		
    	return label;
    }
    //***********************************************************************************************************************************
    private NSTextView getNSTextView2(){
    	// Centred label with no padding, used for the two win counts and the dash between them.
    	NSTextView label = new NSTextView(_context);
    	
    	try{
	    	label.setPadding(0, 0, 0, 0);
	    	label.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    	label.setTextColor(Color.BLACK);
	    	label.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
	    	label.setTextSize(CommonClass.textSizeValue);
    	}catch(Exception ex){
    		Utility.catchError("getNSTextView2", ex);
    	}
		
    	return label;
    }
    //***********************************************************************************************************************************
    private Button getButton(int color){
    	// White text on a gradient made from the given colour, used for the two full-width
    	// buttons.
    	Button btn = new Button(_context);
    	
    	try{
			btn.setPadding(0, 0, 0, 0);
			btn.setBackground(CommonClass.getGradient1(color));
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(CommonClass.textSizeValue);
    	}catch(Exception ex){
    		Utility.catchError("getButton", ex);
    	}
		
    	return btn;
    }
    //***********************************************************************************************************************************
    public void renewalScreen(){
    	// The same child views are reused, so they must be detached before changeScreen adds them
    	// again; adding a view that still has a parent throws. The host must update the size
    	// fields first.
    	try{
			_layout.removeAllViews();
			
			changeScreen();
    	}catch(Exception ex){
    		Utility.catchError("renewalScreen", ex);
    	}
    }
    //***********************************************************************************************************************************
    private void changeScreen(){
    	try{
    		// The larger side is used as content height, so in landscape the content is taller
    		// than the screen and the ScrollView scrolls. Example: 1920 by 1080 gives 1920.
    		int contentHeight = _viewWidthValue > _viewHeightValue ? _viewWidthValue : _viewHeightValue;
    		// Example: buttonLength 100 gives a margin of 10.
    		int margin = Utility.buttonLength / 10;
    		
    		//Display Players
    		_layout.addView(_imageViewPlayer11,

					Utility.getLayoutParams(
							  margin,
							  30,
							  Utility.buttonLength, 
							  Utility.buttonLength));
    		
			// The name fills what is left of the left half. Example: width 1080, buttonLength 100,
			// margin 10 gives x 110 and width 540 - 20 - 100 = 420.
			_layout.addView(_labelPlayerName11, 

					Utility.getLayoutParams(
							  margin + Utility.buttonLength,
							  30,
							  _viewWidthValue / 2 - margin * 2 - Utility.buttonLength,
							  Utility.buttonLength));
			
			// The second side starts exactly at the horizontal middle, mirroring the first side.
			_layout.addView(_imageViewPlayer21,

					Utility.getLayoutParams(
							  _viewWidthValue / 2,
							  30,
							  Utility.buttonLength, 
							  Utility.buttonLength));
    		
			_layout.addView(_labelPlayerName21, 

					Utility.getLayoutParams(
							  _viewWidthValue / 2 + Utility.buttonLength,
							  30,
							  _viewWidthValue / 2 - margin * 2 - Utility.buttonLength,
							  Utility.buttonLength));
			
			// Rows stack downward from y 30, and each row moves h by buttonLength + margin.
			// Example: 30 + 100 + 10 = 140.
			int h = 30 + Utility.buttonLength + margin;
			
			if(_matchType == 2){
				_layout.addView(_imageViewPlayer12,

						Utility.getLayoutParams(
								  margin,
								  h,
								  Utility.buttonLength, 
								  Utility.buttonLength));
	    		
				_layout.addView(_labelPlayerName12, 

						Utility.getLayoutParams(
								  margin + Utility.buttonLength,
								  h,
								  _viewWidthValue / 2 - margin * 2 - Utility.buttonLength,
								  Utility.buttonLength));
				
				_layout.addView(_imageViewPlayer22,

						Utility.getLayoutParams(
								  _viewWidthValue / 2,
								  h,
								  Utility.buttonLength, 
								  Utility.buttonLength));
	    		
				_layout.addView(_labelPlayerName22, 

						Utility.getLayoutParams(
								  _viewWidthValue / 2 + Utility.buttonLength,
								  h,
								  _viewWidthValue / 2 - margin * 2 - Utility.buttonLength,
								  Utility.buttonLength));
				
				h = h + Utility.buttonLength + margin;
			}
			
			
			//Display Court
    		if(_courtType != 0){
				_layout.addView(_imageViewCourt,

						Utility.getLayoutParams(
								  margin,
								  h,
								  Utility.buttonLength, 
								  Utility.buttonLength));
	    		
				_layout.addView(_labelCourtName, 

						Utility.getLayoutParams(
								  margin + Utility.buttonLength,
								  h,
								  _viewWidthValue - margin * 2 - Utility.buttonLength,
								  Utility.buttonLength));
				
				h = h + Utility.buttonLength + margin;
    		}
    		
    		//Display win count
    		_layout.addView(_labelPlayer1Win, 

					Utility.getLayoutParams(
							  _viewWidthValue / 2 - Utility.buttonLength * 2 - Utility.buttonLength / 2,
							  h,
							  Utility.buttonLength * 2,
							  Utility.buttonLength));
    		
			_layout.addView(_labelBar, 

					Utility.getLayoutParams(
							  _viewWidthValue / 2 - Utility.buttonLength / 2,
							  h,
							  Utility.buttonLength,
							  Utility.buttonLength));

			_layout.addView(_labelPlayer2Win, 

					Utility.getLayoutParams(
							  _viewWidthValue / 2 + Utility.buttonLength / 2,
							  h,
							  Utility.buttonLength * 2,
							  Utility.buttonLength));
			
			//Display ListView
			h = h + Utility.buttonLength + margin;
			
			// The list takes what is left of contentHeight after the rows above, minus three
			// blocks of buttonLength + 4 margins kept for the two buttons and the bottom row.
			// Example: 1920 - 260 - 3 × 140 = 1240.
			int h2 = contentHeight - h - (Utility.buttonLength + margin * 4) * 3;
			_layout.addView(_listView1, 
					Utility.getLayoutParams(
					margin, 
					h, 
					_viewWidthValue - margin * 2, 
					h2));
			
			// Leaves two margins between the list and the stats button.
			h = h + h2 + margin * 2;
			
			//Show Detail Press
    		_layout.addView(_buttonSummary, 

    				Utility.getLayoutParams(
							  margin * 2, 
							  h, 
							  _viewWidthValue - margin * 4, 
							  Utility.buttonLength));
    		
			h = h + Utility.buttonLength + margin * 2;
			
			//Surface Press
			_layout.addView(_buttonSurface, 

					Utility.getLayoutParams(
							  margin * 2, 
							  h, 
							  _viewWidthValue - margin * 4, 
							  Utility.buttonLength));
			
			// Back and cancel are placed from the visible height, not contentHeight, 50 pixels in
			// from each side and 10 above the bottom edge; in landscape they sit partway down the
			// content and scroll with it.
			_layout.addView(_buttonBack, 

					Utility.getLayoutParams(
							  50, 
							  _viewHeightValue - Utility.buttonLength - 10, 
							  Utility.buttonLength, 
							  Utility.buttonLength));
			
			_layout.addView(_buttonCancel, 

					Utility.getLayoutParams(
							  _viewWidthValue - Utility.buttonLength - 50, 
							  _viewHeightValue - Utility.buttonLength - 10, 
							  Utility.buttonLength, 
							  Utility.buttonLength));
    	}catch(Exception ex){
    		Utility.catchError("changeScreen", ex);
    	}
	}
    //***********************************************************************************************************************************
    public void getData(){
    	// Needs the court views and win labels from initialize; if called before them, it throws
    	// and the error is only reported. The singles or doubles overload fills the match lists in
    	// _commonData.
    	try{
    		if(_matchType != 2){
    			_commonData.getWinLossRecords(_context, _player11Id, _player21Id, _courtType);	
    		}else{
    			_commonData.getWinLossRecords(_context, _player11Id, _player12Id, _player21Id, _player22Id, _courtType);
    		}
    		
    		// Court image and name are set only for positive types, matching the row that
    		// changeScreen shows for nonzero types.
    		if(_courtType > 0){
				_imageViewCourt.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), CommonClass.getCourtBitmap(_courtType)));
				_labelCourtName.setText(CommonClass.getCourtTypeName(_context, _courtType));
    		}
    		
			_labelPlayer1Win.setText(String.valueOf(_commonData._player1WinCount));
			_labelPlayer2Win.setText(String.valueOf(_commonData._player2WinCount));
			
			// Called after the lists are refilled so the list rows match the new data.
			_gameAdapter.notifyDataSetChanged();
			
			_player1WinCount = _commonData._player1WinCount;
			_player2WinCount = _commonData._player2WinCount;
			
			// The match count equals the number of list rows.
			_gameCount = _commonData._matchId.size();
			
    	}catch(Exception ex){
    		Utility.catchError("getData", ex);
    	}
    }
	//***********************************************************************************************************************************
	private class GameAdapter extends BaseAdapter{
		/**
		 * Each row is two labels stacked in a RelativeLayout: the date and competition name, then
		 * the two set counts of that match.
		 */
		@Override
		public int getCount() {
			return _commonData._matchId.size();
		}
		@Override
		public String getItem(int position) {
			return _commonData._matchId.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id; the match id itself comes from getItem.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Child labels are created only for a new row; reused rows are found again by tag and
		    // only get new text.
		    if (convertView == null) {
		    	RelativeLayout layout = new RelativeLayout(_context);
				layout.setPadding(0, 0, 0, 0);
				layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				convertView = layout;
				
				NSTextView label1 = new NSTextView(_context);
				label1.setTag("text1");
				label1.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				label1.setPadding(0, 0, 0, 0);
				label1.setTextSize(CommonClass.textSizeValue);
				label1.setTextColor(Color.BLACK);
				
				NSTextView label2 = new NSTextView(_context);
				label2.setTag("text2");
				label2.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
				label2.setPadding(0, 0, 0, 0);
				label2.setTextSize(CommonClass.textSizeValue);
				label2.setTextColor(Color.BLACK);
				
				int margin = Utility.buttonLength / 10;
				
				// The second label sits buttonLength below the first, so each row is two
				// buttonLength high and as wide as the list area.
				layout.addView(label1, Utility.getLayoutParams(0, 0, _viewWidthValue - margin * 2, Utility.buttonLength));
				layout.addView(label2, Utility.getLayoutParams(0, Utility.buttonLength, _viewWidthValue - margin * 2, Utility.buttonLength));
		    }
		    
		    TextView t1 = (TextView)convertView.findViewWithTag("text1");
		    t1.setText(Utility.formatDate(_commonData._matchDate.get(position), _context) + " " + _commonData._competitionName.get(position));

		    TextView t2 = (TextView)convertView.findViewWithTag("text2");
		    // Printed as _matchPlayer1Set, then _matchPlayer2Set, for example "2 - 1".
		    t2.setText(_commonData._matchPlayer1Set.get(position) + " - " + _commonData._matchPlayer2Set.get(position));

		    return convertView;
		}
	}
	//***********************************************************************************************************************************
}
