/*
 * Shows one player's card scaled to fit the screen, with a confirmation message and back, OK and
 * end buttons, and on OK draws a second card at the picture's own pixel size into a bitmap for
 * sharing. The host sets the public size, player and flag fields, then calls initialize, which
 * loads the player's picture and calls changeScreen to place everything; renewalScreen places the
 * same views again after a size change. OK builds the off-screen card, waits 100 ms, then getImage
 * captures it into _shareImage and reports code 2, while back reports 1 and end reports 3.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ShowPlayerCardView extends ScrollView {

    private Context _context;
    private BaseListener _listener;

    /**
     * Must be set before initialize, since changeScreen sizes and places every child from these
     * two values.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    /**
     * Read once in initialize to load the player's details and picture; later changes have no
     * effect.
     */
    public String _playerId = "";
    public int _pictureId = 0;
    /**
     * Copied into both the preview card and the print card; _playFlag and _birthdayFlag also each
     * add half a row to the card height.
     */
    public boolean _birthdayFlag = false;
    public boolean _countryFlag = false;
    public boolean _playFlag = false;

    private RelativeLayout _layout = null;
    private PlayerCardView _playerCardView = null;
    private PlayerCardView _playerCardViewForPrint = null;
    private ImageButton _buttonBack = null;
    private ImageButton _buttonOK = null;
    private Button _buttonEnd = null;
    private NSTextView _labelMessage = null;
    private CommonData _commonData = new CommonData();
    private String _playerName = "";
    private Bitmap _playerImage = null;
    /**
     * Set only by showEndButton and read by changeScreen, so the end button stays visible after
     * renewalScreen rebuilds the layout.
     */
    private boolean _execFlag = false;

    /**
     * Filled by getImage just before the listener gets code 2, so the listener can read it at that
     * point.
     */
    public Bitmap _shareImage = null;

    public ShowPlayerCardView(Context context) {
        super(context);

        _context = context;
    }

    /**
     * Precondition: the public size, id and flag fields are already set, because the picture, card
     * and layout are all derived from them here.
     */
    public void initialize(BaseListener listener) {
        try {
            _listener = listener;

            _layout = new RelativeLayout(_context);
            addView(_layout);

            // Fills _commonData._playerName; the first entry is taken as this player's name.
            _commonData.getPlayerDetails(_context, _playerId);
            _playerName = _commonData._playerName.get(0);
            // Its width and height decide the card shape here and the bitmap size in
            // getShareImage.
            _playerImage = _commonData.getPlayerPicture(_context, _playerId, _pictureId);

            _playerCardView = new PlayerCardView(_context);
            _playerCardView._playerId = _playerId;
            _playerCardView._picture = _playerImage;
            _playerCardView._birthdayFlag = _birthdayFlag;
            _playerCardView._countryFlag = _countryFlag;
            _playerCardView._playFlag = _playFlag;
            _playerCardView.setBackgroundColor(Color.WHITE);

            _buttonBack = Utility.MakeImageButton(_context);
            _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
            _buttonBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.buttonClick(1);
                }
            });

            _buttonOK = Utility.MakeImageButton(_context);
            _buttonOK.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonok));
            _buttonOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK does not notify the listener directly; code 2 is sent later by getImage,
                    // once the share bitmap exists.
                    getShareImage();
                }
            });

            _buttonEnd = new Button(_context);
            _buttonEnd.setPadding(0, 0, 0, 0);
            _buttonEnd.setTextSize(CommonClass.textSizeValue);
            _buttonEnd.setTextColor(Color.WHITE);
            _buttonEnd.setText(getResources().getString(R.string.End));
            _buttonEnd.setBackground(CommonClass.getGradient1(Color.BLUE));
            _buttonEnd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listener.buttonClick(3);
                }
            });

            _labelMessage = new NSTextView(_context);
            _labelMessage.setPadding(0, 0,0, 0);
            _labelMessage.setGravity(Gravity.CENTER);
            _labelMessage.setTextColor(Color.BLACK);
            _labelMessage.setTextSize(CommonClass.textSizeValue);
            _labelMessage.setText(getResources().getString(R.string.Is_this_OK));
            _labelMessage.setBackgroundColor(Color.WHITE);

            changeScreen();
        }
        catch (Exception ex) {
            Utility.catchError("initialize", ex);
        }
    }

    public void renewalScreen() {
        try {
            // The same view instances are added again, so they must first be detached; adding a
            // view that already has a parent throws.
            _layout.removeAllViews();
            changeScreen();
        }
        catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    private void changeScreen() {
        try {
            int maxHeightValue = 0;
            int imgWidth = 0;
            int imgHeight = 0;
            int margin = Utility.buttonLength / 10;
            int heightValueForPlayer = 0;
            int cardWidthValue = 0;
            int cardHeightValue = 0;

            // The larger of the view's width and height, but at least 568
            maxHeightValue = _viewWidthValue;
            if (maxHeightValue <= _viewHeightValue) maxHeightValue = _viewHeightValue;
            if (maxHeightValue < 568) maxHeightValue = 568;

            imgWidth = _playerImage.getWidth();
            imgHeight = _playerImage.getHeight();

            // One row is a tenth of the usable width for a landscape picture, or of the usable
            // height otherwise; e.g. view 1080x1920 with buttonLength 100 gives margin 10 and, for
            // a portrait picture, (1920 - 20) / 10 = 190.
            if (imgWidth > imgHeight) {
                heightValueForPlayer = (_viewWidthValue - margin * 2) / 10;
            }
            else {
                heightValueForPlayer = (_viewHeightValue - margin * 2) / 10;
            }

            // Extra space below the picture: one row, plus half a row each for the play and
            // birthday lines; with both flags and a 190 row this is 190 + 95 + 95 = 380.
            int maxValueOther = heightValueForPlayer;
            if (_playFlag) {
                maxValueOther = maxValueOther + (heightValueForPlayer / 2);
            }
            if (_birthdayFlag) {
                maxValueOther = maxValueOther + (heightValueForPlayer / 2);
            }

            // A landscape picture takes the shorter view side minus margins as card width, and its
            // height follows the picture's aspect ratio.
            if (imgWidth > imgHeight) {
                if (_viewWidthValue > _viewHeightValue) {
                    cardHeightValue = (int) ((_viewHeightValue - margin * 2) * ((double)imgHeight / (double)imgWidth) + maxValueOther);
                    cardWidthValue = _viewHeightValue - margin * 2;
                }
                else {
                    cardWidthValue =_viewWidthValue - margin * 2;
                    cardHeightValue = (int) ((_viewWidthValue - margin * 2) * ((double)imgHeight / (double)imgWidth) + maxValueOther);
                }
            }
            else {
                // A portrait or square picture gets 60% of the view height; e.g. height 1920 and a
                // 600x800 picture give width 1920 * 0.6 * 0.75 = 864 and picture height 1152.
                cardWidthValue = (int)(_viewHeightValue * 0.6 * ((double)imgWidth / (double)imgHeight));
                cardHeightValue = (int)(_viewHeightValue * 0.6) + maxValueOther;
            }

            _playerCardView._viewHeightValue = cardHeightValue;
            _playerCardView._viewWidthValue = cardWidthValue;
            _playerCardView._heightValueForPlayer = heightValueForPlayer;

            // Centered horizontally, 30 px from the top.
            _layout.addView(_playerCardView, Utility.getLayoutParams(_viewWidthValue / 2 - cardWidthValue / 2, 30, cardWidthValue, cardHeightValue));
            // Called after the size fields are set and the card is attached, since the card builds
            // itself from them.
            _playerCardView.initialize();

            // The message starts half a button below the card.
            int h_margin = cardHeightValue + Utility.buttonLength / 2;
            int h_value = 0;
            // The message is one button tall unless the gap above the button row is smaller; then
            // it shrinks to that gap, e.g. maxHeightValue 1920, buttonLength 100 and h_margin 1400
            // leave 410, so the full 100 is used.
            if (maxHeightValue - Utility.buttonLength - 10 - h_margin < Utility.buttonLength) {
                h_value = maxHeightValue - Utility.buttonLength - 10 - h_margin;
            }
            else {
                h_value = Utility.buttonLength;
            }

            _layout.addView(_labelMessage, Utility.getLayoutParams(0, h_margin, _viewWidthValue, h_value));
            // The button row sits 10 px above maxHeightValue, which can exceed the view height, in
            // which case the row is reached by scrolling.
            int margin2 = maxHeightValue - Utility.buttonLength - 10;
            _layout.addView(_buttonBack, Utility.getLayoutParams(50, margin2, Utility.buttonLength, Utility.buttonLength));
            // OK ends three buttons plus 50 px from the right edge, leaving one button of space
            // before the two-button-wide end button.
            _layout.addView(_buttonOK, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength * 4, margin2, Utility.buttonLength, Utility.buttonLength));
            _layout.addView(_buttonEnd, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength * 2, margin2, Utility.buttonLength * 2, Utility.buttonLength));

            if (!_execFlag) {
                _buttonEnd.setVisibility(INVISIBLE);
            }
            else {
                _buttonEnd.setVisibility(VISIBLE);
            }

        }
        catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    private void getShareImage() {
        try {
            // The print card is sized in the picture's own pixels, not the screen's, so the shared
            // image keeps the picture's resolution.
            int widthValue = _playerImage.getWidth();
            int heightValue = _playerImage.getHeight();
            int heightValueForPlayer = 0;

            // Row height is a tenth of the picture's larger side; e.g. 1200x900 gives 120, and
            // with both flags the card is 900 + 120 + 60 + 60 = 1140 tall.
            if (widthValue > heightValue) {
                heightValueForPlayer = widthValue / 10;
            }
            else {
                heightValueForPlayer = heightValue / 10;
            }

            int otherValue = heightValueForPlayer;
            if (_playFlag) {
                otherValue = otherValue + (heightValueForPlayer / 2);
            }
            if (_birthdayFlag) {
                otherValue = otherValue + (heightValueForPlayer / 2);
            }
            int cardHeightValue = heightValue + otherValue;

            _playerCardViewForPrint = new PlayerCardView(_context);
            _playerCardViewForPrint._viewHeightValue = cardHeightValue;
            _playerCardViewForPrint._viewWidthValue = widthValue;
            _playerCardViewForPrint._heightValueForPlayer = heightValueForPlayer;
            _playerCardViewForPrint._playerId = _playerId;
            _playerCardViewForPrint._picture = _playerImage;
            _playerCardViewForPrint._birthdayFlag = _birthdayFlag;
            _playerCardViewForPrint._countryFlag = _countryFlag;
            _playerCardViewForPrint._playFlag = _playFlag;
            _playerCardViewForPrint.setBackgroundColor(Color.WHITE);
            // Placed off screen so it can be rendered into a bitmap
            _layout.addView(_playerCardViewForPrint, 0, Utility.getLayoutParams(-10000, -10000, widthValue, cardHeightValue));
            _playerCardViewForPrint.initialize();

            // The 100 ms delay gives the new card time to be laid out and drawn before it is
            // captured.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getImage();
                }
            }, 100);

        }
        catch (Exception ex) {
            Utility.catchError("getShareImage", ex);
        }
    }

    /**
     * Captures the print card, then removes and drops it, so each OK press adds exactly one
     * temporary card and leaves none behind.
     */
    private void getImage() {
        try {
            _shareImage = _playerCardViewForPrint.getBitmap();
            _layout.removeView(_playerCardViewForPrint);
            _playerCardViewForPrint = null;
            _listener.buttonClick(2);
        }
        catch (Exception ex) {
            Utility.catchError("getImage", ex);
        }
    }

    /**
     * Must be called after initialize, since the end button is created there.
     */
    public void showEndButton() {
        try {
            _execFlag = true;
            _buttonEnd.setVisibility(VISIBLE);
        }
        catch (Exception ex) {
            Utility.catchError("showEndButton", ex);
        }
    }
}
