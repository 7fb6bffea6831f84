/*
 * Builds a scrollable Android screen of one player's (or a doubles pair's) accumulated match
 * statistics for a given match type and court type. The caller fills the public fields (view size,
 * ids, match and court type, win and game counts) and then calls initialize. initialize loads
 * names, pictures and statistics through one shared CommonData object and creates every label.
 * showData then writes their text and changeScreen positions them inside a single RelativeLayout.
 * _screenId switches the same labels between totals and per-game figures, and the back/next
 * buttons step between those two modes or hand control back to the listener.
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

public class PlayerSummaryView extends ScrollView {
	/**
	 * Receives buttonClick(1) when the back button is pressed on the totals screen; it is set in
	 * initialize, so the buttons must not be reachable before that call.
	 */
	private BaseListener _listener;
	private Context _context;

	/**
	 * Width and height that changeScreen uses for every position and size; both must be set before
	 * initialize, because with zero values all computed widths and row heights collapse to zero or
	 * below.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	/**
	 * Value 2, together with a non-empty _player12Id, turns on the second player's picture and
	 * name rows; the value is also passed to the statistics queries.
	 */
	public int _matchType = 1;
	public String _player11Id = "";
	public String _player12Id = "";
	/**
	 * A value above zero shows the court picture and name; the value is also passed to both
	 * statistics queries.
	 */
	public int _courtType = 1;

	/**
	 * Supplied by the caller and shown as-is on the totals screen; _gameCount is also the divisor
	 * for every per-game figure, and zero makes those figures show 0.
	 */
	public int _winCount = 0;
	public int _gameCount = 0;

	// UI
	private RelativeLayout _relativeLayout;

	private NSTextView _labelTitle;
	private ImageView _imagePlayer11;
	private NSTextView _labelPlayer11;
	private ImageView _imagePlayer12;
	private NSTextView _labelPlayer12;
	private ImageView _imageCourtType;
	private NSTextView _labelCourtType;
	private NSTextView _labelGameCountTitle;
	private NSTextView _labelGameCount;
	private NSTextView _labelWinTitle;
	private NSTextView _labelWin;
	private NSTextView _labelSetTitle;
	private NSTextView _labelSet;
	private NSTextView _labelAceTitle;
	private NSTextView _labelAcePlayer1;

	private NSTextView _labelDoubleFaultsTitle;
	private NSTextView _labelDoubleFaultsPlayer1;

	private NSTextView _labelFirstServiceInTitle;
	private NSTextView _labelFirstServiceInPlayer1;

	private NSTextView _labelFirstServicePointsWonTitle;
	private NSTextView _labelFirstServicePointsWonPlayer1;

	private NSTextView _labelSecondServicePointsWonTitle;
	private NSTextView _labelSecondServicePointsWonPlayer1;
	private NSTextView _labelWinnersTitle;
	private NSTextView _labelWinnersPlayer1;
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

	private ImageButton _buttonBack;
	private ImageButton _buttonNext;
	/**
	 * One CommonData is reused for everything: getPlayerDetails refills _playerName and
	 * _playerImage on each call, so each result is read right after its own call, and the
	 * statistics calls later fill the _player1 fields that showData reads.
	 */
	private CommonData _commonData = new CommonData();

	private String _player11Name = "";
	private Bitmap _player11Image = null;
	private String _player12Name = "";
	private Bitmap _player12Image = null;

	/**
	 * Reaches only 0 and 1 through the buttons, because next hides itself after one step and back
	 * shows it again; showData treats any non-zero value as the average screen.
	 */
	private int _screenId = 0; // 0 - all games, 1 - one game average

	/**
	 * Only keeps the context; no child views exist until initialize runs.
	 */
	public PlayerSummaryView(Context context) {
		super(context);
		_context = context;
	}

	/**
	 * Order matters here: player details are read before the statistics calls reuse _commonData,
	 * views are created before showData writes into them, and showData runs before changeScreen
	 * attaches them. Any exception is passed to Utility.catchError, which leaves the screen as far
	 * as it got.
	 */
	public void initialize(BaseListener listener) {
		try {
			_listener = listener;
			_commonData.getPlayerDetails(_context, _player11Id);
			// Reads index 0 of the list just filled; an empty list throws, and the exception lands
			// in the catch below before any view is created.
			_player11Name = _commonData._playerName.get(0);
			_player11Image = _commonData._playerImage.get(0);
			// The same two-part test appears in showData and changeScreen; it has to stay
			// identical in all three places, because _imagePlayer12 and _labelPlayer12 are only
			// created when it holds here.
			if (_matchType == 2&& _player12Id.length()>0) {
				_commonData.getPlayerDetails(_context, _player12Id);
				_player12Name = _commonData._playerName.get(0);
				_player12Image = _commonData._playerImage.get(0);
			}

			_relativeLayout = new RelativeLayout(_context);
			// A ScrollView holds one direct child, so every label and button goes into this
			// RelativeLayout instead.
			addView(_relativeLayout);

			// Labels are only created here; none is visible until changeScreen adds it to the
			// layout with a position.
			_labelTitle = getNSTextView1();
			_imagePlayer11 = getImageView();
			_imagePlayer11.setImageBitmap(_player11Image);
			_labelPlayer11 = getNSTextView2();
			_labelPlayer11.setText(_player11Name);
			if (_matchType == 2 && _player12Id.length()>0) {
				_imagePlayer12 = getImageView();
				_imagePlayer12.setImageBitmap(_player12Image);
				_labelPlayer12 = getNSTextView2();
				_labelPlayer12.setText(_player12Name);
			}
			// The court views are created even when _courtType is 0; showData and changeScreen
			// skip them in that case.
			_imageCourtType = getImageView();
			_labelCourtType = getNSTextView2();

			_labelGameCountTitle = getNSTextView3();
			_labelGameCountTitle.setText("Games");
			_labelGameCount = getNSTextView4();

			_labelWinTitle = getNSTextView3();
			_labelWinTitle.setText("Wins");
			_labelWin = getNSTextView4();

			_labelSetTitle = getNSTextView3();
			_labelSetTitle.setText("Sets");
			_labelSet = getNSTextView4();

			// Only player-one value labels are built and filled; every statistic on this screen
			// comes from CommonData's _player1 fields.
			_labelAceTitle = getNSTextView3();
			_labelAceTitle.setText("Aces");
			_labelAcePlayer1 = getNSTextView4();

			_labelDoubleFaultsTitle = getNSTextView3();
			_labelDoubleFaultsTitle.setText("Double Faults");
			_labelDoubleFaultsPlayer1 = getNSTextView4();

			_labelFirstServiceInTitle = getNSTextView3();
			_labelFirstServiceInTitle.setText("1st Serve IN%");
			_labelFirstServiceInPlayer1 = getNSTextView4();

			_labelFirstServicePointsWonTitle = getNSTextView3();
			_labelFirstServicePointsWonTitle.setText("1st Serve PTS WON %");
			_labelFirstServicePointsWonPlayer1 = getNSTextView4();

			_labelSecondServicePointsWonTitle = getNSTextView3();
			_labelSecondServicePointsWonTitle.setText("2nd Serve PTS WON %");
			_labelSecondServicePointsWonPlayer1 = getNSTextView4();

			_labelWinnersTitle = getNSTextView3();
			_labelWinnersTitle.setText("Winners");
			_labelWinnersPlayer1 = getNSTextView4();

			_labelUnforcedErrorTitle = getNSTextView3();
			_labelUnforcedErrorTitle.setText("Unforced Errors");
			_labelUnforcedErrorPlayer1 = getNSTextView4();

			_labelNetPointsWonTitle = getNSTextView3();
			_labelNetPointsWonTitle.setText("Net Points Won");
			_labelNetPointsWonPlayer1 = getNSTextView4();

			_labelBreakPointsWonTitle = getNSTextView3();
			_labelBreakPointsWonTitle.setText("Break Points Won");
			_labelBreakPointsWonPlayer1 = getNSTextView4();

			_labelTotalPointsWonTitle = getNSTextView3();
			_labelTotalPointsWonTitle.setText("Total Points Won");
			_labelTotalPointsWonPlayer1 = getNSTextView4();

			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					touchUpButtonBack();
				}
			});
			_buttonNext = Utility.MakeImageButton(_context);
			_buttonNext.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.buttonnext));
			_buttonNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					touchUpButtonNext();
				}
			});

			// Both calls use the same ids and filters given to this view, so the figures match the
			// chosen match and court type; they must run before showData reads the results.
			_commonData.getPlayerStatus(_context, _player11Id, _matchType,
					_courtType);
			_commonData.getPlayerSet(_context, _player11Id, _matchType,
					_courtType);

			// showData fills the text first and changeScreen then lays out the filled views,
			// giving screen 0, the totals view.
			showData();
			changeScreen();

		} catch (Exception e2) {
			Utility.catchError("initialize", e2);
		}
	}

	/**
	 * Title style: 20-unit text, centred, white, on a fully transparent background (alpha 0). The
	 * four label factories differ only in padding, size, alignment and colour, and each still
	 * returns its label if styling throws.
	 */
	private NSTextView getNSTextView1() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(0, 0, 0, 0);
			label.setTextSize(20.0F);
			label.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return label;
	}

	/**
	 * Player and court names: left-aligned white text with a 5-pixel left pad, sized by
	 * CommonClass.textSizeValue.
	 */
	private NSTextView getNSTextView2() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(5, 0, 0, 0);
			label.setTextSize(CommonClass.textSizeValue);
			label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return label;
	}

	/**
	 * Row titles: centred cyan text, which sets them apart from the white value labels beside
	 * them.
	 */
	private NSTextView getNSTextView3() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(5, 0, 0, 0);
			label.setTextSize(CommonClass.textSizeValue);
			label.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			label.setTextColor(Color.CYAN);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return label;
	}

	/**
	 * Value cells: centred white text of the shared size.
	 */
	private NSTextView getNSTextView4() {
		NSTextView label = new NSTextView(_context);
		try {
			label.setPadding(5, 0, 0, 0);
			label.setTextSize(CommonClass.textSizeValue);
			label.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			label.setTextColor(Color.WHITE);
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return label;
	}

	private ImageView getImageView() {
		ImageView image = new ImageView(_context);
		try {
			image.setPadding(0, 0, 0, 0);
			// Keeps the picture's aspect ratio inside the square box that changeScreen gives it.
			image.setAdjustViewBounds(true);
		} catch (Exception e) {
			Utility.catchError("getImageView", e);
		}
		return image;
	}

	/**
	 * Rebuilds the layout, for example after the caller changes _viewWidthValue or
	 * _viewHeightValue. Every child is removed first because addView throws when a view already
	 * has a parent. Text is not recomputed, so the current mode's figures stay.
	 */
	public void renewalScreen() {
		try {
			_relativeLayout.removeAllViews();
			changeScreen();
		} catch (Exception e2) {
			Utility.catchError("renewalScreen", e2);
		}
	}

	/**
	 * Writes all text for the current _screenId. Screen 0 shows CommonData's totals and the rates
	 * it already computed. Any other value divides every total by _gameCount with integer division
	 * and recomputes each rate from the divided numbers.
	 */
	private void showData() {
		try {
			if (_screenId == 0) {
				_labelTitle.setText(getResources().getString(
						R.string.STATS_ALL_GAMES));
			} else {
				_labelTitle.setText(getResources().getString(
						R.string.STATS_One_game_average));
			}
			_imagePlayer11.setImageBitmap(_player11Image);
			_labelPlayer11.setText(_player11Name);
			if (_matchType == 2&&_player12Id.length()>0) {
				_imagePlayer12.setImageBitmap(_player12Image);
				_labelPlayer12.setText(_player12Name);
			}
			// Same test that changeScreen uses to decide whether the court views are placed.
			if (_courtType > 0) {
				_imageCourtType.setImageBitmap(BitmapFactory.decodeResource(
						getResources(),
						CommonClass.getCourtBitmap(_courtType)));
				_labelCourtType.setText(CommonClass.getCourtTypeName(_context,
						_courtType));
			}
			// These locals are only used by the average branch; the totals branch reads CommonData
			// directly.
			int firstServiceIn = 0;
			int firstServiceTotal = 0;
			int firstServicePointsWon = 0;
			int firstServicePointsTotal = 0;
			int secondServicePointsWon = 0;
			int secondServicePointsTotal = 0;
			int winners = 0;
			int unforcedErrors = 0;
			int netPointsWon = 0;
			int netPointsTotal = 0;
			int breakPointsWon = 0;
			int breakPointsTotal = 0;
			int totalPointsWon = 0;
			// Game and win counts make sense only as totals, so the average branch hides them;
			// their rows stay in the layout and only turn invisible.
			if (_screenId == 0) {
				_labelGameCount.setVisibility(View.VISIBLE);
				_labelGameCountTitle.setVisibility(View.VISIBLE);
				_labelWin.setVisibility(View.VISIBLE);
				_labelWinTitle.setVisibility(View.VISIBLE);
				_labelGameCount.setText(String.valueOf(_gameCount));
				_labelWin.setText(String.valueOf(_winCount));
				_labelSet.setText(String.valueOf(_commonData._player1Set));
				_labelAcePlayer1.setText(String
						.valueOf(_commonData._player1Ace));
				_labelDoubleFaultsPlayer1.setText(String
						.valueOf(_commonData._player1DoubleFaults));
				// Text has the form rate(in/total), e.g. 62(31/50); the rate comes ready-made from
				// CommonData.
				_labelFirstServiceInPlayer1.setText(String
						.valueOf(_commonData._player1FirstServiceInRate)
						+ "("
						+ _commonData._player1FirstServiceIn
						+ "/"
						+ _commonData._player1FirstServiceTotal + ")");

				_labelFirstServicePointsWonPlayer1
						.setText(String
								.valueOf(_commonData._player1FirstServicePointsWonRate)
								+ "("
								+ _commonData._player1FirstServicePointsWon
								+ "/"
								+ _commonData._player1FirstServicePointsTotal
								+ ")");
				_labelSecondServicePointsWonPlayer1
						.setText(String
								.valueOf(_commonData._player1SecondServicePointsWonRate)
								+ "("
								+ _commonData._player1SecondServicePointsWon
								+ "/"
								+ _commonData._player1SecondServicePointsTotal
								+ ")");
				_labelWinnersPlayer1.setText(String
						.valueOf(_commonData._player1Winners));
				_labelUnforcedErrorPlayer1.setText(String
						.valueOf(_commonData._player1UnforcedErrors));
				_labelNetPointsWonPlayer1.setText(String
						.valueOf(_commonData._player1NetPointsWon)
						+ "/"
						+ String.valueOf(_commonData._player1NetPointsTotal));
				_labelBreakPointsWonPlayer1.setText(String
						.valueOf(_commonData._player1BreakPointsWon)
						+ "/"
						+ String.valueOf(_commonData._player1BreakPoints));
				_labelTotalPointsWonPlayer1.setText(String
						.valueOf(_commonData._player1TotalPointsWon));
			} else {
				_labelGameCount.setVisibility(View.INVISIBLE);
				_labelGameCountTitle.setVisibility(View.INVISIBLE);
				_labelWin.setVisibility(View.INVISIBLE);
				_labelWinTitle.setVisibility(View.INVISIBLE);
				// Guards the divisions below; with no games every one of these three rows reads 0.
				if (_gameCount == 0) {
					_labelSet.setText("0");
					_labelAcePlayer1.setText("0");
					_labelDoubleFaultsPlayer1.setText("0");
				} else {
					// Integer division truncates: 7 sets over 3 games shows 2.
					_labelSet
							.setText(String.valueOf(_commonData._player1Set
									/ _gameCount));
					_labelAcePlayer1.setText(String
							.valueOf(_commonData._player1Ace / _gameCount));
					_labelDoubleFaultsPlayer1
							.setText(String
									.valueOf(_commonData._player1DoubleFaults
											/ _gameCount));
				}
				firstServiceIn = 0;
				firstServiceTotal = 0;
				// Numerator and denominator are each truncated before the rate is taken, so this
				// rate can differ from the totals screen. Example: 20 in of 35 over 4 games gives
				// 5/8 and shows 62, while the totals rate would be about 57.
				if (_gameCount != 0) {
					firstServiceIn = _commonData._player1FirstServiceIn
							/ _gameCount;
					firstServiceTotal = _commonData._player1FirstServiceTotal
							/ _gameCount;
				}
				int firstServiceInRate = 0;
				// Avoids a division by zero when the per-game total truncates to 0, e.g. 3 serves
				// over 4 games.
				if (firstServiceTotal == 0) {
					firstServiceInRate = 0;
				} else {
					// Casting both sides to double keeps the fraction, e.g. 5/8 = 0.625;
					// multiplying by 100 and casting back truncates 62.5 to 62.
					firstServiceInRate = (int) ((double) firstServiceIn
							/ (double) firstServiceTotal * 100);
				}
				_labelFirstServiceInPlayer1.setText(String
						.valueOf(firstServiceInRate)
						+ "("
						+ String.valueOf(firstServiceIn)
						+ "/"
						+ String.valueOf(firstServiceTotal) + ")");
				firstServicePointsWon = 0;
				firstServicePointsTotal = 0;
				// Same per-game truncation as the first-serve-in row.
				if (_gameCount != 0) {
					firstServicePointsWon = _commonData._player1FirstServicePointsWon
							/ _gameCount;
					firstServicePointsTotal = _commonData._player1FirstServicePointsTotal
							/ _gameCount;
				}
				int firstServicePointsWonRate = 0;
				if (firstServicePointsTotal == 0) {
					firstServicePointsWonRate = 0;
				} else {
					firstServicePointsWonRate = (int) ((double) firstServicePointsWon
							/ (double) firstServicePointsTotal * 100);
				}
				_labelFirstServicePointsWonPlayer1.setText(String
						.valueOf(firstServicePointsWonRate)
						+ "("
						+ String.valueOf(firstServicePointsWon)
						+ "/"
						+ String.valueOf(firstServicePointsTotal) + ")");
				secondServicePointsWon = 0;
				secondServicePointsTotal = 0;
				// Same per-game truncation; the rate below follows the same zero-total rule.
				if (_gameCount != 0) {
					secondServicePointsWon = _commonData._player1SecondServicePointsWon
							/ _gameCount;
					secondServicePointsTotal = _commonData._player1SecondServicePointsTotal
							/ _gameCount;
				}
				int secondServicePointsWonRate = 0;
				if (secondServicePointsTotal == 0) {
					secondServicePointsWonRate = 0;
				} else {
					secondServicePointsWonRate = (int) ((double) secondServicePointsWon
							/ (double) secondServicePointsTotal * 100);
				}
				_labelSecondServicePointsWonPlayer1.setText(String
						.valueOf(secondServicePointsWonRate)
						+ "("
						+ String.valueOf(secondServicePointsWon)
						+ "/"
						+ String.valueOf(secondServicePointsTotal) + ")");
				winners = 0;
				if (_gameCount != 0) {
					winners = _commonData._player1Winners / _gameCount;
				}
				_labelWinnersPlayer1.setText(String.valueOf(winners));
				unforcedErrors = 0;
				if (_gameCount != 0) {
					unforcedErrors = _commonData._player1UnforcedErrors
							/ _gameCount;
				}
				_labelUnforcedErrorPlayer1.setText(String.valueOf(unforcedErrors));
				netPointsWon = 0;
				netPointsTotal = 0;
				// Shown as won/total per game, with no rate.
				if (_gameCount != 0) {
					netPointsWon = _commonData._player1NetPointsWon / _gameCount;
					netPointsTotal = _commonData._player1NetPointsTotal
							/ _gameCount;
				}
				_labelNetPointsWonPlayer1.setText(String.valueOf(netPointsWon)
						+ "/" + String.valueOf(netPointsTotal));
				breakPointsWon = 0;
				breakPointsTotal = 0;
				// Both parts are truncated per game, so 5 of 9 break points over 2 games shows
				// 2/4.
				if (_gameCount != 0) {
					breakPointsWon = _commonData._player1BreakPointsWon
							/ _gameCount;
					breakPointsTotal = _commonData._player1BreakPoints
							/ _gameCount;
				}
				_labelBreakPointsWonPlayer1.setText(String
						.valueOf(breakPointsWon)
						+ "/"
						+ String.valueOf(breakPointsTotal));
				totalPointsWon = 0;
				// Integer per-game count; any remainder is dropped.
				if (_gameCount != 0) {
					totalPointsWon = _commonData._player1TotalPointsWon
							/ _gameCount;
				}
				_labelTotalPointsWonPlayer1.setText(String
						.valueOf(totalPointsWon));
			}
		} catch (Exception e) {
			Utility.catchError("showData", e);
		}
	}

	/**
	 * Places every view in absolute rows. contentHeight takes the larger of width and height, so
	 * in landscape the content is taller than the view and the ScrollView scrolls. Example: 720 x
	 * 1280 with a button length of 100 gives baseX 10, half-width columns of 350 and rows of
	 * (1280-100-10)/19 = 61.
	 */
	private void changeScreen() {
		try {
			int baseY = 10;
			int contentHeight = (_viewHeightValue <= _viewWidthValue ? _viewWidthValue
					: _viewHeightValue);
			// A margin of one tenth of the button length serves as the left and right inset and as
			// the gap below the player rows.
			int baseX = Utility.buttonLength / 10;
			int buttonWidth = (_viewWidthValue - baseX * 2) / 2;
			int fieldHeight = (contentHeight - Utility.buttonLength - 10) / 19;
			// Each view is placed from the values the code passes as left, top, width and height;
			// the added 10 shifts every row down, and baseY only tracks the running offset.
			_relativeLayout.addView(_labelTitle, Utility.getLayoutParams(baseX,
					10 + baseY, _viewWidthValue - baseX * 2, fieldHeight * 2));
			baseY += fieldHeight * 2;
			// Doubles uses two single-height rows and singles one double-height row with a larger
			// picture, so both take 2 * fieldHeight and the rows below line up the same way.
			if (_matchType == 2 && _player12Id.length()>0) {
				_relativeLayout.addView(_imagePlayer11, Utility
						.getLayoutParams(baseX, 10 + baseY, fieldHeight,
								fieldHeight));
				_relativeLayout.addView(_labelPlayer11, Utility
						.getLayoutParams(baseX + fieldHeight, 10 + baseY,
								_viewWidthValue - fieldHeight - baseX * 2,
								fieldHeight));
				baseY += fieldHeight;
				_relativeLayout.addView(_imagePlayer12, Utility
						.getLayoutParams(baseX, 10 + baseY, fieldHeight,
								fieldHeight));
				_relativeLayout.addView(_labelPlayer12, Utility
						.getLayoutParams(baseX + fieldHeight, 10 + baseY,
								_viewWidthValue - fieldHeight - baseX * 2,
								fieldHeight));
				baseY += fieldHeight;
			} else {
				_relativeLayout.addView(_imagePlayer11, Utility
						.getLayoutParams(baseX, 10 + baseY, fieldHeight*2,
								fieldHeight*2));
				_relativeLayout.addView(_labelPlayer11, Utility
						.getLayoutParams(baseX + fieldHeight*2, 10 + baseY,
								_viewWidthValue - fieldHeight*2 - baseX * 2,
								fieldHeight*2));
				baseY += fieldHeight*2;
			}
			baseY += baseX;
			// The court row is placed at the current baseY without advancing it; the next row's
			// increment moves past it, so when there is no court the slot stays empty.
			if (_courtType > 0) {
				_relativeLayout.addView(_imageCourtType,
						Utility.getLayoutParams(baseX, 10 + baseY, fieldHeight,
								fieldHeight));
				_relativeLayout.addView(_labelCourtType, Utility
						.getLayoutParams(baseX + fieldHeight, 10 + baseY,
								_viewWidthValue - fieldHeight, fieldHeight));
			}
			// These rows are only added when the layout is built on the totals screen; initialize
			// always starts there, and later mode switches just hide them.
			if (_screenId == 0) {
				baseY += fieldHeight;
				_relativeLayout.addView(_labelGameCountTitle,
						Utility.getLayoutParams(baseX, 10 + baseY, buttonWidth,
								fieldHeight));
				_relativeLayout.addView(_labelGameCount, Utility
						.getLayoutParams(baseX + buttonWidth, 10 + baseY,
								buttonWidth, fieldHeight));
				baseY += fieldHeight;
				_relativeLayout.addView(_labelWinTitle, Utility
						.getLayoutParams(baseX, 10 + baseY, buttonWidth,
								fieldHeight));
				_relativeLayout.addView(_labelWin, Utility.getLayoutParams(baseX
						+ buttonWidth, 10 + baseY, buttonWidth, fieldHeight));
			}
			// From here on each statistic takes one row: the title in the left column and its
			// value in the right column.
			baseY += fieldHeight;
			_relativeLayout.addView(_labelSetTitle, Utility.getLayoutParams(
					baseX, 10 + baseY, buttonWidth, fieldHeight));
			_relativeLayout
					.addView(_labelSet, Utility.getLayoutParams(baseX
							+ buttonWidth, 10 + baseY, buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelAceTitle, Utility.getLayoutParams(
					baseX, 10 + baseY, buttonWidth, fieldHeight));
			_relativeLayout.addView(_labelAcePlayer1, Utility.getLayoutParams(
					baseX + buttonWidth, 10 + baseY, buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelDoubleFaultsTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelDoubleFaultsPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelFirstServiceInTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelFirstServiceInPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelFirstServicePointsWonTitle,
					Utility.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelFirstServicePointsWonPlayer1, Utility
					.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelSecondServicePointsWonTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelSecondServicePointsWonPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelWinnersTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelWinnersPlayer1, Utility
					.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelUnforcedErrorTitle,
					Utility.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelUnforcedErrorPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelNetPointsWonTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelNetPointsWonPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelBreakPointsWonTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelBreakPointsWonPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));
			baseY += fieldHeight;
			_relativeLayout.addView(_labelTotalPointsWonTitle, Utility
					.getLayoutParams(baseX, 10 + baseY, buttonWidth,
							fieldHeight));
			_relativeLayout.addView(_labelTotalPointsWonPlayer1,
					Utility.getLayoutParams(baseX + buttonWidth, 10 + baseY,
							buttonWidth, fieldHeight));

			// The buttons are pinned to the actual view height, not to contentHeight, so they sit at
			// the bottom of the visible area.
			int y = _viewHeightValue - Utility.buttonLength - 10;
			_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, y,
					Utility.buttonLength, Utility.buttonLength));
			_relativeLayout.addView(_buttonNext, Utility.getLayoutParams(
					_viewWidthValue - 50 - Utility.buttonLength, y,
					Utility.buttonLength, Utility.buttonLength));
		} catch (Exception e2) {
			Utility.catchError("changeScreen", e2);
		}
	}

	/**
	 * On the average screen it returns to totals and shows next again; on the totals screen it
	 * leaves by calling the listener with 1.
	 */
	private void touchUpButtonBack() {
		try {
			if (_screenId > 0) {
				_screenId--;
				showData();
				_buttonNext.setVisibility(View.VISIBLE);
			} else {
				_listener.buttonClick(1);
			}
		} catch (Exception e) {
			Utility.catchError("touchUpButtonBack", e);
		}
	}

	/**
	 * Only refreshes the text, because the layout is unchanged between modes. Hiding next
	 * afterwards keeps _screenId from passing 1.
	 */
	private void touchUpButtonNext() {
		try {
			_screenId++;
			showData();
			_buttonNext.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			Utility.catchError("touchUpButtonNext", e);
		}
	}

}
