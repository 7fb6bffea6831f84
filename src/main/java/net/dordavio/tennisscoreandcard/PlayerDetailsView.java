/*
 * Builds a player profile screen entirely in code: a scrolling RelativeLayout whose child views
 * are placed at pixel positions that depend on _screenMode. View mode shows read-only values and
 * an Edit button, while new and edit modes show an editable name, change buttons, hand toggles,
 * camera, photo and Select buttons, and a horizontal strip of picture thumbnails. The host sets
 * _playerId, _screenMode and the two size fields, then calls initialize, which creates the
 * controls, loads data through CommonData and lays out the screen. Clicks that need outside work
 * go to BaseListener as integer codes, and the results come back through setDate, setCountry and
 * showImageView. Thumbnail state lives in three lists that share one index (_playerImages,
 * _imageViews, _imageFocus), plus _selectImageIndex for the profile image and _delImageIndex for
 * images marked for deletion.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * _playerId, _screenMode, _viewWidthValue and _viewHeightValue must be set before initialize,
 * because the loading and the layout read them.
 */
public class PlayerDetailsView extends ScrollView {
    public PlayerDetailsView(Context context) {
        super(context);
        _context = context;
    }
    /**
     * Kept so that every child view, and the input method service, can be created after the
     * constructor has run.
     */
    private Context _context;

    // 実装メソッドを定義
    private BaseListener _listener;
    /**
     * The forwarding click handlers call _listener directly, so the listener has to be set before
     * the user can press any of those buttons.
     */
    public void setListener(BaseListener listener) {
        _listener = listener;
    };

    // コントロール
    private RelativeLayout _relativeLayout;
    /**
     * Grey placeholder shown in the profile image slot while _playerImage is null; it and
     * _imageView are swapped in and out of the same position.
     */
    private Button _buttonImage;
    private ImageView _imageView;
    private HorizontalScrollView _pictureScrollView;
    private RelativeLayout _pictureRelativeLayout;
    /**
     * Name has a read-only label used in view mode and an edit box used in new and edit modes;
     * showPlayerData fills both.
     */
    private NSTextView _labelName;
    private NSTextView _labelNameValue;
    private NSEditText _textName;
    private NSTextView _labelBirthday;
    private NSTextView _labelBirthdayValue;
    private Button _buttonChange;
    private NSTextView _labelCountry;
    private ImageView _imageCountry;
    private NSTextView _labelCountryValue;
    private Button _buttonCountryChange;
    private NSTextView _labelPlay;
    private Button _buttonRightHand;
    private Button _buttonLeftHand;
    private Button _buttonOneBackHand;
    private Button _buttonTwoBackHand;
    private Button _buttonEdit;
    private ImageButton _buttonCamera;
    private ImageButton _buttonPhoto;
    private ImageButton _buttonPhotoDel;
    private ImageButton _buttonBack;
    private ImageButton _buttonOK;
    private ImageButton _buttonDelete;
    private Button _buttonSelect;
    private NSTextView _labelPlayValue;

    /**
     * These two lists run parallel to _playerImages: entry i is the thumbnail for image i and the
     * overlay View whose stroke draws its frame.
     */
    private List<ImageView> _imageViews = new ArrayList<>();
    private List<View> _imageFocus = new ArrayList<>();

    /**
     * Key that CommonData uses for loading, inserting and updating the player and the player's
     * pictures.
     */
    public String _playerId = "";
    public int _screenMode = 0; // 1: new, 2: view, 3: edit

    /**
     * Screen size in pixels; changeScreen uses the larger of the two as the usable height.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;

    // メンバー変数
    private CommonData _commonData = new CommonData();
    /**
     * Zero means first display: initialize and getData load the player details from CommonData
     * only while this is 0. setArgument increments it and stores it, and getArgument restores it.
     */
    private int _counter = 0;
    private String _playerName = "";
    /**
     * Profile image; when null the layout shows _buttonImage instead of _imageView.
     */
    private Bitmap _playerImage = null;
    public String _birthDay = "";
    /**
     * Index into the parallel Utility._countryId, _countryName and _countryImage lists.
     */
    private int _selectCountryIndex = 0;
    public String _selectCountryId = "";
    /**
     * 1 means right-handed and 2 means left-handed; for _backHandType, 1 is one-handed and 2 is
     * two-handed.
     */
    private int _handType = 1;
    private int _backHandType = 1;
    private List<Bitmap> _playerImages = new ArrayList<>();
    private boolean _renewalFlag = false;
    /**
     * True while the strip is in delete-selection mode, where tapping a thumbnail toggles a
     * deletion mark instead of choosing the profile image.
     */
    private boolean _selectFlag = false;

    /**
     * Position in _playerImages of the profile image, or -1 when none is chosen.
     */
    private int _selectImageIndex = -1;

    /**
     * Indexes of marked thumbnails, stored as strings and read back with Integer.parseInt.
     */
    private List<String> _delImageIndex = new ArrayList<>();

    /**
     * Where the current layout placed the profile image slot, so that showImageView and
     * delImageView can swap placeholder and image without a full relayout.
     */
    private int _imageLeft = 0;
    private int _imageTop = 0;

