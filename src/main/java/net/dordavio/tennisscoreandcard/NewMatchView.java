/*
 * Builds a three-step wizard for choosing who plays a new match. Step 1 picks one side and step 2
 * picks the other, from a list that leaves out anyone already chosen. Step 3 shows both sides with
 * a Start button, which stores the match and reports to the listener. `_matchType` 1 fills one
 * slot per side and 2 fills two. `_screenId` selects the step, `_subScreenId` the slot the next
 * list tap fills. Callers set `_matchType`, the view size fields and the listener before
 * `initialize()`. Each step change empties the shared `RelativeLayout` and rebuilds it from the
 * stored `_playerXX` fields.
 */
package net.dordavio.tennisscoreandcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends `ScrollView`, which takes a single child, so every widget is placed by absolute pixel
 * offsets inside the one `_relativeLayout`.
 */
public class NewMatchView extends ScrollView {
    private Context _context;
    /**
     * Receives `buttonClick` codes 1, 2, 4 and 5 from the buttons and the dialog; it is not
     * null-checked, so `setListener` must run before the user can tap anything.
     */
    private BaseListener _listener;

    private RelativeLayout _relativeLayout;
    /**
     * `_labelBack1`, `_labelBack2` and `_labelBack3` give steps 1, 2 and 3 their own full-size
     * gradient. `_labelBack` is the white rounded panel drawn over it on every step.
     */
    private View _labelBack, _labelBack1, _labelBack2, _labelBack3;
    private NSTextView _labelPlayer;
    private ImageView _imagePlayer1,_imagePlayer2,_imagePlayer3,_imagePlayer4;
    private NSTextView _labelPlayerName1, _labelPlayerName2, _labelPlayerName3, _labelPlayerName4;
    private ImageView _imageVS;
    private Button _buttonStart;
    private ListView _listView1;
    private ImageButton _buttonAdd, _buttonBack, _buttonNext, _buttonCancel1, _buttonCancel2;

    /**
     * Copied as given into the stored match by `saveData`; `_matchType` is also read while
     * building views, so it has to be final before `initialize`.
     */
    public String _competitionId = "";
    public int _matchType = 1;
    public int _competitionCourtType = 1;
    public String _dateValue = "";

    /**
     * Pixel size of the area to lay out. Every position and size below is computed from these, so
     * they must be set before `initialize` or `renewalScreen`.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;

    /**
     * Full player list, filled by `getPlayerList`; its id, name and image lists are read by index
     * as if they were aligned.
     */
    private CommonData _commonData = new CommonData();

    /**
     * Backs the selection list with the three parallel lists below; a list position indexes all
     * three, so they must always be rebuilt together.
     */
    private PlayerAdapter _playerAdapter = new PlayerAdapter();
    private List<String> _playerId = new ArrayList<String>();
    private List<String> _playerName = new ArrayList<String>();
    private List<Bitmap> _playerImage = new ArrayList<Bitmap>();

    /**
     * Wizard step: 1 and 2 choose a side, 3 confirms. Only the Back and Next handlers change it,
     * plus `getArgument`.
     */
    private int _screenId = 1;
    /**
     * Slot (1 or 2) that the next tap in the list fills on the current side.
     */
    private int _subScreenId = 1;

    /**
     * Id of the match last written by `saveData`; empty until Start has been pressed once.
     */
    public String _matchId = "";
    /**
     * `_player11Id`/`_player12Id` hold the side chosen on step 1 and `_player21Id`/`_player22Id`
     * the side chosen on step 2. The second slot of each side is laid out only when `_matchType`
     * is 2. A slot is empty when its id has length 0, which `checkNextButton` and the restore code
     * test.
     */
    public String _player11Id = "", _player12Id = "";
    private String _player11Name = "", _player12Name = "";
    private Bitmap _player11Image = null,_player12Image = null;
    public String _player21Id = "", _player22Id = "";
    private String _player21Name = "", _player22Name = "";
    private Bitmap _player21Image = null,_player22Image = null;

    public NewMatchView(Context context) {
        super(context);
        _context = context;
    }

    public void setListener(BaseListener listener) {
        _listener = listener;
    }

