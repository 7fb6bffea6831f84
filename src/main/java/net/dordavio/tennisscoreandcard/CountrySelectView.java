/*
 * Shows a searchable list of countries with flags and a back button, drawn into a RelativeLayout
 * at absolute positions. The host sets the listener, the size fields and optionally
 * _selectCountryId, then calls initialize. initialize builds the widgets, fills the list with
 * every country and lays them out; renewalScreen lays them out again after a size change.
 * changeData copies matching entries from the parallel lists on Utility into three local lists
 * that the adapter reads. Tapping a row stores that country's ID and reports code 2, while the
 * back button reports code 1.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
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
import java.util.List;

public class CountrySelectView extends ScrollView {
    private RelativeLayout _relativeLayout;
    private CountryAdapter _countryAdapter = new CountryAdapter();
    private SearchView _searchBar;
    private ListView _listView1;
    private ImageButton _buttonBack;
    private BaseListener _listener;

    private Context _context;
    public int _viewWidthValue = 0;//幅
    public int _viewHeightValue = 0;//高さ
    /**
     * The three lists are parallel, with index i of each describing one shown country; changeData
     * clears and refills them together.
     */
    private List<String> _countryId = new ArrayList<String>();//国IDリスト
    private List<String> _countryName = new ArrayList<String>();//国名リスト
    private List<Bitmap> _countryImage = new ArrayList<Bitmap>();//国旗リスト
    /**
     * Holds the ID passed in by the host until a row is tapped, then the tapped country's ID,
     * which the host reads after code 2.
     */
    public String _selectCountryId = "";//選択した国ID
    private int _counter = 0;
    private CommonData _commonData;

    public CountrySelectView(Context context)
    {
        super(context);
        _context = context;
    }

    //イベントリスナーをセット
    public void setListener(BaseListener listener)
    {
        _listener = listener;
    }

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
            public boolean onQueryTextSubmit(String str) {
                changeData(str);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Only a cleared query filters again while typing, which brings back every
                // country; any other text is applied on submit.
                if(str.length() == 0)
                {
                    changeData(str);
                }
                return false;
            }
        });

        _searchBar.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down hides the soft keyboard and consumes the key; other keys pass
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    return true;
                }
                return false;
            }
        });

        _listView1 = new ListView(_context);
        _listView1.setId(100);
        _listView1.setScrollingCacheEnabled(false);//再描画の変に入らないように
        _listView1.setAdapter(_countryAdapter);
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
                try {
                    // i indexes the filtered lists the adapter shows, so the stored ID matches the
                    // tapped row. The keyboard is hidden before the listener is told, since code 2
                    // finishes the hosting activity.
                    _selectCountryId = _countryId.get(i);
                    InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(_searchBar.getWindowToken(),0);
                    _listener.buttonClick(2);
                }
                catch(Exception e)
                {
                    Utility.catchError("onItemClick", e);
                }
            }
        });

        _buttonBack = Utility.MakeImageButton(_context);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
        _buttonBack.setImageBitmap(bitmap);
        _buttonBack.setId(1);
        _buttonBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _listener.buttonClick(1);
            }
        });

        // An empty query copies every country, so the list starts full.
        changeData("");

        //画面編成
        changeScreen();
    }

    public void renewalScreen()
    {
        try
        {
            // Removing the widgets first lets changeScreen add the same widgets again without an
            // already-has-parent error.
            _relativeLayout.removeAllViews();
            //画面編成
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
        try {
            // The side margin is a fifth of buttonLength. For example, with buttonLength 100,
            // width 1080 and height 1920, the search bar and list start at x 20 and are 1040 wide.
            // The list starts at y 130 and is 1920-50-200 = 1670 tall, so it ends at 1800, above
            // the back button at y 1810.
            int wx = Utility.buttonLength / 5;

            //検索窓
            _relativeLayout.addView(_searchBar, Utility.getLayoutParams(wx, 20, _viewWidthValue - wx*2, Utility.buttonLength));

            //国リスト
            _relativeLayout.addView(_listView1, Utility.getLayoutParams(wx, Utility.buttonLength + 30, _viewWidthValue - wx*2, _viewHeightValue - 50 - Utility.buttonLength * 2));

            //戻る
            _relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10,  Utility.buttonLength, Utility.buttonLength));
        }
        catch(Exception e)
        {
            e.toString();
        }
    }

    //リストビュー変更
    private void changeData(String str)
    {
        _countryId.clear();
        _countryName.clear();
        _countryImage.clear();
        try {
            // Empty text copies every country; otherwise a country is kept when its name contains
            // the text, matched case-sensitively by indexOf. For example, "an" keeps a name
            // containing "an" but not one containing only "An".
            if(str.length() == 0) {
                for (int i = 0; i < Utility._countryId.size(); i++) {
                    _countryId.add(Utility._countryId.get(i));
                    _countryName.add(Utility._countryName.get(i));
                    _countryImage.add(Utility._countryImage.get(i));
                }
            }
            else
            {
                for (int i = 0; i < Utility._countryId.size(); i++) {
                    if(Utility._countryName.get(i).indexOf(str) >= 0) {
                        _countryId.add(Utility._countryId.get(i));
                        _countryName.add(Utility._countryName.get(i));
                        _countryImage.add(Utility._countryImage.get(i));
                    }
                }
            }
            // Tells the ListView to read counts and rows again from the refilled lists.
            _countryAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    //アダプタークラス
    private class CountryAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return _countryId.size();
        }

        @Override
        public String getItem(int i) {
            return _countryId.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when no recycled view is given; the "image" and "text" tags
            // let the parts of a recycled row be found again.
            if(convertView == null){
                LinearLayout linearLayout = new LinearLayout(_context);
                convertView = linearLayout;
                linearLayout.setPadding(0,0,0,0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                ImageView imageView = new ImageView(_context);
                imageView.setTag("image");
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0,0,0,0);
                TextView textView = new TextView(_context);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                textView.setWidth(_viewWidthValue);
                // The row is a fifth taller than buttonLength, so a flag capped at buttonLength in
                // both directions fits inside it.
                textView.setHeight(Utility.buttonLength + Utility.buttonLength/5);
                imageView.setMaxWidth(Utility.buttonLength);
                imageView.setMaxHeight(Utility.buttonLength);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
            }

            // An error while filling a row is logged with its position, and the row is still
            // returned showing whatever it held before.
            try {
                ImageView imageView = (ImageView) convertView.findViewWithTag("image");
                imageView.setImageBitmap(_countryImage.get(position));
                TextView textView = (TextView) convertView.findViewWithTag("text");
                textView.setText(_countryName.get(position));
            }
            catch(Exception e)
            {
                Utility.catchError("setListView["+String.valueOf(position)+"]", e);
            }
            return convertView;
        }
    }
}
