/*
 * Draws a scrollable list of players with a back button below it, sized from the pixel width and
 * height that the host screen stores in the public fields. initialize loads parallel id, name and
 * image lists from CommonData. These are opponents for singles, opponent pairs for doubles, or
 * partners when _playerType is not 1. initialize then builds the list and the button and lays them
 * out through changeScreen. renewalScreen clears and re-places the same views after a size change.
 * A row tap stores the chosen id or ids in the public selection fields before calling the
 * listener's listViewClick, so the host can read them there.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class OppositeListView extends ScrollView {
    private RelativeLayout _relativeLayout;
    private BaseListener _listener;
    /**
     * The adapter reads the outer lists directly. Replacing those lists in initialize changes what
     * it shows, without any copying.
     */
    private OppositeAdapter _oppositeAdapter = new OppositeAdapter();
    private ImageButton _buttonBack;

    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    public int _matchType = 1;
    public int _courtType = 1;
    public int _playerType = 1;
    public String _player1Id = "";
    public String _player2Id = "";

    private ListView _listView1;

    private CommonData _commonData = new CommonData();
    /**
     * These are parallel lists indexed by row position. The second set is filled only for doubles
     * opponents, with one entry per pair.
     */
    private ArrayList<String> _playerId = new ArrayList<> ();
    private ArrayList<String> _playerName = new ArrayList<> ();
    private ArrayList<Bitmap> _playerImage = new ArrayList<> ();
    private ArrayList<String> _playerId2 = new ArrayList<> ();
    private ArrayList<String> _playerName2 = new ArrayList<> ();
    private ArrayList<Bitmap> _playerImage2 = new ArrayList<> ();

    public String _selectPlayerId = "";
    public String _selectPlayerId2 = "";
    private Context _context;
    public OppositeListView(Context context){
        super(context);
        this._context = context;
    }
    public void initialize(BaseListener listener){
        try {
            this._listener = listener;
            _relativeLayout = new RelativeLayout(this._context);
            // The ScrollView holds this single RelativeLayout, and both changeScreen and
            // renewalScreen add to it or clear it.
            addView(_relativeLayout);
            if(this._playerType == 1) {
                if (this._matchType == 1) {
                    //get opposite singles
                    this._commonData.getOppositeSingles(this._context, _player1Id);
                    // These are plain reference assignments, so the view shares the same list
                    // objects that CommonData fills.
                    _playerId = this._commonData._oppositeId;
                    _playerName = this._commonData._oppositeName;
                    _playerImage = this._commonData._oppositeImage;
                } else {
                    //get opposite doubles
                    this._commonData.getOppositeDoubles(this._context, _player1Id, _player2Id);
                    _playerId = this._commonData._oppositeId;
                    _playerName = this._commonData._oppositeName;
                    _playerImage = this._commonData._oppositeImage;
                    _playerId2 = this._commonData._oppositeId2;
                    _playerName2 = this._commonData._oppositeName2;
                    _playerImage2 = this._commonData._oppositeImage2;
                }
            }else{
                //get partner
                this._commonData.getPartner(this._context, _player1Id, _courtType);
                _playerId = this._commonData._partnerId;
                _playerName = this._commonData._partnerName;
                _playerImage = this._commonData._partnerImage;
            }
            // No ListView has the adapter yet, so this call has no visible effect until setAdapter
            // below.
            _oppositeAdapter.notifyDataSetChanged();

            _listView1 = new ListView(this._context);
            _listView1.setScrollingCacheEnabled(false);
            _listView1.setAdapter(_oppositeAdapter);
            GradientDrawable gradientDrawable = new GradientDrawable();
            //set border parameter.(width,color)
            gradientDrawable.setStroke(1, 0xFFCCCCCC);
            //fill
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(Utility.cornerRadius);
            this._listView1.setBackground(gradientDrawable);

            //change line color.
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(0xFFCCCCCC);
            this._listView1.setDivider(colorDrawable);
            this._listView1.setDividerHeight(1);

            this._listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes straight into the id lists. This relies on every
                    // list having the same length as _playerName, which sets the row count.
                    _selectPlayerId      = _playerId.get(position);
                    if(_playerType == 1) {
                        if (_matchType == 2) {
                            // Only doubles opponent rows carry a second id; partner and singles
                            // rows leave _selectPlayerId2 unchanged.
                            _selectPlayerId2 = _playerId2.get(position);
                        }
                    }
                    // The host reads the selection fields inside this callback, so they must be
                    // set before it is called.
                    _listener.listViewClick();
                }
            });

            // back button
            _buttonBack = Utility.MakeImageButton(this._context);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
            _buttonBack.setImageBitmap(bitmap1);
            //event by tap button.
            this._buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host screens treat value 1 as back.
                    _listener.buttonClick(1);
                }
            });

            // change screen.
            changeScreen();
        }catch (Exception e){
            Utility.catchError("initialize", e);
        }
    }
    public void renewalScreen(){
        try {
            //画面をクリア
            this._relativeLayout.removeAllViews();

            // change screen.
            changeScreen();
        }catch (Exception e){
            Utility.catchError("renewalScreen", e);
        }
    }
    /**
     * All placement uses absolute positions. For example, with buttonLength 100 on a 1080x1920
     * view, the margin is 10. The list then sits at x=10, y=50 and is 1060 wide and 1750 tall, so
     * it ends at y=1800. The back button sits at x=50, y=1810 and is 100x100, which leaves a
     * 10-pixel gap above it and 10 pixels below it.
     */
    private void changeScreen() {
        try {
            int intMargin = Utility.buttonLength / 10;
            this._relativeLayout.addView(this._listView1, Utility.getLayoutParams(
                    intMargin, 50, _viewWidthValue - (intMargin * 2),
                    _viewHeightValue - 50 - Utility.buttonLength - 20));

            //back button
            this._relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50,
                    _viewHeightValue - Utility.buttonLength - 10,
                    Utility.buttonLength,
                    Utility.buttonLength));
        }catch (Exception e){
            Utility.catchError("changeScreen", e);
        }
    }
    /**
     * The row count comes from _playerName only, so the other lists must be at least as long to
     * avoid index errors in getView.
     */
    private class OppositeAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout row;
            // A new row is built only when there is no recycled view. _playerType and _matchType
            // do not change after initialize, so a recycled row already has the right children.
            if (convertView == null) {
                row = new RelativeLayout(_context);
                row.setPadding(0, 0, 0, 0);
                row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                ImageView imageView1 = new ImageView(_context);
                imageView1.setTag("image1");
                imageView1.setPadding(0, 0, 0, 0);
                imageView1.setAdjustViewBounds(true);
                imageView1.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));
                NSTextView textView1 = new NSTextView(_context);
                textView1.setTag("text1");
                textView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView1.setPadding(5, 0, 0, 0);
                textView1.setTextSize(CommonClass.textSizeValue);
                textView1.setTextColor(Color.BLACK);
                int intMargin = Utility.buttonLength / 10;
                row.addView(imageView1, Utility.getLayoutParams(
                        0, 0, Utility.buttonLength, Utility.buttonLength));
                // The text starts right after the square image. With buttonLength 100 and a
                // 1080-wide view, it is 1080-100-20=960 wide.
                row.addView(textView1, Utility.getLayoutParams(
                        Utility.buttonLength, 0, _viewWidthValue - Utility.buttonLength -
                                (intMargin * 2),
                        Utility.buttonLength));

                //partnerの場合は1人
                if(_playerType == 1) {
                    // A doubles row adds a second image and text line at y=buttonLength, which
                    // makes the row two buttons tall.
                    if (_matchType == 2) {
                        ImageView imageView2 = new ImageView(_context);
                        imageView2.setTag("image2");
                        imageView2.setPadding(0, 0, 0, 0);
                        imageView2.setAdjustViewBounds(true);
                        imageView2.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));
                        NSTextView textView2 = new NSTextView(_context);
                        textView2.setTag("text2");
                        textView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView2.setPadding(5, 0, 0, 0);
                        textView2.setTextSize(CommonClass.textSizeValue);
                        textView2.setTextColor(Color.BLACK);
                        row.addView(imageView2, Utility.getLayoutParams(
                                0, Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
                        row.addView(textView2, Utility.getLayoutParams(
                                Utility.buttonLength, Utility.buttonLength,
                                _viewWidthValue - Utility.buttonLength - (intMargin * 2),
                                Utility.buttonLength));
                    }
                }
            }else{
                row = (RelativeLayout)convertView;
            }
            try {
                // Children are found by the tags set when the row was built, so recycled rows get
                // updated the same way.
                ImageView imageView1 = (ImageView)row.findViewWithTag("image1");
                imageView1.setImageBitmap(_playerImage.get(position));
                TextView textView1 = (TextView)row.findViewWithTag("text1");
                textView1.setText(_playerName.get(position));
                if(_playerType == 1) {
                    if (_matchType == 2) {
                        ImageView imageView2 = (ImageView) row.findViewWithTag("image2");
                        imageView2.setImageBitmap(_playerImage2.get(position));
                        TextView textView2 = (TextView) row.findViewWithTag("text2");
                        textView2.setText(_playerName2.get(position));
                    }
                }
            } catch (Exception e) {
                Utility.catchError("getView", e);
            }
            return row;
        }
    }
}