    /**
     * Creates every widget once and wires its handlers, loads the player list, then draws the
     * current step. Views are created here but placed only by `changeScreen`, so the same objects
     * move between steps.
     */
    public void initialize() {
        _relativeLayout = new RelativeLayout(_context);
        this.addView(_relativeLayout);

        // The screen backgrounds are built once and only one of them is added per step, chosen in
        // `changeScreen`.
        _labelBack1 = new View(_context);
        {
            int[] color = {Color.argb(50,0,150,255), Color.argb(100,0,150,255)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
            gd.setStroke(0, Color.argb(0,255,255,255));
            _labelBack1.setBackground(gd);
        }

        _labelBack2 = new View(_context);
        {
            int[] color = {Color.rgb(255,110,206), Color.RED};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
            gd.setStroke(0, Color.argb(0,255,255,255));
            _labelBack2.setBackground(gd);
        }

        _labelBack3 = new View(_context);
        {
            int[] color = {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
            gd.setStroke(0, Color.argb(0,255,255,255));
            _labelBack3.setBackground(gd);
        }

        {
            // A white panel inset by `left` on both sides; it sits behind all the widgets of every
            // step.
            _labelBack = new View(_context);
            GradientDrawable gd = getGradient1(Color.WHITE);
            _labelBack.setBackground(gd);
        }

        {
            _labelPlayer = new NSTextView(_context);
            GradientDrawable gd = getGradient1(Color.argb(0,255,255,255));
            _labelPlayer.setBackground(gd);
        }

        {
            // Tapping a name label on steps 1 and 2 makes its slot the target of the next list tap
            // and marks it red until it is filled.
            _labelPlayerName1 = new NSTextView(_context);
            _labelPlayerName1.setPadding(5,0,0,0);
            _labelPlayerName1.setTextColor(Color.BLACK);
            _labelPlayerName1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            _labelPlayerName1.setBackground(getGradient1(Color.WHITE));
            _labelPlayerName1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(_screenId == 3) return;
                    _subScreenId = 1;
                    _labelPlayerName1.setBackground(getGradient1(Color.RED));
                }
            });
        }

        _imagePlayer1 = new ImageView(_context);
        _imagePlayer1.setAdjustViewBounds(true);

