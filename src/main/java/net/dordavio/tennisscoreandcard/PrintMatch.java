/*
 * Builds a read-only scoreboard for one match inside a scroll view and can copy it to a bitmap.
 * initialize() first reads data through one CommonData instance in a fixed chain: the match gives
 * the competition id and set scores, the competition gives the court id, the court gives its name,
 * and then each player's name and image are read. It then creates labels and image views and adds
 * each one to a single RelativeLayout at offsets computed from _viewWidthValue and
 * _viewHeightValue, so those must be set first. getBitmap() can then capture the drawn view.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Scoreboard view for one finished match. Set _matchId, _matchType, the player ids and
 * _viewWidthValue/_viewHeightValue before initialize(). Children are placed at absolute positions
 * inside a single RelativeLayout.
 */
public class PrintMatch extends ScrollView {

	/**
	 * Keys for looking up the match and its players; the 12 and 22 ids are read only when
	 * _matchType is 2.
	 */
	public String _matchId = "";
	public String _player11Id = "";
	public String _player12Id = "";
	public String _player21Id = "";
	public String _player22Id = "";
	
	/**
	 * Size of the area this view is laid out in; initialize() derives every column width and row
	 * height from these two values.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	
	// common data
	private CommonData _commonData = new CommonData();
	
	// member
	private Context _context;
	private RelativeLayout _relativeLayout;
	private String _competitionId = "";
	private String _competitionName = "";
	/**
	 * A value of 2 also creates and reads the second player of each side; elsewhere the layout
	 * branches on whether the value is 1.
	 */
	public int _matchType = 1; // 1: singles / 2: doubles
	private String _competitionDate = "";
	private String _courtId = "";
	private String _courtName = "";
	private int _courtType = 1;
	private String _courtTypeName = "";
	/**
	 * Per-set game counts, with index 0 for the first set; getMatchData replaces these arrays with
	 * the ones from CommonData, and only the first _maxSetNo entries are shown.
	 */
	private int[] _gameCountsPlayer1 = {0, 0, 0, 0, 0};
	private int[] _gameCountsPlayer2 = {0, 0, 0, 0, 0};
	private int _setCountsPlayer1 = 0;
	private int _setCountsPlayer2 = 0;
	private String _player11Name = "";
	private Bitmap _player11Image = null;
	private String _player12Name = "";
	private Bitmap _player12Image = null;
	private String _player21Name = "";
	private Bitmap _player21Image = null;
	private String _player22Name = "";
	private Bitmap _player22Image = null;
	/**
	 * Number of sets played, the sum of both sides' set counts; for example, a 2-1 result gives 3
	 * lines in the set breakdown.
	 */
	private int _maxSetNo = 0;
	
	// label
	private NSTextView _labelCompetitionName;
	private NSTextView _labelDate;
	private NSTextView _labelCourtName;
	private NSTextView _labelCourtType;
	private NSTextView _labelGameCountsPlayer1;
	private NSTextView _labelGameCountsBar;
	private NSTextView _labelGameCountsPlayer2;
	private NSTextView _labelGameCountsSub;
	private ImageView _imagePlayer11;
	private NSTextView _labelPlayer11;
	private ImageView _imagePlayer12;
	private NSTextView _labelPlayer12;
	private ImageView _imagePlayer21;
	private NSTextView _labelPlayer21;
	private ImageView _imagePlayer22;
	private NSTextView _labelPlayer22;
	
	// constructor
	public PrintMatch(Context c)
	{
		super(c);
		_context = c;
		// Every child view goes into this one RelativeLayout, which is the scroll view's only
		// child.
		_relativeLayout = new RelativeLayout(_context);
		this.addView(_relativeLayout);
	}
	
