/*
 * Records a tennis match point by point on a scrolling screen and keeps the running score.
 * initialize builds absolutely positioned views for one or two players per side, then either
 * starts a fresh match or rebuilds the position from rows stored through CommonData; renewalScreen
 * places the same views again after a size change. Tag buttons feed checkData, which picks the
 * point winner unless the user picks it directly, and OK writes the point, advances the
 * 0-15-30-40-AD or tie-break count, closes games and updates set state. Handlers share the score
 * fields, most return early while locked, and set or match ends reach the listener as
 * buttonClick(1).
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Every handler reads and writes the same score fields directly, so the order of calls inside a
 * handler matters: tags are set first, checkData then picks the point winner, and only
 * touchUpButtonOK changes the score. The public fields must be filled before initialize, which
 * reads them once to decide how many player views exist and whether to resume.
 */
public class MatchMainView extends ScrollView {
    private RelativeLayout _relativeLayout;
    private ImageView _imageBack;
    private View _labelPlayer1;
    private View _labelPlayer2;
    private ImageView _imagePlayer11;
    private ImageView _imagePlayer12;
    private NSTextView _labelPlayerName11;
    private NSTextView _labelPlayerName12;
    private ImageView _imagePlayer21;
    private ImageView _imagePlayer22;
    private NSTextView _labelPlayerName21;
    private NSTextView _labelPlayerName22;
    private TextView _labelGameCounts;
    private NSTextView _labelBarGame;
    private NSTextView _labelPlayer1Game;
    private NSTextView _labelPlayer2Game;
    private ImageView _imageTennisBall1;
    private ImageView _imageTennisBall2;
    private NSTextView _labelSetGame;
    private NSButton _buttonServiceChange;
    private NSButton _buttonNormalGame;
    private NSButton _buttonTieBreak;
    private NSTextView _label1stService;
    private NSButton _button1stServiceAce;
    private NSButton _button1stServiceFault;
    private ImageButton _button1stServiceCancel;
    private NSTextView _label2ndService;
    private NSButton _button2ndServiceAce;
    private NSButton _button2ndServiceFault;
    private ImageButton _button2ndServiceCancel;
    private NSTextView _labelWinner;
    private NSButton _buttonWinnerPlayer1;
    private NSButton _buttonWinnerPlayer2;
    private ImageButton _buttonWinnerCancel;
    private NSTextView _labelNetplaySuccess;
    private NSButton _buttonNetplayPlayer1Success;
    private NSButton _buttonNetplayPlayer2Success;
    private ImageButton _buttonNetplaySuccessCancel;
    private NSTextView _labelNetplayMistake;
    private NSButton _buttonNetplayPlayer1Mistake;
    private NSButton _buttonNetplayPlayer2Mistake;
    private ImageButton _buttonNetplayMistakeCancel;
    private NSTextView _labelUnforcedError;
    private NSButton _buttonUnforcedErrorPlayer1;
    private NSButton _buttonUnforcedErrorPlayer2;
    private ImageButton _buttonUnforcedErrorCancel;
    private NSTextView _labelPointsWonPlayer;
    private NSButton _buttonPointsWonPlayer1;
    private NSButton _buttonPointsWonPlayer2;
    private ImageButton _buttonBack;
    private Button _buttonLock;
    private Button _buttonNextSet;
    private ImageButton _buttonOK;
    private Context _context;
    /**
     * Set through setListener; endSet and endGame call buttonClick(1) on it, so it must be set
     * before a set is confirmed, otherwise the call fails inside their try blocks and the
     * exception is dropped.
     */
    private BaseListener _listener;

    /**
     * Current size of the host area. changeScreen uses the width for horizontal placement in both
     * orientations and, when width exceeds height, also as the content height, so a landscape
     * screen is laid out taller than it is and scrolls.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    public String _matchId = "";
    /**
     * 1 gives one player per side; 2 also loads and lays out the second player of each side and
     * joins both names on the per-side buttons.
     */
    public int _matchType = 1;
    public String _player11Id = "";
    public String _player12Id = "";
    public String _player21Id = "";
    public String _player22Id = "";
    /**
     * Selects the court backdrop in changeScreen: 1 to 5 each pick an image, with 3 and 4 using
     * the same one; other values leave the backdrop empty.
     */
    public int _courtType = 1;
    /**
     * Number of sets to play. checkGameEnd treats reaching this set number as the last set and has
     * early-finish rules for 3 and 5; 1 makes the Next Set button read END from the start.
     */
    public int _setCounts = 3;
    /**
     * Side, 1 or 2, that serves first in a fresh match; initialize copies it into _service. It is
     * not used when resuming, where the server comes from the stored point row.
     */
    public int _firstService = 1;
    /**
     * true plays deuce and advantage; false ends a game at the next point won from 40 and lets the
     * chosen point winner, not the counts, decide the game in prepareNextGame.
     */
    public boolean _advantageFlag = true;
    /**
     * When true, initialize resumes from the stored rows of _matchId instead of starting at set 1,
     * game 1, point 1.
     */
    public boolean _reviseFlag = false;

    /**
     * Filled by initialize from CommonData; the 12 and 22 pair keep these defaults unless
     * _matchType is 2.
     */
    private Bitmap _player11Image = null;
    private String _player11Name = "";
    private Bitmap _player12Image = null;
    private String _player12Name = "";
    private Bitmap _player21Image = null;
    private String _player21Name = "";
    private Bitmap _player22Image = null;
    private String _player22Name = "";

    /**
     * CommonData returns query results in its own public fields, so each result here is read right
     * after its call and before the next call overwrites it; initialize reads _playerName and
     * _playerImage at index 0 after each getPlayerDetails for that reason.
     */
    private CommonData _commonData = new CommonData();
    /**
     * Toggled by the LOCK button. Most tap handlers return at once while it is set;
     * touchUpButtonOK does not check it, and the points-up methods use it only to decide whether
     * to record the tie-break opener.
     */
    private boolean _lockFlag = false;
    /**
     * Side currently serving, 1 or 2, shown by which ball image is visible. It is 0 until
     * initialize copies _firstService in or getPointStatus restores it, and changeService flips it
     * between 1 and 2.
     */
    private int _service = 0;
    /**
     * Server at the first point of the current tie-break, captured by the points-up methods while
     * both counts are 0; endSet puts it back into _service before closing the tie-break so the
     * following service change starts from the right side.
     */
    private int _tiebreakService = 0;
    /**
     * _setNo is 1-based and indexes the five-slot per-set arrays as _setNo - 1, so it must stay
     * between 1 and 5. _pointsNo numbers the point being entered within the game and is the key of
     * its stored point row.
     */
    public int _setNo = 1;
    private int _gameNo = 1;
    private int _pointsNo = 1;
    /**
     * 1 for a normal game, 2 for a tie-break; it switches point counting, service changes,
     * break-point tallies and the set-end test.
     */
    private int _gameType = 1;
    /**
     * In a tie-break these hold plain point counts, 0, 1, 2 and so on, instead of the tennis
     * values noted beside them.
     */
    private int _pointCountPlayer1 = 0;    //0-15-30-40-60(AD)
    private int _pointCountPlayer2 = 0;
    /**
     * Games won in the current set; copied into the per-set arrays each time a game closes so
     * displayGameCounts and getSetStatus can use them.
     */
    private int _gameCountPlayer1 = 0;
    private int _gameCountPlayer2 = 0;
    /**
     * Sets won so far. endSet adds one to the side with more games; getSetStatus recomputes both
     * from the per-set arrays when stepping back or resuming.
     */
    public int _setCountPlayer1 = 0;
    public int _setCountPlayer2 = 0;
    /**
     * Games per set for each side, indexed by set number minus one; five slots cover a match of up
     * to five sets.
     */
    public int[] _gameCountPerSetPlayer1 = new int[] { 0, 0, 0, 0, 0 };
    public int[] _gameCountPerSetPlayer2 = new int[] { 0, 0, 0, 0, 0 };
    /**
     * The fields from here to _player2PointsWon describe the point being entered. Tag handlers set
     * them, checkData derives the point winner from them, updatePointStatus stores them, and
     * touchUpButtonOK clears them for the next point.
     */
    private int _firstServiceStatus = 1;   //1:Normal, 2:ACE, -1:Fault
    private int _secondServiceStatus = 0;  //0:No Data, 1:Normal, 2:ACE, -1:Fault
    private int _player1Winner = 0;        //0:No Data, 1:Winner
    private int _player2Winner = 0;        //0:No Data, 1:Winner
    private int _player1NetPoint = 0;      //0:No Data, 1:Success, -1:Mistake
    private int _player2NetPoint = 0;      //0:No Data, 1:Success, -1:Mistake
    private int _player1UnforcedError = 0; //0:No Data, 1:Unforced Error
    private int _player2UnforcedError = 0; //0:No Data, 1:Unforced Error
    private int _player1PointsWon = 0;     //0:No Data, 1:Won
    private int _player2PointsWon = 0;     //0:No Data, 1:Won
    /**
     * Break-point chances and conversions in the current game, and points won in it;
     * prepareNextGame zeroes all six when a game closes, and they travel with each stored point
     * and game row.
     */
    private int _player1BreakPoints = 0;
    private int _player2BreakPoints = 0;
    private int _player1BreakPointsWon = 0;
    private int _player2BreakPointsWon = 0;
    private int _player1TotalPoints = 0;
    private int _player2TotalPoints = 0;

    /**
     * Chosen by touchUpButtonNextSet before the confirm dialog: true means confirming ends the
     * match, false means it only closes the set.
     */
    public boolean _endGameFlag = false;

    /**
     * Only keeps the context; no views exist until initialize runs.
     */
    public MatchMainView(Context context) {
        super(context);

        _context = context;
    }

    public void setListener(BaseListener listener) {
        _listener = listener;
    }

