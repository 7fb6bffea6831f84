/*
 * Shows one player's results, optionally with a partner, and opens the related summary, surface,
 * opponent and partner screens. onCreate copies the launch extras into a PlayerResultsView. The
 * view is sized and initialised on the first focus gain and laid out again after a configuration
 * change, in the same way as the player list activity. buttonClick handles the numbers 1 to 6, and
 * each launch passes the view's current match type, court type and player ids. A surface picked in
 * the surface list updates the court type and reloads the view, while a result code of 1 from a
 * child closes this screen and passes 1 on.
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

public class PlayerResultsForSmartphone extends Activity implements BaseListener {
    /**
     * False until the first focus gain has built the view. changeScreen uses it to pick initialize
     * or renewalScreen, and the delayed re-layout uses it to do nothing before that.
     */
    private boolean _loadFlag = false;
    private RelativeLayout _relativeLayout;
    private PlayerResultsView _playerResultsView;

    private Context _context;
    /**
     * getStringExtra returns null for a missing extra, so _playerId2 can be null. It is copied to
     * the view only when present, which leaves the view's own default otherwise.
     */
    private String _playerId = "", _playerId2 = "";
    /**
     * Both take 0 when their extras are missing.
     */
    private int _partnerFlag = 0, _courtType = 0;

    /************************************************************
     画面の作成
     *************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        _playerId = intent.getStringExtra("playerId");
        _playerId2 = intent.getStringExtra("playerId2");
        _partnerFlag = intent.getIntExtra("partnerFlag", 0);
        _courtType = intent.getIntExtra("courtType", 0);

        _context = getApplicationContext();
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        _playerResultsView = new PlayerResultsView(_context);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _playerResultsView.setBackground(gradientDrawable);

        // These values are in the view before the first focus gain, when initialize runs.
        _playerResultsView._playerId = _playerId;
        if (_playerId2 != null) {
            _playerResultsView._playerId2 = _playerId2;
        }
        _playerResultsView._partnerFlag = _partnerFlag;
        _playerResultsView._courtType = _courtType;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        if (_loadFlag == true) {
            return;
        }

        changeScreen();

        _loadFlag = true;
    }


    //画面パーツの配置
    private void changeScreen() {

        try {

            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();
            _playerResultsView._viewWidthValue = width;
            _playerResultsView._viewHeightValue = height;

            //bg 背景
            _relativeLayout.addView(_playerResultsView, Utility.getLayoutParams(0, 0, width, height));

            // The first pass builds the widgets, and later passes only place them again for the
            // new size.
            if (_loadFlag == false) {
                _playerResultsView.initialize(this);
            }
            else {
                _playerResultsView.renewalScreen();
            }
        }
        catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            // The view is removed only once it has been added. The delayed runnable below clears
            // the layout again before re-adding.
            if (_loadFlag == true) {
                _relativeLayout.removeAllViews();
            }

            final Handler handler = new Handler();
            // The 100 ms delay gives the container time to take its new size before changeScreen
            // reads getWidth and getHeight.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Until the first focus gain builds the view there is nothing to lay out again. The
                    // layout is cleared here too, since that gain or an earlier change may have added it.
                    if (_loadFlag == false) return;
                    _relativeLayout.removeAllViews();
                    changeScreen();
                }
            }, 100L);

        }
        catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }

    }

    /************************************************************
     画面終了時
     *************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A result code of 1 is passed to the caller and this screen closes. The home button
            // in buttonClick sends the same code.
            if (resultCode == 1) {
                Intent resultIntent = new Intent();
                setResult(1, resultIntent);
                finish();
            }
            else if (resultCode == RESULT_OK) {
                // Only the surface list (request 2000) changes anything here. Its "surface" extra,
                // 1 when absent, becomes the court type, and then the data is reloaded and the
                // widgets placed again. RESULT_OK from the summary (1000) or the lists (3000,
                // 4000) is ignored.
                if (requestCode == 2000) {
                    int courtType = data.getIntExtra("surface", 1);
                    _playerResultsView._courtType = courtType;

                    _playerResultsView.getData();
                    _playerResultsView.renewalScreen();
                }
            }

        }
        catch (Exception ex) {
            Utility.catchError("onActivityResult", ex);
        }

    }

    /************************************************************
     ボタンが押された時の処理
     *************************************************************/
    @Override
    public void buttonClick(int number) {

        switch (number) {
            case 1:	//結果の表示ボタン
                try {
                    Intent intent = new Intent(getApplication(), PlayerSummaryForSmartphone.class);

                    // player12Id carries the partner only when _partnerFlag is 1. Otherwise an
                    // empty string is sent rather than leaving the extra out.
                    intent.putExtra("matchType", _playerResultsView._matchType);
                    intent.putExtra("player11Id", _playerResultsView._playerId);
                    if (_playerResultsView._partnerFlag == 1) {
                        intent.putExtra("player12Id", _playerResultsView._playerId2);
                    }
                    else {
                        intent.putExtra("player12Id", "");
                    }
                    intent.putExtra("courtType", _playerResultsView._courtType);
                    intent.putExtra("winCount", _playerResultsView._winCount);
                    intent.putExtra("gameCount", _playerResultsView._gameCount);

                    startActivityForResult(intent, 1000);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 2:	//サーフェス表示
                try {
                    Intent intent = new Intent(getApplication(), SurfaceListForSmartphone.class);

                    startActivityForResult(intent, 2000);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 3:	//対戦相手の表示
                try {
                    Intent intent = new Intent(getApplication(), OppositeListForSmartphone.class);

                    intent.putExtra("matchType", _playerResultsView._matchType);
                    intent.putExtra("courtType", _playerResultsView._courtType);
                    // playerType tells this opponent list (1) apart from the partner list in case
                    // 4 (2). The second player id is added only in partner mode, so otherwise that
                    // extra is absent.
                    intent.putExtra("playerType", 1);
                    intent.putExtra("player1Id", _playerResultsView._playerId);
                    if (_playerResultsView._partnerFlag == 1) {
                        intent.putExtra("player2Id", _playerResultsView._playerId2);
                    }
                    startActivityForResult(intent, 3000);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 4:	//パートナーの表示
                try {
                    Intent intent = new Intent(getApplication(), OppositeListForSmartphone.class);

                    intent.putExtra("matchType", _playerResultsView._matchType);
                    intent.putExtra("courtType", _playerResultsView._courtType);
                    intent.putExtra("playerType", 2);
                    intent.putExtra("player1Id", _playerResultsView._playerId);
                    // Unlike case 3, no second player id is sent.
                    startActivityForResult(intent, 4000);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 5: // 戻るボタン
                try {
                    Intent resultIntent = new Intent();
                    // 0 equals RESULT_CANCELED, so a caller such as the player list, which reloads
                    // only on RESULT_OK, stays as it is.
                    setResult(0, resultIntent);
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 6: // ホームボタン
                try {
                    Intent resultIntent = new Intent();
                    // 1 makes a caller that handles it this way, such as the player list, close in
                    // turn and pass 1 on to its own caller.
                    setResult(1, resultIntent);
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

        }

    }

    /************************************************************
     リストアイテムがタップされたとき
     *************************************************************/
    @Override
    public void listViewClick() {
    }

}