	// initialize
	public void initialize()
	{
		// Order matters. getMatchData sets _competitionId for getCompetitionData, which sets
		// _courtId for getCourtData. Any failure is logged and the screen is left partly built.
		try {
			// get data
			getMatchData();
			getCompetitionData();
			getCourtData();
			getPlayerData();
			
			// create label
			_labelCompetitionName = getNSTextView1(_competitionName);
			_labelDate = getNSTextView2(Utility.formatDate(_competitionDate,_context));
			_labelCourtName = getNSTextView2(_courtName);
			_labelCourtType = getNSTextView2(_courtTypeName);
			_imagePlayer11 = getImageView(_player11Image);
			_labelPlayer11 = getNSTextView2(_player11Name);
			_imagePlayer21 = getImageView(_player21Image);
			_labelPlayer21 = getNSTextView2(_player21Name);
			if (_matchType == 2) {
				_imagePlayer12 = getImageView(_player12Image);
				_labelPlayer12 = getNSTextView2(_player12Name);
				_imagePlayer22 = getImageView(_player22Image);
				_labelPlayer22 = getNSTextView2(_player22Name);
			}
			// The score line is three cells: sets won by side 1, a dash, and sets won by side 2;
			// the per-set list goes below them.
			_labelGameCountsPlayer1 = getParameterForValue();
			_labelGameCountsPlayer1.setText(String.valueOf(_setCountsPlayer1));
			_labelGameCountsBar = getParameterForValue();
			_labelGameCountsBar.setText("-");
			_labelGameCountsPlayer2 = getParameterForValue();
			_labelGameCountsPlayer2.setText(String.valueOf(_setCountsPlayer2));
			_labelGameCountsSub = getParameterForValueSub();
			
			// add view
			int w = (_viewWidthValue - 10) / 3;
			int h = (_viewHeightValue - 149) / 4;
			_relativeLayout.addView(_labelCompetitionName,Utility.getLayoutParams(5, 18, _viewWidthValue - 10, 50));
			_relativeLayout.addView(_labelDate,Utility.getLayoutParams(15, 68, Utility.buttonLength * 3, 50));
			// The court name fills the gap between the date, which ends at 15 plus three button
			// lengths, and the court type, which starts two button lengths plus 10 in from the
			// right edge.
			_relativeLayout.addView(_labelCourtName,Utility.getLayoutParams(15 + Utility.buttonLength * 3, 68, _viewWidthValue - (15 + Utility.buttonLength * 3) - (Utility.buttonLength *2 + 10), 50));
			_relativeLayout.addView(_labelCourtType,Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength *2 - 10, 68, Utility.buttonLength *2, 50));
			
			// summary
			_relativeLayout.addView(_labelGameCountsPlayer1,Utility.getLayoutParams(w, 208, w / 3, h ));
			_relativeLayout.addView(_labelGameCountsBar,Utility.getLayoutParams(w + w /3, 208, w / 3, h));
			_relativeLayout.addView(_labelGameCountsPlayer2,Utility.getLayoutParams(w + w /3 * 2, 208, w / 3, h));
			// The set list sits one row below the score, is two rows tall, and is as wide as the
			// three score cells together.
			_relativeLayout.addView(_labelGameCountsSub,Utility.getLayoutParams(w, 208 + h , w, h * 2));
			
			// player
			if (_matchType == 1) {
				_relativeLayout.addView(_imagePlayer11,Utility.getLayoutParams(5, 208, Utility.buttonLength, h));
				// The width of player 1's name makes it end exactly at w, where the score starts:
				// (6 + buttonLength) + (w - 6 - buttonLength) = w.
				_relativeLayout.addView(_labelPlayer11,Utility.getLayoutParams(6 + Utility.buttonLength, 208, w - (6 + Utility.buttonLength), h));
				_relativeLayout.addView(_imagePlayer21,Utility.getLayoutParams(6 + w * 2, 208, Utility.buttonLength, h));
				_relativeLayout.addView(_labelPlayer21,Utility.getLayoutParams(7 + w * 2 + Utility.buttonLength, 208, w - Utility.buttonLength, h));
			} else {
				// Doubles uses two rows: the first player of each side on the row at 208, and each
				// partner one row (h) lower.
				_relativeLayout.addView(_imagePlayer11,Utility.getLayoutParams(5, 208, Utility.buttonLength, h));
				_relativeLayout.addView(_labelPlayer11,Utility.getLayoutParams(6 + Utility.buttonLength, 208, w - Utility.buttonLength, h));
				_relativeLayout.addView(_imagePlayer21,Utility.getLayoutParams(6 + w * 2, 208, Utility.buttonLength, h));
				_relativeLayout.addView(_labelPlayer21,Utility.getLayoutParams(6 + w *2 + Utility.buttonLength, 208, w - Utility.buttonLength, h));
				_relativeLayout.addView(_imagePlayer12,Utility.getLayoutParams(5, 208 + h, Utility.buttonLength, h));
				_relativeLayout.addView(_labelPlayer12,Utility.getLayoutParams(6 + Utility.buttonLength, 208 + h, w - Utility.buttonLength, h));
				_relativeLayout.addView(_imagePlayer22,Utility.getLayoutParams(6 + w * 2, 208 + h, Utility.buttonLength, h));
				_relativeLayout.addView(_labelPlayer22,Utility.getLayoutParams(6 + w * 2 + Utility.buttonLength, 208 + h, w - Utility.buttonLength, h));
			}
			
			// set        
			String g = "";
	        // Builds one "games - games" line per set and joins the lines with newlines, with none
	        // after the last; for example, _maxSetNo 3 with counts {6,3,6} and {4,6,2} gives 6 -
	        // 4, 3 - 6 and 6 - 2. When _maxSetNo is 0 the text stays empty.
	        for (int i = 0; i < _maxSetNo; i++) {
	        	g += String.valueOf(_gameCountsPlayer1[i])+ " - " + String.valueOf(_gameCountsPlayer2[i]);
	        	if (i < _maxSetNo-1) {
	        		g+="\n";
	        	}
	        }
			_labelGameCountsSub.setText(g);
			
		} catch (Exception e) {
			Utility.catchError("printSummary", e);
		}
	}

	// get NSTextView1
	private NSTextView getNSTextView1(String s)
	{
		NSTextView v = new NSTextView(_context);

		try {
			v.setTextSize(15.0F);
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));
			v.setGravity(Gravity.CENTER);
			v.setText(s);
		} catch (Exception e) {
			Utility.catchError("getNSTextView1", e);
		}

		return v;
	}
	
	// get NSTextView2
	private NSTextView getNSTextView2(String s)
	{
		NSTextView v = new NSTextView(_context);

		try {
			v.setTextSize(15.0F);
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));
			v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			v.setText(s);
		} catch (Exception e) {
			Utility.catchError("getNSTextView2", e);
		}

		return v;
	}

	// get parameter for value
	private NSTextView getParameterForValue()
	{
		NSTextView v = new NSTextView(_context);

		try {
			v.setPadding(0, 0, 0, 0);
			v.setGravity(Gravity.CENTER);
			v.setTextSize(15.0F);
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));
			v.setTextColor(Color.WHITE);
		} catch (Exception e) {
			Utility.catchError("getParameterForValue", e);
		}

		return v;
	}
	
	// get parameter for value sub
	private NSTextView getParameterForValueSub()
	{
		NSTextView v = new NSTextView(_context);

		try {
			v.setPadding(0, 0, 0, 0);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			v.setTextSize(15.0F);
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));
			v.setTextColor(Color.WHITE);
		} catch (Exception e) {
			Utility.catchError("getParameterForValueSub", e);
		}

		return v;
	}

	// get player image
	private ImageView getImageView(Bitmap image)
	{
		ImageView v = new ImageView(_context);

		try {
			v.setImageBitmap(image);
			v.setPadding(0, 0, 0, 0);
			v.setAdjustViewBounds(true);			
		} catch (Exception e) {
			Utility.catchError("getImageView", e);
		}

		return v;
	}
	
	// get competition data
	private void getCompetitionData()
	{
		try {
			_commonData.getCompetitionData(_context, _competitionId);
			if (_commonData._competitionName.size() > 0) {
				_competitionName = _commonData._competitionName.get(0);
				_competitionDate = _commonData._competitionDate.get(0);
				_courtId = _commonData._competitionCourtId.get(0);				
			}
		} catch (Exception e) {
			Utility.catchError("getCompetitionData",e);
		}
	}
	
	// get court data
	private void getCourtData()
	{
		try {
			_commonData.getCourtDetails(_context, _courtId);
			if (_commonData._courtName.size() > 0) {
				_courtName = _commonData._courtName.get(0);				
			}
		} catch (Exception e) {
			Utility.catchError("getCourtData",e);
		}
	}

	// get player data
	private void getPlayerData()
	{
		// All four players are read through the same _commonData lists, so each name and image is
		// copied right after its own lookup and before the next one. An exception on any player
		// stops the rest, leaving their names empty and their images null.
		try {
			_commonData.getPlayerDetails(_context, _player11Id);
			_player11Name = _commonData._playerName.get(0);
			_player11Image = _commonData._playerImage.get(0);
			_commonData.getPlayerDetails(_context, _player21Id);
			_player21Name = _commonData._playerName.get(0);
			_player21Image = _commonData._playerImage.get(0);
			if (_matchType == 2) {
				_commonData.getPlayerDetails(_context,_player12Id);
				_player12Name = _commonData._playerName.get(0);
				_player12Image = _commonData._playerImage.get(0);
				_commonData.getPlayerDetails(_context, _player22Id);
				_player22Name = _commonData._playerName.get(0);
				_player22Image = _commonData._playerImage.get(0);
			}
		} catch (Exception e) {
			Utility.catchError("getPlayerData",e);
		}
	}
	
	// get match data
	private void getMatchData()
	{
		// _maxSetNo is set before getSetStatus is called. If parsing _courtType throws, the set
		// counts and game arrays keep their defaults, so the screen shows 0 - 0 with no set lines.
		try {
			_commonData.getMatchInfo(_context, _matchId);
			_competitionId = _commonData._competitionId.get(0);
			_courtType = Integer.parseInt(_commonData._courtType.get(0));
			_courtTypeName = CommonClass.getCourtTypeName(_context, _courtType);
			_setCountsPlayer1 = _commonData._player1Set;
			_setCountsPlayer2 = _commonData._player2Set;
			_maxSetNo =  _setCountsPlayer1 + _setCountsPlayer2;
			_commonData.getSetStatus(_context,_matchId);	
			_gameCountsPlayer1 = _commonData._gameCountPerSetPlayer1;
			_gameCountsPlayer2 = _commonData._gameCountPerSetPlayer2;
		} catch (Exception e) {
			Utility.catchError("getMatchData",e);
		}
	}
	
	// get bitmap
	public Bitmap getBitmap()
	{
		// Turns on the drawing cache and copies it with createBitmap so the result stays valid
		// after the cache is turned off again; returns null if any step fails.
		Bitmap bitmap = null;
		
		try {
			setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(getDrawingCache());
			setDrawingCacheEnabled(false);
        } catch (Exception e) {
        	Utility.catchError("getBitmap",e);
        }		
		return bitmap;
	}	
}
