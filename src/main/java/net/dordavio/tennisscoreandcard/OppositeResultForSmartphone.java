/*
 * Shows the match results between two players or two doubles pairs. It reads their ids and a court
 * type from the Intent, copies them into an OppositeResultView, and builds that view on first
 * window focus, rebuilding it after configuration changes as the list screen does. Button values
 * from the view choose the action. Value 1 closes with RESULT_CANCELED, and 3 opens the
 * head-to-head summary. Value 4 opens the surface list under request 2000, and 5 closes with
 * result 1. A surface picked there reloads and redraws the view. Tapping a match opens a read-only
 * SummaryForSmartphone filled from the view's selected match and its per-set game counts.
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

public class OppositeResultForSmartphone extends Activity implements BaseListener {
    private Context _context;
    private RelativeLayout _relativeLayout;
    private OppositeResultView _oppositeResultView;
    private boolean _loadFlag = false;
    private int _matchType = 1;
    private String _player11Id = "";
    private String _player12Id = "";
    private String _player21Id = "";
    private String _player22Id = "";
    private int _argCourtType = 1;

    //initialize this screen.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = getApplicationContext();
        //引数取得
        Intent intent = getIntent();
        _matchType = intent.getIntExtra("matchType", 1);
        // The extra names player11, player21, player12 and player22 match what
        // OppositeListForSmartphone sends. The first digit is the side and the second is the
        // player within it.
        _player11Id = intent.getStringExtra("player11");
        _player21Id = intent.getStringExtra("player21");
        // The second player of each side is read only for doubles; for singles these stay empty
        // strings.
        if (_matchType == 2) {
            _player12Id = intent.getStringExtra("player12");
            _player22Id = intent.getStringExtra("player22");
        }
        _argCourtType = intent.getIntExtra("argCourtType", 1);

        this._relativeLayout  = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        this._oppositeResultView = new OppositeResultView(this._context);

        //setting background
        GradientDrawable  gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR ,new int[] {CommonClass.COLOR_BACKGROUND1 , CommonClass.COLOR_BACKGROUND2 });
        this._oppositeResultView.setBackground(gradient);
        this._oppositeResultView._matchType = _matchType;
        this._oppositeResultView._player11Id = _player11Id;
        this._oppositeResultView._player21Id = _player21Id;
        if (_matchType == 2) {
            this._oppositeResultView._player12Id = _player12Id;
            this._oppositeResultView._player22Id = _player22Id;
        }
        // The view keeps this value apart from its _courtType field, which onActivityResult sets
        // from the surface list.
        this._oppositeResultView._argCourtType = _argCourtType;
    }

    public void onWindowFocusChanged(boolean focused){
        super.onWindowFocusChanged(focused);

        if(focused == false){
            return;
        }
        if(_loadFlag == true){
            return;
        }

        //change screen.
        changeScreen();
        // The flag is set after the first build, so changeScreen chose initialize for that call.
        _loadFlag = true;

    }
    private void changeScreen(){
        try {
            int viewWidthValue = this._relativeLayout.getWidth();
            int viewHeightValue = this._relativeLayout.getHeight();
            this._oppositeResultView._viewWidthValue = viewWidthValue;
            this._oppositeResultView._viewHeightValue = viewHeightValue;

            this._relativeLayout.addView(this._oppositeResultView, Utility.getLayoutParams(0, 0, viewWidthValue ,viewHeightValue) );
            if(_loadFlag == false) {
                this._oppositeResultView.initialize(this);
            }else{
                this._oppositeResultView.renewalScreen();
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
                this._relativeLayout.removeAllViews();
            }
            //change screen.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    changeScreen();
                }
            };
            handler.postDelayed(r, 100);
        }catch (Exception e){
            Utility.catchError("onConfigurationChanged", e);
        }
    }
    //----------------------------------------------------------------------
    //call back from surface list.
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a confirmed pick from the surface list (request 2000) is handled. A cancelled
            // pick, or the summary's return under request 1000, leaves the screen unchanged.
            if (resultCode == RESULT_OK && requestCode == 2000) {
                this._oppositeResultView._courtType = data.getIntExtra("surface", 1);
                // getData must run before renewalScreen so the redraw shows the results for the
                // newly chosen surface.
                this._oppositeResultView.getData();
                this._oppositeResultView.renewalScreen();
            }
        }catch (Exception e){
            Utility.catchError("onActivityResult", e);
        }
    }
    //----------------------------------------------------------------------
    @Override
    public void buttonClick(int value){
        try {
            switch (value) {
                case 1:
                    Intent intent1 = new Intent();
                    setResult(RESULT_CANCELED, intent1);
                    this.finish();
                    break;
                case 3:
                    Intent intent3 = new Intent(this.getApplication(), OppositeSummaryForSmartphone.class);
                    intent3.putExtra("matchType", _matchType);
                    // The summary gets the view's current court type, which may come from a
                    // surface picked earlier.
                    intent3.putExtra("courtType", _oppositeResultView._courtType);
                    intent3.putExtra("player11Id", _oppositeResultView._player11Id);
                    intent3.putExtra("player21Id", _oppositeResultView._player21Id);
                    if (_matchType == 2) {
                        intent3.putExtra("player12Id", _oppositeResultView._player12Id);
                        intent3.putExtra("player22Id", _oppositeResultView._player22Id);
                    }
                    intent3.putExtra("player1Win", _oppositeResultView._player1WinCount);
                    intent3.putExtra("player2Win", _oppositeResultView._player2WinCount);
                    intent3.putExtra("gameCount", _oppositeResultView._gameCount);
                    startActivityForResult(intent3, 1000);
                    break;
                case 4:
                    Intent intent4 = new Intent(this.getApplication(), SurfaceListForSmartphone.class);
                    startActivityForResult(intent4, 2000);
                    break;
                case 5:
                    Intent intent = new Intent();
                    // Result code 1 makes OppositeListForSmartphone finish too, which closes both
                    // screens at once.
                    setResult(1, intent);
                    this.finish();
                    break;
            }
        }catch (Exception e){
            Utility.catchError("buttonClick", e);
        }
    }
    @Override
    public void listViewClick() {
        try {
            Intent intent;
            intent = new Intent(this.getApplication(), SummaryForSmartphone.class);
            intent.putExtra("matchId", _oppositeResultView._selectMatchId);
            intent.putExtra("matchType", _matchType);
            intent.putExtra("player11Id", _oppositeResultView._selectPlayer11Id);
            intent.putExtra("player21Id", _oppositeResultView._selectPlayer21Id);
            if (_matchType == 2) {
                intent.putExtra("player12Id", _oppositeResultView._selectPlayer12Id);
                intent.putExtra("player22Id", _oppositeResultView._selectPlayer22Id);
            }
            // The summary opens as a finished, read-only match that cannot be revised.
            intent.putExtra("reviseFlag", false);
            intent.putExtra("gameEndFlag", true);
            intent.putExtra("readOnly", true);
            // The set number is the total of sets won by both sides. For example, 2 sets to 1
            // gives 3.
            intent.putExtra("setNo",
                    _oppositeResultView._setCountPlayer1 + _oppositeResultView._setCountPlayer2);
            // Indexes 0 to 4 hold sets 1 to 5, so both arrays need at least five entries. If they
            // are shorter, the exception is logged and no screen opens.
            intent.putExtra("gameCountPlayer1Set1", _oppositeResultView._gameCountPerSetPlayer1[0]);
            intent.putExtra("gameCountPlayer2Set1", _oppositeResultView._gameCountPerSetPlayer2[0]);
            intent.putExtra("gameCountPlayer1Set2", _oppositeResultView._gameCountPerSetPlayer1[1]);
            intent.putExtra("gameCountPlayer2Set2", _oppositeResultView._gameCountPerSetPlayer2[1]);
            intent.putExtra("gameCountPlayer1Set3", _oppositeResultView._gameCountPerSetPlayer1[2]);
            intent.putExtra("gameCountPlayer2Set3", _oppositeResultView._gameCountPerSetPlayer2[2]);
            intent.putExtra("gameCountPlayer1Set4", _oppositeResultView._gameCountPerSetPlayer1[3]);
            intent.putExtra("gameCountPlayer2Set4", _oppositeResultView._gameCountPerSetPlayer2[3]);
            intent.putExtra("gameCountPlayer1Set5", _oppositeResultView._gameCountPerSetPlayer1[4]);
            intent.putExtra("gameCountPlayer2Set5", _oppositeResultView._gameCountPerSetPlayer2[4]);
            intent.putExtra("setCountPlayer1", _oppositeResultView._setCountPlayer1);
            intent.putExtra("setCountPlayer2", _oppositeResultView._setCountPlayer2);
            startActivityForResult(intent, 1);
        }catch (Exception e){
            Utility.catchError("listViewClick", e);
        }
    }
}
