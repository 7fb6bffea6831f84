/*
 * Shows a searchable list of competitions, filtered by singles and doubles, with back and add
 * buttons, drawn into a RelativeLayout at absolute positions. The host sets the listener and the
 * size fields, then calls initialize, which builds the widgets, loads data through getData and
 * places them with changeScreen; renewalScreen places the same widgets again after a size change.
 * changeData copies matching rows from the parallel lists on _commonData into the filtered lists.
 * The adapter and the item-click handler both index those filtered lists, so one position means
 * one competition in both. User actions go out through the listener as numeric codes or as the
 * clicked competition's fields.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListView extends ScrollView {
    private RelativeLayout _relativeLayout;
    private CommonData _commonData = new CommonData();
    /**
     * The adapter reads the filtered lists below rather than _commonData, so it shows only the
     * rows that passed the last changeData.
     */
    private CompetitionAdapter _competitionAdapter = new CompetitionAdapter();

    private SearchView _searchBar;
    private Button _buttonSingles;
    private Button _buttonDoubles;
    private ListView _listView1;

    private ImageButton _buttonAdd, _buttonBack;

    private CompetitionListListener _listener;

    private Context _context;
    private String _searchValue = "";
    /**
     * Both filters start on, so every singles and doubles competition shows until a button is
     * tapped; both buttons start yellow to match.
     */
    private Boolean _singlesFlag = true;
    private Boolean _doublesFlag = true;
    /**
     * These six lists are parallel: entry i of each describes the same filtered competition, and
     * changeData clears and refills them together.
     */
    private List<String> _competitionId1 = new ArrayList<String>();//大会リスト
    private List<String> _competitionName1 = new ArrayList<String>();//大会名リスト
    private List<String> _competitionDate1 = new ArrayList<String>();//大会日リスト
    private List<String> _competitionGameType1 = new ArrayList<String>();//大会種別リスト
    private List<String> _competitionGameTypeName1 = new ArrayList<String>();//大会種別名リスト
    private List<String> _competitionCourtId1 = new ArrayList<String>();//大会コートリスト
    /**
     * Must be set before initialize or renewalScreen, because changeScreen computes every position
     * from these fields; left at 0, the widths and heights come out zero or negative.
     */
    public int _viewWidthValue = 0;//幅
    public int _viewHeightValue = 0;//高さ
    /**
     * When true, changeScreen leaves out the add button, so touchUpButtonAdd cannot be reached
     * from this screen.
     */
    public boolean _readOnly = false;//編集不可

    public CompetitionListView(Context context)
    {
        super(context);

        _context = context;
    }

    public void setListener(CompetitionListListener listener)
    {
        _listener = listener;
    }

    //初期化
    public void initialize()
    {
        _relativeLayout = new RelativeLayout(_context);
        addView(_relativeLayout);

        _searchBar = new SearchView(_context);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.LTGRAY); // 背景の色を設定
        gd.setCornerRadius(Utility.cornerRadius); // 角の丸みを設定
        _searchBar.setBackground(gd);
        _searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryText) {
                _searchValue = queryText;
                changeData();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String queryText) {
                // Only an emptied query filters again while typing, which brings back the full
                // list when the box is cleared; any other text takes effect on submit. Returning
                // false lets the SearchView handle the change itself.
                if(queryText.length() == 0)
                {
                    _searchValue = queryText;
                    changeData();
                }
                return false;
            }
        });

        _buttonSingles = MakeButton();
        _buttonSingles.setText(getResources().getString(R.string.Singles));
        _buttonSingles.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps the background, yellow meaning included and
                // gray meaning excluded, then filters again at once.
                if (_singlesFlag)
                {
                    _singlesFlag = false;
                    _buttonSingles.setBackground(getGray());
                } else
                {
                    _singlesFlag = true;
                    _buttonSingles.setBackground(getYellow());
                }
                changeData();
            }
        });

        _buttonDoubles = MakeButton();
        _buttonDoubles.setText(getResources().getString(R.string.Doubles));
        _buttonDoubles.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_doublesFlag)
                {
                    _doublesFlag = false;
                    _buttonDoubles.setBackground(getGray());
                } else
                {
                    _doublesFlag = true;
                    _buttonDoubles.setBackground(getYellow());
                }
                changeData();
            }
        });

        //大会一覧取得
        getData();

        // getData has already filled the filtered lists, so the adapter has rows as soon as it is
        // attached.
        _listView1 = new ListView(_context);
        _listView1.setScrollingCacheEnabled(false);//再描画の変に入らないように
        _listView1.setAdapter(_competitionAdapter);
        gd = new GradientDrawable();
        gd.setStroke(1, Color.LTGRAY); // 枠線の幅と色を設定
        gd.setColor(Color.WHITE); // 背景の色を設定
        _listView1.setBackground(gd);
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(Color.LTGRAY); // 区切り線の色を設定
        _listView1.setDivider(cd);
        _listView1.setDividerHeight(1);
        _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same filtered lists the adapter reads, so the values
                // passed belong to the row shown at that position.
                _listener.listViewClick(_competitionId1.get(i), _competitionName1.get(i), _competitionDate1.get(i), _competitionGameType1.get(i), _competitionCourtId1.get(i));
            }
        });

        _buttonBack = Utility.MakeImageButton(_context);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
        _buttonBack.setImageBitmap(bitmap);
        _buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button sends code 3; codes 4 and 5 come from touchUpButtonAdd.
                _listener.buttonClick(3);
            }
        });
        _buttonAdd = Utility.MakeImageButton(_context);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonadd);
        _buttonAdd.setImageBitmap(bitmap1);
        _buttonAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                touchUpButtonAdd();
            }
        });

        //画面編成
        changeScreen();
    }

    //ボタン作成
    private Button MakeButton()
    {
        // Each button gets size 24 text, no padding and a yellow rounded background; yellow
        // matches the flags' starting value of true.
        Button button = new Button(_context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.BLACK);
        button.setTextSize(24);
        button.setPadding(0, 0, 0, 0);
        button.setBackground(getYellow());

        return button;
    }

    //黄色
    private GradientDrawable getYellow()
    {
        // A new drawable is built on each call, so two buttons never share one drawable's state.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Utility.cornerRadius); // 角の丸みを設定
        gd.setColor(Color.YELLOW); // 背景の色を設定

        return gd;
    }

    //灰色
    private GradientDrawable getGray()
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Utility.cornerRadius); // 角の丸みを設定
        gd.setColor(Color.GRAY); // 背景の色を設定

        return gd;
    }

    public void renewalScreen()
    {
        try
        {
            // Clearing first is required, because changeScreen adds the same widgets again and
            // addView throws for a child that still has a parent.
            _relativeLayout.removeAllViews();
            changeScreen();
        }
        catch(Exception e)
        {
            Utility.catchError("renewalScreen", e);
        }
    }

    //画面編成
    private void changeScreen()
    {
        // Positions are absolute x, y, width and height taken from the view size. For example,
        // with width 1080, height 1920 and buttonLength 100: the search bar sits at (10,20) and is
        // 1060 wide; singles is at (10,130) and doubles at (550,130), each 520 wide; the list is
        // at (10,240), 1060 wide and 1920-60-300 = 1560 tall; back and add share y 1810, with add
        // at x 930.
        try
        {
            //検索窓
            _relativeLayout.addView(_searchBar, Utility.getLayoutParams(10, 20, _viewWidthValue - 20, Utility.buttonLength));

            //シングルスボタン
            _relativeLayout.addView(_buttonSingles, Utility.getLayoutParams(10, Utility.buttonLength+30, _viewWidthValue/2-20, Utility.buttonLength));
            //ダブルスボタン
            _relativeLayout.addView(_buttonDoubles, Utility.getLayoutParams(_viewWidthValue/2+10, Utility.buttonLength+30, _viewWidthValue/2-20, Utility.buttonLength));

            //大会リスト
            _relativeLayout.addView(_listView1, Utility.getLayoutParams(10, Utility.buttonLength * 2 + 40, _viewWidthValue - 20, _viewHeightValue - 60 - Utility.buttonLength * 3));

            //戻る
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10,  Utility.buttonLength, Utility.buttonLength));

            if(!_readOnly) {
                //追加
                _relativeLayout.addView(_buttonAdd, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, _viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            }
        }
        catch(Exception e)
        {
            Utility.catchError("changeScreen", e);
        }
    }

    //データ取得
    public void getData()
    {
        // The filtered lists are emptied before the source lists are reloaded. changeData then
        // rebuilds them from _commonData using the current search text and type flags.
        _competitionId1.clear();
        _competitionName1.clear();
        _competitionDate1.clear();
        _competitionGameType1.clear();
        _competitionCourtId1.clear();
        _commonData.getCompetitionList(_context);
        changeData();
    }

    //大会一覧を更新
    private void changeData()
    {
        _competitionId1.clear();
        _competitionName1.clear();
        _competitionDate1.clear();
        _competitionGameType1.clear();
        _competitionGameTypeName1.clear();
        _competitionCourtId1.clear();
        try {
            // A row is kept when the search text is empty or appears in the name (indexOf, so
            // case-sensitive), and its type is "1" with singles on or "2" with doubles on. For
            // example, with search "Open", singles on and doubles off, a type "1" row named "City
            // Open" is kept and a type "2" row of the same name is dropped. With both flags off
            // nothing is kept, and a type other than "1" or "2" is never kept.
            for (int i = 0; i < _commonData._competitionId.size(); i++) {
                if (
                        (_searchValue.equals("") || _commonData._competitionName.get(i).indexOf(_searchValue) != -1)
                                &&
                                (
                                        (_singlesFlag && _commonData._competitionGameType.get(i).equals("1"))
                                                ||
                                                (_doublesFlag && _commonData._competitionGameType.get(i).equals("2"))
                                )

                ) {
                    _competitionId1.add(_commonData._competitionId.get(i));
                    _competitionName1.add(_commonData._competitionName.get(i));
                    _competitionDate1.add(_commonData._competitionDate.get(i));
                    _competitionGameType1.add(_commonData._competitionGameType.get(i));
                    _competitionGameTypeName1.add(getCompetitionTypeString(_commonData._competitionGameType.get(i)));
                    _competitionCourtId1.add(_commonData._competitionCourtId.get(i));
                }
            }
            // Notifying after the refill makes the ListView read getCount and getView again from
            // the new lists.
            _competitionAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            Utility.catchError("changeData", e);
        }
    }

    //試合種別
    private String getCompetitionTypeString(String gameType)
    {
        // Any type other than "1" or "2" returns the empty string, which would show as "[]" in the
        // row.
        String str = "";
        try {
            switch (gameType) {
                case "1":
                    str = getResources().getString(R.string.Singles);
                    break;
                case "2":
                    str = getResources().getString(R.string.Doubles);
                    break;
            }
        }
        catch(Exception e)
        {
            e.toString();
        }
        return str;
    }

    //追加ボタンを押した
    private void touchUpButtonAdd()
    {
        try {
            //アプリ購入チェック
            if(CommonClass.getIntPreferences(_context, "appPurchase") == 0 && _commonData.getGameCount(_context) >= 3) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(getResources().getString(R.string.you_cannot_register_scores) + "\n" + getResources().getString(R.string.purchase_register_scores));
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK sends code 5 to the listener; Cancel has no handler and only
                                // closes the dialog.
                                _listener.buttonClick(5);
                            }
                        });
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.Cancel), null);
                AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
            }
            else {
                _listener.buttonClick(4);
            }
        }
        catch(Exception e)
        {
            Utility.catchError("touchUpButtonAdd", e);
        }
    }

    //アダプタークラス
    private class CompetitionAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // The count comes from the filtered name list, which changeData keeps the same length
            // as the other filtered lists.
            return _competitionName1.size();
        }

        @Override
        public String getItem(int position) {
            return _competitionName1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when no recycled view is offered; the "text" tag lets the
            // TextView of a recycled row be found again.
            if(convertView == null){
                LinearLayout linearLayout = new LinearLayout(_context);
                convertView = linearLayout;
                linearLayout.setPadding(0,0,0,0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                TextView textView = new TextView(_context);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                textView.setTextSize(CommonClass.textSizeValue);
                textView.setWidth(_viewWidthValue);
                textView.setHeight(Utility.buttonLength);
                linearLayout.addView(textView);
            }

            TextView textView = (TextView) convertView.findViewWithTag("text");
            // Each row reads the formatted date, the name and the bracketed type name from the
            // same position of the parallel lists.
            textView.setText(Utility.formatDate(_competitionDate1.get(position), _context) + " " + _competitionName1.get(position) + "[" + _competitionGameTypeName1.get(position) + "]");
            return convertView;
        }
    }
}
