/*
 * Hosts GameMethodView at full screen and passes it the match data received in the starting
 * intent. The view is built on the first window focus gain, once the layout has a real size. It is
 * laid out again at the new size after a configuration change. Button 1 opens
 * MatchMainForSmartphone with that data plus the settings chosen in the view, and button 2 returns
 * a cancel. A result code of 1 from the match screen closes this activity with result 1 as well.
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

/**
 * スマートフォン用ゲーム方法活動クラス
 */
public class GameMethodForSmartphone extends Activity implements BaseListener {
    // ダブルスの試合種別
    private static final int MATCH_TYPE_DOUBLES = 2;
    /**
     * Set once the view is first built. It stops later focus gains from building again and tells
     * changeScreen whether to call initialize or renewalScreen.
     */
    private boolean _loadFlag = false;
    // 画面項目の定義
    // 全体の画面用相対レイアウト
    private RelativeLayout _relativeLayout;
    // ゲーム方法画面用
    private GameMethodView _gameMethodView;
    // 受け取りデータ
    private String _matchId = "";
    /**
     * Defaults apply when an extra is missing. The second player ids are read only for doubles
     * (type 2) and otherwise stay empty.
     */
    private int _matchType = 1;
    private String _player11Id = "";
    private String _player12Id = "";
    private String _player21Id = "";
    private String _player22Id = "";
    private int _courtType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // コンテキストの用意
        Context context = getApplicationContext();

        // 呼び出し元からデータを取得
        Intent intent = getIntent();
        _matchId = intent.getStringExtra("matchId");
        _matchType = intent.getIntExtra("matchType", 1);
        _player11Id = intent.getStringExtra("player11Id");
        _player21Id = intent.getStringExtra("player21Id");
        if (_matchType == MATCH_TYPE_DOUBLES) {
            _player12Id = intent.getStringExtra("player12Id");
            _player22Id = intent.getStringExtra("player22Id");
        }
        _courtType = intent.getIntExtra("courtType", 1);
        // 画面を設定する(レイアウトを生成する)
        _relativeLayout = new RelativeLayout(context);
        // The layout has no size until it has been laid out, which is why sizing waits for window
        // focus.
        setContentView(_relativeLayout);

        // ゲーム方法画面の生成
        _gameMethodView = new GameMethodView(context);
        GradientDrawable gradientDrawable;
        // 背景色の設定
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _gameMethodView.setBackground(gradientDrawable);
        // データのセット
        _gameMethodView._matchId = _matchId;
        _gameMethodView._matchType = _matchType;
        _gameMethodView._player11Id = _player11Id;
        _gameMethodView._player21Id = _player21Id;
        // The second players are copied only for doubles, matching what onCreate read.
        if (_matchType == MATCH_TYPE_DOUBLES) {
            _gameMethodView._player12Id = _player12Id;
            _gameMethodView._player22Id = _player22Id;
        }
        _gameMethodView._courtType = _courtType;
        // リスナー設定
        _gameMethodView.setListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus matters here.
        if (!hasFocus) return;

        // ローディングが済んでいたら処理しない
        if (_loadFlag) return;

        // 画面の設定
        changeScreen();
        // ローディング済みに設定
        _loadFlag = true;
    }

    // 画面の設定
    private void changeScreen() {
        try {
            // 画面サイズを取得
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();

            // The sizes are read when this runs and written into the view before initialize or
            // renewalScreen uses them.
            _relativeLayout.addView(_gameMethodView, Utility.getLayoutParams(0, 0, width, height));
            // 画面サイズを設定
            _gameMethodView._viewWidthValue = width;
            _gameMethodView._viewHeightValue = height;

            // ゲーム方法の初期化
            if (!_loadFlag) {
                // 作成後初回の処理
                _gameMethodView.initialize();
            } else {
                // スクリーンサイズ変更後の処理
                _gameMethodView.renewalScreen();
            }
        } catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // ローディング後であることを確認
            if (_loadFlag) {
                // 画面のリセット
                _relativeLayout.removeAllViews();
            }
            // The rebuild is posted 100 ms later instead of running here, so changeScreen reads
            // the layout's size after the change has been laid out.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until the first focus gain builds the view there is nothing to lay out again. The
                    // layout is cleared here too, since that gain or an earlier change may have added it.
                    if (!_loadFlag) return;
                    _relativeLayout.removeAllViews();
                    changeScreen();
                }
            }, 100);
        }catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    public void listViewClick() {
        // ListViewは無し
    }

    @Override
    public void buttonClick(int buttonId) {
        // Case 1 starts the match screen with request code 1, case 2 returns a cancel, and any
        // other id does nothing.
        switch (buttonId) {
            case 1:
                Intent intent = new Intent(getApplication(), MatchMainForSmartphone.class);
                // 引数の設定(ひとまずうけとった値をそのまま設定)
                intent.putExtra("matchId", _matchId);
                intent.putExtra("matchType", _matchType);
                intent.putExtra("player11Id", _player11Id);
                intent.putExtra("player21Id", _player21Id);
                if (_matchType == MATCH_TYPE_DOUBLES) {
                    intent.putExtra("player12Id", _player12Id);
                    intent.putExtra("player22Id", _player22Id);
                }
                intent.putExtra("courtType", _courtType);
                // These three values are read from the view at the moment of the tap, so they
                // reflect the user's latest choices.
                intent.putExtra("advantageFlag", _gameMethodView._advantageFlag);
                intent.putExtra("firstService", _gameMethodView._firstService);
                intent.putExtra("setCounts", _gameMethodView._setCounts);
                // 試合メイン画面を呼び出す
                startActivityForResult(intent, 1);
                break;
            case 2:
                // 呼び出し元に戻る(キャンセル扱い)
                Intent newIntent = new Intent();
                // The cancel result carries an empty intent.
                setResult(RESULT_CANCELED, newIntent);
                finish();
                break;
        }
    }

    // アクティビティ終了後の処理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 結果判定フラグが成功の場合
        if (resultCode == 1) {
            // resultCode is compared with the literal 1, not with RESULT_OK. Any other code,
            // including a cancel, leaves this screen open, and requestCode is not checked.
            try {
                // 自画面を閉じて戻る
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            } catch (Exception ex) {
                Utility.catchError("onActivityResult", ex);
            }
        }
    }
}