    /**
     * Every control is created before any data is loaded, because showPlayerData, initImageView
     * and changeScreen write into these views and would fail on nulls.
     */
    public void initialize() {
        // 親画面のLayoutを生成
        _relativeLayout = new RelativeLayout(_context);
        // 親レイアウトを設定
        this.addView(_relativeLayout);
        // 画像ボタンを生成
        _buttonImage = new Button(_context);
        _buttonImage.setBackground(Utility.getGradientWithColor(Color.GRAY));
        // ImageViewを生成
        _imageView = new ImageView(_context);
        _imageView.setAdjustViewBounds(true);
        // スクロールビューの作成
        _pictureScrollView = new HorizontalScrollView(_context);
        _pictureScrollView.setBackground(Utility.getGradientWithColor(Color.WHITE));
        // スクロールビューのレイアウト
        _pictureRelativeLayout = new RelativeLayout(_context);
        // スクロールビューに設定
        _pictureScrollView.addView(_pictureRelativeLayout);
        // 名前ラベルの作成
        _labelName = getNSTextView();
        _labelName.setText(getResources().getString(R.string.Name));
        // Alpha 0 makes the section title background fully transparent.
        _labelName.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
        // 名前テキストボックスの作成
        _textName = getNSEditText();
        _textName.setBackground(Utility.getGradientWithColor(Color.WHITE));
        _textName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Enter hides the soft keyboard and consumes the key, so the single-line name field never
        // receives it.
        _textName.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //イベントを取得するタイミングには、ボタンが押されてなおかつエンターキーだったときを指定
                if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    //キーボードを隠す
                    InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
            return false;
            }
        });
        // 名前表示Viewの作成
        _labelNameValue = getNSTextView();
        _labelNameValue.setBackground(Utility.getGradientWithColor(Color.WHITE));
        // 誕生日ラベルの作成
        _labelBirthday = getNSTextView();
        _labelBirthday.setText(getResources().getString(R.string.Birthday));
        _labelBirthday.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
        // 誕生日Viewの作成
        _labelBirthdayValue = getNSTextView();
        _labelBirthdayValue.setBackground(Utility.getGradientWithColor(Color.WHITE));
        // 変更ボタンの作成
        _buttonChange = getButton(Utility.Color_Orange);
        _buttonChange.setText(getResources().getString(R.string.Change));
        _buttonChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code 1 asks the host to change the birthday; setDate is the public way to apply
                // a new value.
                _listener.buttonClick(1);
            }
        });
        // 国ラベルの作成
        _labelCountry = getNSTextView();
        _labelCountry.setText(getResources().getString(R.string.Country));
        _labelCountry.setBackground(Utility.getGradientWithColor(Color.argb(0x00, 0xff, 0xff, 0xff)));
        // 国Imageの作成
        _imageCountry = new ImageView(_context);
        _imageCountry.setAdjustViewBounds(true);
        // 国Viewの作成
        _labelCountryValue = getNSTextView();
        _labelCountryValue.setBackground(Utility.getGradientWithColor(Color.WHITE));
        // 国変更ボタンの作成
        _buttonCountryChange = getButton(Utility.Color_Orange);
        _buttonCountryChange.setText(getResources().getString(R.string.Change));
        _buttonCountryChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code 2 asks the host to change the country; setCountry applies the chosen code.
                _listener.buttonClick(2);
            }
        });
        // プレーラベルの作成
        _labelPlay = getNSTextView();
        _labelPlay.setText(getResources().getString(R.string.Play));
        _labelPlay.setBackground(Utility.getGradientWithColor(Color.argb(0x00, 0xff, 0xff, 0xff)));
        // 右手ボタンの作成
        _buttonRightHand = getButton(Utility.Color_Orange);
        _buttonRightHand.setText(getResources().getString(R.string.RIGHT_HANDED));
        _buttonRightHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpRightHanded();
            }
        });
        // 左手ボタンの作成
        _buttonLeftHand = getButton(Color.GRAY);
        _buttonLeftHand.setText(getResources().getString(R.string.LEFT_HANDED));
        _buttonLeftHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpLeftHanded();
            }
        });
        // 片手ボタンの作成
        _buttonOneBackHand = getButton(Utility.Color_Orange);
        _buttonOneBackHand.setText(getResources().getString(R.string.ONE_HANDED_BACKHAND));
        _buttonOneBackHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpOneHand();
            }
        });
        // 両手ボタンの作成
        _buttonTwoBackHand = getButton(Color.GRAY);
        _buttonTwoBackHand.setText(getResources().getString(R.string.TWO_HANDED_BACKHAND));
        _buttonTwoBackHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpTwoHand();
            }
        });
        // カメラボタンの作成
        _buttonCamera = Utility.MakeImageButton(_context);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
        _buttonCamera.setImageBitmap(bitmap);
        _buttonCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Codes 3 and 4 hand camera capture and photo picking to the host; showImageView
                // is the way to add the resulting bitmap.
                _listener.buttonClick(3);
            }
        });
        // フォトボタンの作成
        _buttonPhoto = Utility.MakeImageButton(_context);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
        _buttonPhoto.setImageBitmap(bitmap1);
        _buttonPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _listener.buttonClick(4);
            }
        });
        // 写真ボタン削除の作成
        _buttonPhotoDel = Utility.MakeImageButton(_context);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
        _buttonPhotoDel.setImageBitmap(bitmap2);
        _buttonPhotoDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The trash button only appears in delete-selection mode and removes every marked
                // thumbnail.
                delImageView();
            }
        });
        // 戻るボタンの作成
        _buttonBack = Utility.MakeImageButton(_context);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
        _buttonBack.setImageBitmap(bitmap3);
        _buttonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In edit mode, Back drops unsaved edits: getData refills the controls from
                // storage (details only while _counter is 0) and the layout is rebuilt for view
                // mode. In the other modes the host gets code 5.
                if (_screenMode == 3) {
                    _screenMode = 2;
                    getData();
                    renewalScreen();
                } else {
                    _listener.buttonClick(5);
                }
            }
        });
        // OKボタンの作成
        _buttonOK = Utility.MakeImageButton(_context);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonok);
        _buttonOK.setImageBitmap(bitmap4);
        _buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpButtonOK();
            }
        });
        // 削除ボタンの作成
        _buttonDelete = Utility.MakeImageButton(_context);
        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
        _buttonDelete.setImageBitmap(bitmap5);
        _buttonDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _listener.buttonClick(7);
            }
        });
        // 選択ボタンの生成
        _buttonSelect = new Button(_context);
        _buttonSelect.setText(getResources().getString(R.string.Select));
        // Transparent background with blue text, so the Select/Cancel toggle looks like a text
        // link.
        _buttonSelect.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
        _buttonSelect.setTextColor(Color.BLUE);
        _buttonSelect.setTextSize(CommonClass.textSizeValue);
        _buttonSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touchUpSelect();
            }
        });
        // プレーViewの作成
        _labelPlayValue = getNSTextView();
        _labelPlayValue.setBackground(Utility.getGradientWithColor(Color.WHITE));
        // 編集ボタンの作成
        _buttonEdit = getButton(Color.BLUE);
        _buttonEdit.setText(getResources().getString(R.string.Edit));
        _buttonEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching to edit needs only a relayout, because showPlayerData has already put
                // the values into the edit controls.
                _screenMode = 3;
                renewalScreen();
            }
        });

        try {
            // データ取得とセット
            if (_counter == 0 && _screenMode != 1) { // 初回表示
                // New mode (1) loads nothing, so the fields keep their defaults. The same happens
                // when the lookup returns no name.
                _commonData.getPlayerDetails(_context, _playerId);
                if (_commonData._playerName.size() > 0) {
                    _playerName = _commonData._playerName.get(0);
                    // The profile image is taken only when the flag says one exists; otherwise it
                    // stays null and the placeholder is shown.
                    if (_commonData._playerImageFlag) {
                        _playerImage = _commonData._playerImage.get(0);
                    }
                    _birthDay = _commonData._playerBirthDay;
                    _handType = _commonData._playerHandType;
                    _backHandType = _commonData._playerBackHandType;
                    _selectCountryId = _commonData._playerCountry;
                }
            }
            // プレイヤー画像の取得
            _commonData.getPlayerPictures(_context, _playerId);
            // This assigns the same list object, so later add and clear calls on _playerImages
            // also change _commonData._playerPictures.
            _playerImages = _commonData._playerPictures;
            _selectImageIndex = _commonData._playerPicturesSelectIndex;

            // データの表示
            showPlayerData();
            initImageView();
            changeScreen();
        } catch (Exception ex) {
            Utility.catchError("initialize", ex);
        }
    }

    /**
     * Repeats the loading and filling part of initialize without creating views or laying out; the
     * callers follow it with renewalScreen.
     */
    private void getData() {

        try {
            if (_counter == 0 && _screenMode != 1) {
                // 初期表示の場合、選手データを取得
                _commonData.getPlayerDetails(_context, _playerId);
                if (_commonData._playerName.size() > 0) {
                    _playerName = _commonData._playerName.get(0);
                    if (_commonData._playerImageFlag) {
                        _playerImage = _commonData._playerImage.get(0);
                    }
                    _birthDay = _commonData._playerBirthDay;
                    _handType = _commonData._playerHandType;
                    _backHandType = _commonData._playerBackHandType;
                    _selectCountryId = _commonData._playerCountry;
                }
            }

            _commonData.getPlayerPictures(_context, _playerId);
            _playerImages = _commonData._playerPictures;
            _selectImageIndex = _commonData._playerPicturesSelectIndex;

            // データの表示
            showPlayerData();
            initImageView();
        } catch (Exception ex) {
            Utility.catchError("getData", ex);
        }

    }

    /*
    NSTextViewを取得
     */
    private NSTextView getNSTextView() {
        // Shared styling for every label: common text size, 5-pixel left padding, black text,
        // vertically centred and left-aligned.
        NSTextView view = new NSTextView(_context);
        view.setTextSize(CommonClass.textSizeValue);
        view.setPadding(5, 0, 0, 0);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        return view;
    }

    /*
    NSEditTextを取得
     */
    private NSEditText getNSEditText() {
        NSEditText text = new NSEditText(_context);
        text.setTextSize(CommonClass.textSizeValue);
        text.setPadding(5, 0, 0, 0);
        text.setTextColor(Color.BLACK);
        // The name can hold at most 20 characters.
        text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        return text;
    }

    /*
    Buttonを取得
     */
    private Button getButton(int color) {
        // Shared styling for the coloured buttons; the colour passed in becomes a gradient
        // background with white text and no padding.
        Button button = new Button(_context);
        button.setBackground(Utility.getGradientWithColor(color));
        button.setTextSize(CommonClass.textSizeValue);
        button.setTextColor(Color.WHITE);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    /*
    画面の再生成
     */
    public void renewalScreen() {
        // The views are reused rather than recreated, so their text, bitmaps and colours survive a
        // mode change.
        try {
            // All children must be removed first, because Android throws IllegalStateException
            // when a view that already has a parent is added again.
            _relativeLayout.removeAllViews();
            changeScreen();
        } catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    /*
    画面モードによる画面再生成
     */
    private void changeScreen() {
        try {
            // Using the larger dimension keeps the layout portrait-length: 1080x1920 and 1920x1080
            // both give a height of 1920.
            int height = _viewWidthValue;
            if (height <= _viewHeightValue) {
                height = _viewHeightValue;
            }
            int w;
            // Side margin. For example, with a buttonLength of 150 it is 30 pixels.
            w = Utility.buttonLength / 5;
            if (_screenMode == 2) {
                makeScreen2(height, w);
                // Delete sits in the bottom-right corner; with width 1080, height 1920 and
                // buttonLength 150 it lands at x 920, y 1760.
                _relativeLayout.addView(_buttonDelete,
                        Utility.getLayoutParams(_viewWidthValue - 10 - Utility.buttonLength, height - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            } else {
                makeScreen1_3(height, w);
                // OK is placed one button width further left than Delete; with the same numbers, x
                // is 1080 - 20 - 300 = 760.
                _relativeLayout.addView(_buttonOK,
                        Utility.getLayoutParams(_viewWidthValue - 20 - Utility.buttonLength * 2, height - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            }
            // Back is always at x 50 on the bottom row, in every mode.
            _relativeLayout.addView(_buttonBack,
                    Utility.getLayoutParams(50, height - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
        } catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    /**
     * View-mode layout: the image slot top-left with the thumbnail strip to its right, then four
     * title and value rows, then the Edit button, with the spare height spread between the rows.
     */
    private void makeScreen2(int height, int w) {
        try {
            if (_playerImage == null) {
                _relativeLayout.addView(_buttonImage,
                        Utility.getLayoutParams(w, 20, Utility.buttonLength * 2, Utility.buttonLength * 2));
            } else {
                _relativeLayout.addView(_imageView,
                        Utility.getLayoutParams(w, 20, Utility.buttonLength * 2, Utility.buttonLength * 2));
            }
            _imageLeft = w;
            _imageTop = 20;
            _relativeLayout.addView(_pictureScrollView,
                    Utility.getLayoutParams(w + 10 + Utility.buttonLength * 2, 20, _viewWidthValue - w * 2 - 10 - Utility.buttonLength * 2, Utility.buttonLength * 2));

            int y = 20 + Utility.buttonLength * 2;
            int h = Utility.buttonLength / 3 * 2;
            int diff;
            // With height 1920 and buttonLength 150: y = 320 and h = 100, so diff = 1920 - 150 -
            // 20 - 320 - 400 = 1030, labelH = 171, and the next line leaves 1030 - 834 = 196,
            // giving diffLap = 21.
            diff = height - Utility.buttonLength - 20 - y - h * 4; // フォトボタンからOKボタンを差し引き
            int labelH = diff / 6;
            diff -= labelH * 4 + Utility.buttonLength; // 編集ボタン分も差し引き
            int diffLap = diff / 9;
            // The gap has a floor of 5 pixels, which also covers a negative diff on short screens.
            if (diffLap < 5) {
                diffLap = 5;
            }
            y += diffLap;

            // 名前
            _relativeLayout.addView(_labelName,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, h));
            y += h + diffLap;
            _relativeLayout.addView(_labelNameValue,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, labelH));
            y += labelH + diffLap;
            // 誕生日
            _relativeLayout.addView(_labelBirthday,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, h));
            y += h + diffLap;
            _relativeLayout.addView(_labelBirthdayValue,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, labelH));
            y += labelH + diffLap;
            // 国
            _relativeLayout.addView(_labelCountry,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, h));
            y += h + diffLap;
            // The flag image is twice as wide as it is tall; the country name starts 10 pixels
            // after it.
            _relativeLayout.addView(_imageCountry,
                    Utility.getLayoutParams(w, y, labelH * 2, labelH));
            _relativeLayout.addView(_labelCountryValue,
                    Utility.getLayoutParams(w + labelH * 2 + 10, y, _viewWidthValue - w * 2 - labelH * 2 - 10, labelH));
            y += labelH + diffLap;
            // プレー
            _relativeLayout.addView(_labelPlay,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, h));
            y += h + diffLap;
            _relativeLayout.addView(_labelPlayValue,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, labelH));
            y += labelH + diffLap;
            // 編集ボタン
            _relativeLayout.addView(_buttonEdit,
                    Utility.getLayoutParams(w, y, _viewWidthValue - w * 2, Utility.buttonLength));
            // 選択イメージ囲い
            if (_selectImageIndex >= 0) {
                // In view mode the selected frame gets a transparent stroke, so no red outline
                // shows.
                _imageFocus.get(_selectImageIndex).setBackground(getImageFocusGradient(Color.argb(0x00, 0xff, 0xff, 0xff)));
            }
        } catch (Exception ex) {
            Utility.catchError("makeScreen2", ex);
        }
    }

    /**
     * Layout for new and edit modes: Camera, Photo and Select along the top, then the image slot
     * and strip, then the editable rows, each title directly followed by its control.
     */
    private void makeScreen1_3(int height, int w) {
        try {
            int x;
            x = w;
            int y = 20;
            // With buttonLength 150 this gives wh = 75 * 3 = 225. The top buttons sit at x 30, 285
            // and 540, and Select is 112 * 3 = 336 wide.
            int wh = Utility.buttonLength / 2 * 3;
            _relativeLayout.addView(_buttonCamera,
                    Utility.getLayoutParams(x, y, wh, wh));
            x += wh + w;
            _relativeLayout.addView(_buttonPhoto,
                    Utility.getLayoutParams(x, y, wh, wh));
            x += wh + w;
            _relativeLayout.addView(_buttonSelect,
                    Utility.getLayoutParams(x, y, wh / 2 * 3, wh));
            x = w;
            y += wh + 10;
            if (_playerImage == null) {
                _relativeLayout.addView(_buttonImage,
                        Utility.getLayoutParams(x, y, Utility.buttonLength * 2, Utility.buttonLength * 2));
            } else {
                _relativeLayout.addView(_imageView,
                        Utility.getLayoutParams(x, y, Utility.buttonLength * 2, Utility.buttonLength * 2));
            }
            _imageLeft = x;
            _imageTop = y;
            x += Utility.buttonLength * 2 + 10;
            _relativeLayout.addView(_pictureScrollView,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2 - Utility.buttonLength * 2 - 10, Utility.buttonLength * 2));
            x = w;
            y += Utility.buttonLength * 2;
            int h = Utility.buttonLength / 3 * 2;
            int diff;
            // Continuing the example, y is 20 + 225 + 10 + 300 = 555, so diff = 795, labelH = 132,
            // and 795 - 660 leaves 135, giving diffLap = 27. Unlike makeScreen2 there is no
            // 5-pixel floor here.
            diff = height - Utility.buttonLength - 20 - y - h * 4; // フォトボタンからOKボタンを差し引き
            int labelH = diff / 6;
            diff -= labelH * 5;
            int diffLap = diff / 5;

            // 名前
            _relativeLayout.addView(_labelName,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2, h));
            y += h;
            _relativeLayout.addView(_textName,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2, labelH));
            y += labelH + diffLap;
            // 誕生日
            _relativeLayout.addView(_labelBirthday,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2, h));
            y += h;
            _relativeLayout.addView(_labelBirthdayValue,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2 - labelH * 2, labelH));
            // Right-aligned at width - labelH*2 - w; the value label beside it is made narrower by
            // the same labelH*2.
            _relativeLayout.addView(_buttonChange,
                    Utility.getLayoutParams(_viewWidthValue - labelH * 2 - w, y, labelH * 2, labelH));
            y += labelH + diffLap;
            // 国
            _relativeLayout.addView(_labelCountry,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2, h));
            y += h;
            _relativeLayout.addView(_labelCountryValue,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2 - labelH * 2, labelH));
            _relativeLayout.addView(_buttonCountryChange,
                    Utility.getLayoutParams(_viewWidthValue - labelH * 2 - w, y, labelH * 2, labelH));
            y += labelH + diffLap;
            // プレー
            _relativeLayout.addView(_labelPlay,
                    Utility.getLayoutParams(x, y, _viewWidthValue - w * 2, h));
            y += h;
            // Two columns split at half the width; with width 1080 and w 30 each toggle is 480
            // wide, at x 30 and x 570.
            _relativeLayout.addView(_buttonRightHand,
                    Utility.getLayoutParams(x, y, _viewWidthValue / 2 - w * 2, labelH));
            _relativeLayout.addView(_buttonLeftHand,
                    Utility.getLayoutParams(x + _viewWidthValue / 2, y, _viewWidthValue / 2 - w * 2, labelH));
            y += labelH + diffLap;
            _relativeLayout.addView(_buttonOneBackHand,
                    Utility.getLayoutParams(x, y, _viewWidthValue / 2 - w * 2, labelH));
            _relativeLayout.addView(_buttonTwoBackHand,
                    Utility.getLayoutParams(x + _viewWidthValue / 2, y, _viewWidthValue / 2 - w * 2, labelH));
            // 選択イメージ囲い
            if (_selectImageIndex >= 0) {
                // In editable modes the profile image's thumbnail gets a red frame.
                _imageFocus.get(_selectImageIndex).setBackground(getImageFocusGradient(Color.RED));
            }
        } catch (Exception ex) {
            Utility.catchError("makeScreen1_3", ex);
        }
    }

    /*
    選手データを表示
     */
    private void showPlayerData() {
        // Puts the fields into both the read-only labels and the edit controls, so a later mode
        // switch needs no copying.
        try {
            if (_playerImage != null) {
                _imageView.setImageBitmap(_playerImage);
            }
            _labelNameValue.setText(_playerName);
            _textName.setText(_playerName);
            _labelBirthdayValue.setText(Utility.formatDate(_birthDay, _context));
            // With no stored country, the device locale's country code is used as the default.
            if (_selectCountryId.length() == 0) {
                _selectCountryId = getResources().getConfiguration().locale.getCountry();
            }
            // Linear search by code. If nothing matches, the index, flag and name shown stay as
            // they were.
            for (int i=0; i<Utility._countryId.size(); ++i) {
                if (Utility._countryId.get(i).equals(_selectCountryId)) {
                    _selectCountryIndex = i;
                    _imageCountry.setImageBitmap(Utility._countryImage.get(i));
                    _labelCountryValue.setText(Utility._countryName.get(i));
                    break;
                }
            }
            // Builds "hand,backhand"; for example, handType 2 with backHandType 1 gives the
            // LEFT_HANDED text, a comma, then the ONE_HANDED_BACKHAND text. A value other than 1
            // or 2 leaves that part empty.
            String str = "";
            switch (_handType) {
                case 1:
                    str = getResources().getString(R.string.RIGHT_HANDED) + ",";
                    // The touchUp calls also colour the edit-mode toggles to match the loaded
                    // values.
                    touchUpRightHanded();
                    break;
                case 2:
                    str = getResources().getString(R.string.LEFT_HANDED) + ",";
                    touchUpLeftHanded();
                    break;
            }
            switch (_backHandType) {
                case 1:
                    str += getResources().getString(R.string.ONE_HANDED_BACKHAND);
                    touchUpOneHand();
                    break;
                case 2:
                    str += getResources().getString(R.string.TWO_HANDED_BACKHAND);
                    touchUpTwoHand();
                    break;
            }
            _labelPlayValue.setText(str);

        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Each of these four handlers sets the stored value and paints the chosen button of its pair
     * orange and the other one grey.
     */
    private void touchUpRightHanded() {
        _handType = 1;
        _buttonRightHand.setBackground(Utility.getGradientWithColor(Utility.Color_Orange));
        _buttonLeftHand.setBackground(Utility.getGradientWithColor(Color.GRAY));
    }

    private void touchUpLeftHanded() {
        _handType = 2;
        _buttonRightHand.setBackground(Utility.getGradientWithColor(Color.GRAY));
        _buttonLeftHand.setBackground(Utility.getGradientWithColor(Utility.Color_Orange));
    }

    private void touchUpOneHand() {
        _backHandType = 1;
        _buttonOneBackHand.setBackground(Utility.getGradientWithColor(Utility.Color_Orange));
        _buttonTwoBackHand.setBackground(Utility.getGradientWithColor(Color.GRAY));
    }

    private void touchUpTwoHand() {
        _backHandType = 2;
        _buttonOneBackHand.setBackground(Utility.getGradientWithColor(Color.GRAY));
        _buttonTwoBackHand.setBackground(Utility.getGradientWithColor(Utility.Color_Orange));
    }

    /**
     * Adds a bitmap as a new last thumbnail. The first image added while there is no profile image
     * also replaces the placeholder, at the position saved in _imageLeft and _imageTop.
     */
    public void showImageView(Bitmap bitmap) {
        try {
            _playerImages.add(bitmap);
            if (_playerImage == null) {
                _playerImage = bitmap;
                _relativeLayout.removeView(_buttonImage);
                _imageView.setImageBitmap(bitmap);
                _relativeLayout.addView(_imageView,
                        Utility.getLayoutParams(_imageLeft, _imageTop, Utility.buttonLength * 2, Utility.buttonLength * 2));
            }
            // setImageView builds the thumbnail for the last element of _playerImages, so the
            // bitmap has to be added first.
            setImageView();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    private void setImageView() {
        // Index of the new image: with three images count is 2, so its thumbnail goes at x = wh *
        // 2.
        int count = _playerImages.size() - 1;
        int wh = Utility.buttonLength * 2;
        try {
            // パネルImage
                _imageViews.add(getImageView(count));
                // The overlay View is added after the thumbnail and with the same bounds, so it is
                // drawn on top and its stroke frames the image.
                _imageFocus.add(new View(_context));
                _pictureRelativeLayout.addView(_imageViews.get(count), Utility.getLayoutParams(wh * count, 0, wh, wh));
                _pictureRelativeLayout.addView(_imageFocus.get(count), Utility.getLayoutParams(wh * count, 0, wh, wh));
            if (_screenMode != 2) {
                // In editable modes, when nothing is selected yet, the new image becomes the
                // profile image and is shown in the large slot; view mode leaves the selection
                // alone.
                if (_selectImageIndex == -1) {
                    _selectImageIndex = count;
                    _imageFocus.get(_selectImageIndex).setBackground(getImageFocusGradient(Color.RED));
                    _playerImage = _playerImages.get(_selectImageIndex);
                    _imageView.setImageBitmap(_playerImage);
                }
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Rebuilds the whole strip from _playerImages, with thumbnail i at x = wh * i. It sets no
     * frames; the makeScreen methods draw the selection frame afterwards.
     */
    private void initImageView() {
        try {
                _imageViews.clear();
                _imageFocus.clear();
                _pictureRelativeLayout.removeAllViews();
                int wh = Utility.buttonLength * 2;
                for (int i=0; i<_playerImages.size(); ++i) {
                    _imageViews.add(getImageView(i));
                    _imageFocus.add(new View(_context));
                    _pictureRelativeLayout.addView(_imageViews.get(i), Utility.getLayoutParams(wh * i, 0, wh, wh));
                    _pictureRelativeLayout.addView(_imageFocus.get(i), Utility.getLayoutParams(wh * i, 0, wh, wh));
            }
        } catch (Exception ex) {
            Utility.catchError("initImageView", ex);
        }
    }

    private ImageView getImageView(int index) {
        ImageView view = new ImageView(_context);
        try {
            view.setImageBitmap(_playerImages.get(index));
            // The view id holds the position, and the click handler reads it back to know which
            // image was tapped. Ids are reassigned whenever the strip is rebuilt, so they always
            // match the current positions.
            view.setId(index);
            view.setAdjustViewBounds(true);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                    touchUpPictures(id);
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }
        return view;
    }

    /*
    ImageFocusのGradationDrawableを取得
     */
    private GradientDrawable getImageFocusGradient(int color) {
        GradientDrawable drawable = new GradientDrawable();
        try {
            // A 2-pixel outline with a transparent fill, so the thumbnail stays visible beneath
            // it; passing a transparent colour erases the frame.
            drawable.setStroke(2, color);
            drawable.setColor(Color.argb(0x00, 0xff, 0xff, 0xff));
        } catch (Exception ex) {
            ex.toString();
        }
        return drawable;
    }

    /**
     * Toggles between normal mode and delete-selection mode. All frames are cleared first, and the
     * red frame on the selected image returns when leaving delete mode, which also drops the marks.
     */
    private void touchUpSelect() {
        try {
            // 全Imageの選択状況を初期化
            if (_playerImages.size() > 0) {
                for (int i=0; i<_playerImages.size(); ++i) {
                    _imageFocus.get(i).setBackground(getImageFocusGradient(Color.argb(0x00, 0xff, 0xff, 0xff)));
                }
            }
            // 選択・削除選択
            if (_selectFlag) {
                _selectFlag = false;
                _delImageIndex.clear();
                _buttonSelect.setText(getResources().getString(R.string.Select));
                if (_playerImages.size() > 0) {
                    if (_selectImageIndex >= 0) {
                        _imageFocus.get(_selectImageIndex).setBackground(getImageFocusGradient(Color.RED));
                    }
                }
            } else {
                _selectFlag = true;
                _buttonSelect.setText(getResources().getString(R.string.Cancel));
            }

            // カメラ・選択ボタン、ゴミ箱の表示切替
            int x = Utility.buttonLength / 5;
            int y = 20;
            int wh = Utility.buttonLength / 2 * 3;
            if (_selectFlag) {
                _relativeLayout.addView(_buttonPhotoDel,
                        Utility.getLayoutParams(x, y, wh, wh));
                _relativeLayout.removeView(_buttonCamera);
                _relativeLayout.removeView(_buttonPhoto);
            } else {
                _relativeLayout.addView(_buttonCamera,
                        Utility.getLayoutParams(x, y, wh, wh));
                _relativeLayout.addView(_buttonPhoto,
                        Utility.getLayoutParams(x * 2 + wh, y, wh, wh));
                _relativeLayout.removeView(_buttonPhotoDel);
            }

        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * In delete-selection mode a tap toggles the image's blue mark. Otherwise, outside view mode,
     * a tap makes that image the profile image.
     */
    private void touchUpPictures(int id) {
        try {
            if (_selectFlag) { // 削除Imageを選択
                boolean selectFlag = true;
                if (_delImageIndex.size() > 0) {
                    for (int i=0; i<_delImageIndex.size(); ++i) {
                        // If the tapped index is already marked, it is unmarked and removed from
                        // the list. For example, marks ["0","2"] and a tap on 2 give ["0"]; a tap
                        // on 1 gives ["0","2","1"].
                        if (Integer.parseInt(_delImageIndex.get(i)) == id) {
                            selectFlag = false;
                            _imageFocus.get(id).setBackground(getImageFocusGradient(Color.argb(0x00, 0xff, 0xff, 0xff)));
                            _delImageIndex.remove(i);
                            break;
                        }
                    }
                }
                if (selectFlag == true) {
                    _imageFocus.get(id).setBackground(getImageFocusGradient(Color.BLUE));
                    _delImageIndex.add(String.valueOf(id));
                }
            } else if (_screenMode != 2) { // プロフィールImageを選択
                if (_imageFocus.size() > 0) {
                    for (int i = 0; i < _imageFocus.size(); ++i) {
                        _imageFocus.get(i).setBackground(getImageFocusGradient(Color.argb(0x00, 0xff, 0xff, 0xff)));
                    }
                }
                _imageFocus.get(id).setBackground(getImageFocusGradient(Color.RED));
                // Only the large image view changes here; _playerImage is taken from
                // _selectImageIndex when saveData runs.
                _imageView.setImageBitmap(_playerImages.get(id));
                _selectImageIndex = id;
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Data is saved before the mode changes, so view mode after an edit shows the saved values.
     * When saveData refuses an empty name or fails, the form stays as it is.
     */
    private void touchUpButtonOK() {
        // Only new mode (code 6 to the host) and edit mode (back to view mode) act after a
        // successful save.
        try {
            if (!saveData()) {
                return;
            }
            if (_screenMode == 1) {
                _listener.buttonClick(6);
            } else if (_screenMode == 3) {
                _screenMode = 2;
                getData();
                renewalScreen();
            }
        } catch (Exception ex) {
            Utility.catchError("touchUpButtonOK", ex);
        }
    }

    /**
     * Keeps every image whose index is not marked, then clears all lists and thumbnails and
     * re-adds the kept ones through showImageView, so they are numbered again from 0. If the
     * selected image was marked, _selectImageIndex becomes -1, and setImageView then selects the
     * first kept image; otherwise it moves with the selected image to its new place.
     */
    private void delImageView() {
        try {
            List<Bitmap> keptImages = new ArrayList<>();
            boolean delFlag;
            int selectIndex = -1;
            // Example: four images with marks {"1","3"} and image 2 selected keep images 0 and 2,
            // and the selection moves to new index 1.
            for (int i=0; i<_playerImages.size(); ++i) {
                delFlag = false;
                for (int j=0; j<_delImageIndex.size(); ++j) {
                    if (i == Integer.parseInt(_delImageIndex.get(j))) {
                        delFlag = true;
                        if (Integer.parseInt(_delImageIndex.get(j)) == _selectImageIndex) {
                            _selectImageIndex = -1;
                        }
                        break;
                    }
                }
                if (delFlag == false) {
                    if (i == _selectImageIndex) {
                        selectIndex = keptImages.size();
                    }
                    keptImages.add(_playerImages.get(i));
                }
            }
            _selectImageIndex = selectIndex;
            // Both layouts and all three lists are emptied so that showImageView can rebuild them
            // from index 0.
            _pictureRelativeLayout.removeAllViews();
            _playerImages.clear();
            _imageViews.clear();
            _imageFocus.clear();
            if (keptImages.size() > 0) {
                for (int i=0; i<keptImages.size(); ++i) {
                    showImageView(keptImages.get(i));
                }
            } else {
                // When nothing is kept, the placeholder returns to the profile image slot.
                _playerImage = null;
                _relativeLayout.removeView(_imageView);
                _relativeLayout.addView(_buttonImage,
                        Utility.getLayoutParams(_imageLeft, _imageTop, Utility.buttonLength * 2, Utility.buttonLength * 2));
            }
            // Delete is reachable only in delete-selection mode, so this call turns that mode off,
            // clears the marks and brings back Camera and Photo.
            touchUpSelect();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Stores and displays the birthday; it reaches CommonData only when saveData runs.
     */
    public void setDate(String birthDay) {
        try {
            _birthDay = birthDay;
            _labelBirthdayValue.setText(Utility.formatDate(_birthDay, _context));
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * If the code is not in the list, _selectCountryId holds the new code while the index, name
     * and flag stay on the previous country.
     */
    public void setCountry(String code) {
        try {
            _selectCountryId = code;
            for (int i=0; i<Utility._countryId.size(); ++i) {
                if (Utility._countryId.get(i).equals(_selectCountryId)) {
                    _selectCountryIndex = i;
                    break;
                }
            }
            _labelCountryValue.setText(Utility._countryName.get(_selectCountryIndex));
            _imageCountry.setImageBitmap(Utility._countryImage.get(_selectCountryIndex));
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Returns true only when the name is not empty and the writes complete; details are inserted
     * in new mode and updated in other modes.
     */
    private boolean saveData() {
        // 名前からチェック
        boolean flag = true;
        try {
            _playerName = _textName.getText().toString();
            if (_playerName.length() == 0) {
                Utility.showAlert(_context, "", getResources().getString(R.string.Please_input_name));
                flag = false;
            }

            if (_playerImages.size() > 0) {
                // The stored profile image is the one selected in the strip.
                _playerImage = _playerImages.get(_selectImageIndex);
                int w = _playerImage.getWidth();
                int h = _playerImage.getHeight();
                String imageSize = String.valueOf(w) + ":" + String.valueOf(h);
            }

            // With an empty name the alert has been shown and nothing is written.
            if (flag == true) {
                if (_screenMode == 1) { // 新規の場合
                    _commonData.insertPlayerDetails(_context, _playerId, _playerName, _birthDay, _selectCountryId, _handType, _backHandType, _playerImage);
                } else { // 既存の場合
                    _commonData.updatePlayerDetails(_context, _playerId, _playerName, _birthDay, _selectCountryId, _handType, _backHandType, _playerImage);
                }

                // プレイヤー画像の更新
                _commonData.deletePlayerPictures(_context, _playerId); // 一旦全削除
                // Pictures are written with a 1-based order and a flag of 1 only for the selected
                // one. For example, three images with index 1 selected give (1,0), (2,1), (3,0).
                for (int i=0; i<_playerImages.size(); ++i) {
                    int selectFlag = 0;
                    if (i == _selectImageIndex) {
                        selectFlag = 1;
                    }
                    _commonData.insertPlayerPictures(_context, _playerId, (i + 1), selectFlag, _playerImages.get(i));
                }
            }

        } catch (Exception ex) {
            // Any failure is reported through catchError and turns the result into false, so the
            // caller stays on the form.
            Utility.catchError("saveData", ex);
            flag = false;
        }
        return flag;
    }

    /*
    画面情報をShared Preferencesに保存
    */
    public void setArgument() {
        // Saves the current form values to preferences and increments _counter, so a later
        // initialize or getData on this instance keeps these values rather than reloading the
        // stored details.
        try {
            _playerName = _textName.getText().toString();
            CommonClass.saveStringPreference(_context, "PlayerDetails_Name", _playerName);
            CommonClass.saveStringPreference(_context, "PlayerDetails_BirthDate", _birthDay);
            CommonClass.saveStringPreference(_context, "PlayerDetails_Country", _selectCountryId);
            CommonClass.saveIntPreference(_context, "PlayerDetails_HandType", _handType);
            CommonClass.saveIntPreference(_context, "PlayerDetails_BackHandType", _backHandType);
            ++_counter;
            CommonClass.saveIntPreference(_context, "PlayerDetails_Counter", _counter);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /*
    Shared Preferenceから画面引数を取得
     */
    private void getArgument() {
        // Reads the values saved by setArgument back into the fields. Hand types below 1 are
        // raised to 1 so that the toggles always have a valid choice.
        try {
            _counter = CommonClass.getIntPreferences(_context, "PlayerDetails_Counter");
            _playerName = CommonClass.getStringPreferences(_context, "PlayerDetails_Name");
            _birthDay = CommonClass.getStringPreferences(_context, "PlayerDetails_BirthDate");
            _selectCountryId = CommonClass.getStringPreferences(_context, "PlayerDetails_Country");
            _handType = CommonClass.getIntPreferences(_context, "PlayerDetails_HandType");
            if (_handType < 1) {
                _handType = 1;
            }
            _backHandType = CommonClass.getIntPreferences(_context, "PlayerDetails_BackHandType");
            if (_backHandType < 1) {
                _backHandType = 1;
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /*
    Shared Preferencesのデータを削除
     */
    public void delArgument() {
        // Removes all six preference keys that setArgument writes.
        try {
            CommonClass.deletePreferences(_context, "PlayerDetails_Counter");
            CommonClass.deletePreferences(_context, "PlayerDetails_Name");
            CommonClass.deletePreferences(_context, "PlayerDetails_BirthDate");
            CommonClass.deletePreferences(_context, "PlayerDetails_Country");
            CommonClass.deletePreferences(_context, "PlayerDetails_HandType");
            CommonClass.deletePreferences(_context, "PlayerDetails_BackHandType");
        } catch (Exception ex) {
            ex.toString();
        }
    }
}
