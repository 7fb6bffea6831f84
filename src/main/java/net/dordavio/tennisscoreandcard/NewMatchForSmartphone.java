/*
 * Hosts NewMatchView full screen for setting up a match. Competition id, match type, court type
 * and date arrive as intent extras and are copied into the view before it is laid out. The view is
 * added when the window first gains focus and its size is known, and it is added again after a
 * configuration change. It reports presses through buttonClick, which opens the player card, game
 * method or purchase screens or closes this one. Child results either pass the custom code 1 back
 * up or refresh the view's player list.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class NewMatchForSmartphone extends Activity implements BaseListener {
    private RelativeLayout _relativeLayout;
    private NewMatchView _newMatchView;

    private boolean _loadFlag = false;
    /**
     * Picks which NewMatchView method onDestroy calls: setArgument while false, delArgument once
     * true.
     */
    private boolean _endFlag = false;
    private String _competitionId = "";
    private int _competitionCourtType = 1;
    private int _matchType = 1;
    private String _dateValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent inputIntent = getIntent();
        // A missing string extra yields null, which replaces the empty-string default.
        _competitionId = inputIntent.getStringExtra("competitionId");
        _matchType = inputIntent.getIntExtra("matchType", 1);
        _competitionCourtType = inputIntent.getIntExtra("courtType", 1);
        _dateValue = inputIntent.getStringExtra("dateValue");

        _relativeLayout = new RelativeLayout(this);
        this.setContentView(_relativeLayout);

        _newMatchView = new NewMatchView(this);
        _newMatchView.setListener(this);

        //引数の引き渡し
        _newMatchView._competitionId = _competitionId;
        _newMatchView._matchType = _matchType;
        _newMatchView._competitionCourtType = _competitionCourtType;
        _newMatchView._dateValue = _dateValue;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        //レイアウトが完成したら動く、サイズが分かるのはこれから
        if (hasFocus == false)
        {
            return;
        }
        // The view is added once per activity instance; later rebuilds come from
        // onConfigurationChanged.
        if (_loadFlag == true)
        {
            return;
        }

        //ここからスタートする
        changeScreen();
        _loadFlag = true;
    }

    /**
     * The first call comes from the focus handler before _loadFlag is set, so it runs initialize.
     * Calls after a configuration change see the flag set and run renewalScreen.
     */
    private void changeScreen()
    {
        int width = _relativeLayout.getWidth();
        int height = _relativeLayout.getHeight();

        _relativeLayout.addView(_newMatchView, Utility.getLayoutParams(0, 0, width, height));
        _newMatchView._viewWidthValue = width;
        _newMatchView._viewHeightValue = height;
        if(_loadFlag == false) {
            _newMatchView.initialize();
        }
        else{
            _newMatchView.renewalScreen();
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try {
            // Only the view is removed before changeScreen adds it again, because a view that
            // still has a parent cannot be added.
            if (_loadFlag == true) {
                _relativeLayout.removeView(_newMatchView);
            }

            // The 100 ms delay lets the root report its new size before changeScreen reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeScreen();
                }
            }, 100);
        }
        catch(Exception ex){
            ex.toString();
        }

    }

    @Override
    public void onDestroy() {
        // Hands the view's state to setArgument, or to delArgument when _endFlag is true, before
        // the activity is torn down.
        try {
            if (_endFlag == false) {
                _newMatchView.setArgument();
            } else {
                _newMatchView.delArgument();
            }
            super.onDestroy();
        }
        catch(Exception ex){
            ex.toString();
        }
    }

    @Override
    public void buttonClick(int buttonId) {
        // Ids come from NewMatchView. Id 3 and any other unlisted id do nothing.
        switch(buttonId) {
            case 1:
                // 新規プレイヤー
                Intent playerCardIntent = new Intent(getApplication(), PlayerDetailsForSmartphone.class);
                playerCardIntent.putExtra("screenMode", 1);
                playerCardIntent.putExtra("playerId", Utility.getMyId());

                startActivityForResult(playerCardIntent, 1);
                break;
            case 2:
                // 戻る
                Intent newMatchIntent = new Intent();
                setResult(RESULT_CANCELED, newMatchIntent);
                finish();

                break;
            // Passes the view's current match and player ids to the game method screen with
            // request code 1, the same code used for a new player.
            case 4:
                // 次へ
                Intent intent = new Intent(getApplication(), GameMethodForSmartphone.class);
                intent.putExtra("competitionId", _newMatchView._competitionId);
                intent.putExtra("matchId", _newMatchView._matchId);
                intent.putExtra("matchType", _newMatchView._matchType);
                intent.putExtra("courtType", _newMatchView._competitionCourtType);
                intent.putExtra("player11Id", _newMatchView._player11Id);
                intent.putExtra("player12Id", _newMatchView._player12Id);
                intent.putExtra("player21Id", _newMatchView._player21Id);
                intent.putExtra("player22Id", _newMatchView._player22Id);

                startActivityForResult(intent, 1);
                break;
            case 5:
                startActivityForResult(new Intent(getApplication(), BuyInAppPurchase.class), 200);
                break;
        }
    }

    @Override
    public void listViewClick() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // A child returning 1 means unwind: this screen also returns 1 and finishes, so the
            // whole chain closes back. RESULT_OK (−1) only refreshes the player list.
            // RESULT_CANCELED (0) does nothing. The request code is not checked.
            if (resultCode == 1) { //戻る

                Intent newMatchIntent = new Intent();
                setResult(1, newMatchIntent);
                finish();
            }

            if (resultCode == RESULT_OK) {
                _newMatchView.renewalPlayerList();
                return;
            }
        }
        catch(Exception ex){
            Utility.catchError("onActivityResult", ex);
        }
    }
}
