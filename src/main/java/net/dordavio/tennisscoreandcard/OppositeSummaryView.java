/*
 * Builds a scrollable head-to-head statistics screen comparing two sides of a tennis match, with
 * one player per side or two per side when _matchType is 2. The caller sets the public ids, type,
 * count and size fields, then calls initialize, which loads names and images, creates every child
 * view once, fills _commonData with statistics, and then lays out and fills the screen. showData
 * writes text into the existing views, while changeScreen only positions them, so content and
 * geometry can be refreshed separately. _screenId switches between an all-games totals page (0)
 * and a per-game average page (1), driven by the next and back buttons.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class OppositeSummaryView extends ScrollView {

	/**
	 * Only the value 2 adds a second player on each side; any other value leaves the doubles views
	 * and names unused in initialize and showData.
	 */
	public int _matchType = 1;
	/**
	 * Zero means no court row is laid out; a positive value also selects the court image and name
	 * shown in that row.
	 */
	public int _courtType = 1;
	/**
	 * In the playerXY ids the first digit is the side, which is the column in the layout, and the
	 * second digit is the row within that side; 12 and 22 are read only when _matchType is 2.
	 */
	public String _player11Id = "";
	public String _player12Id = "";
	public String _player21Id = "";
	public String _player22Id = "";

	/**
	 * Supplied by the caller rather than loaded by this view, and shown only on the totals page.
	 */
	public int _player1WinCount = 0;
	public int _player2WinCount = 0;
	/**
	 * Divisor for every figure on the average page; zero makes those figures display as 0 instead
	 * of dividing.
	 */
	public int _gameCount = 0;
	
	/**
	 * Pixel size that changeScreen lays out against; it must be set before initialize and updated
	 * before renewalScreen.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	
	/**
	 * Shared scratch object: each getPlayerDetails call refreshes its name and image lists, and
	 * getPlayerStatus and getPlayerSet fill the statistic fields that showData reads.
	 */
	private CommonData _commonData = new CommonData();
	private BaseListener _listener;
	private RelativeLayout _layout;

	private String _player11Name = "";
	private Bitmap _player11Image = null;

	private String _player12Name = "";
	private Bitmap _player12Image = null;

	private String _player21Name = "";
	private Bitmap _player21Image = null;

	private String _player22Name = "";
	private Bitmap _player22Image = null;
	
	private NSTextView _labelTitle;
	private ImageView _imagePlayer11;
	private ImageView _imagePlayer12;
	private ImageView _imagePlayer21;
	private ImageView _imagePlayer22;
	private ImageView _imageCourtType;
	private NSTextView _labelPlayer11;
	private NSTextView _labelPlayer12;
	private NSTextView _labelPlayer21;
	private NSTextView _labelPlayer22;
	private NSTextView _labelCourtType;
	
	private NSTextView _labelWinTitle;
	private NSTextView _labelWinPlayer1;
	private NSTextView _labelWinPlayer2;
	private NSTextView _labelSetTitle;
	private NSTextView _labelSetPlayer1;
	private NSTextView _labelSetPlayer2;
	private NSTextView _labelAceTitle;
	private NSTextView _labelAcePlayer1;
	private NSTextView _labelAcePlayer2;
	private NSTextView _labelDoubleFaultsTitle;
	private NSTextView _labelDoubleFaultsPlayer1;
	private NSTextView _labelDoubleFaultsPlayer2;
	private NSTextView _labelFirstServiceInTitle;
	private NSTextView _labelFirstServiceInPlayer1;
	private NSTextView _labelFirstServiceInPlayer2;
	private NSTextView _labelFirstServicePointsWonTitle;
	private NSTextView _labelFirstServicePointsWonPlayer1;
	private NSTextView _labelFirstServicePointsWonPlayer2;
	private NSTextView _labelSecondServicePointsWonTitle;
	private NSTextView _labelSecondServicePointsWonPlayer1;
	private NSTextView _labelSecondServicePointsWonPlayer2;
	private NSTextView _labelWinnersTitle;
	private NSTextView _labelWinnersPlayer1;
	private NSTextView _labelWinnersPlayer2;
	private NSTextView _labelUnforcedErrorTitle;
	private NSTextView _labelUnforcedErrorPlayer1;
	private NSTextView _labelUnforcedErrorPlayer2;
	private NSTextView _labelNetPointsWonTitle;
	private NSTextView _labelNetPointsWonPlayer1;
	private NSTextView _labelNetPointsWonPlayer2;
	private NSTextView _labelBreakPointsWonTitle;
	private NSTextView _labelBreakPointsWonPlayer1;
	private NSTextView _labelBreakPointsWonPlayer2;

	private NSTextView _labelTotalPointsWonTitle;
	private NSTextView _labelTotalPointsWonPlayer1;
	private NSTextView _labelTotalPointsWonPlayer2;

	private ImageButton _buttonNext;
	private ImageButton _buttonBack;
	
	/**
	 * Zero selects the all-games totals page and one the per-game average page; the buttons move
	 * it between those two values.
	 */
	private int _screenId = 0;

	private Context _context;

	public OppositeSummaryView(Context context) {
		super(context);
		_context = context;
	}
	
	/**
	 * Reads the public fields set by the caller, so all of them must be assigned before this runs.
	 * The steps follow a required order: views must exist before showData writes into them, and
	 * statistics must be loaded before showData reads them. An exception at any step is logged and
	 * the remaining steps are skipped.
	 */
	public void initialize(BaseListener listener) {
		try {
			_listener = listener;

			// Single absolute-position container; every child is placed by explicit coordinates
			// from Utility.getLayoutParams in changeScreen.
			_layout = new RelativeLayout(_context);
			this.addView(_layout);
			
			// The name and image are taken from index 0 of the lists right after each call, before
			// the next call to the same object.
			_commonData.getPlayerDetails(_context, _player11Id);
			_player11Name = _commonData._playerName.get(0);
			_player11Image = _commonData._playerImage.get(0);

			_commonData.getPlayerDetails(_context, _player21Id);
			_player21Name = _commonData._playerName.get(0);
			_player21Image = _commonData._playerImage.get(0);
			
			// Second players are looked up only for doubles, so their names and images stay empty
			// or null otherwise.
			if(_matchType == 2) {
				_commonData.getPlayerDetails(_context, _player12Id);
				_player12Name = _commonData._playerName.get(0);
				_player12Image = _commonData._playerImage.get(0);

				_commonData.getPlayerDetails(_context, _player22Id);
				_player22Name = _commonData._playerName.get(0);
				_player22Image = _commonData._playerImage.get(0);
			}

			_labelTitle = getTitle();
			
			_imagePlayer11 = getImageView();
			_labelPlayer11 = getPlayerLabel();

			_imagePlayer21 = getImageView();
			_labelPlayer21 = getPlayerLabel();
			
			// Doubles views are created only here, and changeScreen and showData touch them only
			// in the doubles branches.
			if(_matchType == 2) {
				_imagePlayer12 = getImageView();
				_labelPlayer12 = getPlayerLabel();

				_imagePlayer22 = getImageView();
				_labelPlayer22 = getPlayerLabel();
			}

			_imageCourtType = getImageView();
			_labelCourtType = getPlayerLabel();

			// Each statistic gets a centered title plus one value label per side; changeScreen
			// places them as one three-column row.
			_labelWinTitle = getParameterTitle();
			_labelWinTitle.setText("Wins");
			_labelWinPlayer1 = getParameterValue();
			_labelWinPlayer2 = getParameterValue();

			_labelSetTitle = getParameterTitle();
			_labelSetTitle.setText("Sets");
			_labelSetPlayer1 = getParameterValue();
			_labelSetPlayer2 = getParameterValue();

			_labelAceTitle = getParameterTitle();
			_labelAceTitle.setText("Aces");
			_labelAcePlayer1 = getParameterValue();
			_labelAcePlayer2 = getParameterValue();

			_labelDoubleFaultsTitle = getParameterTitle();
			_labelDoubleFaultsTitle.setText("Double Faults");
			_labelDoubleFaultsPlayer1 = getParameterValue();
			_labelDoubleFaultsPlayer2 = getParameterValue();

			_labelFirstServiceInTitle = getParameterTitle();
			_labelFirstServiceInTitle.setText("1st Serve IN %");
			_labelFirstServiceInPlayer1 = getParameterValue();
			_labelFirstServiceInPlayer2 = getParameterValue();

			_labelFirstServicePointsWonTitle = getParameterTitle();
			_labelFirstServicePointsWonTitle.setText("1st Serve PTS WON %");
			_labelFirstServicePointsWonPlayer1 = getParameterValue();
			_labelFirstServicePointsWonPlayer2 = getParameterValue();

			_labelSecondServicePointsWonTitle = getParameterTitle();
			_labelSecondServicePointsWonTitle.setText("2nd Serve PTS WON %");
			_labelSecondServicePointsWonPlayer1 = getParameterValue();
			_labelSecondServicePointsWonPlayer2 = getParameterValue();

			_labelWinnersTitle = getParameterTitle();
			_labelWinnersTitle.setText("Winners");
			_labelWinnersPlayer1 = getParameterValue();
			_labelWinnersPlayer2 = getParameterValue();

			_labelUnforcedErrorTitle = getParameterTitle();
			_labelUnforcedErrorTitle.setText("Unforced Errors");
			_labelUnforcedErrorPlayer1 = getParameterValue();
			_labelUnforcedErrorPlayer2 = getParameterValue();

			_labelNetPointsWonTitle = getParameterTitle();
			_labelNetPointsWonTitle.setText("Net Points Won");
			_labelNetPointsWonPlayer1 = getParameterValue();
			_labelNetPointsWonPlayer2 = getParameterValue();

			_labelBreakPointsWonTitle = getParameterTitle();
			_labelBreakPointsWonTitle.setText("Break Points Won");
			_labelBreakPointsWonPlayer1 = getParameterValue();
			_labelBreakPointsWonPlayer2 = getParameterValue();

			_labelTotalPointsWonTitle = getParameterTitle();
			_labelTotalPointsWonTitle.setText("Total Points Won");
			_labelTotalPointsWonPlayer1 = getParameterValue();
			_labelTotalPointsWonPlayer2 = getParameterValue();

			_buttonNext = Utility.MakeImageButton(_context);
			_buttonNext.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.buttonnext));
			// Click handlers only call the touchUp methods, which keep the page switching and its
			// exception logging in one place.
			_buttonNext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					touchUpButtonNext();
				}
			});

			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					touchUpButtonBack();
				}
			});

			// Both loads take all four ids plus match and court type, and must finish before
			// showData reads _commonData.
			_commonData.getPlayerStatus(_context, _player11Id, _player12Id, _player21Id, _player22Id, _matchType, _courtType);
			_commonData.getPlayerSet(_context, _player11Id, _player12Id, _player21Id, _player22Id, _matchType, _courtType);
			
			showData();
			// Content is set before layout; the views keep their text, so the later order of
			// addView does not matter.
			changeScreen();

		} catch (Exception ex) {
			Utility.catchError("initialize",ex);
		}
	}

	// タイトルのラベルを取得する
	private NSTextView getTitle() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setTextSize(20);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.WHITE);
			// Alpha 0 makes the background fully transparent, so the screen behind shows through
			// the label.
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception ex) {
			Utility.catchError("getTitle", ex);
		}
		return label;
	}
	
	/**
	 * Adjusting view bounds lets the image keep its aspect ratio inside the cell that changeScreen
	 * gives it.
	 */
	private ImageView getImageView() {
		ImageView imageView = new ImageView(_context);
		try {
			imageView.setPadding(0, 0, 0, 0);
			imageView.setAdjustViewBounds(true);
		} catch (Exception ex) {
			Utility.catchError("getImageView", ex);
		}
		return imageView;
	}
	
	// プレイヤー名のラベルを取得する
	private NSTextView getPlayerLabel() {
		NSTextView label = new NSTextView(_context);
		try {
			// Smartphones get a fixed size of 14, and other devices get the shared
			// CommonClass.textSizeValue; the same rule appears in the parameter label factories.
			if(Utility.smartphoneFlag) {
				label.setTextSize(14);
			} else {
				label.setTextSize(CommonClass.textSizeValue);
			}
			// Names sit left-aligned next to the player image, unlike the centered statistic
			// cells.
			label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception ex) {
			Utility.catchError("getPlayerLabel", ex);
		}
		return label;
	}

	/**
	 * Statistic titles differ from values only by their cyan text color, so the middle column
	 * stands out.
	 */
	private NSTextView getParameterTitle() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(0, 0, 0, 0);
			label.setTextColor(Color.CYAN);
			if(Utility.smartphoneFlag) {
				label.setTextSize(14);
			} else {
				label.setTextSize(CommonClass.textSizeValue);
			}
			label.setGravity(Gravity.CENTER);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception ex) {
			Utility.catchError("getParameterTitle", ex);
		}
		return label;
	}

	private NSTextView getParameterValue() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(0, 0, 0, 0);
			label.setTextColor(Color.WHITE);
			if(Utility.smartphoneFlag) {
				label.setTextSize(14);
			} else {
				label.setTextSize(CommonClass.textSizeValue);
			}
			label.setGravity(Gravity.CENTER);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception ex) {
			Utility.catchError("getParameterValue", ex);
		}
		return label;
	}

	// Viewが変化した時の処理
	public void renewalScreen() {
		try {
			_layout.removeAllViews();
			changeScreen();
		} catch (Exception ex) {
			Utility.catchError("renewalScreen", ex);
		}
	}

	// 変化しない部分のレイアウト配置
	private void changeScreen() {
		// Layout runs top-down with y as a cursor: title, player rows, optional court row, twelve
		// statistic rows, then buttons pinned to the bottom.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;

		try {
			// The longer side of the view is used as the height basis, so row height comes out the
			// same whichever way the screen is turned.
			int viewHeight;
			if (_viewWidthValue > _viewHeightValue)
				viewHeight = _viewWidthValue;
			else
				viewHeight = _viewHeightValue;

			// Worked example with buttonLength 100 on a 720 by 1280 view and a nonzero court type:
			// x is 10, y starts at 30, h is (1280 - 100 - 20 - 30) / 18 = 62 by integer division,
			// and w is (720 - 20) / 3 = 233.
			x = Utility.buttonLength / 10;
			y = 30;
			// The divisor is the number of row heights the content needs, and the court-type case
			// reserves more rows than the no-court case.
			if(_courtType == 0) {
				h = (viewHeight - Utility.buttonLength - 20 - y) / 16;
				w = (_viewWidthValue - x * 2) / 3;			
			} else {
				h = (viewHeight - Utility.buttonLength - 20 - y) / 18;
				w = (_viewWidthValue - x * 2) / 3;
			}
			// タイトルは2行分の高さ
			_layout.addView(_labelTitle, Utility.getLayoutParams(x, y, _viewWidthValue - x * 2, h * 2));
			// The title takes two rows, so in the example the player rows start at y = 30 + 124 =
			// 154.
			y += h * 2;

			// Side 1 is placed in the left column and side 2 in the right, each as an image of
			// buttonLength width followed by a name label filling the rest of the column; the
			// middle column stays empty.
			if (_matchType == 1) {
				_layout.addView(_imagePlayer11, Utility.getLayoutParams(x, y, Utility.buttonLength, h * 2));
				_layout.addView(_labelPlayer11, Utility.getLayoutParams(x + Utility.buttonLength, y, w - Utility.buttonLength, h * 2));
				_layout.addView(_imagePlayer21, Utility.getLayoutParams(x + w * 2, y, Utility.buttonLength, h * 2));
				_layout.addView(_labelPlayer21, Utility.getLayoutParams(x + w * 2 + Utility.buttonLength, y, w - Utility.buttonLength, h * 2));
				// The cursor moves by buttonLength, not by the doubled row height used for the
				// singles cell.
				y += Utility.buttonLength;
			} else {
				// For doubles each player gets a single-height row, and the cursor moves by
				// buttonLength between the two rows.
				_layout.addView(_imagePlayer11, Utility.getLayoutParams(x, y, Utility.buttonLength, h));
				_layout.addView(_labelPlayer11, Utility.getLayoutParams(x + Utility.buttonLength, y, w - Utility.buttonLength, h));
				_layout.addView(_imagePlayer21, Utility.getLayoutParams(x + w * 2, y, Utility.buttonLength, h));
				_layout.addView(_labelPlayer21, Utility.getLayoutParams(x + w * 2 + Utility.buttonLength, y, w - Utility.buttonLength, h));
				y += Utility.buttonLength;

				_layout.addView(_imagePlayer12, Utility.getLayoutParams(x, y, Utility.buttonLength, h));
				_layout.addView(_labelPlayer12, Utility.getLayoutParams(x + Utility.buttonLength, y, w - Utility.buttonLength, h));
				_layout.addView(_imagePlayer22, Utility.getLayoutParams(x + w * 2, y, Utility.buttonLength, h));
				_layout.addView(_labelPlayer22, Utility.getLayoutParams(x + w * 2 + Utility.buttonLength, y, w - Utility.buttonLength, h));
			}

			// The court row appears only when a court type is set and otherwise takes no space.
			if(_courtType!=0) {
				y += h;
			_layout.addView(_imageCourtType, Utility.getLayoutParams(x, y, Utility.buttonLength, h));
			_layout.addView(_labelCourtType, Utility.getLayoutParams(x + Utility.buttonLength, y, w - Utility.buttonLength, h));
			}
			
			y += h;
			// Each statistic row is side 1 value in the left column, title in the middle, and side
			// 2 value in the right, matching the player columns above.
			_layout.addView(_labelWinPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelWinTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelWinPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;
			_layout.addView(_labelSetPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelSetTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelSetPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelAcePlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelAceTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelAcePlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelDoubleFaultsPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelDoubleFaultsTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelDoubleFaultsPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelFirstServiceInPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelFirstServiceInTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelFirstServiceInPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelFirstServicePointsWonPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelFirstServicePointsWonTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelFirstServicePointsWonPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelSecondServicePointsWonPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelSecondServicePointsWonTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelSecondServicePointsWonPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelWinnersPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelWinnersTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelWinnersPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelUnforcedErrorPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelUnforcedErrorTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelUnforcedErrorPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelNetPointsWonPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelNetPointsWonTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelNetPointsWonPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;

			_layout.addView(_labelBreakPointsWonPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelBreakPointsWonTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelBreakPointsWonPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			y += h;
			
			_layout.addView(_labelTotalPointsWonPlayer1, Utility.getLayoutParams(x, y, w, h));
			_layout.addView(_labelTotalPointsWonTitle, Utility.getLayoutParams(x + w, y, w, h));
			_layout.addView(_labelTotalPointsWonPlayer2, Utility.getLayoutParams(x + w * 2, y, w, h));
			
			// Buttons are pinned 10 pixels above the bottom of the view height, not placed below
			// the last row, with 50-pixel side margins: back on the left, next on the right.
			y = _viewHeightValue - Utility.buttonLength - 10;
			x = 50;
			_layout.addView(_buttonBack, Utility.getLayoutParams(x, y, Utility.buttonLength, Utility.buttonLength));
			x = _viewWidthValue - 50 - Utility.buttonLength;
			_layout.addView(_buttonNext, Utility.getLayoutParams(x, y, Utility.buttonLength, Utility.buttonLength));

		} catch (Exception ex) {
			Utility.catchError("changeScreen", ex);
		}
	}

	/**
	 * Writes text only and never moves views, so it can run again on every page change without a
	 * new layout. Both pages fill the same labels, so switching pages just overwrites their text.
	 */
	private void showData() {
		int w1, w2, t1, t2, p1, p2;
		try {
			if(_screenId == 0) {
				_labelTitle.setText(getResources().getString(R.string.STATS_ALL_GAMES));
			} else {
				_labelTitle.setText(getResources().getString(R.string.STATS_One_game_average));
			}
			
			// プレイヤー情報
			_imagePlayer11.setImageBitmap(_player11Image);
			_labelPlayer11.setText(_player11Name);
			_imagePlayer21.setImageBitmap(_player21Image);
			_labelPlayer21.setText(_player21Name);

			if(_matchType == 2) {
				_imagePlayer12.setImageBitmap(_player12Image);
				_labelPlayer12.setText(_player12Name);
				_imagePlayer22.setImageBitmap(_player22Image);
				_labelPlayer22.setText(_player22Name);
			}

			// コート設定
			if(_courtType>0) {
				_imageCourtType.setImageBitmap(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(_courtType)));
				_labelCourtType.setText(CommonClass.getCourtTypeName(_context,_courtType));
			}

			// The totals page shows each stored count, with percentages taken from _commonData as
			// already computed, followed by the made and total counts in parentheses.
			if(_screenId == 0) {
				// Visibility is restored here because the average page hides the wins row, and
				// going back would otherwise leave it hidden.
				_labelWinPlayer1.setVisibility(View.VISIBLE);
				_labelWinTitle.setVisibility(View.VISIBLE);
				_labelWinPlayer2.setVisibility(View.VISIBLE);				
				_labelWinPlayer1.setText(String.valueOf(_player1WinCount));
				_labelWinPlayer2.setText(String.valueOf(_player2WinCount));
				_labelSetPlayer1.setText(String.valueOf(_commonData._player1Set));
				_labelSetPlayer2.setText(String.valueOf(_commonData._player2Set));
				_labelAcePlayer1.setText(String.valueOf(_commonData._player1Ace));
				_labelAcePlayer2.setText(String.valueOf(_commonData._player2Ace));
				_labelDoubleFaultsPlayer1.setText(String.valueOf(_commonData._player1DoubleFaults));
				_labelDoubleFaultsPlayer2.setText(String.valueOf(_commonData._player2DoubleFaults));
				_labelFirstServiceInPlayer1.setText(String.valueOf(_commonData._player1FirstServiceInRate) + "("
						+ _commonData._player1FirstServiceIn + "/" + _commonData._player1FirstServiceTotal + ")");
				_labelFirstServiceInPlayer2.setText(String.valueOf(_commonData._player2FirstServiceInRate) + "("
						+ _commonData._player2FirstServiceIn + "/" + _commonData._player2FirstServiceTotal + ")");
				_labelFirstServicePointsWonPlayer1.setText(String.valueOf(_commonData._player1FirstServicePointsWonRate)
						+ "(" + _commonData._player1FirstServicePointsWon + "/" + _commonData._player1FirstServicePointsTotal
						+ ")");
				_labelFirstServicePointsWonPlayer2.setText(String.valueOf(_commonData._player2FirstServicePointsWonRate)
						+ "(" + _commonData._player2FirstServicePointsWon + "/" + _commonData._player2FirstServicePointsTotal
						+ ")");
				_labelSecondServicePointsWonPlayer1.setText(String.valueOf(_commonData._player1SecondServicePointsWonRate)
						+ "(" + _commonData._player1SecondServicePointsWon + "/" + _commonData._player1SecondServicePointsTotal
						+ ")");
				_labelSecondServicePointsWonPlayer2.setText(String.valueOf(_commonData._player2SecondServicePointsWonRate)
						+ "(" + _commonData._player2SecondServicePointsWon + "/" + _commonData._player2SecondServicePointsTotal
						+ ")");
				_labelWinnersPlayer1.setText(String.valueOf(_commonData._player1Winners));
				_labelWinnersPlayer2.setText(String.valueOf(_commonData._player2Winners));
				_labelUnforcedErrorPlayer1.setText(String.valueOf(_commonData._player1UnforcedErrors));
				_labelUnforcedErrorPlayer2.setText(String.valueOf(_commonData._player2UnforcedErrors));
				// Net and break points show won over total with no percentage.
				_labelNetPointsWonPlayer1.setText(String.valueOf(_commonData._player1NetPointsWon) + "/" + String.valueOf(_commonData._player1NetPointsTotal));
				_labelNetPointsWonPlayer2.setText(String.valueOf(_commonData._player2NetPointsWon) + "/" + String.valueOf(_commonData._player2NetPointsTotal));
				_labelBreakPointsWonPlayer1.setText(String.valueOf(_commonData._player1BreakPointsWon) + "/" + String.valueOf(_commonData._player1BreakPoints));
				_labelBreakPointsWonPlayer2.setText(String.valueOf(_commonData._player2BreakPointsWon) + "/" + String.valueOf(_commonData._player2BreakPoints));
				_labelTotalPointsWonPlayer1.setText(String.valueOf(_commonData._player1TotalPointsWon));
				_labelTotalPointsWonPlayer2.setText(String.valueOf(_commonData._player2TotalPointsWon));
			} else {
				// Wins are hidden on the average page because a per-game average of them is not
				// shown; the row keeps its space.
				_labelWinPlayer1.setVisibility(View.INVISIBLE);
				_labelWinTitle.setVisibility(View.INVISIBLE);
				_labelWinPlayer2.setVisibility(View.INVISIBLE);
				
				// The zero check prevents an integer divide-by-zero ArithmeticException, which
				// would otherwise be caught and leave the rest of the page unwritten.
				if(_gameCount==0) {
					_labelSetPlayer1.setText("0");
					_labelSetPlayer2.setText("0");
					_labelAcePlayer1.setText("0");
					_labelAcePlayer2.setText("0");
					_labelDoubleFaultsPlayer1.setText("0");
					_labelDoubleFaultsPlayer2.setText("0");
				} else {
					// Integer division truncates, for example 7 aces over 3 games shows 2.
					_labelSetPlayer1.setText(String.valueOf(_commonData._player1Set/_gameCount));
					_labelSetPlayer2.setText(String.valueOf(_commonData._player2Set/_gameCount));
					_labelAcePlayer1.setText(String.valueOf(_commonData._player1Ace/_gameCount));
					_labelAcePlayer2.setText(String.valueOf(_commonData._player2Ace/_gameCount));
					_labelDoubleFaultsPlayer1.setText(String.valueOf(_commonData._player1DoubleFaults/_gameCount));
					_labelDoubleFaultsPlayer2.setText(String.valueOf(_commonData._player2DoubleFaults/_gameCount));
				}
				
				// The percentage is computed from the already truncated averages, so it can differ
				// from the all-games rate. For example, 50 of 80 first serves over 3 games gives
				// 16 of 26 and shows 61, while the totals page rate comes from _commonData.
				if(_gameCount!=0) {
					w1 = _commonData._player1FirstServiceIn/_gameCount;
					w2 = _commonData._player1FirstServiceTotal/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				// A zero denominator gives 0 percent instead of a floating-point divide-by-zero
				// result.
				if(w2==0) {
					p2 = 0;
				} else {
					// The cast to double before dividing keeps the fraction; the cast back to int
					// then truncates, so 61.5 percent shows as 61.
					p2 = (int)((double)w1/w2*100);
				}
				_labelFirstServiceInPlayer1.setText(String.valueOf(p2) + "(" + String.valueOf(w1) + "/" + String.valueOf(w2)+ ")");

				// w1, w2 and p2 are reused for side 2, so each pair must be recomputed before its
				// own label is written.
				if(_gameCount!=0) {
					w1 = _commonData._player2FirstServiceIn/_gameCount;
					w2 = _commonData._player2FirstServiceTotal/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				if(w2==0) {
					p2 = 0;
				} else {
					p2 = (int)((double)w1/w2*100);
				}
				_labelFirstServiceInPlayer2.setText(String.valueOf(p2) + "(" + String.valueOf(w1) + "/" + String.valueOf(w2)+ ")");

				// The first and second serve points-won percentages follow the same
				// average-then-percentage pattern as the first-serve-in figures above.
				if(_gameCount!=0) {
					t1 = _commonData._player1FirstServicePointsWon/_gameCount;
					t2 = _commonData._player1FirstServicePointsTotal/_gameCount;
				} else {
					t1 = 0;
					t2 = 0;
				}
				if(t2==0) {
					p2 = 0;
				} else {
					p2 = (int)((double)t1/t2*100);
				}
				_labelFirstServicePointsWonPlayer1.setText(String.valueOf(p2) + "(" + String.valueOf(t1) + "/" + String.valueOf(t2)+ ")");
				
				if(_gameCount!=0) {
					t1 = _commonData._player2FirstServicePointsWon/_gameCount;
					t2 = _commonData._player2FirstServicePointsTotal/_gameCount;
				} else {
					t1 = 0;
					t2 = 0;
				}
				if(t2==0) {
					p2 = 0;
				} else {
					p2 = (int)((double)t1/t2*100);
				}
				_labelFirstServicePointsWonPlayer2.setText(String.valueOf(p2) + "(" + String.valueOf(t1) + "/" + String.valueOf(t2)+ ")");

				if(_gameCount!=0) {
					t1 = _commonData._player1SecondServicePointsWon/_gameCount;
					t2 = _commonData._player1SecondServicePointsTotal/_gameCount;
				} else {
					t1 = 0;
					t2 = 0;
				}
				if(t2==0) {
					p2 = 0;
				} else {
					p2 = (int)((double)t1/t2*100);
				}
				_labelSecondServicePointsWonPlayer1.setText(String.valueOf(p2) + "(" + String.valueOf(t1) + "/" + String.valueOf(t2)+ ")");

				if(_gameCount!=0) {
					t1 = _commonData._player2SecondServicePointsWon/_gameCount;
					t2 = _commonData._player2SecondServicePointsTotal/_gameCount;
				} else {
					t1 = 0;
					t2 = 0;
				}
				if(t2==0) {
					p2 = 0;
				} else {
					p2 = (int)((double)t1/t2*100);
				}
				_labelSecondServicePointsWonPlayer2.setText(String.valueOf(p2) + "(" + String.valueOf(t1) + "/" + String.valueOf(t2)+ ")");
				
				// Single counts such as winners, unforced errors and total points are just divided
				// by the game count and shown without a percentage.
				if(_gameCount!=0) {
					p1 = _commonData._player1Winners/_gameCount;
				} else {
					p1 = 0;
				}
				_labelWinnersPlayer1.setText(String.valueOf(p1));

				if(_gameCount!=0) {
					p1 = _commonData._player2Winners/_gameCount;
				} else {
					p1 = 0;
				}
				_labelWinnersPlayer2.setText(String.valueOf(p1));

				if(_gameCount!=0) {
					p1 = _commonData._player1UnforcedErrors/_gameCount;
				} else {
					p1 = 0;
				}
				_labelUnforcedErrorPlayer1.setText(String.valueOf(p1));

				if(_gameCount!=0) {
					p1 = _commonData._player2UnforcedErrors/_gameCount;
				} else {
					p1 = 0;
				}
				_labelUnforcedErrorPlayer2.setText(String.valueOf(p1));

				// Both numerator and denominator are averaged on their own, so the shown ratio is
				// of truncated per-game values.
				if(_gameCount!=0) {
					w1 = _commonData._player1NetPointsWon/_gameCount;
					w2 = _commonData._player1NetPointsTotal/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				_labelNetPointsWonPlayer1.setText(String.valueOf(w1) + "/" + String.valueOf(w2));

				if(_gameCount!=0) {
					w1 = _commonData._player2NetPointsWon/_gameCount;
					w2 = _commonData._player2NetPointsTotal/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				_labelNetPointsWonPlayer2.setText(String.valueOf(w1) + "/" + String.valueOf(w2));

				if(_gameCount!=0) {
					w1 = _commonData._player1BreakPointsWon/_gameCount;
					w2 = _commonData._player1BreakPoints/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				_labelBreakPointsWonPlayer1.setText(String.valueOf(w1) + "/" + String.valueOf(w2));

				if(_gameCount!=0) {
					w1 = _commonData._player2BreakPointsWon/_gameCount;
					w2 = _commonData._player2BreakPoints/_gameCount;
				} else {
					w1 = 0;
					w2 = 0;
				}
				_labelBreakPointsWonPlayer2.setText(String.valueOf(w1) + "/" + String.valueOf(w2));
			
				if(_gameCount!=0) {
					p1 = _commonData._player1TotalPointsWon/_gameCount;
				} else {
					p1 = 0;
				}
				_labelTotalPointsWonPlayer1.setText(String.valueOf(p1));
			
				if(_gameCount!=0) {
					p1 = _commonData._player2TotalPointsWon/_gameCount;
				} else {
					p1 = 0;
				}
				_labelTotalPointsWonPlayer2.setText(String.valueOf(p1));
			}
		} catch (Exception ex) {
			Utility.catchError("showData", ex);
		}
	}
	
	/**
	 * The next button is hidden once the average page is reached, so through the buttons _screenId
	 * never goes above 1.
	 */
	private void touchUpButtonNext() {
		try {
			// The page id changes before showData so that the title and figures match the new
			// page.
			_screenId ++;
			showData();
			if(_screenId == 1) {
				_buttonNext.setVisibility(INVISIBLE);
			}
			else {
				_buttonNext.setVisibility(VISIBLE);
			}
		} catch (Exception ex) {
			Utility.catchError("touchUpButtonNext",ex);
		}
	}

	/**
	 * On the totals page, back leaves this screen by passing code 1 to the listener. Otherwise it
	 * steps back one page and shows the next button again, since _screenId is then 0.
	 */
	private void touchUpButtonBack() {
		try {
			if(_screenId <= 0) {
				_listener.buttonClick(1);
			} else {
				_screenId --;
				showData();
				if(_screenId == 1) {
					_buttonNext.setVisibility(INVISIBLE);
				}
				else {
					_buttonNext.setVisibility(VISIBLE);
				}
			}

		} catch (Exception ex) {
			Utility.catchError("touchUpButtonBack",ex);
		}
	}
}