        {
            _labelPlayerName2 = new NSTextView(_context);
            _labelPlayerName2.setPadding(5,0,0,0);
            _labelPlayerName2.setTextColor(Color.BLACK);
            _labelPlayerName2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            _labelPlayerName2.setBackground(getGradient1(Color.WHITE));
            _labelPlayerName2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(_screenId == 3) return;
                    _subScreenId = 2;
                    _labelPlayerName2.setBackground(getGradient1(Color.RED));
                }
            });
        }

        _imagePlayer2 = new ImageView(_context);
        _imagePlayer2.setAdjustViewBounds(true);


        {
            // `_labelPlayerName3` is always created, but the third image and the fourth label and
            // image exist only in doubles. `makeScreen3` uses them only when `_matchType` is 2, so
            // changing `_matchType` after this point would leave them null.
            _labelPlayerName3 = new NSTextView(_context);
            _labelPlayerName3.setPadding(5,0,0,0);
            _labelPlayerName3.setTextColor(Color.BLACK);
            _labelPlayerName3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            _labelPlayerName3.setBackground(getGradient1(Color.WHITE));
        }
        if(_matchType == 2) {
            _imagePlayer3 = new ImageView(_context);
            _imagePlayer3.setAdjustViewBounds(true);

            {
                _labelPlayerName4 = new NSTextView(_context);
                _labelPlayerName4.setPadding(5,0,0,0);
                _labelPlayerName4.setTextColor(Color.BLACK);
                _labelPlayerName4.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                _labelPlayerName4.setBackground(getGradient1(Color.WHITE));
            }

            _imagePlayer4 = new ImageView(_context);
            _imagePlayer4.setAdjustViewBounds(true);
        }

        // The list of players not yet chosen; `_playerAdapter` reads the filtered lists, so every
        // change to the selection is followed by `getData`.
        _listView1 = new ListView(_context);
        _listView1.setId(100);
        _listView1.setScrollingCacheEnabled(false);
        _listView1.setAdapter(_playerAdapter);
        {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(1, Color.LTGRAY);
            drawable.setColor(Color.WHITE);
            _listView1.setBackground(drawable);
        }
        {
            ColorDrawable drawable = new ColorDrawable();
            drawable.setColor(Color.LTGRAY);
            _listView1.setDivider(drawable);
            _listView1.setDividerHeight(1);
        }
        // Copies the tapped player's id, name and image into the slot given by `_screenId` and
        // `_subScreenId`. It shows that player in the slot's row and makes the slot's cancel
        // button visible.
        _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Steps 1 and 2 reuse `_imagePlayer1`/`_labelPlayerName1` and
                // `_imagePlayer2`/`_labelPlayerName2`; only the backing fields differ.
                if (_screenId == 1) {
                    if (_subScreenId == 1) {
                        _player11Id = _playerId.get(position);
                        _player11Name = _playerName.get(position);
                        _player11Image = _playerImage.get(position);
                        _imagePlayer1.setImageBitmap(_player11Image);
                        _labelPlayerName1.setText(_player11Name);
                        _labelPlayerName1.setBackground(getGradient1(Color.WHITE));
                        _buttonCancel1.setVisibility(View.VISIBLE);
                    } else {
                        _player12Id = _playerId.get(position);
                        _player12Name = _playerName.get(position);
                        _player12Image = _playerImage.get(position);
                        _imagePlayer2.setImageBitmap(_player12Image);
                        _labelPlayerName2.setText(_player12Name);
                        _labelPlayerName2.setBackground(getGradient1(Color.WHITE));
                        _buttonCancel2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (_subScreenId == 1) {
                        _player21Id = _playerId.get(position);
                        _player21Name = _playerName.get(position);
                        _player21Image = _playerImage.get(position);
                        _imagePlayer1.setImageBitmap(_player21Image);
                        _labelPlayerName1.setText(_player21Name);
                        _labelPlayerName1.setBackground(getGradient1(Color.WHITE));
                        _buttonCancel1.setVisibility(View.VISIBLE);
                    } else {
                        _player22Id = _playerId.get(position);
                        _player22Name = _playerName.get(position);
                        _player22Image = _playerImage.get(position);
                        _imagePlayer2.setImageBitmap(_player22Image);
                        _labelPlayerName2.setText(_player22Name);
                        _labelPlayerName2.setBackground(getGradient1(Color.WHITE));
                        _buttonCancel2.setVisibility(View.VISIBLE);
                    }
                }

                // In doubles, filling slot 1 moves the target to slot 2, so two taps pick both
                // partners. A later tap with slot 2 targeted replaces slot 2 again rather than
                // moving on.
                if(_matchType == 2) {
                    if(_subScreenId == 1) _subScreenId = 2;
                }

                // Rebuilding the list removes the player just chosen, so the same person cannot be
                // picked twice. For example, with players A, B, C, D and B chosen, the list
                // becomes A, C, D.
                getData();

                checkNextButton();
            }
        });

        {
            // Add sends code 1 to the listener, unless the purchase check in `touchUpButtonAdd`
            // stops it with a dialog.
            _buttonAdd = new ImageButton(_context);
            _buttonAdd.setImageBitmap(Utility.getBitmap(_context, R.drawable.buttonadd));
            _buttonAdd.setAdjustViewBounds(true);
            _buttonAdd.setBackground(getGradient2());
            _buttonAdd.setPadding(0,0,0,0);
            _buttonAdd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    touchUpButtonAdd();
                }
            });
        }

        {
            // On step 1 Back is handed to the listener as code 2. On later steps it clears the
            // layout, steps back once and redraws, so selections made so far stay in their fields.
            _buttonBack = new ImageButton(_context);
            _buttonBack.setImageBitmap(Utility.getBitmap(_context, R.drawable.buttonback));
            _buttonBack.setAdjustViewBounds(true);
            _buttonBack.setBackground(getGradient2());
            _buttonBack.setPadding(0,0,0,0);
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(_screenId == 1) {
                        _listener.buttonClick(2);
                    } else {
                        removeScreen();
                        --_screenId;
                        changeScreen();
                    }
                }
            });
        }

        // Starts hidden; `checkNextButton` shows it once the current side is complete.
        _buttonNext = Utility.MakeImageButton(_context);
            _buttonNext.setVisibility(INVISIBLE);
            _buttonNext.setImageBitmap(Utility.getBitmap(_context, R.drawable.buttonnext));
            _buttonNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    removeScreen();
                    ++_screenId;
                    // The new step starts by filling its first slot.
                    _subScreenId = 1;
                    changeScreen();
                }
            });

        // Start writes the match, then sends code 4; it is placed only on step 3.
        _buttonStart = new Button(_context);
            _buttonStart.setText(getResources().getString(R.string.Start));
            _buttonStart.setBackground(getGradient3(Color.RED, Color.RED));
            _buttonStart.setTextColor(Color.WHITE);
            _buttonStart.setPadding(0,0,0,0);
            _buttonStart.setTextSize(CommonClass.textSizeValue);
            _buttonStart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    saveData();
                    _listener.buttonClick(4);
                }
            });

        _imageVS = new ImageView(_context);
        _imageVS.setPadding(0,0,0,0);
        _imageVS.setImageBitmap(Utility.getBitmap(_context, R.drawable.vs));
        _imageVS.setAdjustViewBounds(true);

        // Clears slot 1 of the current side, blanks its row and targets it again.
        _buttonCancel1 = Utility.MakeImageButton(_context);
        _buttonCancel1.setImageBitmap(Utility.getBitmap(_context, R.drawable.buttoncancel));
        _buttonCancel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(_screenId == 1) {
                    _player11Id = ""; _player11Name = ""; _player11Image = null;
                } else {
                    _player21Id = ""; _player21Name = "";_player21Image = null;
                }
                _imagePlayer1.setImageBitmap(null);
                _labelPlayerName1.setText("");
                // Red marks the slot now waiting for a player, as a name-label tap does.
                _labelPlayerName1.setBackground(getGradient1(Color.RED));
                _buttonCancel1.setVisibility(View.INVISIBLE);
                _subScreenId = 1;
                // The removed player goes back into the list, and Next is hidden again if the side
                // is now incomplete.
                getData();
                checkNextButton();
            }
        });

        _buttonCancel2 = Utility.MakeImageButton(_context);
        _buttonCancel2.setImageBitmap(Utility.getBitmap(_context, R.drawable.buttoncancel));
        _buttonCancel2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(_screenId == 1) {
                    _player12Id = ""; _player12Name = ""; _player12Image = null;
                }
                else {
                    _player22Id = ""; _player22Name = ""; _player22Image = null;
                }
                _imagePlayer2.setImageBitmap(null);
                _labelPlayerName2.setText("");
                _labelPlayerName2.setBackground(getGradient1(Color.RED));
                _buttonCancel2.setVisibility(View.INVISIBLE);
                _subScreenId = 2;
                getData();
                checkNextButton();
            }
        });

        // The player list must be loaded before `getData` filters it and before `changeScreen`
        // draws the list.
        _commonData.getPlayerList(_context);
        getData();

        changeScreen();
    }

    /**
     * Solid fill with rounded corners; the zero-width, fully transparent stroke draws no border.
     */
    private GradientDrawable getGradient1(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setStroke(0, Color.argb(0, 255, 255, 255));
        gd.setCornerRadius(Utility.cornerRadius);
        return gd;
    }

    /**
     * Rounded shape with no fill colour, so the image buttons show only their bitmap.
     */
    private GradientDrawable getGradient2() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(0,Color.argb(0,255,255,255));
        gd.setCornerRadius(Utility.cornerRadius);
        return gd;
    }

    /**
     * Two-colour diagonal gradient, top-left to bottom-right, with rounded corners; Start passes
     * the same colour twice, giving a solid fill.
     */
    private GradientDrawable getGradient3(int color1, int color2) {
        int[] color = {color1, color2};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
        gd.setStroke(0,Color.argb(0,255,255,255));
        gd.setCornerRadius(Utility.cornerRadius);
        return gd;
    }

    /**
     * Redraws the current step from scratch, so new values in `_viewWidthValue` and
     * `_viewHeightValue` take effect; any exception is swallowed.
     */
    public void renewalScreen(){
        try {
            _relativeLayout.removeAllViews();
            changeScreen();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Adds the current step's views to an empty layout. Every widget is reused, and Android's
     * `addView` throws if a child still has a parent, so callers must clear `_relativeLayout`
     * first, as the Back, Next and `renewalScreen` paths do.
     */
    public void changeScreen() {
        int top = 30;

        // The background is as tall as the larger dimension, so it still fills the scrollable area
        // when width exceeds height. For example, at 1000×600 it is 1000 wide and 1000 tall.
        int v = (_viewWidthValue > _viewHeightValue) ? _viewWidthValue : _viewHeightValue;
        switch (_screenId) {
            case 1: _relativeLayout.addView(_labelBack1, Utility.getLayoutParams(0, 0, _viewWidthValue, v)); break;
            case 2: _relativeLayout.addView(_labelBack2, Utility.getLayoutParams(0, 0, _viewWidthValue, v)); break;
            case 3: _relativeLayout.addView(_labelBack3, Utility.getLayoutParams(0, 0, _viewWidthValue, v)); break;
            default: break;
        }

        // Horizontal inset and row gap scale with `Utility.buttonLength`. With `buttonLength` 150,
        // `left` is 30 and `middle` is 15 when width is greater than height, otherwise 50.
        int left = Utility.buttonLength / 5;
        int middle = 0;
        if(_viewWidthValue > _viewHeightValue) {
            middle = Utility.buttonLength / 10;
        } else {
            middle = Utility.buttonLength / 3;
        }

        // The panel starts 20 px down and runs `v - 20` tall, ending at the same bottom edge as
        // the background.
        _relativeLayout.addView(_labelBack, Utility.getLayoutParams(left, 20, _viewWidthValue - left * 2,  v - 20));

        if(_screenId == 3)  {
            makeScreen3(top, left, middle);
        } else {
            makeScreen1_2(top, left, middle);
        }
    }

    /**
     * Lays out a step-1 or step-2 screen from the top down: header, one or two player rows, Add
     * button, then the list filling the remaining height. Back and Next sit on a fixed bottom row.
     * It then shows the current side's stored selections.
     */
    private void makeScreen1_2(int top, int left, int middle) {
        try {
            _relativeLayout.addView(_labelPlayer, Utility.getLayoutParams(left, top, _viewWidthValue - left * 2, Utility.buttonLength));

            top += Utility.buttonLength;
            if (_matchType == 1) {
                _relativeLayout.addView(_imagePlayer1, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                // The name label sits between the image and the cancel button. With width 600,
                // `left` 30 and `buttonLength` 150, it starts at 190 and is 600−60−300−10 = 230
                // wide, ending at 420 where the cancel button starts.
                _relativeLayout.addView(_labelPlayerName1, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength * 2 - 10, Utility.buttonLength));
                _labelPlayerName1.setBackground(getGradient1(Color.WHITE));
                _relativeLayout.addView(_buttonCancel1, Utility.getLayoutParams(_viewWidthValue - left - Utility.buttonLength, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_buttonAdd, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength;
                // The list height leaves room for the bottom button row. For example, with height
                // 1000, `buttonLength` 150 and `middle` 50, singles puts the list at 530 with
                // height 1000−530−150−20 = 300. That ends at 830, just above the bottom row at
                // 840.
                _relativeLayout.addView(_listView1, Utility.getLayoutParams(left, top, _viewWidthValue - left * 2,  _viewHeightValue - top - Utility.buttonLength - 20));
            } else {
                _relativeLayout.addView(_imagePlayer1, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName1, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength * 2 - 10, Utility.buttonLength));
                _labelPlayerName1.setBackground(getGradient1(Color.WHITE));
                _relativeLayout.addView(_buttonCancel1, Utility.getLayoutParams(_viewWidthValue - left - Utility.buttonLength, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imagePlayer2, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_labelPlayerName2, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength * 2 - 10, Utility.buttonLength));
                _labelPlayerName2.setBackground(getGradient1(Color.WHITE));
                _relativeLayout.addView(_buttonCancel2, Utility.getLayoutParams(_viewWidthValue - left - Utility.buttonLength, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_buttonAdd, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength;
                _relativeLayout.addView(_listView1, Utility.getLayoutParams(left, top, _viewWidthValue - left * 2,  _viewHeightValue - top - Utility.buttonLength - 20));
            }

            // The bottom row sits 10 px above the bottom edge: 1000 − 150 − 10 = 840 in the
            // example above.
            top = _viewHeightValue - Utility.buttonLength - 10;
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, top, Utility.buttonLength, Utility.buttonLength));
            _relativeLayout.addView(_buttonNext, Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength - 50, top, Utility.buttonLength, Utility.buttonLength));

            if (_matchType == 1) {
                // The header reads the step number after a "Player" string in singles and a "Pair"
                // string in doubles, e.g. "Pair 2" on step 2.
                _labelPlayer.setText(getResources().getString(R.string.Player) + " " + String.valueOf(_screenId));
            } else {
                _labelPlayer.setText(getResources().getString(R.string.Pair) + " " + String.valueOf(_screenId));
            }

            // The rows are shared by both sides, so their text, image and cancel button are
            // reloaded from the fields of the side this step edits.
            if(_screenId == 1) {
                if(_player11Name.length() > 0) {
                    _labelPlayerName1.setText(_player11Name);
                    _buttonCancel1.setVisibility(View.VISIBLE);
                } else {
                    _labelPlayerName1.setText("");
                    _buttonCancel1.setVisibility(View.INVISIBLE);
                }
                if(_player11Image != null) {
                    _imagePlayer1.setImageBitmap(_player11Image);
                } else {
                    _imagePlayer1.setImageBitmap(null);
                }
                if (_player12Name.length() > 0) {
                    _labelPlayerName2.setText(_player12Name);
                    _buttonCancel2.setVisibility(View.VISIBLE);
                } else {
                    _labelPlayerName2.setText("");
                    _buttonCancel2.setVisibility(View.INVISIBLE);
                }
                if(_player12Image != null) {
                    _imagePlayer2.setImageBitmap(_player12Image);
                } else {
                    _imagePlayer2.setImageBitmap(null);
                }
            } else {
                if(_player21Name.length() > 0) {
                    _labelPlayerName1.setText(_player21Name);
                    _buttonCancel1.setVisibility(View.VISIBLE);
                } else {
                    _labelPlayerName1.setText("");
                    _buttonCancel1.setVisibility(View.INVISIBLE);
                }
                if(_player21Image != null) {
                    _imagePlayer1.setImageBitmap(_player21Image);
                } else {
                    _imagePlayer1.setImageBitmap(null);
                }
                if(_player22Name.length() > 0) {
                    _labelPlayerName2.setText(_player22Name);
                    _buttonCancel2.setVisibility(View.VISIBLE);
                } else {
                    _labelPlayerName2.setText("");
                    _buttonCancel2.setVisibility(View.INVISIBLE);
                }
                if(_player22Image != null) {
                    _imagePlayer2.setImageBitmap(_player22Image);
                } else {
                    _imagePlayer2.setImageBitmap(null);
                }
            }
            checkNextButton();

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Lays out the confirmation step: side 1, the VS image, then side 2, each row an image and a
     * name. Start is centred in the space left above the bottom edge, with only Back below it. In
     * doubles the four slots map to views 1 to 4 in order 11, 12, 21, 22.
     */
    private void makeScreen3(int top, int left, int middle) {
        try{
            // In singles, `_imagePlayer2` and `_labelPlayerName2` show the step-2 player (slot
            // 21), not slot 12.
            if(_matchType == 1) {
                _relativeLayout.addView(_imagePlayer1, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer1.setImageBitmap(_player11Image);
                _relativeLayout.addView(_labelPlayerName1, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName1.setText(_player11Name);

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imageVS, Utility.getLayoutParams(_viewWidthValue / 2 - Utility.buttonLength / 2, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imagePlayer2, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer2.setImageBitmap(_player21Image);
                _relativeLayout.addView(_labelPlayerName2, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName2.setText(_player21Name);
            } else {
                _relativeLayout.addView(_imagePlayer1, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer1.setImageBitmap(_player11Image);
                _relativeLayout.addView(_labelPlayerName1, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName1.setText(_player11Name);

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imagePlayer2, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer2.setImageBitmap(_player12Image);
                _relativeLayout.addView(_labelPlayerName2, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName2.setText(_player12Name);

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imageVS, Utility.getLayoutParams(_viewWidthValue / 2 - Utility.buttonLength / 2, top, Utility.buttonLength, Utility.buttonLength));

                top += Utility.buttonLength + middle;
                // `_imagePlayer3`, `_labelPlayerName4` and `_imagePlayer4` exist only if
                // `initialize` ran with `_matchType` 2.
                _relativeLayout.addView(_imagePlayer3, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer3.setImageBitmap(_player21Image);
                _relativeLayout.addView(_labelPlayerName3, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName3.setText(_player21Name);

                top += Utility.buttonLength + middle;
                _relativeLayout.addView(_imagePlayer4, Utility.getLayoutParams(left, top, Utility.buttonLength, Utility.buttonLength));
                _imagePlayer4.setImageBitmap(_player22Image);
                _relativeLayout.addView(_labelPlayerName4, Utility.getLayoutParams(left + Utility.buttonLength + 10, top, _viewWidthValue - left * 2 - Utility.buttonLength - 20, Utility.buttonLength));
                _labelPlayerName4.setText(_player22Name);
            }

            top += Utility.buttonLength;
            // Places Start halfway between the end of the last row and one button length above the
            // bottom. In singles with height 1000, `buttonLength` 150 and `middle` 50, the rows
            // end at 580, so Start goes at 580 + (1000−150−580)/2 = 715.
            top = top + (_viewHeightValue - Utility.buttonLength - top) / 2;
            _relativeLayout.addView(_buttonStart, Utility.getLayoutParams(left + 10, top, _viewWidthValue - left * 2 - 20, Utility.buttonLength));

            top = _viewHeightValue - Utility.buttonLength - 10;
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, top, Utility.buttonLength, Utility.buttonLength));

            // The names and images are assigned again slot by slot, writing blank text and a null
            // bitmap wherever a slot is empty.
            if(_player11Name.length() > 0) {
                _labelPlayerName1.setText(_player11Name);
            } else {
                _labelPlayerName1.setText("");
            }
            if(_player11Image != null) {
                _imagePlayer1.setImageBitmap(_player11Image);
            } else {
                _imagePlayer1.setImageBitmap(null);
            }

            if(_matchType == 2) {
                if(_player12Name.length() > 0) {
                    _labelPlayerName2.setText(_player12Name);
                } else {
                    _labelPlayerName2.setText("");
                }
                if(_player12Image != null) {
                    _imagePlayer2.setImageBitmap(_player12Image);
                } else {
                    _imagePlayer2.setImageBitmap(null);
                }
            }

            // Side 2 goes to the second row in singles and to the third row in doubles.
            if(_matchType == 1) {
                if(_player21Name.length() > 0) {
                    _labelPlayerName2.setText(_player21Name);
                } else {
                    _labelPlayerName2.setText("");
                }
                if(_player21Image != null) {
                    _imagePlayer2.setImageBitmap(_player21Image);
                } else {
                    _imagePlayer2.setImageBitmap(null);
                }
            } else {
                if(_player21Name.length() > 0) {
                    _labelPlayerName3.setText(_player21Name);
                } else {
                    _labelPlayerName3.setText("");
                }
                if(_player21Image != null) {
                    _imagePlayer3.setImageBitmap(_player21Image);
                } else {
                    _imagePlayer3.setImageBitmap(null);
                }
            }

            if(_matchType == 2) {
                if(_player22Name.length() > 0) {
                    _labelPlayerName4.setText(_player22Name);
                } else {
                    _labelPlayerName4.setText("");
                }
                if(_player22Image != null) {
                    _imagePlayer4.setImageBitmap(_player22Image);
                } else {
                    _imagePlayer4.setImageBitmap(null);
                }
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Empties the shared layout so the next `changeScreen` can re-add the reused views; any
     * exception is swallowed.
     */
    private void removeScreen() {
        try{
            _relativeLayout.removeAllViews();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Next appears only when the side shown on this step is complete: one player in singles, both
     * partners in doubles.
     */
    private void checkNextButton() {
        try{
            // Hiding first means any path that doesn't match leaves Next hidden.
            _buttonNext.setVisibility(INVISIBLE);
            if(_screenId == 1) {
                if(_matchType == 1) {
                    if(_player11Id.length() > 0) {
                        _buttonNext.setVisibility(VISIBLE);
                    }
                } else {
                    if(_player11Id.length() > 0 && _player12Id.length() > 0) {
                        _buttonNext.setVisibility(VISIBLE);
                    }
                }
            } else {
                // Step 3 also reaches this branch, but Next is not placed on that step.
                if(_matchType == 1) {
                    if (_player21Id.length() > 0) {
                        _buttonNext.setVisibility(VISIBLE);
                    }
                } else {
                    if (_player21Id.length() > 0 && _player22Id.length() > 0) {
                        _buttonNext.setVisibility(VISIBLE);
                    }
                }
            }
        } catch(Exception e) {
            e.toString();
        }
    }

    /**
     * Writes the four slot ids and the current step to string and int preferences. `getArgument`
     * reads them back under the same keys and `delArgument` removes them.
     */
    public void setArgument() {
        try {
            CommonClass.saveStringPreference(_context, "NewMatch_player11Id", _player11Id);
            CommonClass.saveStringPreference(_context, "NewMatch_player12Id", _player12Id);
            CommonClass.saveStringPreference(_context, "NewMatch_player21Id", _player21Id);
            CommonClass.saveStringPreference(_context, "NewMatch_player22Id", _player22Id);
            CommonClass.saveIntPreference(_context, "NewMatch_screenId", _screenId);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Restores the four slot ids and the step from preferences, then looks up each non-empty id's
     * name and image in `_commonData`. That list must already be loaded, or the names stay blank
     * and the images null.
     */
    private void getArgument() {
        try {
            _player11Id = CommonClass.getStringPreferences(_context, "NewMatch_player11Id");
            if(_player11Id.length() > 0) {
                _player11Name = getPlayerName(_player11Id); _player11Image = getPlayerImage(_player11Id);
            }
            _player12Id = CommonClass.getStringPreferences(_context, "NewMatch_player12Id");
            if(_player12Id.length() > 0) {
                _player12Name = getPlayerName(_player12Id); _player12Image = getPlayerImage(_player12Id);
            }
            _player21Id = CommonClass.getStringPreferences(_context, "NewMatch_player21Id");
            if(_player21Id.length() > 0) {
                _player21Name = getPlayerName(_player21Id); _player21Image = getPlayerImage(_player21Id);
            }
            _player22Id = CommonClass.getStringPreferences(_context, "NewMatch_player22Id");
            if(_player22Id.length() > 0) {
                _player22Name = getPlayerName(_player22Id); _player22Image = getPlayerImage(_player22Id);
            }
            // Any stored step below 1 falls back to step 1.
            _screenId = CommonClass.getIntPreferences(_context, "NewMatch_screenId");
            if(_screenId < 1) _screenId = 1;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Linear search of the full player list; returns the first match's name, or an empty string if
     * the id is not found.
     */
    private String getPlayerName(String playerId){
        String s = "";
        for(int i = 0; i < _commonData._playerId.size(); i++){
            if(_commonData._playerId.get(i).equals(playerId)){
                s = _commonData._playerName.get(i);
                break;
            }
        }
        return s;
    }

    /**
     * Same search as `getPlayerName`, returning the image or null when the id is absent.
     */
    private Bitmap getPlayerImage(String playerId){
        Bitmap b = null;
        for(int i = 0; i < _commonData._playerId.size(); i++){
            if(_commonData._playerId.get(i).equals(playerId)){
                b = _commonData._playerImage.get(i);
                break;
            }
        }
        return b;
    }

    /**
     * Removes all five keys written by `setArgument`.
     */
    public void delArgument() {
        try{
            CommonClass.deletePreferences(_context, "NewMatch_player11Id");
            CommonClass.deletePreferences(_context, "NewMatch_player12Id");
            CommonClass.deletePreferences(_context, "NewMatch_player21Id");
            CommonClass.deletePreferences(_context, "NewMatch_player22Id");
            CommonClass.deletePreferences(_context, "NewMatch_screenId");
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Reloads the full list and refilters it without touching the layout or the chosen slots.
     */
    public void renewalPlayerList() {
        _commonData.getPlayerList(_context);
        getData();
    }

    /**
     * Rebuilds the three parallel selection lists from `_commonData`, skipping any player whose id
     * equals one of the four slots. It then tells the adapter to redraw. An exception during the
     * copy skips the notify, leaving the lists partly filled.
     */
    private void getData() {
        _playerId.clear();
        _playerName.clear();
        _playerImage.clear();
        try{
            for(int n = 0; n < _commonData._playerId.size(); n++) {
                // A player already in any slot on either side is left out, so one person cannot be
                // on both sides.
                if(_commonData._playerId.get(n).equals(_player11Id)) continue;
                if(_commonData._playerId.get(n).equals(_player12Id)) continue;
                if(_commonData._playerId.get(n).equals(_player21Id)) continue;
                if(_commonData._playerId.get(n).equals(_player22Id)) continue;
                _playerId.add(_commonData._playerId.get(n));
                _playerName.add(_commonData._playerName.get(n));
                _playerImage.add(_commonData._playerImage.get(n));
            }
            // Without this, the `ListView` keeps drawing rows for the old list size.
            _playerAdapter.notifyDataSetChanged();
        } catch(Exception e){
            e.toString();
        }
    }

    private void saveData() {
        // Start again from this screen replaces the match it stored before.
        if (_matchId.length() > 0) {
            _commonData.deleteMatch(_context, _matchId);
        }
        // Each Start writes a new match under a fresh id.
        _matchId = Utility.getMyId();
        _commonData.insertMatch(_context, _matchId, _competitionId, _dateValue, _matchType, _competitionCourtType, _player11Id,_player12Id,_player21Id,_player22Id);
    }

    /**
     * Adapts the filtered lists to `_listView1`; position in the list is also the index used by
     * the item-click handler.
     */
    private class PlayerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return _playerName.size();
        }

        @Override
        public String getItem(int position) {
            return _playerName.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so it changes whenever the filtered list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is built once and reused through `convertView`. The image and text children
            // are found again by their "image" and "text" tags, then given the current position's
            // data.
            if (convertView == null) {
                convertView = new LinearLayout(_context);
                convertView.setPadding(0,0,0,0);
                ((LinearLayout)convertView).setGravity(Gravity.CENTER_VERTICAL);

                ImageView imageView = new ImageView(_context);
                imageView.setTag("image");
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0,0,0,0);

                TextView textView = new TextView(_context);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setPadding(5, 0, 0, 0);
                textView.setWidth(_viewWidthValue - Utility.buttonLength);
                // Integer division happens first: a `buttonLength` of 150 gives 50·4 = 200, and
                // 100 gives 33·4 = 132.
                textView.setHeight(Utility.buttonLength / 3 * 4);

                imageView.setMaxHeight(Utility.buttonLength);
                imageView.setMaxWidth(Utility.buttonLength);
                ((LinearLayout)convertView).addView(imageView);
                ((LinearLayout)convertView).addView(textView);
            }

            ((ImageView)convertView.findViewWithTag("image")).setImageBitmap(_playerImage.get(position));
            ((TextView)convertView.findViewWithTag("text")).setText(_playerName.get(position));

            // Rows share one layout, so every row gets the same text width and height.
            return convertView;
        }
    }

    /**
     * Adding players goes straight to listener code 1 when the "appPurchase" preference is
     * non-zero. Otherwise it goes there only while fewer than four players are registered. At four
     * or more it shows a dialog whose OK sends code 5 and whose Cancel just closes it.
     */
    private void touchUpButtonAdd() {
        try {
            if(CommonClass.getIntPreferences(_context,"appPurchase")!=0) {
                _listener.buttonClick(1);
            } else {
                if (_commonData.getPlayerCount(_context) >= 4) {     // 4人以上の登録は購入が必要
                    AlertDialog.Builder alert = new AlertDialog.Builder(_context);
                    alert.setTitle("");
                    alert.setMessage(getResources().getString(R.string.you_cannot_register_players) + "\n" + getResources().getString(R.string.purchase_register_players));
                    alert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _listener.buttonClick(5);
                        }
                    });
                    // A null listener lets Cancel just dismiss the dialog with no further action.
                    alert.setNegativeButton(getResources().getString(R.string.Cancel), null);
                    alert.create().show();
                } else {
                    _listener.buttonClick(1);
                }
            }
        } catch (Exception e) {
            Utility.catchError("touchUpButtonAdd", e);
        }
    }
}