    /**
     * Builds the whole screen and sets the starting position. Player names and pictures are loaded
     * first because the per-side button labels are built from them, and every view is created and
     * wired before changeScreen places them. A fresh match then inserts the row for its first
     * point, while a resumed match reloads set, game and point from storage and repaints in a
     * delayed task.
     */
    public void initialize() {
        _commonData.getPlayerDetails(_context, _player11Id);
        _player11Name = _commonData._playerName.get(0);
        _player11Image = _commonData._playerImage.get(0);

        _commonData.getPlayerDetails(_context, _player21Id);
        _player21Name = _commonData._playerName.get(0);
        _player21Image = _commonData._playerImage.get(0);

        // Partners are loaded only for doubles; in singles the second-player fields keep their
        // defaults and their views are never created.
        if (_matchType == 2) {
            _commonData.getPlayerDetails(_context, _player12Id);
            _player12Name = _commonData._playerName.get(0);
            _player12Image = _commonData._playerImage.get(0);

            _commonData.getPlayerDetails(_context, _player22Id);
            _player22Name = _commonData._playerName.get(0);
            _player22Image = _commonData._playerImage.get(0);
        }

        // The ScrollView holds this one layout, and every other view is placed in it with absolute
        // coordinates by changeScreen.
        _relativeLayout = new RelativeLayout(_context);
        this.addView(_relativeLayout);

        _imageBack = new ImageView(_context);
        _imageBack.setPadding(0, 0, 0, 0);
        _imageBack.setScaleType(ImageView.ScaleType.FIT_XY);

        // Coloured bars behind each side, blue for side 1 and red for side 2, matching the left
        // and right halves used in changeScreen.
        _labelPlayer1 = new View(_context);
        _labelPlayer1.setBackground(CommonClass.getGradient3(Color.rgb(0, 0, 255), Color.rgb(0, 125, 252)));

        _imagePlayer11 = new ImageView(_context);
        // A player without a stored picture keeps an empty ImageView, which still occupies its
        // slot in the layout.
        if (_player11Image != null) {
            _imagePlayer11.setImageBitmap(_player11Image);
            _imagePlayer11.setAdjustViewBounds(true);
            _imagePlayer11.setPadding(0, 0, 0, 0);
        }

        _labelPlayerName11 = new NSTextView(_context);
        _labelPlayerName11.setText(_player11Name);
        _labelPlayerName11.setTextSize(CommonClass.textSizeValue);
        _labelPlayerName11.setPadding(5, 0, 0, 0);
        _labelPlayerName11.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelPlayerName11.setTextColor(Color.WHITE);

        if (_matchType == 2) {
            _imagePlayer12 = new ImageView(_context);
            if (_player12Image != null) {
                _imagePlayer12.setImageBitmap(_player12Image);
                _imagePlayer12.setAdjustViewBounds(true);
                _imagePlayer12.setPadding(0, 0, 0, 0);
            }

            _labelPlayerName12 = new NSTextView(_context);
            _labelPlayerName12.setText(_player12Name);
            _labelPlayerName12.setTextSize(CommonClass.textSizeValue);
            _labelPlayerName12.setPadding(5, 0, 0, 0);
            _labelPlayerName12.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            _labelPlayerName12.setTextColor(Color.WHITE);
        }

        _labelPlayer2 = new View(_context);
        _labelPlayer2.setBackground(CommonClass.getGradient3(Color.rgb(255, 0, 0), Color.rgb(255, 102, 102)));

        _imagePlayer21 = new ImageView(_context);
        if (_player21Image != null) {
            _imagePlayer21.setImageBitmap(_player21Image);
            _imagePlayer21.setAdjustViewBounds(true);
            _imagePlayer21.setPadding(0, 0, 0, 0);
        }

        _labelPlayerName21 = new NSTextView(_context);
        _labelPlayerName21.setText(_player21Name);
        _labelPlayerName21.setTextSize(CommonClass.textSizeValue);
        _labelPlayerName21.setPadding(5, 0, 0, 0);
        _labelPlayerName21.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelPlayerName21.setTextColor(Color.WHITE);

        if (_matchType == 2) {
            _imagePlayer22 = new ImageView(_context);
            if (_player22Image != null) {
                _imagePlayer22.setImageBitmap(_player22Image);
                _imagePlayer22.setAdjustViewBounds(true);
                _imagePlayer22.setPadding(0, 0, 0, 0);
            }

            _labelPlayerName22 = new NSTextView(_context);
            _labelPlayerName22.setText(_player22Name);
            _labelPlayerName22.setTextSize(CommonClass.textSizeValue);
            _labelPlayerName22.setPadding(5, 0, 0, 0);
            _labelPlayerName22.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            _labelPlayerName22.setTextColor(Color.WHITE);
        }

        // Shows one games-to-games line per set played so far; displayGameCounts rewrites it.
        _labelGameCounts = new TextView(_context);
        _labelGameCounts.setText("0 - 0");
        _labelGameCounts.setTextSize(CommonClass.textSizeValue);
        _labelGameCounts.setPadding(0, 0, 0, 0);
        _labelGameCounts.setGravity(Gravity.CENTER_HORIZONTAL);
        _labelGameCounts.setTextColor(Utility.Color_Orange);

        // One copy of the ball image sits at the outer edge of each side; only the serving side's
        // copy is visible.
        _imageTennisBall1 = new ImageView(_context);
        _imageTennisBall1.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.tennisball));
        _imageTennisBall1.setAdjustViewBounds(true);
        _imageTennisBall1.setPadding(0, 0, 0, 0);

        _imageTennisBall2 = new ImageView(_context);
        _imageTennisBall2.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.tennisball));
        _imageTennisBall2.setAdjustViewBounds(true);
        _imageTennisBall2.setPadding(0, 0, 0, 0);

        _buttonServiceChange = new NSButton(_context);
        _buttonServiceChange.setTextSize(CommonClass.textSizeValue);
        _buttonServiceChange.setText(this.getResources().getString(R.string.Change_service));
        _buttonServiceChange.setTextColor(Color.BLACK);
        _buttonServiceChange.setBackground(CommonClass.getGradient1(Color.YELLOW));
        _buttonServiceChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeService();
            }
        });

        _labelSetGame = new NSTextView(_context);
        _labelSetGame.setTextSize(CommonClass.textSizeValue);
        _labelSetGame.setText("Set 1 Game 1");
        _labelSetGame.setTextColor(Color.WHITE);
        _labelSetGame.setGravity(Gravity.CENTER);
        _labelSetGame.setBackground(CommonClass.getGradient1(Color.BLACK));

        _buttonNormalGame = new NSButton(_context);
        _buttonNormalGame.setTextSize(CommonClass.textSizeValue);
        _buttonNormalGame.setPadding(0, 0, 0, 0);
        _buttonNormalGame.setText(this.getResources().getString(R.string.Normal));
        _buttonNormalGame.setTextColor(Color.BLACK);
        _buttonNormalGame.setBackground(CommonClass.getGradient1(Color.YELLOW));
        _buttonNormalGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNormalGame();
            }
        });

        _buttonTieBreak = new NSButton(_context);
        _buttonTieBreak.setTextSize(CommonClass.textSizeValue);
        _buttonTieBreak.setPadding(0, 0, 0, 0);
        _buttonTieBreak.setText(this.getResources().getString(R.string.Tie_break));
        _buttonTieBreak.setTextColor(Color.WHITE);
        _buttonTieBreak.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonTieBreak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonTieBreak();
            }
        });

        // Large score digits; the smaller size applies when Utility reports a phone-sized screen.
        int pointTextSize = 60;
        if (Utility.smartphoneFlag) { pointTextSize = 50; }
        _labelPlayer1Game = new NSTextView(_context);
        _labelPlayer1Game.setTextSize(pointTextSize);
        _labelPlayer1Game.setText("0");
        _labelPlayer1Game.setPadding(0, 0, 0, 0);
        _labelPlayer1Game.setTextColor(Utility.Color_Orange);
        _labelPlayer1Game.setGravity(Gravity.CENTER);
        _labelPlayer1Game.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _labelPlayer2Game = new NSTextView(_context);
        _labelPlayer2Game.setTextSize(pointTextSize);
        _labelPlayer2Game.setText("0");
        _labelPlayer2Game.setPadding(0, 0, 0, 0);
        _labelPlayer2Game.setTextColor(Utility.Color_Orange);
        _labelPlayer2Game.setGravity(Gravity.CENTER);
        _labelPlayer2Game.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _labelBarGame = new NSTextView(_context);
        _labelBarGame.setTextSize(pointTextSize);
        _labelBarGame.setText("-");
        _labelBarGame.setPadding(0, 0, 0, 0);
        _labelBarGame.setTextColor(Utility.Color_Orange);
        _labelBarGame.setGravity(Gravity.CENTER);
        _labelBarGame.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _label1stService = new NSTextView(_context);
        _label1stService.setTextSize(CommonClass.textSizeValue);
        _label1stService.setText("1st Service");
        _label1stService.setTextColor(Color.BLACK);
        _label1stService.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _label1stService.setPadding(0, 0, 0, 0);
        _label1stService.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _button1stServiceAce = new NSButton(_context);
        _button1stServiceAce.setTextSize(CommonClass.textSizeValue);
        _button1stServiceAce.setPadding(0, 0, 0, 0);
        _button1stServiceAce.setText("Ace");
        _button1stServiceAce.setTextColor(Color.WHITE);
        _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
        _button1stServiceAce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton1stServiceAce();
            }
        });

        _button1stServiceFault = new NSButton(_context);
        _button1stServiceFault.setTextSize(CommonClass.textSizeValue);
        _button1stServiceFault.setPadding(0, 0, 0, 0);
        _button1stServiceFault.setText("Fault");
        _button1stServiceFault.setTextColor(Color.WHITE);
        _button1stServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
        _button1stServiceFault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton1stServiceFault();
            }
        });

        // Each cancel button stays hidden until its row has a selection, and tapping it resets
        // only that row.
        _button1stServiceCancel = Utility.MakeImageButton(_context);
        _button1stServiceCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _button1stServiceCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton1stServiceCancel();
            }
        });

        _label2ndService = new NSTextView(_context);
        _label2ndService.setTextSize(CommonClass.textSizeValue);
        _label2ndService.setText("2nd Service");
        _label2ndService.setTextColor(Color.BLACK);
        _label2ndService.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _label2ndService.setPadding(0, 0, 0, 0);
        _label2ndService.setBackground(CommonClass.getGradient1(Color.argb(0, 0, 0, 0)));

        _button2ndServiceAce = new NSButton(_context);
        _button2ndServiceAce.setTextSize(CommonClass.textSizeValue);
        _button2ndServiceAce.setPadding(0, 0, 0, 0);
        _button2ndServiceAce.setText("Ace");
        _button2ndServiceAce.setTextColor(Color.WHITE);
        _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
        _button2ndServiceAce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton2ndServiceAce();
            }
        });

        _button2ndServiceFault = new NSButton(_context);
        _button2ndServiceFault.setTextSize(CommonClass.textSizeValue);
        _button2ndServiceFault.setPadding(0, 0, 0, 0);
        _button2ndServiceFault.setText("Fault");
        _button2ndServiceFault.setTextColor(Color.WHITE);
        _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
        _button2ndServiceFault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton2ndServiceFault();
            }
        });

        _button2ndServiceCancel = Utility.MakeImageButton(_context);
        _button2ndServiceCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _button2ndServiceCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButton2ndServiceCancel();
            }
        });

        _labelWinner = new NSTextView(_context);
        _labelWinner.setTextSize(CommonClass.textSizeValue);
        _labelWinner.setText("Winner");
        _labelWinner.setTextColor(Color.BLACK);
        _labelWinner.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelWinner.setPadding(0, 0, 0, 0);
        _labelWinner.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        // Per-side button text: the first player's name, plus the partner's on a second line in
        // doubles. The same two labels are reused by the Winner, Net Play, Unforced Error and
        // Points Won rows.
        String buttonName1 = _player11Name;
        if (_matchType == 2) { buttonName1 += "\n" + _player12Name; }
        _buttonWinnerPlayer1 = new NSButton(_context);
        _buttonWinnerPlayer1.setTextSize(CommonClass.textSizeValue);
        _buttonWinnerPlayer1.setPadding(0, 0, 0, 0);
        _buttonWinnerPlayer1.setText(buttonName1);
        _buttonWinnerPlayer1.setTextColor(Color.WHITE);
        _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonWinnerPlayer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonWinnerPlayer1();
            }
        });

        String buttonName2 = _player21Name;
        if (_matchType == 2) { buttonName2 += "\n" + _player22Name; }
        _buttonWinnerPlayer2 = new NSButton(_context);
        _buttonWinnerPlayer2.setTextSize(CommonClass.textSizeValue);
        _buttonWinnerPlayer2.setPadding(0, 0, 0, 0);
        _buttonWinnerPlayer2.setText(buttonName2);
        _buttonWinnerPlayer2.setTextColor(Color.WHITE);
        _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonWinnerPlayer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonWinnerPlayer2();
            }
        });

        _buttonWinnerCancel = Utility.MakeImageButton(_context);
        _buttonWinnerCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _buttonWinnerCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonWinnerCancel();
            }
        });

        _labelNetplaySuccess = new NSTextView(_context);
        _labelNetplaySuccess.setTextSize(CommonClass.textSizeValue);
        _labelNetplaySuccess.setText("Net Play\nWon");
        _labelNetplaySuccess.setTextColor(Color.BLACK);
        _labelNetplaySuccess.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelNetplaySuccess.setPadding(0, 0, 0, 0);
        _labelNetplaySuccess.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _buttonNetplayPlayer1Success = new NSButton(_context);
        _buttonNetplayPlayer1Success.setTextSize(CommonClass.textSizeValue);
        _buttonNetplayPlayer1Success.setPadding(0, 0, 0, 0);
        _buttonNetplayPlayer1Success.setText(buttonName1);
        _buttonNetplayPlayer1Success.setTextColor(Color.WHITE);
        _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonNetplayPlayer1Success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplayPlayer1Success();
            }
        });

        _buttonNetplayPlayer2Success = new NSButton(_context);
        _buttonNetplayPlayer2Success.setTextSize(CommonClass.textSizeValue);
        _buttonNetplayPlayer2Success.setPadding(0, 0, 0, 0);
        _buttonNetplayPlayer2Success.setText(buttonName2);
        _buttonNetplayPlayer2Success.setTextColor(Color.WHITE);
        _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonNetplayPlayer2Success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplayPlayer2Success();
            }
        });

        _buttonNetplaySuccessCancel = Utility.MakeImageButton(_context);
        _buttonNetplaySuccessCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _buttonNetplaySuccessCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplaySuccessCancel();
            }
        });

        _labelNetplayMistake = new NSTextView(_context);
        _labelNetplayMistake.setTextSize(CommonClass.textSizeValue);
        _labelNetplayMistake.setText("Net Play\nMistake");
        _labelNetplayMistake.setTextColor(Color.BLACK);
        _labelNetplayMistake.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelNetplayMistake.setPadding(0, 0, 0, 0);
        _labelNetplayMistake.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _buttonNetplayPlayer1Mistake = new NSButton(_context);
        _buttonNetplayPlayer1Mistake.setTextSize(CommonClass.textSizeValue);
        _buttonNetplayPlayer1Mistake.setPadding(0, 0, 0, 0);
        _buttonNetplayPlayer1Mistake.setText(buttonName1);
        _buttonNetplayPlayer1Mistake.setTextColor(Color.WHITE);
        _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonNetplayPlayer1Mistake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplayPlayer1Mistake();
            }
        });

        _buttonNetplayPlayer2Mistake = new NSButton(_context);
        _buttonNetplayPlayer2Mistake.setTextSize(CommonClass.textSizeValue);
        _buttonNetplayPlayer2Mistake.setPadding(0, 0, 0, 0);
        _buttonNetplayPlayer2Mistake.setText(buttonName2);
        _buttonNetplayPlayer2Mistake.setTextColor(Color.WHITE);
        _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonNetplayPlayer2Mistake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplayPlayer2Mistake();
            }
        });

        _buttonNetplayMistakeCancel = Utility.MakeImageButton(_context);
        _buttonNetplayMistakeCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _buttonNetplayMistakeCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNetplayMistakeCancel();
            }
        });

        _labelUnforcedError = new NSTextView(_context);
        _labelUnforcedError.setTextSize(CommonClass.textSizeValue);
        _labelUnforcedError.setText("Unforced\nError");
        _labelUnforcedError.setTextColor(Color.BLACK);
        _labelUnforcedError.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelUnforcedError.setPadding(0, 0, 0, 0);
        _labelUnforcedError.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _buttonUnforcedErrorPlayer1 = new NSButton(_context);
        _buttonUnforcedErrorPlayer1.setTextSize(CommonClass.textSizeValue);
        _buttonUnforcedErrorPlayer1.setPadding(0, 0, 0, 0);
        _buttonUnforcedErrorPlayer1.setText(buttonName1);
        _buttonUnforcedErrorPlayer1.setTextColor(Color.WHITE);
        _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonUnforcedErrorPlayer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonUnforcedErrorPlayer1();
            }
        });

        _buttonUnforcedErrorPlayer2 = new NSButton(_context);
        _buttonUnforcedErrorPlayer2.setTextSize(CommonClass.textSizeValue);
        _buttonUnforcedErrorPlayer2.setPadding(0, 0, 0, 0);
        _buttonUnforcedErrorPlayer2.setText(buttonName2);
        _buttonUnforcedErrorPlayer2.setTextColor(Color.WHITE);
        _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonUnforcedErrorPlayer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonUnforcedErrorPlayer2();
            }
        });

        _buttonUnforcedErrorCancel = Utility.MakeImageButton(_context);
        _buttonUnforcedErrorCancel.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.buttoncancel));
        _buttonUnforcedErrorCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonUnforcedErrorCancel();
            }
        });

        _labelPointsWonPlayer = new NSTextView(_context);
        _labelPointsWonPlayer.setTextSize(CommonClass.textSizeValue);
        _labelPointsWonPlayer.setText("Points Won");
        _labelPointsWonPlayer.setTextColor(Color.BLACK);
        _labelPointsWonPlayer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _labelPointsWonPlayer.setPadding(0, 0, 0, 0);
        _labelPointsWonPlayer.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));

        _buttonPointsWonPlayer1 = new NSButton(_context);
        _buttonPointsWonPlayer1.setTextSize(CommonClass.textSizeValue);
        _buttonPointsWonPlayer1.setPadding(0, 0, 0, 0);
        _buttonPointsWonPlayer1.setText(buttonName1);
        _buttonPointsWonPlayer1.setTextColor(Color.WHITE);
        _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonPointsWonPlayer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonPointsWonPlayer1();
            }
        });

        _buttonPointsWonPlayer2 = new NSButton(_context);
        _buttonPointsWonPlayer2.setTextSize(CommonClass.textSizeValue);
        _buttonPointsWonPlayer2.setPadding(0, 0, 0, 0);
        _buttonPointsWonPlayer2.setText(buttonName2);
        _buttonPointsWonPlayer2.setTextColor(Color.WHITE);
        _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
        _buttonPointsWonPlayer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonPointsWonPlayer2();
            }
        });

        _buttonBack = Utility.MakeImageButton(_context);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonback);
        _buttonBack.setImageBitmap(bitmap);
        _buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonBack();
            }
        });

        _buttonOK = Utility.MakeImageButton(_context);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonok);
        _buttonOK.setImageBitmap(bitmap);
        _buttonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonOK();
            }
        });

        _buttonLock = new NSButton(_context);
        _buttonLock.setText(getResources().getString(R.string.LOCK));
        _buttonLock.setTextSize(CommonClass.textSizeValue);
        _buttonLock.setTextColor(Color.WHITE);
        _buttonLock.setPadding(0, 0, 0, 0);
        _buttonLock.setBackground(CommonClass.getGradient1(Color.GRAY));
        // Lock toggles _lockFlag and shows red while locked; the lock button itself is never
        // blocked.
        _buttonLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_lockFlag) {
                    _lockFlag = true;
                    _buttonLock.setBackground(CommonClass.getGradient1(Color.RED));
                } else {
                    _lockFlag = false;
                    _buttonLock.setBackground(CommonClass.getGradient1(Color.GRAY));
                }
            }
        });

        // Initial caption only; checkButtonNextSet later replaces it with the End or Next Set
        // string resource.
        _buttonNextSet = new NSButton(_context);
        if (_setCounts == 1) {
            _buttonNextSet.setText("END");
        } else {
            _buttonNextSet.setText("NEXT SET");
        }
        _buttonNextSet.setTextSize(CommonClass.textSizeValue);
        _buttonNextSet.setTextColor(Color.WHITE);
        _buttonNextSet.setPadding(0, 0, 0, 0);
        _buttonNextSet.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
        _buttonNextSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                touchUpButtonNextSet();
            }
        });

        // At this point _service is still 0 on both paths, so the second ball shows; each path
        // below sets the real server and shows the matching ball again.
        if (_service == 1) {
            _imageTennisBall1.setVisibility(View.VISIBLE);
            _imageTennisBall2.setVisibility(View.INVISIBLE);
        } else {
            _imageTennisBall1.setVisibility(View.INVISIBLE);
            _imageTennisBall2.setVisibility(View.VISIBLE);
        }

        // Nothing is selected yet, so all cancel buttons, OK and Back start hidden.
        _button1stServiceCancel.setVisibility(View.INVISIBLE);
        _button2ndServiceCancel.setVisibility(View.INVISIBLE);
        _buttonWinnerCancel.setVisibility(View.INVISIBLE);
        _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
        _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
        _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
        _buttonBack.setVisibility(View.INVISIBLE);
        _buttonOK.setVisibility(View.INVISIBLE);

        // Fresh match: the stored row for set 1, game 1, point 1 is inserted with a 0-0 score, so
        // the first OK has a row to update with that point's tags.
        if (!_reviseFlag) {
            _service = _firstService;
            changeScreen();
            if (_service == 1) {
                _imageTennisBall1.setVisibility(View.VISIBLE);
                _imageTennisBall2.setVisibility(View.INVISIBLE);
            } else {
                _imageTennisBall1.setVisibility(View.INVISIBLE);
                _imageTennisBall2.setVisibility(View.VISIBLE);
            }
            // No set can end before a game is played, so Next Set is hidden; the service button
            // shows so the first server can still be switched.
            _buttonNextSet.setVisibility(View.INVISIBLE);
            _buttonServiceChange.setVisibility(View.VISIBLE);

            insertPointStatus();
        } else {
            // Resume: the per-set game arrays are replaced by the ones CommonData loaded for this
            // match, so earlier sets show their real scores.
            _commonData.getSetStatus(_context, _matchId);
            _gameCountPerSetPlayer1 = _commonData._gameCountPerSetPlayer1;
            _gameCountPerSetPlayer2 = _commonData._gameCountPerSetPlayer2;

            // The resume position is found from the top down: last set, then last game in it, then
            // last point in that game. Each query uses the number found before it, and a result of
            // 0 means nothing is stored and is taken as 1. getMaxSetNo finds the last finished
            // set, so the set after it is taken when it already has rows.
            _setNo = _commonData.getMaxSetNo(_context, _matchId);
            if (_commonData.getMaxGameNo(_context, _matchId, _setNo + 1) > 0) { _setNo++; }
            if (_setNo == 0) { _setNo = 1;}
            // getSetStatus recounts set wins from the arrays for the sets before the one found.
            getSetStatus();
            _gameNo = _commonData.getMaxGameNo(_context, _matchId, _setNo);
            if (_gameNo == 0) {_gameNo = 1;}
            // getGameStatus and getPointStatus load the score, totals, server, tags and game type
            // of that exact point, replacing the defaults.
            getGameStatus();
            _pointsNo = _commonData.getMaxPointNo(_context, _matchId, _setNo, _gameNo);
            if (_pointsNo == 0) {_pointsNo = 1;}
            getPointStatus();

            // changeScreen runs only after the restored game type and counts are in place, and the
            // button checks that follow rely on them.
            changeScreen();

            checkButtonNextSet();
            showButtonServiceChange();
            showButtonGameChange();

            _labelSetGame.setText("Set " + String.valueOf(_setNo) + " Game " + String.valueOf(_gameNo));
            if (_gameType == 2) {
                _buttonNormalGame.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonNormalGame.setTextColor(Color.WHITE);
                _buttonTieBreak.setBackground(CommonClass.getGradient1(Color.YELLOW));
                _buttonTieBreak.setTextColor(Color.BLACK);
                // In a tie-break, whoever opened it comes from the stored game row; endSet gives
                // the service back to that player before closing the tie-break.
                _tiebreakService = _commonData.getTieBreakService(_context, _matchId, _setNo, _gameNo);
            } else {
                _buttonNormalGame.setBackground(CommonClass.getGradient1(Color.YELLOW));
                _buttonNormalGame.setTextColor(Color.BLACK);
                _buttonTieBreak.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonTieBreak.setTextColor(Color.WHITE);
            }
            // As in play, Back is hidden only at set 1 game 1 with point at most 1.
            if (_setNo == 1 && _gameNo == 1 && _pointsNo <= 1) {
                _buttonBack.setVisibility(View.INVISIBLE);
            } else {
                _buttonBack.setVisibility(View.VISIBLE);
            }

            //Show the restored score, server and per-set game counts shortly after the screen is built
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareBack();
                    showButtonOK();
                }
            }, 100);
        }
    }

    /**
     * Clears the layout and places the same view objects again with the current size fields, so
     * selections and scores survive; callers update _viewWidthValue and _viewHeightValue first. It
     * needs initialize to have run, since the layout is created there.
     */
    public void renewalScreen() {
        _relativeLayout.removeAllViews();

        changeScreen();
    }

    /**
     * Places every view with Utility.getLayoutParams in a fixed order from top to bottom:
     * backdrop, player bars, ball images, set and game label, game type buttons, score row, seven
     * tag rows and the bottom bar. Positions derive from the view width and Utility.buttonLength,
     * and the tag rows share whatever height is left under the score row.
     */
    private void changeScreen() {
        try {
            int screenHeight = 0;
            if (_viewWidthValue > _viewHeightValue) {
                //Landscape: the width is used as the content height
                screenHeight = _viewWidthValue;
                switch (_courtType) {
                    case 1:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.hardcourt2));
                        break;
                    case 2:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.claycourt2));
                        break;
                    case 3:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.grasscourt2));
                        break;
                    case 4:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.grasscourt2));
                        break;
                    case 5:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.carpetcourt2));
                        break;
                }
            } else {
                // Portrait: the view height is the content height.
                screenHeight = _viewHeightValue;
                switch (_courtType) {
                    case 1:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.hardcourt1));
                        break;
                    case 2:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.claycourt1));
                        break;
                    case 3:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.grasscourt1));
                        break;
                    case 4:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.grasscourt1));
                        break;
                    case 5:
                        _imageBack.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.carpetcourt1));
                        break;
                }
            }
            // Content height never drops below 568, so on short views the rows keep a usable size
            // and the ScrollView scrolls.
            if (screenHeight < 568) {
                screenHeight = 568;
            }

            _relativeLayout.addView(_imageBack, Utility.getLayoutParams(0, 0, _viewWidthValue, screenHeight));

            // Worked example with width 800 and buttonLength 80: each side bar is 800 / 2 - 40 =
            // 360 wide, bar 1 starts at 0 and bar 2 at 440, and the 80-wide per-set game label
            // fills the gap at 360. The label is three buttons tall so it can list several sets.
            _relativeLayout.addView(_labelPlayer1, Utility.getLayoutParams(0, 20, (_viewWidthValue / 2) - (Utility.buttonLength / 2), Utility.buttonLength * 2));
            _relativeLayout.addView(_labelPlayer2, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2), 20, (_viewWidthValue / 2) - (Utility.buttonLength / 2), Utility.buttonLength * 2));
            _relativeLayout.addView(_labelGameCounts, Utility.getLayoutParams((_viewWidthValue / 2) - (Utility.buttonLength / 2), 20, Utility.buttonLength, Utility.buttonLength * 3));

            // Singles start half a button lower and advance by one and a half, doubles stack two
            // rows of one button each; both end at 20 + 2 x buttonLength, so everything below
            // lines up the same way.
            int layoutY = 20;
            if (_matchType == 1) {
                layoutY += Utility.buttonLength/2;
                _relativeLayout.addView(_imagePlayer11, Utility.getLayoutParams(0, layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName11, Utility.getLayoutParams(Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                _relativeLayout.addView(_imagePlayer21, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2), layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName21, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2) + Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                layoutY += Utility.buttonLength + Utility.buttonLength/2;
            } else {
                _relativeLayout.addView(_imagePlayer11, Utility.getLayoutParams(0, layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName11, Utility.getLayoutParams(Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                _relativeLayout.addView(_imagePlayer21, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2), layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName21, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2) + Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                layoutY += Utility.buttonLength;
                _relativeLayout.addView(_imagePlayer12, Utility.getLayoutParams(0, layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName12, Utility.getLayoutParams(Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                _relativeLayout.addView(_imagePlayer22, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2), layoutY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName22, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength / 2) + Utility.buttonLength, layoutY, (_viewWidthValue / 2) - ((Utility.buttonLength / 2) * 3), Utility.buttonLength));

                layoutY += Utility.buttonLength;
            }

            // Ball images sit on the row below the players, one pixel in from each outer edge.
            _relativeLayout.addView(_imageTennisBall1, Utility.getLayoutParams(1, layoutY, Utility.buttonLength, Utility.buttonLength));
            _relativeLayout.addView(_imageTennisBall2, Utility.getLayoutParams(_viewWidthValue - 1 - Utility.buttonLength, layoutY, Utility.buttonLength, Utility.buttonLength));

            layoutY += Utility.buttonLength;
            _relativeLayout.addView(_labelSetGame, Utility.getLayoutParams((_viewWidthValue / 2) - (Utility.buttonLength * 2), layoutY, Utility.buttonLength * 4, (Utility.buttonLength / 3) * 2));

            layoutY += Utility.buttonLength;
            // The Normal and Tie Break buttons are each four buttons wide, 10 pixels either side
            // of the centre.
            _relativeLayout.addView(_buttonNormalGame, Utility.getLayoutParams((_viewWidthValue / 2) - (Utility.buttonLength * 4) - 10, layoutY, Utility.buttonLength * 4, (Utility.buttonLength / 5) * 3));
            _relativeLayout.addView(_buttonTieBreak, Utility.getLayoutParams((_viewWidthValue / 2) + 10, layoutY, Utility.buttonLength * 4, (Utility.buttonLength / 5) * 3));

            layoutY += (Utility.buttonLength / 5) * 4;
            // Score row: a bar three fifths of a button wide is centred, side 1's score ends at
            // its left edge and side 2's starts at its right. With buttonLength 80 on an 800 view
            // the bar is 48 wide from 376 to 424, and side 1's score starts at 216.
            _relativeLayout.addView(_labelPlayer1Game, Utility.getLayoutParams((_viewWidthValue / 2) - (((Utility.buttonLength / 5) * 3) / 2) - (Utility.buttonLength * 2), layoutY, Utility.buttonLength * 2, Utility.buttonLength * 2));
            _relativeLayout.addView(_labelBarGame, Utility.getLayoutParams((_viewWidthValue / 2) - (((Utility.buttonLength / 5) * 3) / 2), layoutY, (Utility.buttonLength / 5) * 3, Utility.buttonLength * 2));
            _relativeLayout.addView(_labelPlayer2Game, Utility.getLayoutParams((_viewWidthValue / 2) + (((Utility.buttonLength / 5) * 3) / 2), layoutY, Utility.buttonLength * 2, Utility.buttonLength * 2));
            // The service change button takes the rest of the row to the right of side 2's score,
            // stopping 5 pixels short of the edge.
            _relativeLayout.addView(_buttonServiceChange, Utility.getLayoutParams((_viewWidthValue / 2) + (Utility.buttonLength * 2) + (((Utility.buttonLength / 5) * 3) / 2), layoutY, _viewWidthValue - ((_viewWidthValue / 2) + (Utility.buttonLength * 2) + (((Utility.buttonLength / 5) * 3) / 2)) - 5, Utility.buttonLength * 2));

            int y1 = 0, h1 = 0, h2 = 0, h3 = 0;
            layoutY += Utility.buttonLength * 2;
            // The height left under the score row is split into eight equal slices; each tag row
            // uses 80% of a slice and leaves 20% as a gap, with half a gap above the first row.
            // For 1000 height and layoutY 600: h1 = 50, h2 = 40, h3 = 10, so the first row starts
            // at 605. Integer division rounds down, so h1 = 45 gives h2 = 32 and h3 = 8.
            h1 = ((screenHeight - layoutY) / 8);
            h2 = ((h1 / 10) * 8);
            h3 = ((h1 / 10) * 2);

            y1 = layoutY + (h3 / 2);
            _relativeLayout.addView(_label1stService, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            // Each row is a label two buttons wide, two equal halves of the remaining width and a
            // cancel button one button wide. With width 800 and buttonLength 80 each half is (800
            // - 1 - 160 - 10 - 80) / 2 = 274, so the second button starts at 440 and the cancel
            // button at 720, ending at the right edge.
            _relativeLayout.addView(_button1stServiceAce, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_button1stServiceFault, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_button1stServiceCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            _relativeLayout.addView(_label2ndService, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_button2ndServiceAce, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_button2ndServiceFault, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_button2ndServiceCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            _relativeLayout.addView(_labelWinner, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_buttonWinnerPlayer1, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonWinnerPlayer2, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonWinnerCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            _relativeLayout.addView(_labelNetplaySuccess, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_buttonNetplayPlayer1Success, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonNetplayPlayer2Success, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonNetplaySuccessCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            _relativeLayout.addView(_labelNetplayMistake, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_buttonNetplayPlayer1Mistake, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonNetplayPlayer2Mistake, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonNetplayMistakeCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            _relativeLayout.addView(_labelUnforcedError, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_buttonUnforcedErrorPlayer1, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonUnforcedErrorPlayer2, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonUnforcedErrorCancel, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 10 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength), y1, Utility.buttonLength, h2));

            y1 += h2 + h3;
            // The Points Won row has no cancel button; a choice is changed by tapping the other
            // side.
            _relativeLayout.addView(_labelPointsWonPlayer, Utility.getLayoutParams(1, y1, Utility.buttonLength * 2, h2));
            _relativeLayout.addView(_buttonPointsWonPlayer1, Utility.getLayoutParams(1 + Utility.buttonLength * 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));
            _relativeLayout.addView(_buttonPointsWonPlayer2, Utility.getLayoutParams(1 + Utility.buttonLength * 2 + 5 + (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, y1, (_viewWidthValue - 1 - (Utility.buttonLength * 2) - 10 - Utility.buttonLength) / 2, h2));

            // The bottom bar is pinned to the content height, not to the rows above it: Back on
            // the left, then Lock and Next Set each three buttons wide with 50-pixel gaps, and OK
            // at the right edge.
            y1 = screenHeight - Utility.buttonLength - 10;
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(10, y1, Utility.buttonLength, Utility.buttonLength));
            _relativeLayout.addView(_buttonLock, Utility.getLayoutParams(10 + Utility.buttonLength + 50, y1, Utility.buttonLength * 3, Utility.buttonLength));
            _relativeLayout.addView(_buttonNextSet, Utility.getLayoutParams(10 + Utility.buttonLength + 50 + Utility.buttonLength * 3 + 50, y1, Utility.buttonLength * 3, Utility.buttonLength));
            _relativeLayout.addView(_buttonOK, Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength - 10, y1, Utility.buttonLength, Utility.buttonLength));
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //NORMAL GAME
    private void touchUpButtonNormalGame() {
        // Switches the current game back to normal counting and highlights the Normal button.
        // prepareNextGame and prepareNextSet also call it so each new game and set starts as a
        // normal game.
        try {
            if (_lockFlag) { return; }

            _gameType = 1; //Normal
            _buttonNormalGame.setTextColor(Color.BLACK);
            _buttonNormalGame.setBackground(CommonClass.getGradient1(Color.YELLOW));
            _buttonTieBreak.setTextColor(Color.WHITE);
            _buttonTieBreak.setBackground(CommonClass.getGradient1(Color.GRAY));
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //TIE BREAK
    private void touchUpButtonTieBreak() {
        // A tie-break may only be chosen with level game counts, e.g. 6-6 is accepted and 6-5
        // shows the alert; nothing changes when it is refused.
        try {
            if (_lockFlag) { return; }

            //Check
            if (_gameCountPlayer1 != _gameCountPlayer2) {
                Utility.showAlert(_context, "", this.getResources().getString(R.string.Tie_break_cannot));
            } else {
                _gameType = 2; //Tie break
                _buttonNormalGame.setTextColor(Color.WHITE);
                _buttonNormalGame.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonTieBreak.setTextColor(Color.BLACK);
                _buttonTieBreak.setBackground(CommonClass.getGradient1(Color.YELLOW));
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Service Change
    private void changeService() {
        // Flips the server and the visible ball. Besides the button, tie-break scoring and
        // prepareNextGame call it, so a switch made by hand during a game carries into the next
        // game's alternation.
        try {
            if (_lockFlag) { return; }

            if (_service == 1) {
                _service = 2;
                _imageTennisBall1.setVisibility(View.INVISIBLE);
                _imageTennisBall2.setVisibility(View.VISIBLE);
            } else {
                _service = 1;
                _imageTennisBall1.setVisibility(View.VISIBLE);
                _imageTennisBall2.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //First service
    private void touchUpButton1stServiceAce() {
        // Ace on the first serve: every winner, net play and unforced error tag is cleared through
        // mode 0, since the serve decided the point, and checkData then gives the point to the
        // server.
        try {
            if (_lockFlag) { return; }

            _firstServiceStatus = 2; //ACE

            _button1stServiceAce.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _button1stServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceCancel.setVisibility(View.VISIBLE);
            otherStatusClear(0);
            showButtonOK();
            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButton1stServiceFault() {
        try {
            // A first-serve fault sets the second serve to normal, which is what lets the
            // second-serve buttons respond; other tags are kept because a rally can still follow.
            if (_lockFlag) { return; }

            _firstServiceStatus = -1; //Fault
            _secondServiceStatus = 1; //Normal

            _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceFault.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _button1stServiceCancel.setVisibility(View.VISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButton1stServiceCancel() {
        try {
            // Resets both serve rows, since a second serve only exists after a first-serve fault.
            // A point winner chosen earlier stays selected.
            if (_lockFlag) { return; }

            _firstServiceStatus = 1;
            _secondServiceStatus = 0;

            _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceCancel.setVisibility(View.INVISIBLE);
            _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Second Service
    private void touchUpButton2ndServiceAce() {
        try {
            if (_lockFlag) { return; }

            // Second-serve buttons act only after a first-serve fault. An ace here clears the
            // other tags and, through checkData, gives the point to the server.
            if (_firstServiceStatus == -1) {
                _secondServiceStatus = 2; //ACE
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.VISIBLE);
                otherStatusClear(0);
                showButtonOK();

                checkData();
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButton2ndServiceFault() {
        try {
            if (_lockFlag) { return; }

            // A second-serve fault is a double fault: other tags are cleared and checkData gives
            // the point to the receiver, e.g. with side 2 serving the point goes to side 1.
            if (_firstServiceStatus == -1) {
                _secondServiceStatus = -1; //Fault
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button2ndServiceCancel.setVisibility(View.VISIBLE);
                otherStatusClear(0);
                showButtonOK();

                checkData();
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButton2ndServiceCancel() {
        try {
            if (_lockFlag) { return; }

            // Returns the second serve to normal after an ace or fault was chosen, leaving the
            // first-serve fault in place.
            if (_firstServiceStatus == -1) {
                _secondServiceStatus = 1; //Normal
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.INVISIBLE);
                showButtonOK();

                checkData();
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //WINNER
    private void touchUpButtonWinnerPlayer1() {
        try {
            if (_lockFlag) { return; }

            // Rally tags are ignored while an ace or double fault already decides the point; the
            // same three checks guard every rally tag and its cancel.
            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // otherStatusClear(1) then clears every other rally tag, and checkData awards the
            // point to side 1.
            _player1Winner = 1;

            _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonWinnerCancel.setVisibility(View.VISIBLE);
            otherStatusClear(1);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonWinnerPlayer2() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Mirror of side 1: mode 2 keeps only this tag and checkData awards the point to side
            // 2.
            _player2Winner = 1;

            _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonWinnerCancel.setVisibility(View.VISIBLE);
            otherStatusClear(2);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonWinnerCancel() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Clearing the winner leaves the chosen point winner as it is; checkData only
            // reassigns it when another tag still points to a side.
            _player1Winner = 0;
            _player2Winner = 0;

            _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //NETPLAY SUCCESS
    private void touchUpButtonNetplayPlayer1Success() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }
            // A won net point by side 1 counts for side 1; mode 3 keeps it and clears the rest.
            _player1NetPoint = 1;

            _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonNetplaySuccessCancel.setVisibility(View.VISIBLE);
            otherStatusClear(3);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonNetplayPlayer2Success() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Mode 5 keeps side 2's net success, and checkData gives the point to side 2.
            _player2NetPoint = 1;

            _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonNetplaySuccessCancel.setVisibility(View.VISIBLE);
            otherStatusClear(5);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonNetplaySuccessCancel() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            _player1NetPoint = 0;
            _player2NetPoint = 0;

            _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //NETPLAY MISTAKE
    private void touchUpButtonNetplayPlayer1Mistake() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // A net mistake by side 1 gives the point to side 2. Mode 4 keeps this tag and also
            // keeps a side 1 unforced error, since both count against the same player.
            _player1NetPoint = -1;

            _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonNetplayMistakeCancel.setVisibility(View.VISIBLE);
            otherStatusClear(4);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonNetplayPlayer2Mistake() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Mode 6 keeps side 2's net mistake together with any side 2 unforced error; the point
            // goes to side 1.
            _player2NetPoint = -1;

            _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonNetplayMistakeCancel.setVisibility(View.VISIBLE);
            otherStatusClear(6);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonNetplayMistakeCancel() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            _player1NetPoint = 0;
            _player2NetPoint = 0;

            _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //UNFORCED ERROR
    private void touchUpButtonUnforcedErrorPlayer1() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // An unforced error by side 1 gives the point to side 2; mode 7 lets it stand with a
            // side 1 net mistake.
            _player1UnforcedError = 1;

            _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonUnforcedErrorCancel.setVisibility(View.VISIBLE);
            otherStatusClear(7);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonUnforcedErrorPlayer2() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Mode 8 pairs with mode 6 in the same way for side 2; the point goes to side 1.
            _player2UnforcedError = 1;

            _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonUnforcedErrorCancel.setVisibility(View.VISIBLE);
            otherStatusClear(8);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonUnforcedErrorCancel() {
        try {
            if (_lockFlag) { return; }

            if (_firstServiceStatus == 2) { return; }
            if (_secondServiceStatus == -1) { return; }
            if (_secondServiceStatus == 2) { return; }

            // Clearing unforced errors does not change the chosen point winner.
            _player1UnforcedError = 0;
            _player2UnforcedError = 0;

            _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
            showButtonOK();

            checkData();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //POINTS WON
    private void touchUpButtonPointsWonPlayer1() {
        try {
            if (_lockFlag) { return; }

            // Choosing side 1 clears every tag that would give the point to side 2: a side 2 ace
            // on either serve, a side 1 double fault, a side 2 winner, a side 1 net mistake, a
            // side 2 net success and a side 1 unforced error. It does not call checkData, so
            // checkData can call it without looping.
            _player1PointsWon = 1;
            _player2PointsWon = 0;

            _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));

            if (_service == 2 && _firstServiceStatus == 2) {
                _firstServiceStatus = 1;
                _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button1stServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_service == 1 && _secondServiceStatus == -1) {
                _secondServiceStatus = 1;
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_service == 2 && _secondServiceStatus == 2) {
                _secondServiceStatus = 1;
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_player2Winner == 1) {
                _player2Winner = 0;
                _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            }
            if (_player1NetPoint == -1) {
                _player1NetPoint = 0;
                _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
            }
            if (_player2NetPoint == 1) {
                _player2NetPoint = 0;
                _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
            }
            if (_player1UnforcedError == 1) {
                _player1UnforcedError = 0;
                _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
            }

            // Tag handlers call this before checkData, and it runs again here once a side has been
            // picked, so OK appears.
            showButtonOK();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpButtonPointsWonPlayer2() {
        try {
            if (_lockFlag) { return; }

            // Mirror of the side 1 choice: the cleared tags are those that would give the point to
            // side 1.
            _player1PointsWon = 0;
            _player2PointsWon = 1;

            _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));

            if (_service == 1 && _firstServiceStatus == 2) {
                _firstServiceStatus = 1;
                _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button1stServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_service == 2 && _secondServiceStatus == -1) {
                _secondServiceStatus = 1;
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_service == 1 && _secondServiceStatus == 2) {
                _secondServiceStatus = 1;
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
                _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            }
            if (_player1Winner == 1) {
                _player1Winner = 0;
                _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            }
            if (_player2NetPoint == -1) {
                _player2NetPoint = 0;
                _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
            }
            if (_player1NetPoint == 1) {
                _player1NetPoint = 0;
                _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
            }
            if (_player2UnforcedError == 1) {
                _player2UnforcedError = 0;
                _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
                _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
            }

            showButtonOK();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    /**
     * Keeps the rally tag named by mode and resets the others, both fields and button colours. A
     * side's net mistake and unforced error survive together: mode 4 or 7 keeps both for side 1,
     * mode 6 or 8 for side 2. Because both net values share one field per side, each net block
     * zeroes the field only when it does not hold the kept value. Cancel buttons hide when their
     * row ends empty. Example: mode 7 with a side 2 winner set leaves only side 1's unforced error
     * and any side 1 net mistake.
     */
    private void otherStatusClear(int mode) {
        try {
            //mode 0:No Data, 1:Player1 Winner, 2:Player2 Winner, 3:Player1 Net Point Success, 4:Player1 Net Point Mistake, 5:Player2 Net Point Success, 6:Player2 Net Point Mistake, 7:Player1 Unforced Error, 8:Player2 Unforced Error

            if (mode != 1) {
                _player1Winner = 0;
                _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (mode != 2) {
                _player2Winner = 0;
                _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (mode != 1 && mode != 2) {
                _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            }

            if (mode != 3) {
                if (_player1NetPoint != -1) { _player1NetPoint = 0; }
                _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (mode != 4 && mode != 7) {
                if (_player1NetPoint != 1) { _player1NetPoint = 0; }
                _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player1NetPoint != 1 && _player2NetPoint != 1) { _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE); }

            if (mode != 5) {
                if (_player2NetPoint != -1) { _player2NetPoint = 0; }
                _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (mode != 6 && mode != 8) {
                if (_player2NetPoint != 1) { _player2NetPoint = 0; }
                _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player1NetPoint != -1 && _player2NetPoint != -1) { _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE); }

            if (mode != 7 && mode != 4) {
                _player1UnforcedError = 0;
                _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (mode != 8 && mode != 6) {
                _player2UnforcedError = 0;
                _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player1UnforcedError == 0 && _player2UnforcedError == 0) { _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE); }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    /**
     * OK is shown only once a point winner is chosen.
     */
    private void showButtonOK() {
        try {
            if (_player1PointsWon == 0 && _player2PointsWon == 0) {
                _buttonOK.setVisibility(View.INVISIBLE);
            } else {
                _buttonOK.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    /**
     * Derives the point winner from the tags. Serve results come first: an ace by the server on
     * either serve wins for the server, a second-serve fault wins for the receiver, e.g. side 2
     * serving with a second-serve fault gives side 1 the point. Rally tags follow: side 1's winner
     * or net success, or side 2's net mistake or unforced error, give the point to side 1, and the
     * mirror set gives it to side 2; a later call replaces an earlier one. With no deciding tag
     * the chosen winner is left alone.
     */
    private void checkData() {
        try {
            if (_service == 1) {
                if (_firstServiceStatus == 2) {
                    touchUpButtonPointsWonPlayer1();
                } else if (_secondServiceStatus == 2) {
                    touchUpButtonPointsWonPlayer1();
                } else if (_secondServiceStatus == -1) {
                    touchUpButtonPointsWonPlayer2();
                }
            } else {
                if (_firstServiceStatus == 2) {
                    touchUpButtonPointsWonPlayer2();
                } else if (_secondServiceStatus == 2) {
                    touchUpButtonPointsWonPlayer2();
                } else if (_secondServiceStatus == -1) {
                    touchUpButtonPointsWonPlayer1();
                }
            }

            if (_player1Winner == 1 || _player1NetPoint == 1 || _player2NetPoint == -1 || _player2UnforcedError == 1) {
                touchUpButtonPointsWonPlayer1();
            }
            if (_player2Winner == 1 || _player2NetPoint == 1 || _player1NetPoint == -1 || _player1UnforcedError == 1) {
                touchUpButtonPointsWonPlayer2();
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    /**
     * Commits the entered point. Its row already exists, so updatePointStatus writes the tags
     * first; the score then moves, possibly closing the game, and only then is the next point's
     * row inserted with the new score. Example: side 1 serving at 40-15 and winning:
     * player1PointsUp closes the game, prepareNextGame sets _pointsNo to 0, the increment below
     * makes it 1, and the inserted row is point 1 of the next game at 0-0.
     */
    private void touchUpButtonOK() {
        try {
            updatePointStatus();

            // In a tie-break every point won by the receiver counts as both a break-point chance
            // and a conversion for that side.
            if (_gameType == 2) {
                if (_service == 1 && _player2PointsWon == 1) {
                    _player2BreakPointsWon++;
                    _player2BreakPoints++;
                } else if (_service == 2 && _player1PointsWon == 1) {
                    _player1BreakPointsWon++;
                    _player1BreakPoints++;
                }
            }

            // Scoring must run before the tags are cleared below, because touchUpButtonNext and
            // prepareNextGame read the point-won fields to decide a game without advantage play.
            if (_player1PointsWon == 1) { player1PointsUp(); }
            else if (_player2PointsWon == 1) { player2PointsUp(); }

            //Next
            _pointsNo += 1;

            //Screen reset
            _firstServiceStatus = 1;
            _secondServiceStatus = 0;
            _player1Winner = 0;
            _player2Winner = 0;
            _player1NetPoint = 0;
            _player2NetPoint = 0;
            _player1UnforcedError = 0;
            _player2UnforcedError = 0;
            _player1PointsWon = 0;
            _player2PointsWon = 0;

            _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button1stServiceCancel.setVisibility(View.INVISIBLE);
            _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
            _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
            _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
            _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            _buttonOK.setVisibility(View.INVISIBLE);
            // Back becomes available as soon as any point has been committed.
            _buttonBack.setVisibility(View.VISIBLE);

            // These run after the score moved, so the service and game type buttons follow the new
            // count, e.g. they hide once a normal game leaves 0-0.
            showButtonServiceChange();
            showButtonGameChange();

            insertPointStatus();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void player1PointsUp() {
        try {
            // Adds one point to side 1. The tie-break opener is recorded before the count changes,
            // while the score is still 0-0.
            if (!_lockFlag && _gameType == 2 && _pointCountPlayer1 == 0 && _pointCountPlayer2 == 0) {
                _tiebreakService = _service;
            }
            _player1TotalPoints++;

            // Normal game: 0, 15, 30, 40, then 60 stands for advantage. From 40 with advantage
            // play, side 1 wins the game if side 2 is below 40, takes advantage at 40-40, and
            // returns both to 40 from 40 against advantage; without advantage play, 40 wins
            // outright. From advantage the next point wins the game.
            if (_gameType == 1) {  //Normal
                if (_pointCountPlayer1 != 0) {
                    switch (_pointCountPlayer1) {
                        case 15:
                            _pointCountPlayer1 = 30;
                            break;
                        case 30:
                            _pointCountPlayer1 = 40;
                            break;
                        case 40:
                            if (_advantageFlag == true) {  //Advantage Set
                                if (_pointCountPlayer2 < 40) {
                                    touchUpButtonNext();
                                } else {
                                    _pointCountPlayer1 = 60;
                                    if (60 == _pointCountPlayer2) {
                                        _pointCountPlayer1 = 40;
                                        _pointCountPlayer2 = 40;
                                    }
                                }
                            } else {
                                touchUpButtonNext();
                            }
                            break;
                        case 60:
                            touchUpButtonNext();
                            break;
                    }
                } else {
                    _pointCountPlayer1 = 15;
                }
            } else {
                // Tie-break: the count rises by one and service swaps whenever the new total is
                // odd, i.e. after points 1, 3, 5 and so on, so the first server serves once and
                // each side then serves two in a row.
                _pointCountPlayer1++;
                if ((_pointCountPlayer1 + _pointCountPlayer2 - 1) % 2 == 0) {
                    changeService();
                }
            }
            // Only side 1's label changes when it takes advantage; otherwise both labels are
            // rewritten, which also shows 0-0 after touchUpButtonNext reset the counts for a new
            // game.
            if (_gameType == 1 && _pointCountPlayer1 == 60) {
                _labelPlayer1Game.setText("AD");
            } else {
                _labelPlayer1Game.setText(String.valueOf(_pointCountPlayer1));
                _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));
            }

            // Break points are counted from the score after this point, then the Next Set button
            // is checked again.
            checkBreakPoints();
            checkButtonNextSet();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void player1PointsDown() {
        try {
            // Steps side 1 back one value: advantage to 40, 40 to 30, 30 to 15, 15 to 0, and 0
            // stays 0. In a tie-break the count drops only while above 0. The label always shows
            // the number, so a return from advantage shows 40.
            if (_lockFlag) { return; }

            _player1TotalPoints--;

            if (_gameType == 1) {
                switch (_pointCountPlayer1) {
                    case 15:
                        _pointCountPlayer1 = 0;
                        break;
                    case 30:
                        _pointCountPlayer1 = 15;
                        break;
                    case 40:
                        _pointCountPlayer1 = 30;
                        break;
                    case 60:
                        _pointCountPlayer1 = 40;
                        break;
                }
            } else {
                if (_pointCountPlayer1 > 0) {
                    _pointCountPlayer1--;
                    if ((_pointCountPlayer1 + _pointCountPlayer2 - 1) % 2 == 0) {
                        changeService();
                    }
                }
            }
            _labelPlayer1Game.setText(String.valueOf(_pointCountPlayer1));

            checkButtonNextSet();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void player2PointsUp() {
        try {
            // Mirror of player1PointsUp for side 2; the deuce, advantage and tie-break rules are
            // the same with the sides swapped.
            if (!_lockFlag && _gameType == 2 && _pointCountPlayer1 == 0 && _pointCountPlayer2 == 0) {
                _tiebreakService = _service;
            }
            _player2TotalPoints++;

            if (_gameType == 1) {  //Normal
                if (_pointCountPlayer2 != 0) {
                    switch (_pointCountPlayer2) {
                        case 15:
                            _pointCountPlayer2 = 30;
                            break;
                        case 30:
                            _pointCountPlayer2 = 40;
                            break;
                        case 40:
                            if (_advantageFlag == true) {  //Advantage Set
                                if (_pointCountPlayer1 < 40) {
                                    touchUpButtonNext();
                                } else {
                                    _pointCountPlayer2 = 60;
                                    if (60 == _pointCountPlayer1) {
                                        _pointCountPlayer1 = 40;
                                        _pointCountPlayer2 = 40;
                                    }
                                }
                            } else {
                                touchUpButtonNext();
                            }
                            break;
                        case 60:
                            touchUpButtonNext();
                            break;
                    }
                } else {
                    _pointCountPlayer2 = 15;
                }
            } else {
                _pointCountPlayer2++;
                if ((_pointCountPlayer1 + _pointCountPlayer2 - 1) % 2 == 0) {
                    changeService();
                }
            }
            if (_gameType == 1 && _pointCountPlayer2 == 60) {
                _labelPlayer2Game.setText("AD");
            } else {
                // Both labels are refreshed unless side 2 just took advantage; e.g. side 2 winning
                // a point with side 1 on advantage returns both to 40 and shows 40-40.
                _labelPlayer1Game.setText(String.valueOf(_pointCountPlayer1));
                _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));
            }

            checkBreakPoints();
            checkButtonNextSet();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void player2PointsDown() {
        try {
            // Mirror of player1PointsDown for side 2.
            if (_lockFlag) { return; }

            _player2TotalPoints--;

            if (_gameType == 1) {
                switch (_pointCountPlayer2) {
                    case 15:
                        _pointCountPlayer2 = 0;
                        break;
                    case 30:
                        _pointCountPlayer2 = 15;
                        break;
                    case 40:
                        _pointCountPlayer2 = 30;
                        break;
                    case 60:
                        _pointCountPlayer2 = 40;
                        break;
                }
            } else {
                if (_pointCountPlayer2 > 0) {
                    _pointCountPlayer2--;
                    if ((_pointCountPlayer1 + _pointCountPlayer2 - 1) % 2 == 0) {
                        changeService();
                    }
                }
            }
            _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));

            checkButtonNextSet();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Next
    private void touchUpButtonNext() {
        // Closes a game after its deciding point. For a normal game it first marks a break
        // converted when the receiver took the game: with advantage play by comparing counts that
        // still hold the winner's pre-point value, e.g. side 1 serving at 15-40 and side 2 winning
        // sets _player2BreakPointsWon to 1; without advantage play when the receiver stood at 40
        // and was chosen as point winner. prepareNextGame then stores the game and resets for the
        // next one.
        try {
            if (_gameType == 1) { //Normal Game
                if (_advantageFlag == true) {
                    if (_service == 1 && _pointCountPlayer2 > _pointCountPlayer1) {
                        _player2BreakPointsWon = 1;
                    }
                    if (_service == 2 && _pointCountPlayer1 > _pointCountPlayer2) {
                        _player1BreakPointsWon = 1;
                    }
                } else {
                    if (_service == 1 && _pointCountPlayer2 == 40 && _player2PointsWon == 1) {
                        _player2BreakPointsWon = 1;
                    }
                    if (_service == 2 && _pointCountPlayer1 == 40 && _player1PointsWon == 1) {
                        _player1BreakPointsWon = 1;
                    }
                }
            }

            prepareNextGame();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //NextSet or End
    private void touchUpButtonNextSet() {
        try {
            // The dialog is chosen by checkGameEnd at tap time, and _endGameFlag carries that
            // choice to the dialog's OK handler.
            if (_lockFlag) { return; }

            if (checkGameEnd()) {
                _endGameFlag = true;
                showDialogOkCancel(this.getResources().getString(R.string.want_to_end_game), "");
            } else {
                _endGameFlag = false;
                showDialogOkCancel(this.getResources().getString(R.string.want_to_next_set), "");
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Back
    private void touchUpButtonBack() {
        try {
            // Steps back one point and reloads its stored state so it can be entered again. Inside
            // a game the point number drops and deleteDataFromPoint is called with it. At a game's
            // first point it moves to the previous game, or at game 1 to the last game of the
            // previous set, deletes from there, reloads that game's counts and takes its highest
            // stored point number. Example: set 2, game 1, point 1 moves to set 1 at its last game
            // and point.
            if (_lockFlag) { return; }

            // Point 1 of a game has no earlier point in the same game, so Back crosses into the
            // previous game or set.
            if (_pointsNo <= 1) {
                if (_gameNo == 1) {
                    // _setNo is lowered before getMaxGameNo and deleteDataFromSet, since both use
                    // it as their key; getSetStatus then recounts set wins for the sets before it.
                    _setNo -= 1;
                    _gameNo = getMaxGameNo();
                    deleteDataFromSet();
                    getSetStatus();
                } else {
                    _gameNo -= 1;
                    deleteDataFromGame();
                }
                getGameStatus();
                _pointsNo = getMaxPointNo();
            } else {
                _pointsNo -= 1;
                deleteDataFromPoint();
            }
            getPointStatus();
            // The restored point is scored again by the next OK, so its win leaves the totals.
            if (_player1PointsWon == 1) { _player1TotalPoints--; }
            if (_player2PointsWon == 1) { _player2TotalPoints--; }

            _labelSetGame.setText("Set " + String.valueOf(_setNo) + " Game " + String.valueOf(_gameNo));
            // Back hides again only at the very first point of the match.
            if (_setNo == 1 && _gameNo == 1 && _pointsNo == 1) {
                _buttonBack.setVisibility(View.INVISIBLE);
            } else {
                _buttonBack.setVisibility(View.VISIBLE);
            }

        // prepareBack repaints every control from the reloaded fields.
        prepareBack();
    }
        catch (Exception ex) {
        String text = ex.toString();
    }
}
    /**
     * Repaints the screen from the fields alone: per-set counts, score labels with 60 shown as AD,
     * the server's ball, every tag button with its cancel button, and the point-winner buttons. OK
     * is always shown because the reloaded point waits to be committed again. Used after Back and
     * by the delayed repaint when resuming.
     */
    private void prepareBack() {
        try {
            displayGameCounts();
            if (_pointCountPlayer1 == 60) {
                _labelPlayer1Game.setText("AD");
            } else {
                _labelPlayer1Game.setText(String.valueOf(_pointCountPlayer1));
            }
            if (_pointCountPlayer2 == 60) {
                _labelPlayer2Game.setText("AD");
            } else {
                _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));
            }
            if (_service == 1) {
                _imageTennisBall1.setVisibility(View.VISIBLE);
                _imageTennisBall2.setVisibility(View.INVISIBLE);
            } else {
                _imageTennisBall1.setVisibility(View.INVISIBLE);
                _imageTennisBall2.setVisibility(View.VISIBLE);
            }

            // Each row's cancel button is hidden first and shown again if either of its choices is
            // set.
            _button1stServiceCancel.setVisibility(View.INVISIBLE);
            if (_firstServiceStatus == 2) {
                _button1stServiceAce.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button1stServiceCancel.setVisibility(View.VISIBLE);
            } else {
                _button1stServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_firstServiceStatus == -1) {
                _button1stServiceFault.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button1stServiceCancel.setVisibility(View.VISIBLE);
            } else {
                _button1stServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _button2ndServiceCancel.setVisibility(View.INVISIBLE);
            if (_secondServiceStatus == 2) {
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button2ndServiceCancel.setVisibility(View.VISIBLE);
            } else {
                _button2ndServiceAce.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_secondServiceStatus == -1) {
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _button2ndServiceCancel.setVisibility(View.VISIBLE);
            } else {
                _button2ndServiceFault.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _buttonWinnerCancel.setVisibility(View.INVISIBLE);
            if (_player1Winner == 1) {
                _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonWinnerCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonWinnerPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player2Winner == 1) {
                _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonWinnerCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonWinnerPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _buttonNetplaySuccessCancel.setVisibility(View.INVISIBLE);
            if (_player1NetPoint == 1) {
                _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonNetplaySuccessCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonNetplayPlayer1Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player2NetPoint == 1) {
                _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonNetplaySuccessCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonNetplayPlayer2Success.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _buttonNetplayMistakeCancel.setVisibility(View.INVISIBLE);
            if (_player1NetPoint == -1) {
                _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonNetplayMistakeCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonNetplayPlayer1Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player2NetPoint == -1) {
                _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonNetplayMistakeCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonNetplayPlayer2Mistake.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _buttonUnforcedErrorCancel.setVisibility(View.INVISIBLE);
            if (_player1UnforcedError == 1) {
                _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonUnforcedErrorCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonUnforcedErrorPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player2UnforcedError == 1) {
                _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
                _buttonUnforcedErrorCancel.setVisibility(View.VISIBLE);
            } else {
                _buttonUnforcedErrorPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            if (_player1PointsWon == 1) {
                _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            } else {
                _buttonPointsWonPlayer1.setBackground(CommonClass.getGradient1(Color.GRAY));
            }
            if (_player2PointsWon == 1) {
                _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            } else {
                _buttonPointsWonPlayer2.setBackground(CommonClass.getGradient1(Color.GRAY));
            }

            _buttonOK.setVisibility(View.VISIBLE);

            //Next Set button
            checkButtonNextSet();
            showButtonServiceChange();
            showButtonGameChange();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Dialog Next Set or End
    private void showDialogOkCancel(String title, String message) {
        // Asks for confirmation with OK and Cancel; OK goes to touchUpDialogButtonOK and Cancel
        // leaves the match as it was. Both callers pass an empty message, so only the title shows.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);

            alertDialog.setPositiveButton(this.getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        touchUpDialogButtonOK();
                    }
                });

            alertDialog.setNegativeButton(this.getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        touchUpDialogButtonCancel();
                    }
                });

            alertDialog.create().show();
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpDialogButtonOK() {
        try {
            // endSet always runs first so the set is stored, and endGame follows only for the last
            // set. endSet notifies the listener only when the match continues, and endGame
            // notifies after storing the result, so one path reports each confirmation.
            endSet();
            if (_endGameFlag) {this.endGame(); }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void touchUpDialogButtonCancel() {}

    //End Set
    private void endSet() {
        try {
            // A tie-break still open is closed as a game here: the opener is restored as server so
            // prepareNextGame's service change gives the next set's first serve to the other side,
            // and the tie-break counts decide the game, e.g. 7-5 at 6-6 makes the set 7-6 for side
            // 1.
            if (_gameType == 2) {
                _service = _tiebreakService;
                touchUpButtonNext();
            }
            // The set row is written with the final game counts before set wins change.
            updateSetStatus();

            int gameCount1 = _gameCountPlayer1;
            int gameCount2 = _gameCountPlayer2;

            // The set goes to the side with more games; level counts award it to neither.
            if (gameCount1 > gameCount2) { _setCountPlayer1++;
            } else if (gameCount1 < gameCount2) { _setCountPlayer2++; }

            // These writes keep the per-set arrays equal to the stored set result for
            // displayGameCounts and later set recounts.
            _gameCountPerSetPlayer1[_setNo - 1] = gameCount1;
            _gameCountPerSetPlayer2[_setNo - 1] = gameCount2;

            // For the last set, notification is left to endGame.
            if (!_endGameFlag) { _listener.buttonClick(1); }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void endGame() {
        try {
            // The match row gets the final set counts before the listener is told.
            updateMatchStatus();
            _listener.buttonClick(1);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Next Game
    private void prepareNextGame() {
        // Stores the finished game, awards it and resets for the next one. The first
        // updateGameStatus writes the finished game with its closing point counts and break
        // statistics; with advantage play or in a tie-break the higher point count takes the game,
        // e.g. advantage against 40 gives it to the side holding 60. After the service change and
        // the per-game resets, a second updateGameStatus writes the new game number at 0-0, except
        // when the finished game was a tie-break.
        try {
            updateGameStatus();

            int oldGameType = _gameType;

            if (_advantageFlag || _gameType == 2) {
                if (_pointCountPlayer1 > _pointCountPlayer2) {
                    _gameCountPlayer1++;
                } else {
                    _gameCountPlayer2++;
                }
            } else {
                // Without advantage a game can end from 40-40, so the counts cannot decide it and
                // the chosen point winner does. A tie-break is closed by endSet after that choice
                // is reset, so it is decided by the counts above.
                if (_player1PointsWon == 1) { _gameCountPlayer1++; } else { _gameCountPlayer2++; }
            }
            _gameCountPerSetPlayer1[_setNo - 1] = _gameCountPlayer1;
            _gameCountPerSetPlayer2[_setNo - 1] = _gameCountPlayer2;

            displayGameCounts();

            // The new game always starts as a normal game; the tie-break button has to be chosen
            // again.
            touchUpButtonNormalGame();

            _gameNo++;
            // Set to 0 because touchUpButtonOK adds one right after, making the new game's first
            // point 1.
            _pointsNo = 0;
            _labelSetGame.setText("Set " + String.valueOf(_setNo) + " Game " + String.valueOf(_gameNo));

            // Service passes to the other side for the next game.
            changeService();

            _pointCountPlayer1 = 0;
            _pointCountPlayer2 = 0;

            _labelPlayer1Game.setText(String.valueOf(0));
            _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));

            _player1BreakPoints = 0;
            _player2BreakPoints = 0;
            _player1BreakPointsWon = 0;
            _player2BreakPointsWon = 0;
            _player1TotalPoints = 0;
            _player2TotalPoints = 0;

            showButtonServiceChange();

            if (oldGameType != 2) { updateGameStatus(); }
            // Back is hidden here, but touchUpButtonOK shows it again once it finishes the point.
            _buttonBack.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }


    //Games display
    private void displayGameCounts() {
        // Builds one line per set up to the current one, e.g. set 2 with 6-4 finished and 2-3 in
        // progress gives 6 - 4 and 2 - 3 on two lines.
        try {
            String displayText = "";
            for (int setNo = 0; setNo < _setNo; setNo++) {
                if (setNo > 0) { displayText += "\n"; }
                displayText += String.valueOf(_gameCountPerSetPlayer1[setNo]) + " - " + String.valueOf(_gameCountPerSetPlayer2[setNo]);
            }
            _labelGameCounts.setText(displayText);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Break pointCheck
    private void checkBreakPoints() {
        // Runs after every scored point and counts a break-point chance for the receiver whenever
        // the new score leaves the receiver one point from the game. With advantage play that is
        // the receiver at 40 against a server below 40, or the receiver on advantage; without it,
        // the receiver at 40 whatever the server has. Each point played at such a score adds one,
        // e.g. side 1 serving: 15-40 adds one to side 2, and 30-40 after side 1 saves it adds
        // another.
        try {
            if (_advantageFlag) {  //With-Ad
                if (_service == 2) {
                    //Player2 serving
                    if (_pointCountPlayer1 == 40 && _pointCountPlayer2 < 40) {
                        _player1BreakPoints++;
                    } else if (_pointCountPlayer1 == 60) {
                        _player1BreakPoints++;
                    }
                } else {
                    //Player1 serving
                    if (_pointCountPlayer2 == 40 && _pointCountPlayer1 < 40) {
                        _player2BreakPoints++;
                    } else if (_pointCountPlayer2 == 60) {
                        _player2BreakPoints++;
                    }
                }
            } else {  //No-Ad
                if (_service == 2) {
                    if (_pointCountPlayer1 == 40) {
                        _player1BreakPoints++;
                    }
                } else {
                    if (_pointCountPlayer2 == 40) {
                        _player2BreakPoints++;
                    }
                }
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Check for NextSet Button
    private void checkButtonNextSet() {
        // The caption depends on whether this set would end the match, and the button shows only
        // when checkSetEnd lets the set close; it is checked after every change of the point
        // count.
        try {
            if (checkGameEnd()) { //Yes->END
                _buttonNextSet.setText(this.getResources().getString(R.string.End));
            } else {  //No->Next Set
                _buttonNextSet.setText(this.getResources().getString(R.string.Next_Set));
            }

            if (checkSetEnd()) {
                _buttonNextSet.setVisibility(View.VISIBLE);  //Yes
            } else {
                _buttonNextSet.setVisibility(View.INVISIBLE);  //No
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Check for end
    private Boolean checkGameEnd() {
        // Reports whether closing the set now would end the match. The set numbered _setCounts is
        // always last. Otherwise the leader in sets must also lead the current set, by games in a
        // normal game or by two tie-break points. Best of three needs a one-set lead; best of five
        // needs two in sets 1 to 3 and one from set 4. Example: best of five, set 3, side 1 up 2-0
        // in sets and 6-4 in games gives true. Other _setCounts values end only at their last set.
        Boolean returnValue = false;

        try {
            if (_setNo == _setCounts) {
                returnValue = true;  //END
            } else {
                switch (_setCounts) {
                    case 3:
                        if (_gameType == 2) {
                            if (_setCountPlayer1 - _setCountPlayer2 >= 1 && _pointCountPlayer1 - _pointCountPlayer2 >= 2) {
                                returnValue = true;
                            } else if (_setCountPlayer2 - _setCountPlayer1 >= 1 && _pointCountPlayer2 - _pointCountPlayer1 >= 2) {
                                returnValue = true;
                            }
                        } else {
                            if (_setCountPlayer1 - _setCountPlayer2 >= 1 && _gameCountPlayer1 > _gameCountPlayer2) {
                                returnValue = true;
                            } else if (_setCountPlayer2 - _setCountPlayer1 >= 1 && _gameCountPlayer2 > _gameCountPlayer1) {
                                returnValue = true;
                            }
                        }
                        break;
                    case 5:
                        if (_setNo <= 3) {
                            if (_gameType == 2) {
                                if (_setCountPlayer1 - _setCountPlayer2 >= 2 && _pointCountPlayer1 - _pointCountPlayer2 >= 2) {
                                    returnValue = true;
                                } else if (_setCountPlayer2 - _setCountPlayer1 >= 2 && _pointCountPlayer2 - _pointCountPlayer1 >= 2) {
                                    returnValue = true;
                                }
                            } else {
                                if (_setCountPlayer1 - _setCountPlayer2 >= 2 && _gameCountPlayer1 > _gameCountPlayer2) {
                                    returnValue = true;
                                } else if (_setCountPlayer2 - _setCountPlayer1 >= 2 && _gameCountPlayer2 > _gameCountPlayer1) {
                                    returnValue = true;
                                }
                            }
                        } else {
                            if (_gameType == 2) {
                                if (_setCountPlayer1 - _setCountPlayer2 >= 1 && _pointCountPlayer1 - _pointCountPlayer2 >= 2) {
                                    returnValue = true;
                                } else if (_setCountPlayer2 - _setCountPlayer1 >= 1 && _pointCountPlayer2 - _pointCountPlayer1 >= 2) {
                                    returnValue = true;
                                }
                            } else {
                                if (_setCountPlayer1 - _setCountPlayer2 >= 1 && _gameCountPlayer1 > _gameCountPlayer2) {
                                    returnValue = true;
                                } else if (_setCountPlayer2 - _setCountPlayer1 >= 1 && _gameCountPlayer2 > _gameCountPlayer1) {
                                    returnValue = true;
                                }
                            }
                        }
                        break;
                }
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }

        return returnValue;
    }

    //Check for set end
    private Boolean checkSetEnd() {
        // A tie-break may close once either side leads by two points, e.g. 7-5 or 2-0. A normal
        // set may close at the start of any game after the first, that is at 0-0 with at least one
        // game played; no game margin is checked, so the user decides.
        Boolean returnValue = false;  //No

        try {
            if (_gameType == 2) {  //TIE BREAK
                if (Math.abs(_pointCountPlayer1 - _pointCountPlayer2) >= 2) {
                    returnValue = true;  //Yes
                }
            } else {
                if (_pointCountPlayer1 == 0 && _pointCountPlayer2 == 0 && (_gameCountPlayer1 != 0 || _gameCountPlayer2 != 0)) {
                    returnValue = true;  //Yes
                }
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }

        return returnValue;
    }

    //Insert Point Status
    private void insertPointStatus() {
        // Creates the row for the point about to be played, holding the score, server, game type
        // and break statistics before it; updatePointStatus later fills in how it ended.
        try {
            _commonData.insertPointStatus(
                _context, _matchId, _setNo, _gameNo, _pointsNo, _gameType, _service,
                _pointCountPlayer1, _pointCountPlayer2,
                _player1BreakPoints, _player1BreakPointsWon, _player2BreakPoints, _player2BreakPointsWon);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Update Point Status
    private void updatePointStatus() {
        // Writes the current point's tags into its existing row, keyed by match, set, game and
        // point number.
        try {
            _commonData.updatePointStatus(
                _context, _matchId, _setNo, _gameNo, _pointsNo, _gameType, _service,
                _firstServiceStatus, _secondServiceStatus, _player1Winner, _player2Winner,
                _player1NetPoint, _player2NetPoint, _player1UnforcedError, _player2UnforcedError,
                _player1PointsWon, _player2PointsWon);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Update Game Status
    private void updateGameStatus() {
        // Stores a game row through insertGameStatus with the game counts, point counts, break
        // statistics and total points; prepareNextGame calls it for the finished game and again
        // for the new one.
        try {
            _commonData.insertGameStatus(_context, _matchId, _setNo, _gameNo, _gameType, _service, _gameCountPlayer1, _gameCountPlayer2,
                _pointCountPlayer1, _pointCountPlayer2, _player1BreakPoints, _player2BreakPoints,
                _player1BreakPointsWon, _player2BreakPointsWon, _player1TotalPoints, _player2TotalPoints);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Update Set status
    private void updateSetStatus() {
        // Stores the set's final game counts; endSet calls it once per confirmed set.
        try {
            _commonData.insertSetStatus(_context, _matchId, _setNo, _gameCountPlayer1, _gameCountPlayer2);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    //Update Match status
    private void updateMatchStatus() {
        try {
            // Stores the final set counts of the match; only endGame calls it.
            _commonData.updateMatchStatus(_context, _matchId, _setCountPlayer1, _setCountPlayer2);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void showButtonServiceChange() {
        // The service can be switched at any point of a tie-break, but in a normal game only
        // before its first point, at 0-0.
        try {
            _buttonServiceChange.setVisibility(View.INVISIBLE);
            if (_gameType == 2) {
                _buttonServiceChange.setVisibility(View.VISIBLE);
            } else {
                if (_pointCountPlayer1 == 0 && _pointCountPlayer2 == 0) { _buttonServiceChange.setVisibility(View.VISIBLE); }
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    private void showButtonGameChange() {
        try {
            // Game type can be changed only at 0-0; after that only the active type's button
            // stays, showing which counting is in use.
            if (_pointCountPlayer1 == 0 && _pointCountPlayer2 == 0) {
                _buttonNormalGame.setVisibility(View.VISIBLE);
                _buttonTieBreak.setVisibility(View.VISIBLE);
            } else {
                if (_gameType == 1) {
                    _buttonNormalGame.setVisibility(View.VISIBLE);
                    _buttonTieBreak.setVisibility(View.INVISIBLE);
                } else {
                    _buttonNormalGame.setVisibility(View.INVISIBLE);
                    _buttonTieBreak.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex) {
            Utility.catchError("showButtonGameChange", ex);
        }
    }

    private int getMaxGameNo() {
        // Returns 1 if the lookup throws; otherwise whatever CommonData reports for _setNo, which
        // Back uses as the last game of the previous set.
        int value = 1;

        try {
            value = _commonData.getMaxGameNo(_context, _matchId, _setNo);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }

        return value;
    }
    private void deleteDataFromSet() {
        try {
            _commonData.deleteDataFromSet(_context, _matchId, _setNo);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void getSetStatus() {
        // Takes the game counts CommonData loads and recounts set wins from the per-set arrays for
        // every set before _setNo; a tied set counts for neither side. Example: _setNo 3 with sets
        // 6-3 and 4-6 gives 1-1.
        try {
            _commonData.getSetStatus(_context, _matchId);

            _gameCountPlayer1 = _commonData._gameCountPlayer1;
            _gameCountPlayer2 = _commonData._gameCountPlayer2;

            _setCountPlayer1 = 0;
            _setCountPlayer2 = 0;
            if (_setNo > 1) {
                for (int setNo = 0; setNo < _setNo - 1; setNo++) {
                    if (_gameCountPerSetPlayer1[setNo] > _gameCountPerSetPlayer2[setNo]) {
                        _setCountPlayer1++;
                    } else if (_gameCountPerSetPlayer2[setNo] > _gameCountPerSetPlayer1[setNo]) {
                        _setCountPlayer2++;
                    }
                }
            }
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void deleteDataFromGame() {
        try {
            _commonData.deleteDataFromGame(_context, _matchId, _setNo, _gameNo);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void getGameStatus() {
        // Loads the stored game row for the current set and game and copies its game counts into
        // the per-set arrays, so displayGameCounts shows the restored game.
        try {
            _commonData.getGameStatus(_context, _matchId, _setNo, _gameNo);

            _gameCountPlayer1 = _commonData._gameCountPlayer1;
            _gameCountPlayer2 = _commonData._gameCountPlayer2;
            _gameCountPerSetPlayer1[_setNo - 1] = _gameCountPlayer1;
            _gameCountPerSetPlayer2[_setNo - 1] = _gameCountPlayer2;
            _pointCountPlayer1 = _commonData._pointCountPlayer1;
            _pointCountPlayer2 = _commonData._pointCountPlayer2;
            _player1TotalPoints = _commonData._player1TotalPoints;
            _player2TotalPoints = _commonData._player2TotalPoints;
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private int getMaxPointNo() {
        // Returns 1 if the lookup throws; Back uses the result as the last point of the game it
        // moved into.
        int value = 1;

        try {
            value = _commonData.getMaxPointNo(_context, _matchId, _setNo, _gameNo);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }

        return value;
    }
    private void deleteDataFromPoint() {
        try {
            // Back calls this with the point number it has already lowered.
            _commonData.deleteDataFromPoint(_context, _matchId, _setNo, _gameNo, _pointsNo);
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }
    private void getPointStatus() {
        // Restores a stored point. The row keeps one winner, one unforced-error and one won code,
        // each holding 1 or 2 for the side, and these are split back into the per-side flags used
        // here. Server and game type come from the row too, so a point inside a tie-break comes
        // back as a tie-break.
        try {
            _commonData.getPointStatus(_context, _matchId, _setNo, _gameNo, _pointsNo);

            _service = _commonData._service;
            _pointCountPlayer1 = _commonData._player1PointsCounts;
            _pointCountPlayer2 = _commonData._player2PointsCounts;
            _firstServiceStatus = _commonData._firstService;
            _secondServiceStatus = _commonData._secondService;
            if (_commonData._winner == 1) { _player1Winner = 1;
            } else { _player1Winner = 0; }
            if (_commonData._winner == 2) { _player2Winner = 1;
            } else { _player2Winner = 0; }
            _player1NetPoint = _commonData._player1NetPoint;
            _player2NetPoint = _commonData._player2NetPoint;
            if (_commonData._unForcedError == 1) { _player1UnforcedError = 1;
            } else { _player1UnforcedError = 0; }
            if (_commonData._unForcedError == 2) { _player2UnforcedError = 1;
            } else { _player2UnforcedError = 0; }
            if (_commonData._won == 1) { _player1PointsWon = 1;
            } else { _player1PointsWon = 0; }
            if (_commonData._won == 2) { _player2PointsWon = 1;
            } else { _player2PointsWon = 0; }
            _player1BreakPoints = _commonData._player1BreakPoints;
            _player1BreakPointsWon = _commonData._player1BreakPointsWon;
            _player2BreakPoints = _commonData._player2BreakPoints;
            _player2BreakPointsWon = _commonData._player2BreakPointsWon;
            _gameType = _commonData._gameType;
        }
        catch (Exception ex) {
            String text = ex.toString();
        }
    }

    /**
     * Moves on after a set is confirmed. At the last set it only refreshes the per-set display.
     * Otherwise it advances _setNo, takes that set's game counts from the arrays, resets to a
     * normal game at game 1, point 1 and 0-0, inserts that first point's row, and shows Back so
     * the user can step back into the finished set. The server stays as prepareNextGame left it
     * when the last game closed.
     */
    public void prepareNextSet() {
        try {
            if (_setNo == _setCounts) {  //End
                displayGameCounts();
            } else {  //Next Set
                _setNo += 1;
                displayGameCounts();
                // For a new set these slots are still 0 unless earlier stored data filled them.
                _gameCountPlayer1 = _gameCountPerSetPlayer1[_setNo - 1];
                _gameCountPlayer2 = _gameCountPerSetPlayer2[_setNo - 1];
                touchUpButtonNormalGame();
                _gameNo = 1;
                _pointsNo = 1;
                _labelSetGame.setText("Set " + String.valueOf(_setNo) + " Game " + String.valueOf(_gameNo));

                _pointCountPlayer1 = 0;
                _pointCountPlayer2 = 0;
                _labelPlayer1Game.setText(String.valueOf(0));
                _labelPlayer2Game.setText(String.valueOf(_pointCountPlayer2));
                insertPointStatus();
                checkButtonNextSet();
                showButtonServiceChange();
                _buttonBack.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            Utility.catchError("prepareNextSet", ex);
        }
    }

}
