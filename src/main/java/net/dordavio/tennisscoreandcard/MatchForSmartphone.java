/*
 * Shows one match through MatchView and opens the next scoring screen from it. onCreate copies the
 * match id, type, player ids and set counts from the launching intent into the view. The view is
 * laid out only when the window first gains focus, once the root layout has a size, and
 * configuration changes remove and rebuild it after a short delay. As the view's listener it
 * starts the game-method or main match screen, or finishes with RESULT_OK, and it closes with
 * result 1 when a child returns 1.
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

public class MatchForSmartphone extends Activity implements BaseListener {
	private Context _context;
	private RelativeLayout _relativeLayout;
	private MatchView _matchView;
    /**
     * Set after the first layout; it selects initialize or renewalScreen and makes later focus
     * gains do nothing.
     */
    private boolean _loadFlag = false;
    private String _matchId = "";
    private int _matchType = 1;
    private String _player11Id = "";
    private String _player12Id = "";
    private String _player21Id = "";
    private String _player22Id = "";
    private int _player1Set = 0;
    private int _player2Set = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        _context = getApplicationContext();

        Intent intent = getIntent();
        _matchId = intent.getStringExtra("matchId");
        _matchType = intent.getIntExtra("matchType", 1);
        _player11Id = intent.getStringExtra("player11Id");
        _player12Id = intent.getStringExtra("player12Id");
        _player21Id = intent.getStringExtra("player21Id");
        _player22Id = intent.getStringExtra("player22Id");
        _player1Set = intent.getIntExtra("setCountPlayer1", 0);
        _player2Set = intent.getIntExtra("setCountPlayer2", 0);
		
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        _matchView = new MatchView(this);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _matchView.setBackground(gradient);
        _matchView._matchId = _matchId;
        _matchView._matchType = _matchType;
        _matchView._player11Id = _player11Id;
        _matchView._player21Id = _player21Id;
        // The second player of each side is passed only for doubles; in singles the view keeps its
        // own values.
        if(_matchType == 2){
            _matchView._player12Id = _player12Id;
            _matchView._player22Id = _player22Id;
        }
        _matchView._player1Set = _player1Set;
        _matchView._player2Set = _player2Set;
	}
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  super.onWindowFocusChanged(hasFocus);
	  if (!hasFocus)
	    return;

      // Focus fires again after dialogs or child screens, so without this check the view would be
      // added and initialized repeatedly.
      if(_loadFlag == true){
        	return;
        }

      // Runs before the flag is set, so this first call takes the initialize branch.
      changeScreen();
      _loadFlag = true;
	}
	
	private void changeScreen(){
		try{
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();
            _matchView._viewWidthValue = width;
            _matchView._viewHeightValue = height;
            // The view fills the root layout at its current size, for example 0,0 to 1080 by 1920.
            _relativeLayout.addView(_matchView, Utility.getLayoutParams(0, 0, width, height));
            if(_loadFlag == false){
            	_matchView.initialize(this);
            }else{
                _matchView.renewalScreen();
            }
		}catch(Exception e){
			Utility.catchError("changeScreen", e);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        try{
        	// Before the first load nothing has been added, so removal is skipped.
        	if(_loadFlag == true){
            	_relativeLayout.removeAllViews();
        	}
            // The 100-millisecond delay gives the root layout time to take its new size before
            // changeScreen reads getWidth and getHeight.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	changeScreen();
                }
            }, 100);
        }catch(Exception e){
			Utility.catchError("onConfigurationChanged", e);
		}
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result code 1 (not RESULT_OK, which is -1) from either child screen is passed up the
        // same way and closes this screen too.
        if(resultCode == 1){
            try{
                setResult(1, new Intent());
                finish();
            }catch(Exception e){
                Utility.catchError("onActivityResult", e);
            }
        }
    }
    
    
    @Override
    public void buttonClick(int tag){
    	try{
    		// Any tag other than 1 closes this screen with RESULT_OK.
    		if(tag != 1){
				setResult(RESULT_OK, new Intent());
	    		finish();
    		}else{
                // With no sets configured yet the match goes to GameMethodForSmartphone; otherwise
                // MatchMainForSmartphone gets the view's advantage and set settings plus
                // reviseFlag true. Both use request code 1.
                if(_matchView._setCounts == 0){
                    Intent intent = new Intent(getApplication(), GameMethodForSmartphone.class);
                    intent.putExtra("matchId", _matchId);
                    intent.putExtra("matchType", _matchType);
                    intent.putExtra("courtType", _matchView._courtType);
                    intent.putExtra("player11Id", _player11Id);
                    intent.putExtra("player21Id", _player21Id);
                    if(_matchType == 2){
                        intent.putExtra("player12Id", _player12Id);
                        intent.putExtra("player22Id", _player22Id);
                    }
                    startActivityForResult(intent, 1);
                }else{
					Intent intent = new Intent(getApplication(), MatchMainForSmartphone.class);
					intent.putExtra("matchId", _matchId);
					intent.putExtra("matchType", _matchType);
					intent.putExtra("player11Id", _player11Id);
					intent.putExtra("player21Id", _player21Id);
					if (_matchType == 2) {
						intent.putExtra("player12Id", _player12Id);
						intent.putExtra("player22Id", _player22Id);
					}
					intent.putExtra("courtType", _matchView._courtType);
					intent.putExtra("advantageFlag", _matchView._advantageFlag);
					intent.putExtra("setCounts", _matchView._setCounts);
					intent.putExtra("reviseFlag", true);
					startActivityForResult(intent, 1);
				}
    		}
    	}catch(Exception e){
			Utility.catchError("buttonClick", e);
    	}
	}
    /**
     * List clicks have no effect on this screen.
     */
    @Override
    public void listViewClick(){
	}
}
