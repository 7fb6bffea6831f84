/*
 * Hosts a MatchMainView for one match. onCreate copies the launch intent's settings into the view;
 * the view is built on the first window focus, when the container has a size. A configuration
 * change removes the view and lays it out again after 100 ms. Button code 1 opens
 * SummaryForSmartphone with the current score, and its result decides whether to close this
 * activity or start the next set.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class MatchMainForSmartphone extends Activity implements BaseListener
{
	private Context _context;
	/**
	 * False until the first layout; changeScreen uses it to choose initialize on the first run and
	 * renewalScreen after that.
	 */
	private boolean _loadFlag = false;
	private MatchMainView _matchMainView;
	private RelativeLayout _relativeLayout;
	
	private String _matchId = ""; 
	private int _matchType = 1;
	
	private String _player11Id = ""; 
	private String _player12Id = ""; 
	private String _player21Id = ""; 
	private String _player22Id = ""; 
	private int _courtType = 1;
	private int _firstService = 1;
	
	private int _setCounts = 3;
	private Boolean _reviseFlag = false;
	private Boolean _advantageFlag = true;

	// On Create Event
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		_context = getApplicationContext();
		
		Intent activityIntent = getIntent();

		// getStringExtra returns null when the extra is absent, so these fields may become null in
		// place of their "" defaults.
		_matchId = activityIntent.getStringExtra("matchId");
		_matchType = activityIntent.getIntExtra("matchType", 1);
		_player11Id = activityIntent.getStringExtra("player11Id");
		_player21Id = activityIntent.getStringExtra("player21Id");
		// The second player of each side is read only when _matchType is 2; otherwise both stay
		// "".
		if (_matchType == 2)
		{
			_player12Id = activityIntent.getStringExtra("player12Id");
			_player22Id = activityIntent.getStringExtra("player22Id");
		}
		
		_firstService = activityIntent.getIntExtra("firstService", 1);
		_setCounts = activityIntent.getIntExtra("setCounts", 3);
		_reviseFlag = activityIntent.getBooleanExtra("reviseFlag", false);
		_advantageFlag = activityIntent.getBooleanExtra("advantageFlag", true);
		_courtType = activityIntent.getIntExtra("courtType", 1);
		
		_relativeLayout = new RelativeLayout(_context);
		setContentView(_relativeLayout);
		
		// The view gets the activity as its context, while the container uses the application
		// context.
		_matchMainView = new MatchMainView(MatchMainForSmartphone.this);
		_matchMainView.setListener(this);
		_matchMainView._matchId = _matchId;
		_matchMainView._matchType = _matchType;
		_matchMainView._player11Id = _player11Id;
		_matchMainView._player21Id = _player21Id;
		if (_matchType == 2)
		{
			_matchMainView._player12Id = _player12Id;
			_matchMainView._player22Id = _player22Id;
		}
		
		_matchMainView._courtType = _courtType;
		_matchMainView._firstService = _firstService;
		_matchMainView._setCounts = _setCounts;
		_matchMainView._reviseFlag = _reviseFlag;
		_matchMainView._advantageFlag = _advantageFlag;
	}

	// Window Focus Changed Event
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);

	    // Window focus arrives after layout, so the container has a real size here. Only the first
	    // focus gain builds the screen; later ones return early.
	    if (!hasFocus) return;
	    if (_loadFlag) return;

		changeScreen();

	    _loadFlag = true;
	}

	// Change Screen
	private void changeScreen()
	{
	    try
		{
			int width = _relativeLayout.getWidth();
			int height = _relativeLayout.getHeight();
			_matchMainView._viewWidthValue = width;
			_matchMainView._viewHeightValue = height;

			// The view is added again on every call, which is why onConfigurationChanged removes
			// all children first.
			_relativeLayout.addView(_matchMainView, Utility.getLayoutParams(0, 0, width, height));

		    if (!_loadFlag)
			{
		    	_matchMainView.initialize();
		    }
		     else
		    {
		    	_matchMainView.renewalScreen();
		    }
		}
		 catch (Exception ex)
		{
			Utility.catchError("changeScreen", ex);
		}
	}

	// On Configuration Changed Event
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		try
		{
			// Before the first load nothing has been added yet, so there is nothing to remove.
			if (_loadFlag) _relativeLayout.removeAllViews();

			// This Handler posts to the current thread's looper, so changeScreen runs 100 ms later
			// on the main thread and reads the container size at that moment.
			Handler handler = new Handler();
			handler.postDelayed
			(
				new Runnable()
				{
					public void run()
					{
						changeScreen();
					}
				},
				100
			);
		}
		 catch (Exception ex)
		{
			Utility.catchError("onConfigurationChanged", ex);
		}
	}
	
	@Override
	public void buttonClick(int ButtonIndex)
	{
		if (ButtonIndex == 1)
		{
			try
			{
				Intent intent = new Intent(getApplication(), SummaryForSmartphone.class);

				intent.putExtra("matchId", _matchId);
				intent.putExtra("matchType", _matchType);
				intent.putExtra("player11Id", _player11Id);
				intent.putExtra("player21Id", _player21Id);
				if (_matchType == 2)
				{
					intent.putExtra("player12Id", _player12Id);
					intent.putExtra("player22Id", _player22Id);
				}

				intent.putExtra("reviseFlag", _reviseFlag);
				
				intent.putExtra("gameEndFlag", _matchMainView._endGameFlag);
				intent.putExtra("setNo", _matchMainView._setNo);
				intent.putExtra("gameCountPlayer1Set1", _matchMainView._gameCountPerSetPlayer1[0]);
				intent.putExtra("gameCountPlayer2Set1", _matchMainView._gameCountPerSetPlayer2[0]);
				intent.putExtra("gameCountPlayer1Set2", _matchMainView._gameCountPerSetPlayer1[1]);
				intent.putExtra("gameCountPlayer2Set2", _matchMainView._gameCountPerSetPlayer2[1]);
				intent.putExtra("gameCountPlayer1Set3", _matchMainView._gameCountPerSetPlayer1[2]);
				intent.putExtra("gameCountPlayer2Set3", _matchMainView._gameCountPerSetPlayer2[2]);
				intent.putExtra("gameCountPlayer1Set4", _matchMainView._gameCountPerSetPlayer1[3]);
				intent.putExtra("gameCountPlayer2Set4", _matchMainView._gameCountPerSetPlayer2[3]);
				intent.putExtra("gameCountPlayer1Set5", _matchMainView._gameCountPerSetPlayer1[4]);
				intent.putExtra("gameCountPlayer2Set5", _matchMainView._gameCountPerSetPlayer2[4]);
				
				intent.putExtra("setCountPlayer1", _matchMainView._setCountPlayer1);
				intent.putExtra("setCountPlayer2", _matchMainView._setCountPlayer2);

				intent.putExtra("courtType", _matchMainView._courtType);

		    	startActivityForResult(intent, 1);
			}
			 catch (Exception ex)
			{
				Utility.catchError("buttonClick", ex);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			// requestCode is not checked. Result 1 is passed back to this activity's caller and
			// closes it. -1 (Activity.RESULT_OK) continues with the next set, and so does the Back
			// key from the summary of an unfinished match, whose set endSet has already counted.
			// Any other result leaves the match as is.
			if (resultCode == 1)
			{
				setResult(1, new Intent());
				finish();
			}
			 else if (resultCode == RESULT_OK || !_matchMainView._endGameFlag)
			{
				_matchMainView.prepareNextSet();
			}
		 }
		  catch (Exception ex)
		{
			 Utility.catchError("onActivityResult", ex);
		}
	}

	@Override
	public void listViewClick()
	{
	}
}
