/*
 * Draws a searchable player list inside a scroll view and reports user actions to a BaseListener.
 * The owner sets the size fields and _Mode, then calls initialize once; initialize loads the data
 * and builds the search bar, the list and the buttons. renewalScreen later places the same widgets
 * again for a new size. getData copies players from CommonData into three parallel lists, keeping
 * only names that contain the search text, and the private adapter draws rows from those lists. A
 * row tap stores the row's player id in _selectPlayerId before it notifies the listener.
 */
package net.dordavio.tennisscoreandcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

public class PlayerListView extends ScrollView {
    private Context _context;
    private BaseListener _listener;
    private RelativeLayout _relativeLayout;

    private ImageButton _buttonBack, _buttonAdd;

    private ListView _listView1;
    /**
     * Created together with the field, so getData can notify it even before the ListView that uses
     * it exists.
     */
    private PlayerAdapter _playerAdapter = new PlayerAdapter();

    /**
     * Set by the owning activity before initialize or renewalScreen. Every position computed in
     * changeScreen comes from these two values.
     */
    public int _viewWidthValue = 0, _viewHeightValue = 0;
    public int _Mode = 1;

    private CommonData _commonData = new CommonData();

    /**
     * These three lists are parallel: position i in each belongs to the same player. getData keeps
     * them the same length and order, so the adapter and the item click can index all three with
     * one row position.
     */
    private ArrayList<String> _playerId1 = new ArrayList<String>();
    private ArrayList<String> _playerName1 = new ArrayList<String>();
    private ArrayList<Bitmap> _playerImage1 = new ArrayList<Bitmap>();
    /**
     * Holds the id of the last tapped row, and stays empty until a row is tapped. The owning
     * activity reads it when listViewClick arrives.
     */
    public String _selectPlayerId = "";

    private String _searchValue = ""; //検索値
    /**
     * Kept from the last changeScreen so the adapter can size a row's text to the list width.
     */
    private int _listWidth = 0;

    private SearchView _searchBar;

    //コンストラクタ
    public PlayerListView(Context context) {
        super(context);
        _context = context;
    }

    //イニシャライズ
    public void initialize(BaseListener listener) {

        try {
            _listener = listener;

            // The data is loaded before any widget exists. The adapter is notified, but nothing is
            // drawn until changeScreen adds the list.
            getData();

            _relativeLayout = new RelativeLayout(_context);
            addView(_relativeLayout);

            _searchBar = new SearchView(_context);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.LTGRAY);
            gradientDrawable.setCornerRadius(Utility.cornerRadius);
            _searchBar.setBackground(gradientDrawable);
            _searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the box shows the full list at once, but other typing does not
                    // filter; the filter changes only on submit. Returning false lets the
                    // SearchView apply its default handling.
                    if (newText.length() == 0) {
                        _searchValue = "";
                        getData();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {
                    _searchValue = text;
                    getData();

                    // Returning true marks the submit as handled here, so the SearchView skips its
                    // default action for it.
                    return true;
                }
            });

            _listView1 = new ListView(_context);
            _listView1.setScrollingCacheEnabled(false);
            _listView1.setAdapter(_playerAdapter);
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setStroke(1, Color.LTGRAY);
            gradientDrawable1.setColor(Color.WHITE);
            _listView1.setBackground(gradientDrawable1);

            ColorDrawable cd = new ColorDrawable();
            cd.setColor(Color.LTGRAY);
            _listView1.setDivider(cd);
            _listView1.setDividerHeight(1);

