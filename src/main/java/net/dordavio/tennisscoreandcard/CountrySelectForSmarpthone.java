/*
 * Hosts a CountrySelectView full screen and returns the chosen country to the caller. onCreate
 * passes the incoming countryId extra to the view as its preselected value. The view is only sized
 * and built on the first window focus gain, when the layout has real dimensions. Later
 * configuration changes clear the layout and build it again after a short delay, and buttonClick
 * turns the view's codes into an activity result.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class CountrySelectForSmarpthone extends Activity implements BaseListener {
    private RelativeLayout _relativeLayout;
    private CountrySelectView _countrySelectView;
    private String _countryId = "";
    /**
     * False until the first changeScreen runs; it decides whether changeScreen calls initialize or
     * renewalScreen.
     */
    private boolean _loadFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        _countryId = intent.getStringExtra("countryId");
        _relativeLayout = new RelativeLayout(this);
        setContentView(_relativeLayout);
        _countrySelectView = new CountrySelectView(this);
        _countrySelectView._selectCountryId = _countryId;
        _countrySelectView.setListener(this);
    }

    //ウインドウのフォーカスがセットされた
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The layout is built only on the first focus gain; later gains return early, so the view
        // is not added twice.
        if(!hasFocus) return;

        //初期化
        if(_loadFlag) return;
        changeScreen();
        _loadFlag = true;
    }

    //画面のサイズやレイアウトが変更された
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try {
            if (_loadFlag) {
                _relativeLayout.removeAllViews();
            }
            //Handler(ハンドラ)クラスのpostdelayed()メソッドで遅延実行する
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Until the first focus gain builds the view there is nothing to lay out again. The
                    // layout is cleared here too, since that gain or an earlier change may have added it.
                    if (!_loadFlag) return;
                    _relativeLayout.removeAllViews();
                    changeScreen();
                }
            };
            // The 100 ms delay gives the layout time to take its new size before changeScreen
            // reads getWidth and getHeight.
            handler.postDelayed(r, 100);
        }
        catch(Exception e)
        {
            Utility.catchError("onConfigurationChanged", e);
        }
    }

    //画面編成
    private void changeScreen()
    {
        //画面サイズ取得
        int viewWidthValue = _relativeLayout.getWidth();//幅
        int viewHeightValue = _relativeLayout.getHeight();//高さ
        //国選択画面
        _relativeLayout.addView(_countrySelectView, Utility.getLayoutParams(0, 0, viewWidthValue, viewHeightValue));
        _countrySelectView._viewWidthValue = viewWidthValue;
        _countrySelectView._viewHeightValue = viewHeightValue;

        if(!_loadFlag) {
            //初期設定
            _countrySelectView.initialize();
        }
        else
        {
            _countrySelectView.renewalScreen();
        }
    }

    //ボタンタッチ
    @Override
    public void buttonClick(int id)
    {
        switch(id){
            case 1://戻る
                Intent intent = new Intent();
                //結果をセット
                setResult(0, intent);
                //戻る
                finish();
                break;
            case 2://選択
                intent = new Intent();
                // The view sets _selectCountryId from the tapped row before it sends code 2.
                intent.putExtra("countryId", _countrySelectView._selectCountryId);
                //結果をセット
                setResult(RESULT_OK, intent);
                //戻る
                finish();
                break;
            default:
                break;
        }
    }

    //リストビュータッチ
    @Override
    public void listViewClick()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
