/*
 * A scrollable detail screen for one saved tennis match, showing its players, the set score, the
 * games in each set, and edit, back and delete controls. A caller first sets the public id, type,
 * set and size fields, then calls initialize. initialize reads player, match and set data through
 * one CommonData instance, builds every child view once, and lays them out with changeScreen.
 * renewalScreen clears the layout and runs changeScreen again with the same views. Button presses
 * reach the BaseListener as code 1 (edit), 2 (back) or 3 (after a confirmed delete).
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class MatchView extends ScrollView  {

    /**
     * Used to create every child view, to run the CommonData queries and to build the delete
     * dialog.
     */
    private Context _context;
    /**
     * Set in initialize; the button handlers report codes 1, 2 and 3 to it.
     */
    private BaseListener _listener = null;
    /**
     * The only direct child of this ScrollView; changeScreen positions every widget inside it with
     * absolute layout params.
     */
    private RelativeLayout _relativeLayout;

    /**
     * Pixel size read by changeScreen. It must be set before initialize, because initialize ends
     * by laying out the views.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    public String _matchId = "";
    public int _matchType = 1;   // 1->single, 2->double
    /**
     * Team 1 and team 2 player ids; the second id of each team is only looked up when _matchType
     * is 2.
     */
    public String _player11Id = "";
    public String _player12Id = "";
    public String _player21Id = "";
    public String _player22Id = "";
    /**
     * Sets won by each side. Their sum sets how many game-count lines are shown and how tall that
     * label is.
     */
    public int _player1Set = 0;
    public int _player2Set = 0;

    /**
     * Each get call on this object overwrites its public result fields, so each value is copied
     * out right after the call that filled it.
     */
    private CommonData _commonData = new CommonData();

    private String _player11Name = "";
    private Bitmap _player11Image = null;
    private String _player12Name = "";
    private Bitmap _player12Image = null;
    private String _player21Name = "";
    private Bitmap _player21Image = null;
    private String _player22Name = "";
    private Bitmap _player22Image = null;
    /**
     * One slot per set. initialize replaces these arrays with the ones from getSetStatus.
     */
    private int[] _gameCountPlayer1 = {0, 0, 0, 0, 0};
    private int[] _gameCountPlayer2 = {0, 0, 0, 0, 0};

    /**
     * Starts true and becomes false only when the stored match flag is 0.
     */
    public boolean _advantageFlag = true;
    public int _setCounts = 3;
    public int _courtType = 1;
    /**
     * Decides whether the red "not ended" label is created in initialize and added in
     * changeScreen; both check -1, so the label always exists when it is added.
     */
    private int _win = -1;  // -1は試合途中

    // UI
    private NSTextView _labelBack;
    private ImageView _imageViewPlayer11;
    private NSTextView _labelPlayer11Name;
    private ImageView _imageViewPlayer12;
    private NSTextView _labelPlayer12Name;

    private ImageView _imageViewPlayer21;
    private NSTextView _labelPlayer21Name;
    private ImageView _imageViewPlayer22;
    private NSTextView _labelPlayer22Name;

    private NSTextView _labelSetCount;
    private TextView _labelGameCount;
    private NSTextView _labelDuringTheGame;

    private Button _buttonEdit;
    private ImageButton _buttonBack;
    private ImageButton _buttonDelete;

    public MatchView(Context context){
        super(context);

        _context = context;
    }

    /**
     * Loads all data and builds the views. The id, type and set fields must already be set,
     * because every lookup below reads them.
     */
    public void initialize(BaseListener listener) {
        try {
            _listener = listener;

            _relativeLayout = new RelativeLayout(_context);
            // The RelativeLayout is added once here; renewalScreen only empties it and never
            // replaces it.
            addView(_relativeLayout);

            // 選手情報の取得
            _commonData.getPlayerDetails(_context, _player11Id);
            _player11Name = _commonData._playerName.get(0);
            _player11Image = _commonData._playerImage.get(0);
            _commonData.getPlayerDetails(_context, _player21Id);
            _player21Name = _commonData._playerName.get(0);
            _player21Image = _commonData._playerImage.get(0);
            // Partners are loaded only for doubles; in singles the second-player fields keep their
            // empty defaults.
            if (_matchType == 2) {
                _commonData.getPlayerDetails(_context, _player12Id);
                _player12Name = _commonData._playerName.get(0);
                _player12Image = _commonData._playerImage.get(0);
                _commonData.getPlayerDetails(_context, _player22Id);
                _player22Name = _commonData._playerName.get(0);
                _player22Image = _commonData._playerImage.get(0);
            }

            // 背景ラベル
            _labelBack = new NSTextView(_context);
            // A white gradient panel sized in changeScreen as the backdrop for every other widget.
            _labelBack.setBackground(CommonClass.getGradient1(Color.WHITE));

            _imageViewPlayer11 = getImageView();
            _imageViewPlayer11.setImageBitmap(_player11Image);
            _labelPlayer11Name = getNSTextView(Color.BLACK);
            _labelPlayer11Name.setText(_player11Name);

            _imageViewPlayer21 = getImageView();
            _imageViewPlayer21.setImageBitmap(_player21Image);
            _labelPlayer21Name = getNSTextView(Color.BLACK);
            _labelPlayer21Name.setText(_player21Name);

            if (_matchType == 2) {
                _imageViewPlayer12 = getImageView();
                _imageViewPlayer12.setImageBitmap(_player12Image);
                _labelPlayer12Name = getNSTextView(Color.BLACK);
                _labelPlayer12Name.setText(_player12Name);

                _imageViewPlayer22 = getImageView();
                _imageViewPlayer22.setImageBitmap(_player22Image);
                _labelPlayer22Name = getNSTextView(Color.BLACK);
                _labelPlayer22Name.setText(_player22Name);
            }

            // Produces text such as "2   -   1" from the sets won.
            _labelSetCount = getNSTextView2(24);
            _labelSetCount.setText(String.valueOf(_player1Set) + "   -   " + String.valueOf(_player2Set));

            // getMatchInfo fills the advantage flag, set count, court type and result, which are
            // copied out here.
            _commonData.getMatchInfo(_context, _matchId);
            if (_commonData._advantageFlag == 0) {
                _advantageFlag = false;
            }
            _setCounts = _commonData._setCounts;
            // The court type comes back as text at index 0. A non-numeric value throws and jumps
            // to the catch below, so the remaining views are not built.
            _courtType = Integer.valueOf(_commonData._courtType.get(0));
            _win = _commonData._win;

            // The per-set arrays are taken by reference from CommonData, not copied.
            _commonData.getSetStatus(_context, _matchId);
            _gameCountPlayer1 = _commonData._gameCountPerSetPlayer1;
            _gameCountPlayer2 = _commonData._gameCountPerSetPlayer2;

            // 消化したセット数分だけゲームカウントを並べる
            String strTemp = "";
            // Adds one "p1 - p2" line per set and stops after index sets-played minus one. For
            // sets 2-1, it builds "6 - 4\n3 - 6\n7 - 5" and stops at i = 2. With no sets played,
            // it still breaks after i = 0, so a single "0 - 0" line appears. The length check
            // avoids a trailing newline when all five slots are used.
            for (int i = 0; i < _gameCountPlayer1.length; i++) {
                strTemp += (String.valueOf(_gameCountPlayer1[i]) + " - " + String.valueOf(_gameCountPlayer2[i]));
                if (i >= _player1Set + _player2Set - 1) {
                    break;
                }
                if (i != _gameCountPlayer1.length - 1) {
                    strTemp += "\n";
                }
            }
            // A plain TextView with centred text holds the multi-line game counts.
            _labelGameCount = getTextView(CommonClass.textSizeValue);
            _labelGameCount.setText(strTemp);

            if (_win == -1) {
                // Built only for a match still in progress, matching the check in changeScreen.
                _labelDuringTheGame = getNSTextView3(Color.RED);
                _labelDuringTheGame.setText(getResources().getString(R.string.This_game_not_ended));
            }

            // 編集ボタン
            _buttonEdit = getButton();
            _buttonEdit.setText(getResources().getString(R.string.Revise_this_game_score));
            // Edit reports code 1 to the listener.
            _buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _listener.buttonClick(1);
                }
            });

            _buttonBack = Utility.MakeImageButton(_context);
            Bitmap buttonBackImage = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
            _buttonBack.setImageBitmap(buttonBackImage);
            // Back reports code 2 to the listener.
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _listener.buttonClick(2);
                }
            });

            // 試合削除ボタン
            _buttonDelete = Utility.MakeImageButton(_context);
            Bitmap trashImage = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
            _buttonDelete.setImageBitmap(trashImage);
            // Delete does not act at once; it asks for confirmation, and code 3 is only sent after
            // OK.
            _buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogOkCancel(getResources().getString(R.string.Do_you_delete_this_game), "");
                }
            });

            // First layout pass; the views built above are placed here.
            changeScreen();
        } catch (Exception ex) {
            // Any failure is logged, and the screen keeps whatever views were built before it.
            Utility.catchError("initialize", ex);
        }
    }


    private ImageView getImageView()
    {
        ImageView imageView = new ImageView(_context);

        try {
            // Lets the image view resize its bounds to keep the bitmap's aspect ratio inside the
            // square cell given by changeScreen.
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(0, 0, 0, 0);
        } catch (Exception ex) {
            Utility.catchError("getImageView", ex);
        }
        return imageView;
    }

    /**
     * Builds the player-name labels: text centred vertically and aligned left, with a transparent
     * background (alpha 0) and the shared text size.
     */
    private NSTextView getNSTextView(int textColor)
    {
        NSTextView textView = new NSTextView(_context);

        try {
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            textView.setTextSize(CommonClass.textSizeValue);
            textView.setTextColor(textColor);
        } catch (Exception ex) {
            Utility.catchError("getNSTextView", ex);
        }
        return textView;
    }

    /**
     * Centred black text at a given size; used for the larger set score.
     */
    private NSTextView getNSTextView2(int textSize)
    {
        NSTextView textView = new NSTextView(_context);

        try {
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            textView.setTextSize(textSize);
            textView.setTextColor(Color.BLACK);
        } catch (Exception ex) {
            Utility.catchError("getNSTextView", ex);
        }
        return textView;
    }

    /**
     * Like getNSTextView2, but returns a plain TextView.
     */
    private TextView getTextView(int textSize)
    {
        TextView textView = new TextView(_context);

        try {
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            textView.setTextSize(textSize);
            textView.setTextColor(Color.BLACK);
        } catch (Exception ex) {
            Utility.catchError("getTextView", ex);
        }
        return textView;
    }

    /**
     * Centred text in a given colour at the shared size; used for the in-progress notice.
     */
    private NSTextView getNSTextView3(int textColor)
    {
        NSTextView textView = new NSTextView(_context);

        try {
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            textView.setTextSize(CommonClass.textSizeValue);
            textView.setTextColor(textColor);
        } catch (Exception ex) {
            Utility.catchError("getNSTextView", ex);
        }
        return textView;
    }

    /**
     * A blue gradient button with white text at the shared size.
     */
    private Button getButton()
    {
        Button button = new Button(_context);

        try {
            button.setPadding(0, 0, 0, 0);
            button.setBackground(CommonClass.getGradient1(Color.BLUE));
            button.setTextColor(Color.WHITE);
            button.setTextSize(CommonClass.textSizeValue);
        } catch (Exception ex) {
            Utility.catchError("getButton", ex);
        }
        return button;
    }

    /**
     * Re-adds the same view objects. The removal must come first, because a view that still has a
     * parent cannot be added to another parent.
     */
    public void renewalScreen() {
        try {
            _relativeLayout.removeAllViews();

            changeScreen();
        } catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    /**
     * Places every widget with absolute coordinates. alignLeft is a fifth of buttonLength; for
     * buttonLength 150 it is 30, so the backdrop starts at x 30 and is width - 60 wide.
     */
    private void changeScreen() {
        try {
            int alignLeft = Utility.buttonLength / 5;
            int alignTop = 30;

            // 背景ラベル
            _relativeLayout.addView(_labelBack, Utility.getLayoutParams(alignLeft, alignTop, _viewWidthValue - alignLeft * 2, _viewHeightValue - 30));

            if (_matchType == 1) {
                // Singles content starts 10 px lower than doubles content.
                int topY = alignTop + 10;
                _relativeLayout.addView(_imageViewPlayer11, Utility.getLayoutParams(alignLeft, topY, Utility.buttonLength, Utility.buttonLength));
                // Each name sits one row under its image and is half the view width minus the
                // margin.
                _relativeLayout.addView(_labelPlayer11Name, Utility.getLayoutParams(alignLeft, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));

                // Team 2 starts at the horizontal midpoint, giving one column per team.
                _relativeLayout.addView(_imageViewPlayer21, Utility.getLayoutParams(_viewWidthValue / 2, topY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayer21Name, Utility.getLayoutParams(_viewWidthValue / 2, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));
                // Moves down past the image row and the name row.
                topY += (Utility.buttonLength * 2);

                // Centres a three-row-wide label. For width 1080 and buttonLength 150, it runs
                // from x 315 to x 765, centred on 540.
                _relativeLayout.addView(_labelSetCount, Utility.getLayoutParams(_viewWidthValue / 2 - (Utility.buttonLength * 3 /2), topY, Utility.buttonLength * 3, Utility.buttonLength));
                topY += Utility.buttonLength;

                // The height grows by one row per set played. For 2-1 sets that is 3 × 150 = 450
                // px, one row per line of text.
                _relativeLayout.addView(_labelGameCount, Utility.getLayoutParams(_viewWidthValue / 2 - Utility.buttonLength, topY, Utility.buttonLength * 2, Utility.buttonLength * (_player1Set + _player2Set)));
                topY += (Utility.buttonLength * (_player1Set + _player2Set));

                if (_win == -1) {
                    _relativeLayout.addView(_labelDuringTheGame, Utility.getLayoutParams(alignLeft, topY, _viewWidthValue - alignLeft * 2, Utility.buttonLength));
                }

                // 編集ボタン
                topY = _viewHeightValue - 20 - Utility.buttonLength * 3;
                _relativeLayout.addView(_buttonEdit, Utility.getLayoutParams(alignLeft, topY, _viewWidthValue - alignLeft * 2, Utility.buttonLength));

                // 戻るボタン
                topY = _viewHeightValue - 10 - Utility.buttonLength;
                _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, topY, Utility.buttonLength, Utility.buttonLength));

                // 試合削除ボタン
                if (CommonClass.getIntPreferences(_context, "appPurchase") == 1) {
                    _relativeLayout.addView(_buttonDelete, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, topY, Utility.buttonLength, Utility.buttonLength));
                }
            } else {
                // Doubles layout: the first row holds players 11 and 21 and the second row holds
                // 12 and 22, so each column is one team.
                int topY = alignTop;
                _relativeLayout.addView(_imageViewPlayer11, Utility.getLayoutParams(alignLeft, topY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayer11Name, Utility.getLayoutParams(alignLeft, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));

                _relativeLayout.addView(_imageViewPlayer21, Utility.getLayoutParams(_viewWidthValue / 2, topY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayer21Name, Utility.getLayoutParams(_viewWidthValue / 2, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));
                topY += (Utility.buttonLength * 2);

                _relativeLayout.addView(_imageViewPlayer12, Utility.getLayoutParams(alignLeft, topY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayer12Name, Utility.getLayoutParams(alignLeft, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));

                _relativeLayout.addView(_imageViewPlayer22, Utility.getLayoutParams(_viewWidthValue / 2, topY, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayer22Name, Utility.getLayoutParams(_viewWidthValue / 2, topY + Utility.buttonLength, _viewWidthValue / 2 - alignLeft, Utility.buttonLength));
                topY += (Utility.buttonLength * 2);

                _relativeLayout.addView(_labelSetCount, Utility.getLayoutParams(_viewWidthValue / 2 - (Utility.buttonLength * 3 /2), topY, Utility.buttonLength * 3, Utility.buttonLength));
                topY += Utility.buttonLength;

                _relativeLayout.addView(_labelGameCount, Utility.getLayoutParams(_viewWidthValue / 2 - Utility.buttonLength, topY, Utility.buttonLength * 2, Utility.buttonLength * (_player1Set + _player2Set)));
                topY += (Utility.buttonLength * (_player1Set + _player2Set));

                if (_win == -1) {
                    _relativeLayout.addView(_labelDuringTheGame, Utility.getLayoutParams(alignLeft, topY, _viewWidthValue - alignLeft * 2, Utility.buttonLength));
                }

                // 編集ボタン
                topY = _viewHeightValue - 20 - Utility.buttonLength * 3;
                _relativeLayout.addView(_buttonEdit, Utility.getLayoutParams(alignLeft, topY, _viewWidthValue - alignLeft * 2, Utility.buttonLength));

                // 戻るボタン
                topY = _viewHeightValue - 10 - Utility.buttonLength;
                _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, topY, Utility.buttonLength, Utility.buttonLength));

                // 試合削除ボタン
                if (CommonClass.getIntPreferences(_context, "appPurchase") == 1) {
                    _relativeLayout.addView(_buttonDelete, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, topY, Utility.buttonLength, Utility.buttonLength));
                }
            }
        } catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    /**
     * Shows an OK/Cancel dialog. Cancel only dismisses it; OK goes on to the deletion.
     */
    private void showDialogOkCancel(String title, String message) {
        try{
            AlertDialog.Builder alertBox = new AlertDialog.Builder(_context);
            alertBox.setTitle( title );
            alertBox.setMessage( message );
            alertBox.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    touchUpDialogButtonOK();
                }
            });
            alertBox.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {}
            });

            alertBox.create().show();
        } catch (Exception ex) {
            Utility.catchError("showDialogOkCancel", ex);
        }
    }

    /**
     * Deletes the stored match, then reports code 3. If the deletion throws, the listener is not
     * told.
     */
    private void touchUpDialogButtonOK() {
        try {
            _commonData.deleteMatch(_context, _matchId);
            _listener.buttonClick(3);
        } catch (Exception ex) {
            ex.toString();
        }
    }
}
