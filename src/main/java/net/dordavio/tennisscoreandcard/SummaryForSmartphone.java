/*
 * Hosts a match summary view: onCreate reads match, player and score extras from the launching
 * intent and copies them onto a SummaryView, which is laid out full-size when the window first
 * gains focus, since the layout's size is known only then. A configuration change clears the
 * layout and rebuilds it 100 ms later through renewalScreen. Summary buttons 1 and 2 close with
 * RESULT_OK; button 3 opens MatchInfoForSmartphone, and a result code 1 from it is passed up by
 * finishing with result 1 as well.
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

public class SummaryForSmartphone extends Activity implements  BaseListener{

    private Context _context;
    private RelativeLayout _relativeLayout;
    private SummaryView _summaryView;

    /**
     * False until the first layout; it picks initialize over renewalScreen and stops later focus
     * gains from building the view again.
     */
    private boolean _loadFlag = false;

    private String _matchId = "";
    private int _matchType = 1;
    private int _courtType = 1;

    private String _player11Id = "";
    private String _player21Id = "";
    private String _player12Id = "";
    private String _player22Id = "";

    private boolean _reviseFlag = false;
    private boolean _endGameFlag = false;
    private int _setNo = 1;

    /**
     * Index i holds the games won in set i + 1, for up to five sets.
     */
    private int[] _gameCountPlayer1 = new int[]{0, 0, 0, 0, 0};
    private int[] _gameCountPlayer2 = new int[]{0, 0, 0, 0, 0};
    private int _setCountPlayer1 = 0;
    private int _setCountPlayer2 = 0;

    private boolean _readOnly = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _context = getApplicationContext();

        Intent intent = getIntent();
        _matchId = intent.getStringExtra("matchId");
        _matchType = intent.getIntExtra("matchType", 1);
        _courtType = intent.getIntExtra("courtType", 1);
        _player11Id = intent.getStringExtra("player11Id");
        _player21Id = intent.getStringExtra("player21Id");
        // Partner ids are read only for match type 2; otherwise they stay empty and are never
        // passed on.
        if (_matchType == 2) {
            _player12Id = intent.getStringExtra("player12Id");
            _player22Id = intent.getStringExtra("player22Id");
        }

        _reviseFlag = intent.getBooleanExtra("reviseFlag", false);
        // The extra is named "gameEndFlag" but feeds _endGameFlag.
        _endGameFlag = intent.getBooleanExtra("gameEndFlag", false);
        _setNo = intent.getIntExtra("setNo", 1);
        _gameCountPlayer1[0] = intent.getIntExtra("gameCountPlayer1Set1", 0);
        _gameCountPlayer2[0] = intent.getIntExtra("gameCountPlayer2Set1", 0);
        _gameCountPlayer1[1] = intent.getIntExtra("gameCountPlayer1Set2", 0);
        _gameCountPlayer2[1] = intent.getIntExtra("gameCountPlayer2Set2", 0);
        _gameCountPlayer1[2] = intent.getIntExtra("gameCountPlayer1Set3", 0);
        _gameCountPlayer2[2] = intent.getIntExtra("gameCountPlayer2Set3", 0);
        _gameCountPlayer1[3] = intent.getIntExtra("gameCountPlayer1Set4", 0);
        _gameCountPlayer2[3] = intent.getIntExtra("gameCountPlayer2Set4", 0);
        _gameCountPlayer1[4] = intent.getIntExtra("gameCountPlayer1Set5", 0);
        _gameCountPlayer2[4] = intent.getIntExtra("gameCountPlayer2Set5", 0);
        _setCountPlayer1 = intent.getIntExtra("setCountPlayer1", 0);
        _setCountPlayer2 = intent.getIntExtra("setCountPlayer2", 0);

        _readOnly = intent.getBooleanExtra("readOnly", false);

        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        _summaryView = new SummaryView(_context);
        _summaryView._matchId = _matchId;
        _summaryView._matchType = _matchType;
        _summaryView._player11Id = _player11Id;
        _summaryView._player21Id = _player21Id;
        if (_matchType == 2) {
            _summaryView._player12Id = _player12Id;
            _summaryView._player22Id = _player22Id;
        }
        _summaryView._reviseFlag = _reviseFlag;
        _summaryView._endGameFlag = _endGameFlag;
        _summaryView._setNo = _setNo;
        // The arrays are assigned, not copied, so the view and this activity share the same
        // instances.
        _summaryView._gameCountPlayer1 = _gameCountPlayer1;
        _summaryView._gameCountPlayer2 = _gameCountPlayer2;
        _summaryView._setCountPlayer1 = _setCountPlayer1;
        _summaryView._setCountPlayer2 = _setCountPlayer2;
        _summaryView._readOnly = _readOnly;
        _summaryView._courtType = _courtType;
        _summaryView.setListener(this);

        // Dark-to-light diagonal, black at top-left fading to light gray at bottom-right.
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {Color.BLACK, Color.LTGRAY});
        _summaryView.setBackground(gradientDrawable);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Focus returns each time a child activity or dialog closes, so without this check the
            // view would be added and initialized again.
            if (_loadFlag) return;

            changeScreen();
            _loadFlag = true;
        }
    }

    private void changeScreen() {
        // Read from the content layout, which has been measured by the time the window gains
        // focus.
        int widthValue = _relativeLayout.getWidth();
        int heightValue = _relativeLayout.getHeight();

        _summaryView._viewWidthValue = widthValue;
        _summaryView._viewHeightValue = heightValue;

        _relativeLayout.addView(_summaryView, Utility.getLayoutParams(0, 0, widthValue, heightValue));

        // On the first call _loadFlag is still false, since onWindowFocusChanged sets it only
        // after this returns, so the view is initialized exactly once.
        if (!_loadFlag) {
            _summaryView.initialize();
        }
        else {
            _summaryView.renewalScreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (_loadFlag) {
                // Detaches the summary view at once, so the stale layout is not shown while the
                // delayed rebuild waits.
                _relativeLayout.removeAllViews();
            }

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
        }
        catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    public void buttonClick(int value) {
        switch (value) {
            case 1:
                try {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 2:
                try {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;

            case 3:
                try{
                    // Only the match id, type, player ids and current set are forwarded; the score
                    // counts are not.
                    Intent intent = new Intent(getApplication(), MatchInfoForSmartphone.class );

                    intent.putExtra("matchId", _matchId);
                    intent.putExtra("matchType", _matchType);
                    intent.putExtra("player11Id", _player11Id);
                    intent.putExtra("player21Id", _player21Id);
                    if (_matchType == 2) {
                        intent.putExtra("player12Id", _player12Id);
                        intent.putExtra("player22Id", _player22Id);
                    }
                    intent.putExtra("setNo", _setNo);

                    startActivityForResult(intent, 1);
                }
                catch (Exception ex) {
                    Utility.catchError("buttonClick", ex);
                }
                break;
        }
    }

    @Override
    public void listViewClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked, not requestCode; RESULT_OK is -1, so 1 is a separate
        // code that this activity passes on to its own caller.
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case 1:
                try {
                    setResult(1, new Intent());
                    finish();
                }
                catch (Exception ex) {
                    Utility.catchError("onActivityResult", ex);
                }
                break;
        }
    }
}