            //ListViewが選択されたとき
            _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the filtered lists, so a search does not shift which
                    // player is picked.
                    _selectPlayerId = _playerId1.get(position);
                    _listener.listViewClick();
                }
            });

            // 戻るボタン
            _buttonBack = Utility.MakeImageButton(_context);
            Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
            _buttonBack.setImageBitmap(back);

            _buttonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The back button reports 1, and the add button path reports 2 or 5 through
                    // touchUpButtonAdd.
                    _listener.buttonClick(1);
                }
            });

            // The add button is built only in mode 1. changeScreen checks the same condition
            // before placing it, because _buttonAdd stays null otherwise.
            if (_Mode == 1) {
                // プラスボタン
                _buttonAdd = Utility.MakeImageButton(_context);
                Bitmap add = BitmapFactory.decodeResource(getResources(), R.drawable.buttonadd);
                _buttonAdd.setImageBitmap(add);

                _buttonAdd.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        touchUpButtonAdd();
                    }
                });
            }

            changeScreen();
        }
        catch (Exception ex) {
            Utility.catchError("initialize", ex);
        }
    }

    //画面パーツの配置
    private void changeScreen() {

        try {
            // Example: with buttonLength 100, sWidth is 20. The search bar then sits at x 20, y
            // 20, with a width of _viewWidthValue minus 40 and a height of 100.
            int sWidth = Utility.buttonLength / 5;

            //検索バーの配置
            _relativeLayout.addView(_searchBar, Utility.getLayoutParams(sWidth, 20, _viewWidthValue - sWidth * 2, Utility.buttonLength));

            //リストビューの配置
            int y = 20 + Utility.buttonLength + sWidth;
            // Continuing the example with a view height of 1000: y is 140 and the list height is
            // 1000 - 140 - 100 - 20 = 740. The list ends at 880, 10 px above the buttons at 890.
            int height = _viewHeightValue - y - Utility.buttonLength - 20;
            _listWidth = _viewWidthValue - sWidth * 2;
            _relativeLayout.addView(_listView1, Utility.getLayoutParams(sWidth, y, _listWidth, height));

            //戻るボタン
            y = _viewHeightValue - Utility.buttonLength - 10;
            // The back button sits 50 px from the left edge and the add button mirrors it 50 px
            // from the right, both with their bottom 10 px above the view's bottom.
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, y, Utility.buttonLength, Utility.buttonLength));

            //追加ボタン
            if (_Mode == 1) {
                _relativeLayout.addView(_buttonAdd, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, y, Utility.buttonLength, Utility.buttonLength));
            }
        }
        catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    //画面回転時
    public void renewalScreen() {
        try {
            // The widgets are kept. Only their placement is dropped and worked out again from the
            // current size fields.
            _relativeLayout.removeAllViews();
            changeScreen();
        }
        catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    //選手情報を取得
    public void getData() {

        try {
            // The lists are cleared and refilled on each call: from initialize, from a search, or
            // from the activity after a child screen returns RESULT_OK.
            _playerId1.clear();
            _playerName1.clear();
            _playerImage1.clear();

            //選手一覧の読込
            _commonData.getPlayerList(_context);

            for (int i = 0; i < _commonData._playerId.size(); i++) {
                boolean isHit;
                // An empty search keeps every player. Otherwise the match is a case-sensitive
                // substring test: with names "Dana" and "Ben", the search "an" keeps only "Dana".
                if (_searchValue.equals("")) {
                    isHit = true;
                }
                else if (_commonData._playerName.get(i).indexOf(_searchValue) != -1) {
                    isHit = true;
                }
                else {
                    isHit = false;
                }
                if (isHit) {
                    _playerId1.add(_commonData._playerId.get(i));
                    _playerName1.add(_commonData._playerName.get(i));
                    _playerImage1.add(_commonData._playerImage.get(i));
                }
            }
            // This redraws the visible rows from the refilled lists.
            _playerAdapter.notifyDataSetChanged();
        }
        catch (Exception ex) {
            Utility.catchError("getData", ex);
        }
    }

    //プラスボタンをタッチした時の処理
    private void touchUpButtonAdd() {

        try {
            // Unless the "appPurchase" preference is nonzero, adding is blocked once four players
            // exist. With 4 or more the prompt appears and the method returns; with 3 the details
            // screen opens. The count comes from getPlayerCount rather than the filtered list, so
            // a search does not change it.
            if (CommonClass.getIntPreferences(_context, "appPurchase") == 0) {
                int playerCount = _commonData.getPlayerCount(_context);
                if (playerCount >= 4) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);
                    alertDialog.setTitle("");
                    alertDialog.setMessage(getResources().getString(R.string.you_cannot_register_players) + "\n" +
                            getResources().getString(R.string.purchase_register_players));
                    alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK asks the activity to open the purchase screen. Cancel only closes
                            // the dialog.
                            _listener.buttonClick(5);
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
                    alertDialog.create().show();

                    return;
                }
            }
            _listener.buttonClick(2);
        }
        catch (Exception ex) {
            Utility.catchError("touchUpButtonAdd", ex);
        }
    }

    // リストビュー以外をタップしているとき
    public boolean onTouchEvent(MotionEvent e) {
        // A press that the list does not consume hides the keyboard and takes focus off the search
        // bar. It then calls listViewClick with whatever _selectPlayerId holds at that moment.
        // Returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(e);

        try {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                InputMethodManager mgr = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(_searchBar.getWindowToken(), 0);
                _searchBar.clearFocus();

                _listener.listViewClick();
            }
        }
        catch (Exception ex) {
            Utility.catchError("onTouchEvent", ex);
        }

        return true;
    }

    // リストアダプター
    private class PlayerAdapter extends BaseAdapter {

        public int getCount() {
            return _playerName1.size();
        }

        public String getItem(int position) {
            return _playerName1.get(position);
        }

        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row already has both children, found again below by their tags, so only
            // new rows are built here.
            if (view == null) {
                // create table row
                LinearLayout tr = new LinearLayout(_context);
                tr.setPadding(0, 0, 0, 0);
                tr.setGravity(Gravity.CENTER_VERTICAL);

                ImageView imageView = new ImageView(_context);
                imageView.setTag("image");
                imageView.setPadding(0, 0, 0, 0);
                imageView.setAdjustViewBounds(true);
                TextView textView = new TextView(_context);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                imageView.setMaxWidth(Utility.buttonLength);
                imageView.setMaxHeight(Utility.buttonLength);
                // The text takes the list width that is left after the image's maximum width.
                textView.setWidth(_listWidth - Utility.buttonLength);
                textView.setHeight(Utility.buttonLength);

                tr.addView(imageView);
                tr.addView(textView);
                view = tr;
            }

            ImageView imageView = (ImageView) view.findViewWithTag("image");
            Bitmap bitmap = _playerImage1.get(position);
            // The picture and name are set on every call, for new and recycled rows alike, so a
            // reused row never keeps another player's data.
            imageView.setImageBitmap(bitmap);

            TextView textView = (TextView) view.findViewWithTag("text");
            String title = _playerName1.get(position);
            textView.setText(title);

            return view;
        }
    }

}
