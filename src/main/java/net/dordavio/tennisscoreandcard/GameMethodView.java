/*
 * Builds a scrollable setup screen where the user picks advantage or no-advantage scoring, a set
 * count of 1, 3 or 5, and which side serves first, then saves those choices for a match. The host
 * sets the public size, match and player fields, calls setListener, and then calls initialize.
 * initialize looks up player names, creates every widget with its click handler, and calls
 * changeScreen to place them at absolute positions. Click handlers only change the choice fields
 * and button colours; nothing is stored until the start button calls updateData and then reports
 * code 1 to the listener, while the back button reports code 2. renewalScreen reruns the placement
 * with new size fields and reuses the existing widgets.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class GameMethodView extends ScrollView {

    /**
     * Single child of the ScrollView; every widget is placed inside it with absolute layout
     * params.
     */
    private RelativeLayout _relativeLayout;
    private View _labelBack;
    private NSTextView _labelService,_labelSetCounts,_labelSetCountsValue;
    private Button _buttonPlayer1,_buttonPlayer2;
    private ImageView _imageBall1,_imageBall2;
    private ImageButton _buttonBack,_buttonUp,_buttonDown;
    private Button _buttonAdvantage,_buttonNoAdvantage,_buttonGameStart;

    private Context _context;

    /**
     * Pixel size of the area to fill, set by the host before initialize or renewalScreen;
     * changeScreen derives every width and the back button's lowest position from these two
     * values.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    public String _matchId = "";
    /**
     * 1 gives one player per side; 2 makes initialize also look up _player12Id and _player22Id and
     * show both names on each side's button.
     */
    public int _matchType = 1;
    public String _player11Id = "";
    public String _player11Name = "";
    public String _player12Id = "";
    public String _player12Name = "";
    public String _player21Id = "";
    public String _player21Name = "";
    public String _player22Id = "";
    public String _player22Name = "";
    public int _courtType = 0;
    /**
     * Current choices, changed by the click handlers and written by updateData: _advantageFlag for
     * the scoring style, _firstService as 1 or 2 for the side that serves first, and _setCounts as
     * 1, 3 or 5.
     */
    public boolean _advantageFlag = true;
    public int _firstService = 1;
    public int _setCounts = 3;

    private CommonData _commonData = new CommonData();

    /**
     * Receives code 1 from the start button and code 2 from the back button, so it must be set
     * before either is clicked.
     */
    private BaseListener _listener;

    public GameMethodView(Context context){
        super(context);
        _context = context;
    }

    public void setListener(BaseListener listener){
        _listener = listener;
    }

    /**
     * Must run after the public fields are set, because the names are looked up from the player
     * ids and the layout is sized from _viewWidthValue and _viewHeightValue.
     */
    public void initialize(){
        try{
            //get player's details
            _commonData.getPlayerDetails(_context,_player11Id);
            // Each lookup's name is taken from the first entry of CommonData's list right after
            // its call, before the next lookup runs.
            _player11Name = _commonData._playerName.get(0);
            _commonData.getPlayerDetails(_context,_player21Id);
            _player21Name = _commonData._playerName.get(0);
            // Only for match type 2 are the second players looked up; otherwise _player12Name and
            // _player22Name keep their empty defaults and are not shown.
            if(_matchType==2){
                _commonData.getPlayerDetails(_context,_player12Id);
                _player12Name = _commonData._playerName.get(0);
                _commonData.getPlayerDetails(_context,_player22Id);
                _player22Name = _commonData._playerName.get(0);
            }

            //compose
            _relativeLayout = new RelativeLayout(_context);
            // A ScrollView holds only one direct child, so all widgets go into this layout rather
            // than into the view itself.
            this.addView(_relativeLayout);

            //label for back
            _labelBack = new View(_context);
            // White gradient panel behind the controls; changeScreen adds it first so the later
            // widgets are drawn on top of it.
            Drawable gd = CommonClass.getGradient1(Color.WHITE);
            _labelBack.setBackground(gd);

            //advantage button
            _buttonAdvantage = new Button(_context);
            _buttonAdvantage.setPadding(0,0,0,0);
            _buttonAdvantage.setText(getResources().getString(R.string.Advantage_Scoring));
            _buttonAdvantage.setTextSize(CommonClass.textSizeValue);
            _buttonAdvantage.setTextColor(Color.WHITE);
            gd = CommonClass.getGradient1(Color.BLUE);
            // Starts highlighted, which matches the default _advantageFlag of true.
            _buttonAdvantage.setBackground(gd);
            // The two scoring buttons act as a pair: blue marks the chosen one and gray the other.
            // _buttonNoAdvantage is created further down, but this handler only reads it on a
            // click, after initialize has assigned it.
            _buttonAdvantage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _advantageFlag = true;
                    Drawable gd = CommonClass.getGradient1(Color.BLUE);
                    _buttonAdvantage.setBackground(gd);
                    gd = CommonClass.getGradient1(Color.GRAY);
                    _buttonNoAdvantage.setBackground(gd);
                }
            });
            //no advantage button
            _buttonNoAdvantage = new Button(_context);
            _buttonNoAdvantage.setPadding(0,0,0,0);
            _buttonNoAdvantage.setText(getResources().getString(R.string.No_Advantage_Scoring));
            _buttonNoAdvantage.setTextSize(CommonClass.textSizeValue);
            _buttonNoAdvantage.setTextColor(Color.WHITE);
            gd = CommonClass.getGradient1(Color.GRAY);
            _buttonNoAdvantage.setBackground(gd);
            _buttonNoAdvantage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _advantageFlag = false;
                    Drawable gd = CommonClass.getGradient1(Color.GRAY);
                    _buttonAdvantage.setBackground(gd);
                    gd = CommonClass.getGradient1(Color.BLUE);
                    _buttonNoAdvantage.setBackground(gd);
                }
            });
            //label for service
            _labelService = new NSTextView(_context);
            _labelService.setPadding(0,0,0,0);
            _labelService.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            _labelService.setText(getResources().getString(R.string.Service));
            _labelService.setTextSize(CommonClass.textSizeValue);
            _labelService.setTextColor(Color.WHITE);
            _labelService.setBackgroundColor(Color.argb(0,255,255,255));
            //player1 button
            String buttonText = "";
            // Match type 1 shows a single name; any other type joins both names with a slash, so
            // names A and B give "A/B".
            if(_matchType==1){
                buttonText = _player11Name;
            }else{
                buttonText = _player11Name + "/" + _player12Name;
            }
            _buttonPlayer1 = new Button(_context);
            _buttonPlayer1.setPadding(0,0,0,0);
            _buttonPlayer1.setText(buttonText);
            _buttonPlayer1.setTextSize(CommonClass.textSizeValue);
            _buttonPlayer1.setTextColor(Color.WHITE);
            gd = CommonClass.getGradient1(Color.BLUE);
            _buttonPlayer1.setBackground(gd);
            // Choosing side 1 moves the blue highlight to this button and shows only the ball
            // beside it. The ball images are created below, but they exist by the time a click
            // arrives.
            _buttonPlayer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _firstService = 1;
                    Drawable gd = CommonClass.getGradient1(Color.BLUE);
                    _buttonPlayer1.setBackground(gd);
                    gd = CommonClass.getGradient1(Color.GRAY);
                    _buttonPlayer2.setBackground(gd);
                    _imageBall1.setVisibility(View.VISIBLE);
                    _imageBall2.setVisibility(View.INVISIBLE);

                }
            });
            //player2 button
            if(_matchType==1){
                buttonText = _player21Name;
            }else{
                buttonText = _player21Name + "/" + _player22Name;
            }
            _buttonPlayer2 = new Button(_context);
            _buttonPlayer2.setPadding(0,0,0,0);
            _buttonPlayer2.setText(buttonText);
            _buttonPlayer2.setTextSize(CommonClass.textSizeValue);
            _buttonPlayer2.setTextColor(Color.WHITE);
            gd = CommonClass.getGradient1(Color.GRAY);
            _buttonPlayer2.setBackground(gd);
            // Mirror of the side 1 handler: sets _firstService to 2 and shows only the second
            // ball.
            _buttonPlayer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _firstService = 2;
                    Drawable gd = CommonClass.getGradient1(Color.GRAY);
                    _buttonPlayer1.setBackground(gd);
                    gd = CommonClass.getGradient1(Color.BLUE);
                    _buttonPlayer2.setBackground(gd);
                    _imageBall1.setVisibility(View.INVISIBLE);
                    _imageBall2.setVisibility(View.VISIBLE);
                }
            });
            //ball image for 1
            _imageBall1 = new ImageView(_context);
            // Each ball image gets its own decoded bitmap from the same drawable.
            Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.tennisball);
            _imageBall1.setImageBitmap(bm);
            _imageBall1.setAdjustViewBounds(true);

            //ball image for 2
            _imageBall2 = new ImageView(_context);
            bm = BitmapFactory.decodeResource(getResources(),R.drawable.tennisball);
            _imageBall2.setImageBitmap(bm);
            _imageBall2.setAdjustViewBounds(true);
            //label for setCounts
            _labelSetCounts = new NSTextView(_context);
            _labelSetCounts.setPadding(0,0,0,0);
            _labelSetCounts.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            _labelSetCounts.setText("Set Counts");
            _labelSetCounts.setTextSize(CommonClass.textSizeValue);
            _labelSetCounts.setTextColor(Color.WHITE);
            _labelSetCounts.setBackgroundColor(Color.argb(0,255,255,255));
            //value for sets
            _labelSetCountsValue = new NSTextView(_context);
            _labelSetCountsValue.setPadding(0,0,0,0);
            _labelSetCountsValue.setGravity(Gravity.CENTER);
            // Starts at 3 to match the default _setCounts; the up and down handlers rewrite it
            // after that.
            _labelSetCountsValue.setText("3");
            _labelSetCountsValue.setTextSize(30);
            _labelSetCountsValue.setTextColor(Color.rgb(255,191,0));
            _labelSetCountsValue.setBackgroundColor(Color.WHITE);
            //button up
            _buttonUp = new ImageButton(_context);
            bm = BitmapFactory.decodeResource(getResources(),R.drawable.buttonup);
            _buttonUp.setImageBitmap(bm);
            _buttonUp.setPadding(0,0,0,0);
            _buttonUp.setAdjustViewBounds(true);
            gd = CommonClass.getGradient2();
            _buttonUp.setBackground(gd);
            _buttonUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps 1 to 3 to 5. At 5, or at any other value, no case matches and the
                    // count stays the same, so repeated taps stop at 5; the label is rewritten
                    // either way.
                    switch (_setCounts) {
                        case 1:
                            _setCounts = 3;
                            break;
                        case 3:
                            _setCounts = 5;
                            break;
                    }
                    _labelSetCountsValue.setText(String.valueOf(_setCounts));
                }
            });
            //button down
            _buttonDown = new ImageButton(_context);
            bm = BitmapFactory.decodeResource(getResources(),R.drawable.buttondown);
            _buttonDown.setImageBitmap(bm);
            _buttonDown.setPadding(0,0,0,0);
            _buttonDown.setAdjustViewBounds(true);
            gd = CommonClass.getGradient2();
            _buttonDown.setBackground(gd);
            _buttonDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps 5 to 3 to 1 and stops at 1, the reverse of the up button.
                    switch(_setCounts){
                        case 3:
                            _setCounts = 1;
                            break;
                        case 5:
                            _setCounts = 3;
                            break;
                    }
                    _labelSetCountsValue.setText(String.valueOf(_setCounts));
                }
            });
            //button gamestart
            _buttonGameStart = new Button(_context);
            _buttonGameStart.setPadding(0,0,0,0);
            _buttonGameStart.setText(getResources().getString(R.string.GAME_START));
            _buttonGameStart.setTextColor(Color.WHITE);
            _buttonGameStart.setTextSize(CommonClass.textSizeValue);
            gd = CommonClass.getGradient1(Color.RED);
            _buttonGameStart.setBackground(gd);
            _buttonGameStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choices are written before the listener is told, so whatever the
                    // listener does next already sees the stored match settings.
                    updateData();
                    _listener.buttonClick(1);
                }
            });
            //button back
            _buttonBack = Utility.MakeImageButton(_context);
            bm = BitmapFactory.decodeResource(getResources(),R.drawable.buttonback);
            _buttonBack.setImageBitmap(bm);
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports code 2 without calling updateData, so the choices made on this
                    // screen are not stored.
                    _listener.buttonClick(2);
                }
            });

            // Placement runs last because it adds every widget created above.
            changeScreen();
        }catch(Exception e){
            e.toString();
        }
    }

    /**
     * Places every widget from top to bottom; each row's y is the previous row's y plus its height
     * and a gap. Spacing comes from Utility.buttonLength: left and top are a fifth of it, and
     * left2 is one and a half times left. With buttonLength 100 and width 1000, left and top are
     * 20, left2 is 30, and full-width rows start at x 30 and are 940 wide.
     */
    private void changeScreen(){
        try{
            int positionY,left,top;

            left = Utility.buttonLength/5;
            top = left;
            // left/2 + left, for example 10 + 20 = 30, indents the controls half a margin inside
            // the white panel.
            int left2 = left/2 + left;

            //label for back
            _relativeLayout.addView(_labelBack, Utility.getLayoutParams(left,30,_viewWidthValue-2*left,_viewHeightValue-30));

            //advantage button
            positionY = 50;
            // Rows start at y 50, just below the panel's top at 30; with buttonLength 100 the next
            // row begins at 50 + 100 + 20 = 170.
            _relativeLayout.addView(_buttonAdvantage,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2,Utility.buttonLength));

            //no advantage button
            positionY = positionY + Utility.buttonLength + top;
            _relativeLayout.addView(_buttonNoAdvantage,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2,Utility.buttonLength));

            //label for setcounts
            positionY = positionY+Utility.buttonLength+top;
            _relativeLayout.addView(_labelSetCounts,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2,Utility.buttonLength/2));
            //value for setcounts
            positionY = positionY+Utility.buttonLength/2;
            // The value box is two button heights tall and leaves room on its right for the up and
            // down buttons, for example 1000 - 60 - 100 = 840 wide.
            _relativeLayout.addView(_labelSetCountsValue,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2-Utility.buttonLength,Utility.buttonLength*2));
            //button up
            _relativeLayout.addView(_buttonUp,Utility.getLayoutParams(_viewWidthValue-left2-Utility.buttonLength,positionY,Utility.buttonLength,Utility.buttonLength));
            //button down
            positionY = positionY+Utility.buttonLength;
            // Down sits one button height below up, so together the pair spans the same height as
            // the value box beside it.
            _relativeLayout.addView(_buttonDown,Utility.getLayoutParams(_viewWidthValue-left2-Utility.buttonLength,positionY,Utility.buttonLength,Utility.buttonLength));

            //label for service
            positionY = positionY + Utility.buttonLength + top;
            _relativeLayout.addView(_labelService,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2,Utility.buttonLength/2));
            //player1 button
            positionY = positionY+Utility.buttonLength/2;
            // Player buttons are shifted right by one button length to leave a square at x left2
            // for the ball image.
            _relativeLayout.addView(_buttonPlayer1,Utility.getLayoutParams(left2+Utility.buttonLength,positionY,_viewWidthValue-2*left2-Utility.buttonLength,Utility.buttonLength));
            //ball1 image
            _relativeLayout.addView(_imageBall1,Utility.getLayoutParams(left2,positionY,Utility.buttonLength,Utility.buttonLength));
            //player2 button
            positionY = positionY+Utility.buttonLength+top;
            _relativeLayout.addView(_buttonPlayer2,Utility.getLayoutParams(left2+Utility.buttonLength,positionY,_viewWidthValue-2*left2-Utility.buttonLength,Utility.buttonLength));
            //ball2 image
            _relativeLayout.addView(_imageBall2,Utility.getLayoutParams(left2,positionY,Utility.buttonLength,Utility.buttonLength));

            //button GAMESTART
            positionY = positionY+Utility.buttonLength+2*top;
            // A double gap sets the start button apart from the player rows.
            _relativeLayout.addView(_buttonGameStart,Utility.getLayoutParams(left2,positionY,_viewWidthValue-2*left2,Utility.buttonLength));
            //button BACK
            positionY = positionY + Utility.buttonLength+2*top;
            // On a tall screen the back button drops to buttonLength + 10 above the bottom;
            // otherwise it stays below the start button and is reached by scrolling. For example,
            // a start row at 870 gives 1010, and a height of 1600 moves the button to 1490.
            if(positionY<_viewHeightValue-Utility.buttonLength-10) positionY = _viewHeightValue-Utility.buttonLength-10;
            // Uses a fixed x of 50 rather than the computed margins.
            _relativeLayout.addView(_buttonBack,Utility.getLayoutParams(50,positionY,Utility.buttonLength,Utility.buttonLength));

            // Ball visibility is reapplied from _firstService so that a relayout keeps showing the
            // chosen server.
            if(_firstService==1){
                _imageBall1.setVisibility(View.VISIBLE);
                _imageBall2.setVisibility(View.INVISIBLE);
            }else{
                _imageBall1.setVisibility(View.INVISIBLE);
                _imageBall2.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.toString();
        }
    }

    /**
     * Relays out the widgets built by initialize using the current size fields, so initialize must
     * have run first; the layout is emptied because each widget can have only one parent.
     */
    public void renewalScreen(){
        try{
            _relativeLayout.removeAllViews();
            changeScreen();
        }catch(Exception e){
            e.toString();
        }
    }

    private void updateData(){
        try{
            // Stores the three choices against _matchId.
            _commonData.updateMatch1(_context,_matchId,_advantageFlag,_firstService,_setCounts);
        }catch(Exception e){
            e.toString();
        }
    }

}
