/*
 * Shows the player list full-screen and sends its events on to other screens. onCreate only builds
 * the PlayerListView and copies the launch "Mode" into it. The view is sized and initialised on
 * the first focus gain, once the layout has real dimensions, and it is laid out again after a
 * configuration change. The view calls back through BaseListener: buttonClick for its buttons, and
 * listViewClick for a tapped row, which opens details, results or card making depending on Mode.
 * Child screens report back through onActivityResult, which either reloads the list or passes a
 * result code of 1 up to the caller and closes.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class PlayerListForSmartphone extends Activity implements BaseListener {

    /**
     * False until the first layout pass. changeScreen reads it to choose initialize on that pass
     * and renewalScreen on later ones.
     */
    private boolean _loadFlag = false;
    private RelativeLayout _relativeLayout;
    private PlayerListView _playerListView;

    /**
     * Taken from the launching Intent, and 1 when the extra is absent. Mode 1 opens player details
     * on a tap and shows the add button, 2 opens results, and 3 opens card making. Any other value
     * makes a row tap do nothing.
     */
    private int _Mode = 1;

    /************************************************************
     画面の作成
     *************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        _Mode = intent.getIntExtra("Mode", 1);

        _relativeLayout = new RelativeLayout(this);
        setContentView(_relativeLayout);

        _playerListView = new PlayerListView(this);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _playerListView.setBackground(gradientDrawable);

        // Copied before initialize runs, because the view uses _Mode to decide whether to build
        // and place the add button.
        _playerListView._Mode = _Mode;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain builds the screen, so later gains, such as returning from a
        // child screen, leave it alone. By that first gain the layout has been measured, so
        // getWidth and getHeight return real sizes rather than the 0 they give before layout.
        if (!hasFocus) {
            return;
        }
        if (_loadFlag == true) {
            return;
        }

        changeScreen();

        // Set only after changeScreen, so that call still sees false and runs initialize rather
        // than renewalScreen.
        _loadFlag = true;
    }


    //画面パーツの配置
    private void changeScreen() {

        try {

            // The view gets the container's size before it is added, because all of its own layout
            // arithmetic works from these two fields.
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();
            _playerListView._viewWidthValue = width;
            _playerListView._viewHeightValue = height;

            //bg 背景
            _relativeLayout.addView(_playerListView, Utility.getLayoutParams(0, 0, width, height));

            if (_loadFlag == false) {
                _playerListView.initialize(this);
            }
            else {
                _playerListView.renewalScreen();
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

            // The old view is removed first because changeScreen adds it again. The re-layout
            // waits 100 ms so the container can take its new size before changeScreen reads it.
            if (_loadFlag == true) {
                _relativeLayout.removeAllViews();
            }

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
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
            // A child's result code of 1 is passed up unchanged and this screen closes too, so the
            // code reaches this screen's caller. RESULT_OK instead reloads the list, because the
            // child may have added or changed a player. Any other code leaves the list as it is.
            if (resultCode == 1) {
                Intent resultIntent = new Intent();
                setResult(1, resultIntent);
                finish();
            }
            else if (resultCode == RESULT_OK) {
                _playerListView.getData();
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

        // The numbers come from PlayerListView. 1 is the back button, 2 is the add button, and 5
        // is the OK choice of the purchase prompt shown when the free player limit is reached.
        switch (number) {
            case 1:
                try {
                    Intent resultIntent = new Intent();
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 2:
                try {
                    Intent intent = new Intent(getApplication(), PlayerDetailsForSmartphone.class);
                    // The details screen opens in screenMode 1 with the id that Utility.getMyId()
                    // returns. Request code 1 makes its result come back through onActivityResult.
                    intent.putExtra("screenMode", 1); //新規
                    intent.putExtra("playerId", Utility.getMyId()); //新規
                    startActivityForResult(intent, 1);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 5:
                try {
                    Intent intent = new Intent(getApplication(), BuyInAppPurchase.class);
                    startActivityForResult(intent, 200);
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
        try {
            // For a row tap, PlayerListView stores that row's id in _selectPlayerId before calling
            // here. Each branch then passes that id to the screen it opens.
            switch (_Mode) {
                case 1:
                    showPlayerDetails();
                    break;
                case 2:
                    showPlayerResult();
                    break;
                case 3:
                    showMakingCard();
                    break;
            }
        }
        catch (Exception ex) {
            Utility.catchError("listViewClick", ex);
        }

    }

    /**********************************************************
     選択された選手の詳細を表示する
     *********************************************************/
    private void showPlayerDetails() {

        try {
            Intent intent = new Intent(getApplication(), PlayerDetailsForSmartphone.class);

            intent.putExtra("screenMode", 2); //編集
            intent.putExtra("playerId", _playerListView._selectPlayerId);
            startActivityForResult(intent, 1);
        }
        catch (Exception ex) {
            Utility.catchError("showPlayerDetails", ex);
        }

    }

    /**********************************************************
     選択された選手の成績を表示する
     *********************************************************/
    private void showPlayerResult() {

        try {
            Intent intent = new Intent(getApplication(), PlayerResultsForSmartphone.class);

            intent.putExtra("playerId", _playerListView._selectPlayerId);
            startActivityForResult(intent, 1);
        }
        catch (Exception ex) {
            Utility.catchError("showPlayerResult", ex);
        }

    }

    /**********************************************************
     選択された選手のカード作成画面を表示する
     *********************************************************/
    private void showMakingCard() {
        try {
            Intent intent = new Intent(getApplication(), SelectCardPictureForSmartphone.class);
            intent.putExtra("playerId", _playerListView._selectPlayerId);
            startActivityForResult(intent, 1);
        }
        catch (Exception ex) {
            Utility.catchError("showMakingCard", ex);
        }
    }

}
