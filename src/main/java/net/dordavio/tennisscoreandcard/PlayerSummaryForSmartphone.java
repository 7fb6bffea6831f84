/*
 * Activity that shows PlayerSummaryView full screen and closes when any of its buttons is pressed.
 * onCreate reads the intent extras and copies them into the view's public fields, but sizing waits
 * until the window first gains focus, when the root layout has real dimensions. The first pass
 * calls initialize and later passes, after a rotation, call renewalScreen. A result code of 1 from
 * a started activity is passed up with code 1, and every listener button finishes with RESULT_OK.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class PlayerSummaryForSmartphone extends Activity implements BaseListener
{

    // リソース
    private Context _context = null;

    // Layout
    private RelativeLayout _relativeLayout = null;
    private PlayerSummaryView _playerSummaryView = null;
    /**
     * False until the first layout pass; changeScreen uses it to choose initialize or
     * renewalScreen.
     */
    private boolean _loadFlag = false;

    // Data
    private int _matchType = 1;  // 1:Singles, 2:Doubles
    private String _player11Id = "";
    private String _player12Id = "";
    /**
     * Fallbacks of 1 for the court type and counts apply when the intent lacks the extra.
     */
    private int _courtType = 1;
    private int _winCount = 0;
    private int _gameCount = 0;

    //==================================================//
    //                  Method
    //==================================================//
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Context
        _context = getApplicationContext();

        // 引数取得
        Intent intent = getIntent();
        _matchType = intent.getIntExtra("matchType", 1);
        _player11Id = intent.getStringExtra("player11Id");
        // getStringExtra gives null when the extra is absent.
        _player12Id = intent.getStringExtra("player12Id");
        _courtType = intent.getIntExtra("courtType", 1);
        _winCount = intent.getIntExtra("winCount", 1);
        _gameCount = intent.getIntExtra("gameCount", 1);

        // Layout
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // PlayerSummaryView
        _playerSummaryView = new PlayerSummaryView(_context);
        // Diagonal gradient from black at the top left to light gray at the bottom right.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {Color.BLACK, Color.LTGRAY});
        _playerSummaryView.setBackground(gradientDrawable);

        // Set
        _playerSummaryView._matchType = _matchType;
        _playerSummaryView._player11Id = _player11Id;
        _playerSummaryView._player12Id = _player12Id;
        _playerSummaryView._courtType = _courtType;
        _playerSummaryView._winCount = _winCount;
        _playerSummaryView._gameCount = _gameCount;
    }

    // WindowFocus変更
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged (hasFocus);

        // Focus有り
        if ( !hasFocus )
        {

            return;

        }

        // Load画面
        if (_loadFlag)
        {

            return;

        }

        // Change
        changeScreen();

        // Set after changeScreen so that this first pass takes the initialize branch.
        _loadFlag = true;
    }

    // Screen Change
    private void changeScreen()
    {
        try
        {
            // BodySize
            int vw = _relativeLayout.getWidth();
            int vh = _relativeLayout.getHeight();

            // Set Size
            _playerSummaryView._viewWidthValue = vw;
            _playerSummaryView._viewHeightValue = vh;

            // Layout
            _relativeLayout.addView(_playerSummaryView, Utility.getLayoutParams(0, 0, vw, vh));

            if (_loadFlag == false)
            {

                // Initialize
                _playerSummaryView.initialize(this);

            }
            else
            {

                // Renewal
                _playerSummaryView.renewalScreen();

            }

        }
        catch (Exception e)
        {
            Utility.catchError("changeScreen", e);
        }
    }

    // 画面回転されたときのイベントを取得する。
    public void onConfigurationChanged(Configuration newConfig)
    {             

        super.onConfigurationChanged(newConfig);

        // The delay gives the root layout time to take its new size before changeScreen reads its
        // width and height.
        try
        {

            // Load
            if (_loadFlag)
            {

                _relativeLayout.removeAllViews();

            }

            // スクリーン変更(僅かに待つ)
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {

                    changeScreen();

                }
            }, 100);

        }
        catch (Exception e)
        {
            Utility.catchError("onConfigurationChanged", e);
        }

    }

    // Back
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 1 is handled: it is forwarded with code 1 and this screen closes too.
        if (resultCode == 1)
        {

            try
            {

                // Result
                Intent intent = new Intent();
                setResult(1, intent);

                finish();

            }
            catch (Exception e)
            {
                Utility.catchError("onActivityResult", e);
            }

        }
    }

    //==================================================//
    //                  Listener
    //==================================================//
    public void listViewClick()
    {

    }

    /**
     * buttonId is not examined; every id closes the screen with RESULT_OK.
     */
    public void buttonClick(int buttonId)
    {
        try
        {

            // Cancel
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);

            finish();

        }
        catch (Exception e)
        {
            Utility.catchError("buttonClick", e);
        }
    }

}
