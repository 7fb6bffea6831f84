/*
 * Shows one player's win, loss and draw totals in a scrollable screen, optionally paired with a
 * partner for doubles, and hands navigation choices to a BaseListener. The host sets the public
 * size, player, partner and court fields, then calls initialize, which looks up player details
 * through CommonData, creates every child view once, loads the record with getData and positions
 * everything with changeScreen. renewalScreen clears the layout and places the same view instances
 * again, for example after a size or court change. _matchType picks the singles or doubles query
 * and decides whether the Opponents or the Partner button shows. Buttons report ids 1 to 4 and 6
 * to the listener, and back reports 5 only when no court type is selected.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class PlayerResultsView extends ScrollView {

    // Initial
    public int _viewWidthValue = 0;        // 0:未初期化
    public int _viewHeightValue = 0;       // 0:未初期化

    /**
     * _playerId drives the detail lookup and both result queries; _playerId2 is used for the
     * partner details and as the second id of the doubles query.
     */
    public String _playerId = "";
    public String _playerId2 = "";
    /**
     * When 1, a partner row is shown, the singles and doubles buttons are never created and
     * _matchType is forced to 2.
     */
    public int _partnerFlag = 0;			// 0:指定なし, 1:パートナーを指定する
    /**
     * 0 shows the singles/doubles toggle row; any other value shows the court icon and name from
     * CommonClass instead, and the back button resets it to 0.
     */
    public int _courtType = 0;

    // Context
    private Context _context = null;
    /**
     * Each getPlayerDetails call refills _playerName and _playerImage, so their first entries must
     * be read straight after the call that produced them; the result queries fill _winValue,
     * _lossValue and _drawValue.
     */
    private CommonData _commonData = new CommonData();

    // Resource Name
    private String _playerName = "";
    private Bitmap _playerImage = null;
    private String _playerName2 = "";
    private Bitmap _playerImage2 = null;

    /**
     * Refreshed by every getData call so the host can read the current record.
     */
    public int _winCount = 0;
    public int _gameCount = 0;

    /**
     * Changed by the singles and doubles buttons, and forced to 2 by initialize when a partner is
     * given.
     */
    public int _matchType = 1;  // 1:Singles, 2:Doubles

    // Resource Object
    private RelativeLayout _relativeLayout = null;
    private ImageView _imageView = null;
    private NSTextView _labelName = null;

    private ImageView _imageView2 = null;
    private NSTextView _labelName2 = null;

    /**
     * White gradient panel drawn behind the three result rows.
     */
    private View _labelBack = null;
    /**
     * Created only when _partnerFlag is 0, and changeScreen adds them only in that case.
     */
    private Button _buttonSingles = null;
    private Button _buttonDoubles = null;

    private ImageView _imageCourtType = null;
    private NSTextView _labelCourtType = null;

    private NSTextView _labelWinTitle = null;
    private NSTextView _labelWinValue = null;

    private NSTextView _labelLossTitle = null;
    private NSTextView _labelLossValue = null;

    private NSTextView _labelDrawnTitle = null;
    private NSTextView _labelDrawnValue = null;

    private Button _buttonSummary = null;
    private Button _buttonSurface = null;
    private Button _buttonOpposite = null;
    private Button _buttonPartner = null;

    private ImageButton _buttonBack = null;
    private ImageButton _buttonCancel = null;

    // Data Object
    private BaseListener _listener = null;

    //==================================================//
    //                  Initialize
    //==================================================//
    public PlayerResultsView(Context context) {
        // Only keeps the context; no child view exists until initialize runs.
        super(context);

        _context = context;
    }

    // Initialize
    public void initialize(BaseListener listener) {
        // getData writes into the value labels, so it must run after they are created and before
        // changeScreen places them; an exception is passed to Utility.catchError, leaving the
        // screen partly built.
        try
        {
            // Set Listener
            _listener = listener;

            // 選手の詳細情報を取得する。
            _commonData.getPlayerDetails(_context, _playerId);
            // The first list entry holds the details for the id just queried.
            _playerName = _commonData._playerName.get(0);
            _playerImage = _commonData._playerImage.get(0);

            // Layout
            _relativeLayout = new RelativeLayout(_context);
            // The ScrollView's only child; every view is positioned inside it with absolute layout
            // params.
            addView(_relativeLayout);

            // Player Image
            _imageView = getImageView();
            _imageView.setImageBitmap(_playerImage);

            _labelName = getNSTextView(Gravity.LEFT);
            _labelName.setText(_playerName);

            if(_partnerFlag == 1)
            {
                // パートナーの情報を取得する。
                _commonData.getPlayerDetails(_context, _playerId2);
                // Read now because the lists still hold this second query's result; the first
                // player's values were copied out earlier.
                _playerName2 = _commonData._playerName.get(0);
                _playerImage2 = _commonData._playerImage.get(0);

                _imageView2 = getImageView();
                _imageView2.setImageBitmap(_playerImage2);

                _labelName2 = getNSTextView(Gravity.LEFT);
                _labelName2.setText(_playerName2);
            }

            _labelBack = new View(_context);
            _labelBack.setBackground(CommonClass.getGradient1(Color.WHITE));

            if(_partnerFlag == 0)
            {
                // Singles starts blue and doubles gray, matching the default _matchType of 1.
                _buttonSingles = getButton(Color.BLUE);
                _buttonSingles.setText(getResources().getString(R.string.Singles));
                _buttonSingles.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v)
                    {

                        // Clicks count only while no court type is selected; otherwise the single
                        // remaining button just labels the current match type. The button colors,
                        // the data and the Opponents/Partner choice are refreshed without moving
                        // any view.
                        if (_courtType == 0)
                        {

                            _matchType = 1;
                            _buttonSingles.setBackground(CommonClass.getGradient1(Color.BLUE));
                            _buttonDoubles.setBackground(CommonClass.getGradient1(Color.GRAY));
                            getData();
                            checkButton();

                        }
                    }
                });

                _buttonDoubles = getButton(Color.GRAY);
                _buttonDoubles.setText(getResources().getString(R.string.Doubles));
                _buttonDoubles.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v)
                    {

                        if (_courtType == 0)
                        {

                            _matchType = 2;
                            _buttonSingles.setBackground(CommonClass.getGradient1(Color.GRAY));
                            // The selected doubles button turns red, while a selected singles
                            // button is blue.
                            _buttonDoubles.setBackground(CommonClass.getGradient1(Color.RED));
                            getData();
                            checkButton();

                        }
                    }
                });
            }

            // Court icon and label are always created but added to the layout only when _courtType
            // is not 0.
            _imageCourtType = getImageView();
            _labelCourtType = getNSTextView(Gravity.LEFT);

            _labelWinTitle = getNSTextView(Gravity.LEFT);
            _labelWinTitle.setText(getResources().getString(R.string.Win));

            // Right-aligned value labels are filled by getData.
            _labelWinValue = getNSTextView(Gravity.RIGHT);

            _labelLossTitle = getNSTextView(Gravity.LEFT);
            _labelLossTitle.setText(getResources().getString(R.string.Loss));

            _labelLossValue = getNSTextView(Gravity.RIGHT);

            _labelDrawnTitle = getNSTextView(Gravity.LEFT);
            _labelDrawnTitle.setText(getResources().getString(R.string.Drawn));

            _labelDrawnValue = getNSTextView(Gravity.RIGHT);

            _buttonSummary = getButton(Color.BLUE);
            _buttonSummary.setText(getResources().getString(R.string.Show_Stats));
            _buttonSummary.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    // Each bottom button forwards a fixed id: 1 here, 2 for Surface, 3 for
                    // Opponents and 4 for Partner.
                    _listener.buttonClick(1);

                }
            });

            _buttonSurface = getButton(Color.RED);
            _buttonSurface.setText(getResources().getString(R.string.Surface));
            _buttonSurface.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    _listener.buttonClick(2);

                }
            });

            _buttonOpposite = getButton(Utility.Color_DarkGreen);
            _buttonOpposite.setText(getResources().getString(R.string.Opponents));
            _buttonOpposite.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    _listener.buttonClick(3);

                }
            });

            _buttonPartner = getButton(Utility.Color_Orange);
            _buttonPartner.setText(getResources().getString(R.string.Partner));
            _buttonPartner.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    _listener.buttonClick(4);

                }
            });

            // BackButton
            _buttonBack = Utility.MakeImageButton(_context);
            _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
            _buttonBack.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    // touchUpButtonBack either clears the court selection or reports id 5.
                    touchUpButtonBack();

                }
            });

            // CancelButton
            _buttonCancel = Utility.MakeImageButton(_context);
            _buttonCancel.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttoncancel));
            _buttonCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v)
                {

                    // The cancel button always reports id 6, whatever the court selection.
                    _listener.buttonClick(6);

                }
            });

            // パートナー指定時はダブルス
            if (_partnerFlag == 1)
            {

                // Set before getData so the doubles query with both ids runs.
                _matchType = 2;

            }

            // 勝敗を取得する。
            getData();

            // Set
            changeScreen();

        }
        catch (Exception e)
        {
            Utility.catchError("initialize", e);
        }
    }

    // ImageView
    private ImageView getImageView()
    {
        // Zero padding, aspect-ratio bounds and a rounded background of Utility.cornerRadius; on
        // failure the view is still returned with whatever was applied.
        ImageView iv1 = new ImageView(_context);
        try
        {
            iv1.setPadding(0, 0, 0, 0);
            iv1.setAdjustViewBounds(true);

            GradientDrawable gs = new GradientDrawable();
            gs.setCornerRadius(Utility.cornerRadius);
            iv1.setBackground(gs);
        }
        catch (Exception e)
        {
            Utility.catchError("getImageView", e);
        }
        return iv1;
    }

    // NSTextView
    private NSTextView getNSTextView(int position)
    {
        NSTextView tv1 = new NSTextView(_context);
        try
        {
            tv1.setPadding(5, 0, 0, 0);
            // The horizontal gravity passed in is combined with vertical centering, so
            // Gravity.RIGHT gives a value aligned right and centered in its row; the background is
            // fully transparent.
            tv1.setGravity(position | Gravity.CENTER_VERTICAL);
            tv1.setTextSize(CommonClass.textSizeValue);
            tv1.setTextColor(Color.BLACK);
            tv1.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }
        catch (Exception e)
        {
            Utility.catchError("getNSTextView", e);
        }
        return tv1;
    }

    // Button
    private Button getButton(int color)
    {
        // Colored gradient background with white text at the shared text size.
        Button bt1 = new Button(_context);
        try
        {
            bt1.setPadding(0, 0, 0, 0);
            bt1.setBackground(CommonClass.getGradient1(color));
            bt1.setTextColor(Color.WHITE);
            bt1.setTextSize(CommonClass.textSizeValue);
        }
        catch (Exception e)
        {
            Utility.catchError("getButton", e);
        }
        return bt1;
    }

    //==================================================//
    //                  Public Method
    //==================================================//
    // 画面再表示
    public void renewalScreen()
    {
        try
        {
            // Clearing first is required because changeScreen adds the same view instances again,
            // and Android refuses to add a view that already has a parent; texts and visibility
            // stay on the views, so no data is reloaded here.
            _relativeLayout.removeAllViews();

            changeScreen();
        }
        catch (Exception e)
        {
            Utility.catchError("renewalScreen", e);
        }
    }

    //==================================================//
    //                  Private Method
    //==================================================//
    // 画面作成
    private void changeScreen()
    {
        // All sizes come from Utility.buttonLength and the view size, and py tracks the next free
        // vertical position as rows are added top to bottom.
        try
        {
            // Initial
            int px = 0;
            int py = 0;
            int py1 = 0;
            int lx = 0;
            int h = 0;
            int vy = 0;
            int buttonSpace = 0;
            int mainHeight = 0;
            // The long side is used as the content height even in landscape, letting the
            // ScrollView scroll; for 1080 by 1920 it is 1920.
            int maxLength = _viewWidthValue;
            if (maxLength <= _viewHeightValue) {
              maxLength = _viewHeightValue;
            }

            // Player
            px = Utility.buttonLength / 10;
            py = 20;
            lx = Utility.buttonLength + px;

            if(_partnerFlag == 1)
            {
                // The second row sits one button plus a margin lower: with py 20, buttonLength 100
                // and px 10, py1 is 130 and vy becomes 240.
                py1 = py + Utility.buttonLength + px;

                // Player1
                _relativeLayout.addView(_imageView, Utility.getLayoutParams(px, py, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelName, Utility.getLayoutParams(lx, py, _viewWidthValue - px * 2 - Utility.buttonLength, Utility.buttonLength));

                // Player2
                _relativeLayout.addView(_imageView2, Utility.getLayoutParams(px, py1, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelName2, Utility.getLayoutParams(lx, py1, _viewWidthValue - px * 2 - Utility.buttonLength, Utility.buttonLength));

                vy = py1 + (Utility.buttonLength + px);
            }
            else
            {
                // Player
                _relativeLayout.addView(_imageView, Utility.getLayoutParams(px, py, Utility.buttonLength, Utility.buttonLength * 2));
                _relativeLayout.addView(_labelName, Utility.getLayoutParams(lx, py, _viewWidthValue - px * 2 - Utility.buttonLength, Utility.buttonLength * 2));

                vy = py + Utility.buttonLength * 2 + px * 2;
            }

            // Sort Button + Court Image
            lx = px * 2;
            py = vy;

            if (_courtType == 0)
            {

                if (_partnerFlag == 0)
                {

                    // Button
                    _relativeLayout.addView(_buttonSingles, Utility.getLayoutParams(px * 2, vy, _viewWidthValue / 2 - px * 4, Utility.buttonLength));
                    _relativeLayout.addView(_buttonDoubles, Utility.getLayoutParams(px * 2 + _viewWidthValue / 2, vy, _viewWidthValue / 2 - px * 4, Utility.buttonLength));

                    py += Utility.buttonLength + px;

                }

            }
            else
            {

                if (_partnerFlag == 0) {
                  // Without a partner the court icon starts at the middle, leaving the left half
                  // for the single match-type button added below.
                  _relativeLayout.addView(_imageCourtType, Utility.getLayoutParams(_viewWidthValue / 2, py, Utility.buttonLength, Utility.buttonLength));
                  _relativeLayout.addView(_labelCourtType, Utility.getLayoutParams(_viewWidthValue / 2 + Utility.buttonLength + px, py, _viewWidthValue / 2 - px * 2 - Utility.buttonLength, Utility.buttonLength));

                }
                else
                {

                  _relativeLayout.addView(_imageCourtType, Utility.getLayoutParams(lx, py, Utility.buttonLength, Utility.buttonLength));
                  _relativeLayout.addView(_labelCourtType, Utility.getLayoutParams(lx + Utility.buttonLength, py, _viewWidthValue - lx - Utility.buttonLength, Utility.buttonLength));

                }

                // Court Image Icon
                _imageCourtType.setImageBitmap(BitmapFactory.decodeResource(getResources(), (CommonClass.getCourtBitmap(_courtType))));

                // Court Name
                _labelCourtType.setText(CommonClass.getCourtTypeName(_context, _courtType));

                // Sort Button
                if (_partnerFlag == 0)
                {

                    // With a court selected only the button for the current match type is shown,
                    // and its click does nothing because _courtType is not 0.
                    if (_matchType == 1)
                    {

                        // Button
                        _relativeLayout.addView(_buttonSingles, Utility.getLayoutParams(px * 2, py, _viewWidthValue / 2 - px * 4, Utility.buttonLength));

                    }
                    else if (_matchType == 2)
                    {

                        // Button
                        _relativeLayout.addView(_buttonDoubles, Utility.getLayoutParams(px * 2, py, _viewWidthValue / 2 - px * 4, Utility.buttonLength));

                    }

                }

                py += Utility.buttonLength + px;

            }

            // Main
            mainHeight = maxLength - Utility.buttonLength * 6 - py;
            h = mainHeight / 3;
            lx = Utility.buttonLength * 3;
            // Centers two columns of width lx: with width 1080, px 10 and lx 300, lx1 is (1080 -
            // 20 - 600) / 2 = 230, so titles sit at x 240 and values at x 540.
            int lx1 = (_viewWidthValue - px * 2 - lx * 2) / 2;
            _relativeLayout.addView(_labelBack, Utility.getLayoutParams(px, py, _viewWidthValue - px * 2, mainHeight));
            _relativeLayout.addView(_labelWinTitle, Utility.getLayoutParams(lx1 + px, py, lx, h));
            _relativeLayout.addView(_labelWinValue, Utility.getLayoutParams(lx1 + px + lx, py, lx, h));
            py += h;
            _relativeLayout.addView(_labelLossTitle, Utility.getLayoutParams(lx1 + px, py, lx, h));
            _relativeLayout.addView(_labelLossValue, Utility.getLayoutParams(lx1 + px + lx, py, lx, h));
            py += h;
            // The drawn row keeps its place even when getData has hidden it.
            _relativeLayout.addView(_labelDrawnTitle, Utility.getLayoutParams(lx1 + px, py, lx, h));
            _relativeLayout.addView(_labelDrawnValue, Utility.getLayoutParams(lx1 + px + lx, py, lx, h));
            py += h;

            // BottomButton
            buttonSpace = (maxLength - Utility.buttonLength - 20 - py - Utility.buttonLength * 3) / 4;
            py += buttonSpace;
            _relativeLayout.addView(_buttonSummary, Utility.getLayoutParams(px * 4, py, _viewWidthValue - px * 8, Utility.buttonLength));

            py += Utility.buttonLength + buttonSpace;
            _relativeLayout.addView(_buttonSurface, Utility.getLayoutParams(px * 4, py, _viewWidthValue - px * 8, Utility.buttonLength));

            py += Utility.buttonLength + buttonSpace;
            _relativeLayout.addView(_buttonOpposite, Utility.getLayoutParams(px * 4, py, _viewWidthValue - px * 8, Utility.buttonLength));
            // Opponents and Partner share one slot and the visibility below shows only one of
            // them.
            _relativeLayout.addView(_buttonPartner, Utility.getLayoutParams(px * 4, py, _viewWidthValue - px * 8, Utility.buttonLength));

  	        // Visibility
            if (_matchType == 1 || _partnerFlag == 1)
            {

              _buttonOpposite.setVisibility(View.VISIBLE);
              _buttonPartner.setVisibility(View.INVISIBLE);

            }
            else
            {

              _buttonOpposite.setVisibility(View.INVISIBLE);
              _buttonPartner.setVisibility(View.VISIBLE);

            }

            // Back Button
            py = maxLength - Utility.buttonLength - 10;
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, py, Utility.buttonLength, Utility.buttonLength));

            // Cancel Button
            _relativeLayout.addView(_buttonCancel, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, py, Utility.buttonLength, Utility.buttonLength));

        }
        catch (Exception e)
        {
            Utility.catchError("changeScreen", e);
        }
    }

    // 勝敗を取得する。
    public void getData()
    {
        // The query is chosen by _matchType: singles uses only _playerId, doubles uses both ids,
        // and both are filtered by _courtType.
        try
        {
            // 選手の対戦結果を取得する。
            if (_matchType == 1) {
              _commonData.getPlayerSinglesResult(_context, _playerId, _courtType);
            } else {
              _commonData.getPlayerDoublesResult(_context, _playerId, _playerId2, _courtType);
            }

            // Set
            _labelWinValue.setText(String.valueOf(_commonData._winValue));
            _labelLossValue.setText(String.valueOf(_commonData._lossValue));
            _labelDrawnValue.setText(String.valueOf(_commonData._drawValue));

            // A zero draw count hides the drawn row but keeps its space, so no re-layout is
            // needed.
            if (_commonData._drawValue == 0)
            {

              _labelDrawnTitle.setVisibility(View.INVISIBLE);
              _labelDrawnValue.setVisibility(View.INVISIBLE);

            }
            else
            {

              _labelDrawnTitle.setVisibility(View.VISIBLE);
              _labelDrawnValue.setVisibility(View.VISIBLE);

            }

            _winCount = _commonData._winValue;
            // With 5 wins, 3 losses and 1 draw, _winCount is 5 and _gameCount is 9.
            _gameCount = _commonData._winValue + _commonData._lossValue + _commonData._drawValue;
        }
        catch (Exception e)
        {
            Utility.catchError("getData", e);
        }
    }

    // Back
    private void touchUpButtonBack()
    {
        try
        {
            // With a court selected, back first returns to the unfiltered record and rebuilds the
            // layout so the toggle row reappears; only at that level is id 5 sent to the listener.
            if (_courtType > 0)
            {

                // Court Type
                _courtType = 0;

                // Get Data
                getData();

                // Change
                renewalScreen();

            }
            else
            {

              _listener.buttonClick(5);

            }
        }
        catch (Exception e)
        {
            Utility.catchError("touchUpButtonBack", e);
        }
    }

    // Button
    private void checkButton()
    {
        try
        {
            // Mirrors the visibility rule in changeScreen so a singles/doubles toggle can switch
            // buttons without a re-layout.
            if (_matchType == 1 || _partnerFlag == 1)
            {

              _buttonOpposite.setVisibility(View.VISIBLE);
              _buttonPartner.setVisibility(View.INVISIBLE);

            }
            else
            {

              _buttonOpposite.setVisibility(View.INVISIBLE);
              _buttonPartner.setVisibility(View.VISIBLE);

            }
        }
        catch (Exception e)
        {
            Utility.catchError("checkButton", e);
        }
    }

}
