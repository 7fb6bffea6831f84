/*
 * Shows the settings menu as a full-screen SettingSelectView. The view's buttons report numbers to
 * buttonClick here, which either returns to the previous screen or opens the player list or court
 * screen with Mode 1. The view is built on the first window focus, once the container has a size,
 * and is rebuilt after a configuration change. A result of 1 from either child screen ends this
 * screen as well and passes 1 on to whatever started it.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class SettingSelectForSmartphone extends Activity implements BaseListener
{
    private Context _context;
    private RelativeLayout _relativeLayout;
    private SettingSelectView _view;
    /**
     * False until the first build. It decides between initialize and renewalScreen and stops later
     * focus gains from adding the view again.
     */
    private boolean _loadFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _context = this.getApplicationContext();

        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // view取得
        _view = new SettingSelectView(_context);
        // view背景色設定
        GradientDrawable backGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] {CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
        // view背景色設定
        _view.setBackground(backGradient);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            return;
        }
        if(_loadFlag) {
            return;
        }
        changeScreen();
        // Set after changeScreen so that the first call still takes the initialize branch.
        _loadFlag = true;
    }

    private void changeScreen() {
        try {
            int viewWidth= _relativeLayout.getWidth();
            int viewHeight= _relativeLayout.getHeight();
            _view._viewWidthValue = viewWidth;
            _view._viewHeightValue = viewHeight;
            _relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, viewWidth, viewHeight));
            if(!_loadFlag) {        // 起動時
                _view.initialize(this);
            }
            else {                  // 再起動時
                _view.renewalScreen();
            }
        }
        catch (Exception e)
        {
            Utility.catchError("changeScreen", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Views are removed only once they have been built. The rebuild runs 100 ms later from
            // the posted runnable, which is when the container's size is read again.
            if(_loadFlag) {             // 配置変更時
                _relativeLayout.removeAllViews();
            }
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            changeScreen();
                        }
                    },
                    100);
        } catch (Exception e) {
            Utility.catchError("onConfigurationChanged", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result 1 is acted on; any other result, including a cancel, leaves this menu open.
        if(resultCode == 1) {
            try {
                setResult(1, new Intent());		// 終了する。
                finish();
            } catch (Exception e) {
                Utility.catchError("onActivityResult", e);
            }
        }
    }

    @Override
    public void buttonClick(int no)
    {
        // Numbers come from SettingSelectView: 1 back, 2 player registration, 3 court
        // registration.
        try {
            switch(no)  {
                case 1:     // 前の画面に戻る。
                    try {
                        setResult(0, new Intent());
                        this.finish();  // アクティビティ終了
                    }
                    catch(Exception error) {
                        Utility.catchError("buttonClick", error);
                    }
                    break;
                case 2:     // 選手登録
                    try {
                        Intent intent = new Intent(getApplication(), PlayerListForSmartphone.class);
                        // Both child screens receive Mode 1. Request codes 1 and 2 are not checked
                        // in onActivityResult, which looks only at the result code.
                        intent.putExtra("Mode", 1);
                        startActivityForResult(intent, 1);
                    }
                    catch(Exception error) {
                        Utility.catchError("buttonClick", error);
                    }
                    break;
                case 3:     // コート登録
                    try {
                        Intent intent = new Intent(getApplication(), CourtSelectForSmartphone.class);
                        intent.putExtra("Mode", 1);
                        startActivityForResult(intent, 2);
                    }
                    catch(Exception error) {
                        Utility.catchError("buttonClick", error);
                    }
                    break;
            }
        }
        catch(Exception e) {
            Utility.catchError("buttonClick",e);
        }
    }

    @Override
    public void listViewClick() {

    }
}
