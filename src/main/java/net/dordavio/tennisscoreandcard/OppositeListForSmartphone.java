/*
 * Shows the list of opponents or partners for one player as a full-screen screen. It reads match,
 * court and player settings from the starting Intent and copies them into an OppositeListView. It
 * builds that view only when the window first gains focus, once the root layout has a real size.
 * After a configuration change it clears the root layout and rebuilds it 100 ms later with the new
 * size. A row tap opens a results screen for the selected player or pair. A result code of 1 from
 * that screen also closes this one with result 1, and the back button closes it with
 * RESULT_CANCELED.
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

public class OppositeListForSmartphone extends Activity implements BaseListener{
    private Context _context;
    private RelativeLayout _relativeLayout;
    private OppositeListView _oppositeListView;
    /**
     * Stays false until the first build. It decides whether changeScreen calls initialize or
     * renewalScreen, and it stops later focus events from adding the view again.
     */
    private boolean _loadFlag = false;
    private int _matchType = 1;
    private int _courtType = 1;
    private int _playerType = 1;
    private String _player1Id = "";
    private String _player2Id = "";

    //initialize this screen.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = getApplicationContext();

        this._relativeLayout  = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        //引数取得
        Intent intent = getIntent();
        _matchType = intent.getIntExtra("matchType", 1);
        _courtType = intent.getIntExtra("courtType", 1);
        // The default here is 2, not the field's initial 1. If the extra is missing, the view
        // takes its partner branch, and row taps open PlayerResultsForSmartphone.
        _playerType = intent.getIntExtra("playerType", 2);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        _player1Id = intent.getStringExtra("player1Id");
        // The second player id is read only for doubles (matchType 2); for singles it stays an
        // empty string.
        if (_matchType == 2) {
            _player2Id = intent.getStringExtra("player2Id");
        }
        this._oppositeListView = new OppositeListView(this._context);

        //setting background
        GradientDrawable  gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR ,new int[] {CommonClass.COLOR_BACKGROUND1 , CommonClass.COLOR_BACKGROUND2 });
        this._oppositeListView.setBackground(gradient);
        // These public fields must be set before initialize runs in changeScreen, because
        // initialize reads them to choose which data to load.
        this._oppositeListView._matchType = _matchType;
        this._oppositeListView._courtType = _courtType;
        this._oppositeListView._playerType = _playerType;
        this._oppositeListView._player1Id = _player1Id;
        this._oppositeListView._player2Id = _player2Id;
    }
    public void onWindowFocusChanged(boolean focused){
        super.onWindowFocusChanged(focused);

        if(focused == false){
            return;
        }
        // Only the first focus gain builds the screen. Later rebuilds come from
        // onConfigurationChanged.
        if(_loadFlag == true){
            return;
        }

        //change screen.
        changeScreen();
        _loadFlag = true;
    }
    private void changeScreen(){
        try {
            // These sizes are read at call time, so they reflect the layout as it stands when
            // focus arrives or when the delayed rebuild runs.
            int viewWidthValue = this._relativeLayout.getWidth();
            int viewHeightValue = this._relativeLayout.getHeight();
            this._oppositeListView._viewWidthValue = viewWidthValue;
            this._oppositeListView._viewHeightValue = viewHeightValue;

            // The view is added again on every call, so on a rebuild the earlier copy must already
            // have been removed by onConfigurationChanged.
            this._relativeLayout.addView(this._oppositeListView,  Utility.getLayoutParams(0, 0, viewWidthValue ,viewHeightValue) );
            // On the first call _loadFlag is still false, because onWindowFocusChanged sets it
            // only after changeScreen returns.
            if(_loadFlag == false) {
                this._oppositeListView.initialize(this);
            }else{
                this._oppositeListView.renewalScreen();
            }
        }catch (Exception e){
            Utility.catchError("changeScreen", e);
        }
    }
    //----------------------------------------------------------------------
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        try {
            //画面をクリア
            if (_loadFlag == true) {
                // Before the first load nothing has been added yet, so there is nothing to clear.
                this._relativeLayout.removeAllViews();
            }
            //change screen.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    changeScreen();
                }
            };
            // changeScreen runs 100 ms later on the main thread rather than at once, so it reads
            // the layout's size at that later moment.
            handler.postDelayed(r, 100);
        }catch (Exception e){
            Utility.catchError("onConfigurationChanged", e);
        }
    }

    //----------------------------------------------------------------------
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 means the results screen asked to close the whole chain, so this screen
        // passes the same code back to its own caller.
        if(resultCode == 1){
            try {
                Intent intent = new Intent();
                setResult(1, intent);
                this.finish();
            }catch (Exception e){
                Utility.catchError("onActivityResult", e);
            }
        }
    }

    //----------------------------------------------------------------------
    @Override
    public void buttonClick(int value){
        // The button value is ignored, so any button the view reports closes this screen.
        try {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            this.finish();
        }catch (Exception e){
            Utility.catchError("buttonClick", e);
        }
    }
    @Override
    public void listViewClick() {
        try {
            // playerType 1 means the list holds opponents. For doubles, both selected ids are sent
            // so the results screen can compare the two pairs.
            if(_playerType == 1){
                Intent intent;
                intent = new Intent(this.getApplication(), OppositeResultForSmartphone.class);
                intent.putExtra("matchType", _matchType);
                intent.putExtra("player11", _player1Id);
                intent.putExtra("player21", this._oppositeListView._selectPlayerId);
                if(_matchType == 2) {
                    intent.putExtra("player12", _player2Id);
                    intent.putExtra("player22", this._oppositeListView._selectPlayerId2);
                }
                intent.putExtra("argCourtType", _courtType);
                startActivityForResult(intent, 1);
            }else{
                Intent intent;
                intent = new Intent(this.getApplication(), PlayerResultsForSmartphone.class);
                intent.putExtra("matchType", _matchType);
                intent.putExtra("playerId", this._player1Id);
                // In the partner case, only the first selected id is used as the second player.
                intent.putExtra("playerId2", this._oppositeListView._selectPlayerId);
                intent.putExtra("partnerFlag", 1);
                intent.putExtra("courtType", _courtType);
                startActivityForResult(intent, 1);
            }
        }catch (Exception e){
            Utility.catchError("listViewClick", e);
        }
    }
}
