/*
 * Screen listing the matches of one competition through a CompetitionGameView. onCreate copies the
 * Intent extras into the view, but the view is only added and initialized on the first window
 * focus, once the layout has a real size. After a configuration change, the same view is re-added
 * and renewalScreen is called after a 100 ms delay. The view reports back through BaseListener:
 * buttonClick and listViewClick start other activities. onActivityResult either passes result 1 up
 * to its own caller or reloads the list.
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

public class CompetitionGameListForSmartphone extends Activity implements BaseListener {

    private CompetitionGameView _competitionGameView;
    private RelativeLayout _relativeLayout;
    /**
     * False until the first focus gain has built the view. After that, focus changes do nothing,
     * and changeScreen calls renewalScreen instead of initialize.
     */
    private boolean _loadFlag = false;

    //Intent
    private Context _context;
    private String _competitionId = "";
    private int _competitionType = 1;
    private String _competitionName = "";
    private String _competitionDate = "";
    private String _competitionCourtId = "";
    private int _competitionCourtType = 1;
    private boolean _readOnly = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _context = getApplicationContext();
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, which replaces the "" defaults above.
        // The int extras fall back to 1.
        _competitionId = intent.getStringExtra("competitionId");
        _competitionType = intent.getIntExtra("competitionType", 1);
        _competitionName = intent.getStringExtra("competitionName");
        _competitionDate = intent.getStringExtra("competitionDate");
        _competitionCourtId = intent.getStringExtra("competitionCourtId");
        _competitionCourtType = intent.getIntExtra("competitionCourtType", 1);
        _readOnly = intent.getBooleanExtra("readOnly", false);

        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // The view gets its fields here but is not initialized until changeScreen, so these values
        // must be set before the first focus gain.
        _competitionGameView = new CompetitionGameView(this);

        int colors[] = {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        _competitionGameView.setBackground(gd);

        //現在の画面内容をフィールド保存
        _competitionGameView._competitionId = _competitionId;
        _competitionGameView._competitionType = _competitionType;
        _competitionGameView._competitionName = _competitionName;
        _competitionGameView._competitionDate = _competitionDate;
        _competitionGameView._competitionCourtId = _competitionCourtId;
        _competitionGameView._competitionCourtType = _competitionCourtType;
        _competitionGameView._readOnly = _readOnly;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained again each time a started activity returns, so the flag limits the build
        // to the first gain.
        if (hasFocus == false) return;
        if(_loadFlag == true)return;
        // changeScreen runs before the flag is set, so this first call takes the initialize
        // branch.
        changeScreen();
        _loadFlag = true;
    }

    private void changeScreen()
    {
        // The size is read here, not in onCreate, because the layout has not been measured before
        // the window first gains focus.
        int availableWidth = _relativeLayout.getWidth();
        int availableHeight = _relativeLayout.getHeight();

        _competitionGameView._viewHeightValue = availableHeight;
        _competitionGameView._viewWidthValue = availableWidth;

        // The view covers the whole layout from its top-left corner.
        RelativeLayout.LayoutParams lp = Utility.getLayoutParams(0, 0, availableWidth, availableHeight);
        _relativeLayout.addView(_competitionGameView, lp);

        if (_loadFlag == false) {
            _competitionGameView.initialize(CompetitionGameListForSmartphone.this);
        } else {

            _competitionGameView.renewalScreen();
        }
    }

    public  void  onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try{
            if(_loadFlag == true) {
                // Clears the view at once; the delayed task clears it again before adding it back.
                _relativeLayout.removeAllViews();
            }
            // changeScreen reads the layout's width and height, so the 100 ms delay gives the
            // layout time to be measured at its new size first.
            final Handler  handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Until the first focus gain builds the view there is nothing to lay out again. The
                    // layout is cleared here too, since that gain or an earlier change may have added it.
                    if (_loadFlag == false) return;
                    _relativeLayout.removeAllViews();
                    // The same view instance is re-added, so its data stays in place; with the
                    // flag already true, changeScreen calls renewalScreen.
                    changeScreen();
                }
            },100);

        }catch (Exception ex){
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    public void buttonClick(int buttonId) {
        // Ids 1 and 3 go back, 2 opens a new match, 4 opens the input screen, and 5 opens the
        // purchase screen. Any other id does nothing.
        switch(buttonId)
        {
            //戻る
            case 1:
            case 3://戻る
                try {
                    Intent intent = new Intent();
                    // Back returns RESULT_OK (-1) with an empty intent, which is not the value 1
                    // that onActivityResult here passes up.
                    setResult(RESULT_OK, intent);
                    finish();
                }catch (Exception ex){
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 2://新試合
                try{
                    Intent intent = new Intent(getApplication(), NewMatchForSmartphone.class);
                    intent.putExtra("competitionId", this._competitionId);
                    // The court type and date are read from the view, which Change refreshes.
                    intent.putExtra("courtType", _competitionGameView._competitionCourtType);
                    intent.putExtra("dateValue", _competitionGameView._competitionDate);
                    // The competition type becomes the match type; type 2 is the one that carries
                    // a second player per side elsewhere in this class.
                    intent.putExtra("matchType", this._competitionType);
                    startActivityForResult(intent, 100);
                }catch (Exception ex){
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 4://試合集計
            try{
                //入力画面
                Intent intent = new Intent(getApplication(), InputNewScoreForSmartphone.class);
                intent.putExtra("competitionId", this._competitionId);
                intent.putExtra("mode", 2);
                startActivityForResult(intent, 100);

            }catch (Exception ex){
                Utility.catchError("buttonClick", ex);
            }
            break;

            //広告表示
            case 5://広告
            try{
                Intent i = new Intent(getApplication(), BuyInAppPurchase.class);
                // Request code 200 gets no special handling in onActivityResult, so returning from
                // this screen also reloads the list unless the result is 1.
                startActivityForResult(i, 200);

            }catch (Exception ex){
                Utility.catchError("buttonClick", ex);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // The request code is ignored. Result 1 is passed up so the caller also finishes, and
            // any other result reloads the list, since a match stored by Start comes back with
            // Back (result 0).
            if (resultCode == 1) {
                Intent intent = new Intent();

                setResult(1, intent);
                finish();
            } else
            {
                _competitionGameView.getData();
            }
        }catch (Exception ex){
            Utility.catchError("onActivityResult", ex);
        }
    }

    @Override
    public void listViewClick() {
        try {
            // Read-only competitions open the summary screen; all others open the match screen.
            if (_readOnly == true) {
                //参照の場合サマリー表示
                showSummaryForSmartphone();
            }else{
                //選手登録しているものは入力の場合試合一覧表示
                showMatchForSmartphone();
            }

        }catch (Exception ex){
            Utility.catchError("ListViewClick", ex);
        }
    }

    //Show result by smartphone
    private void showSummaryForSmartphone(){
        try
        {
            //スコアサマリー表示
            Intent intent = new Intent(getApplication(), SummaryForSmartphone.class);
            // The match and player ids are whatever the view holds when the click is reported.
            intent.putExtra("matchId", _competitionGameView._matchId);
            intent.putExtra("matchType", _competitionType);
            intent.putExtra("player11Id", _competitionGameView._player11Id);
            intent.putExtra("player21Id", _competitionGameView._player21Id);
            // Only type 2 sends the second player of each side; for other types those extras are
            // absent.
            if(_competitionType == 2) {
                intent.putExtra("player12Id", _competitionGameView._player12Id);
                intent.putExtra("player22Id", _competitionGameView._player22Id);
            }
            intent.putExtra("reviseFlag", false);
            intent.putExtra("gameEndFlag", true);
            intent.putExtra("readOnly", true);
            // The set number is the total of sets won by both sides, so a 2–1 score sends 3.
            intent.putExtra("setNo", _competitionGameView._setCountPlayer1 + _competitionGameView._setCountPlayer2);
            // Indexes 0 to 4 stand for sets 1 to 5. If either array has fewer than five entries,
            // the exception is caught and logged, and no screen opens.
            intent.putExtra("gameCountPlayer1Set1", _competitionGameView._gameCountPerSetPlayer1[0]);
            intent.putExtra("gameCountPlayer2Set1", _competitionGameView._gameCountPerSetPlayer2[0]);
            intent.putExtra("gameCountPlayer1Set2", _competitionGameView._gameCountPerSetPlayer1[1]);
            intent.putExtra("gameCountPlayer2Set2", _competitionGameView._gameCountPerSetPlayer2[1]);
            intent.putExtra("gameCountPlayer1Set3", _competitionGameView._gameCountPerSetPlayer1[2]);
            intent.putExtra("gameCountPlayer2Set3", _competitionGameView._gameCountPerSetPlayer2[2]);
            intent.putExtra("gameCountPlayer1Set4", _competitionGameView._gameCountPerSetPlayer1[3]);
            intent.putExtra("gameCountPlayer2Set4", _competitionGameView._gameCountPerSetPlayer2[3]);
            intent.putExtra("gameCountPlayer1Set5", _competitionGameView._gameCountPerSetPlayer1[4]);
            intent.putExtra("gameCountPlayer2Set5", _competitionGameView._gameCountPerSetPlayer2[4]);
            intent.putExtra("setCountPlayer1", _competitionGameView._setCountPlayer1);
            intent.putExtra("setCountPlayer2", _competitionGameView._setCountPlayer2);

            // Request code 1 is handled like every other result: either passed up or followed by a
            // reload.
            startActivityForResult(intent, 1);

        }catch (Exception ex){
            Utility.catchError("showSummaryForSmartphone", ex);
        }
    }

    /**
     * Unlike the summary path, no per-set game counts or flags are sent; only ids and set counts
     * are.
     */
    private void showMatchForSmartphone(){
        try
        {
            //試合一覧表示
            Intent intent = new Intent(getApplication(), MatchForSmartphone.class);
            intent.putExtra("matchId", _competitionGameView._matchId);
            intent.putExtra("matchType", _competitionType);
            intent.putExtra("player11Id", _competitionGameView._player11Id);
            intent.putExtra("player21Id", _competitionGameView._player21Id);
            if(_competitionType == 2) {
                intent.putExtra("player12Id", _competitionGameView._player12Id);
                intent.putExtra("player22Id", _competitionGameView._player22Id);
            }
            intent.putExtra("setCountPlayer1", _competitionGameView._setCountPlayer1);
            intent.putExtra("setCountPlayer2", _competitionGameView._setCountPlayer2);

            startActivityForResult(intent, 1);

        }catch (Exception ex){
            Utility.catchError("showMatchForSmartphone", ex);
        }
    }
}
