/*
 * Shows a scrolling screen that lists courts, filters them by search text, and reports either a
 * picked court or a button press to a listener. The caller sets the listener and the
 * _viewWidthValue and _viewHeightValue fields first, then calls initialize. initialize builds the
 * search bar, the list and two image buttons, loads the court data and lays everything out from
 * those sizes. renewalScreen redoes only the layout, for example after the size fields change.
 * getData reloads the full list into CommonData, and changeData copies the matching courts into
 * five parallel lists that the adapter and the row-tap handler read by position.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class CourtSelectView extends ScrollView{
    // 定数の定義
    // ボタンのID
    private static final int BTN_ID_BACK = 1;
    /**
     * Each id is also set as the button's view id and passed to the listener's buttonClick, so the
     * listener can tell which button was pressed.
     */
    private static final int BTN_ID_ADD = 2;
    // 画面項目の定義
    // 画面全体の相対レイアウト
    private RelativeLayout _relativeLayout;
    // 画面サイズ(幅)
    public int _viewWidthValue = 0;
    // 画面サイズ(高さ)
    public int _viewHeightValue = 0;
    // リストビュー
    private ListView _listView1;
    // 選択コートID
    public String _selectCourtId = "";
    // 選択コート名
    public String _selectCourtName = "";
    // 選択コート種別
    public int _selectCourtType = 0;
    // 選択コートイメージ
    public Bitmap _selectCourtImage ;
    // ボタン群
    private ImageButton _buttonBack, _buttonAdd;
    // 検索バー
    private SearchView _searchBar;

    // コートリスト
    private List<String> _courtId = new ArrayList<String>();
    /**
     * These lists run in parallel with _courtId, so index i in each one holds the same court.
     * changeData fills them from CommonData, and _courtType holds numbers as text that are parsed
     * only when a row is tapped.
     */
    private List<String> _courtName = new ArrayList<String>();
    private List<String> _courtType = new ArrayList<String>();
    private List<Bitmap> _courtImage = new ArrayList<Bitmap>();
    private List<String> _courtImageFlag = new ArrayList<String>();

    // 検索バーデータ
    private String _searchValue = "";

    // 共通データ
    private CommonData _commonData = new CommonData();

    // データ保管用
    // コンテキスト
    private Context _context;
    // アクティビティ間リスナー
    private BaseListener _listener;

    // アダプタークラス
    private CourtAdapter _courtAdapter = new CourtAdapter();

    /**
     * Only the context is stored here, and nothing is built until initialize runs.
     */
    CourtSelectView(Context context) {
        super(context);
        _context = context;
    }

    // アクティビティ間通信用リスナーの設定
    public void setListener(BaseListener listener) {
        // This must be set before any tap, because every click handler calls the listener without
        // checking it.
        _listener = listener;
    }

    // 画面の設定
    public void initialize() {
        // 全体の画面を生成
        _relativeLayout = new RelativeLayout(_context);
        // 画面に対して追加
        addView(_relativeLayout);

        // 検索バーの生成
        _searchBar = new SearchView(_context);
        // Gives the search bar a light gray background with rounded corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.LTGRAY);
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        _searchBar.setBackground(gradientDrawable);
        // Both submitting and each change of the text refilter the list. Submit returns true to
        // mark the query handled, while change returns false so the SearchView keeps its default
        // behaviour.
        _searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                _searchValue = s;
                changeData();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                _searchValue = s;
                changeData();
                return false;
            }
        });

        // リストビューのデータを取得
        getData();

        // リストビューの設定
        _listView1 = new ListView(_context);
        // リストビューのIDを設定
        _listView1.setId(100);
        // スクロールのキャッシュを無効化
        _listView1.setScrollingCacheEnabled(false);
        // リストビューのアダプターを設定
        _listView1.setAdapter(_courtAdapter);
        // リストの境界を決める
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        // Draws a 1-pixel light gray border around a white list.
        gradientDrawable1.setStroke(1, Color.LTGRAY);
        gradientDrawable1.setColor(Color.WHITE);
        _listView1.setBackground(gradientDrawable1);
        // リストの区切りを図形で設定
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.LTGRAY);
        _listView1.setDivider(colorDrawable);
        // リストの区切りの値を設定
        _listView1.setDividerHeight(1);

        // リストビューのクリック処理
        _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in the filtered lists, so the selection matches the row shown
                // even while a search is active. For example, with courts North, East and West and
                // the search "st", row 0 is East, which is entry 1 in CommonData.
                _selectCourtId = _courtId.get(i);
                _selectCourtName = _courtName.get(i);
                // parseInt throws NumberFormatException if the stored type is not numeric text.
                _selectCourtType = Integer.parseInt(_courtType.get(i));
                _selectCourtImage = _courtImage.get(i);
                // The listener is called only after all four selection fields are set, so it can
                // read them.
                _listener.listViewClick();
            }
        });

        // 戻るボタンの生成
        _buttonBack = Utility.MakeImageButton(_context);
        // The bitmap is decoded again each time initialize runs.
        Bitmap buttonBack = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonback);
        _buttonBack.setImageBitmap(buttonBack);
        _buttonBack.setId(BTN_ID_BACK);
        // 戻るボタンの処理
        _buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先にアクティビティに戻るリスナーに戻る処理をわたす
                _listener.buttonClick(BTN_ID_BACK);
            }
        });

        // 新規ボタンの生成
        _buttonAdd = Utility.MakeImageButton(_context);
        Bitmap buttonAdd = BitmapFactory.decodeResource(this.getResources(), R.drawable.buttonadd);
        _buttonAdd.setImageBitmap(buttonAdd);
        _buttonAdd.setId(BTN_ID_ADD);
        // 新規ボタンの処理
        _buttonAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先にアクティビティに戻るリスナーに戻る処理をわたす
                _listener.buttonClick(BTN_ID_ADD);
            }
        });

        // 画面の設定
        changeScreen();
    }

    // 画面再設定
    public void renewalScreen() {
        // The same view objects are removed and then added again, so the search text and the list
        // adapter survive the relayout. Any failure is passed to Utility.catchError.
        try {
            // 既存画面の破棄
            _relativeLayout.removeAllViews();
            // 画面設定
            changeScreen();
        }catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    // 画面の設定
    private void changeScreen() {
        // 隙間の設定
        final int gap = Utility.buttonLength/5;
        // マージンの設定
        int margin = Utility.buttonLength/3;
        // 検索バーの設定
        _relativeLayout.addView(_searchBar, Utility.getLayoutParams(margin, 30,_viewWidthValue-margin*2,Utility.buttonLength));
        // リストビューの設定
        int listTop = Utility.buttonLength+gap+30;
        // The height subtracts listTop, one button height and two gaps. With a buttonLength of 150
        // the list ends at H−210, which is one gap above the buttons placed at H−180.
        _relativeLayout.addView(_listView1, Utility.getLayoutParams(margin, listTop,_viewWidthValue-margin*2,_viewHeightValue-listTop-Utility.buttonLength-gap*2));
        // 戻るボタン
        _relativeLayout.addView(_buttonBack,
                Utility.getLayoutParams(50, _viewHeightValue-Utility.buttonLength-gap,Utility.buttonLength,Utility.buttonLength));
        // 新規ボタン
        _relativeLayout.addView(_buttonAdd,
                Utility.getLayoutParams(_viewWidthValue-50-Utility.buttonLength, _viewHeightValue-Utility.buttonLength-gap,Utility.buttonLength,Utility.buttonLength));
    }

    // データの取得
    public void getData() {
        // コートリストの取得
        _commonData.getCourtList(_context);
        // The current search text is applied again after the reload, so refreshing the data keeps
        // the filter.
        changeData();
    }

    // データの変更(検索値で絞り込み)
    private void changeData() {
        // データの初期化
        _courtId.clear();
        // All five lists are cleared together so they stay the same length.
        _courtName.clear();
        _courtType.clear();
        _courtImage.clear();
        _courtImageFlag.clear();
        // A court passes when the search is empty or its name contains the search text.
        for (int i = 0; i < _commonData._courtId.size(); i++) {
            // The match is case-sensitive and can fall anywhere in the name. The loop runs to the
            // size of CommonData._courtId, so CommonData's other four lists must be at least that
            // long.
            if (_searchValue.equals("") || _commonData._courtName.get(i).indexOf(_searchValue) != -1) {
                _courtId.add(_commonData._courtId.get(i));
                _courtName.add(_commonData._courtName.get(i));
                _courtType.add(_commonData._courtType.get(i));
                _courtImage.add(_commonData._courtImage.get(i));
                _courtImageFlag.add(_commonData._courtImageFlag.get(i));
            }
        }
        // リストビューの表示更新
        _courtAdapter.notifyDataSetChanged();
    }

    // リストビューのアダプター
    private class CourtAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from _courtName, which changeData keeps the same length as the
            // other lists.
            return _courtName.size();
        }

        @Override
        public String getItem(int i) {
            return _courtName.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, not the court id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
             // A row is built only when no recycled view is given, so a reused row gets only its
             // image and text replaced below.
             if (view == null) {
                 LinearLayout linearLayout = new LinearLayout(_context);
                 view = linearLayout;
                 linearLayout.setPadding(0,0,0,0);
                 linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                 ImageView imageView = new ImageView(_context);
                 // 識別用の名前をつける
                 imageView.setTag("image");
                 imageView.setAdjustViewBounds(true);
                 imageView.setPadding(0,0,0,0);
                 TextView textView = new TextView(_context);
                 // 識別用の名前をつける
                 textView.setTag("text");
                 textView.setTextColor(Color.BLACK);
                 textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                 textView.setPadding(5,0,0,0);
                 textView.setWidth(_viewWidthValue);
                 // Smartphones use the full buttonLength. Other devices use 90% rounded up, so 150
                 // gives 135 and 151 gives 136.
                 if (Utility.smartphoneFlag) {
                     textView.setHeight(Utility.buttonLength);
                     imageView.setMaxHeight(Utility.buttonLength);
                     imageView.setMaxWidth(Utility.buttonLength);
                 } else {
                     textView.setHeight((int)Math.ceil(Utility.buttonLength*0.9));
                     imageView.setMaxHeight((int)Math.ceil(Utility.buttonLength*0.9));
                     imageView.setMaxWidth((int)Math.ceil(Utility.buttonLength*0.9));
                 }
                 linearLayout.addView(imageView);
                 linearLayout.addView(textView);
             }
            ((ImageView)view.findViewWithTag("image")).setImageBitmap(_courtImage.get(i));
            ((TextView)view.findViewWithTag("text")).setText(_courtName.get(i));
            return view;
        }
    }
}
