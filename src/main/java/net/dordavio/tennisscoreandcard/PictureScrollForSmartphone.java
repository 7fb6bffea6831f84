/*
 * Full-screen activity that hosts a PictureScrollView for the match id passed as the intent extra
 * "matchId". The view is sized and built on the first window-focus gain, once the root layout has
 * real dimensions. Later configuration changes clear the layout and, after a short delay, add the
 * view again at the new size through renewalScreen. An OK click from the view ends the activity
 * with RESULT_OK.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class PictureScrollForSmartphone extends Activity implements BaseListener {

    private Context _context = null;
    private RelativeLayout _relativeLayout;
    private PictureScrollView _pictureScrollView;
    private boolean _loadFlag = false;
    private String _matchId = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _context = getApplicationContext();
        _matchId = getIntent().getStringExtra("matchId");
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);
        _pictureScrollView = new PictureScrollView(_context);
        _pictureScrollView._matchId = _matchId;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        // Later focus gains, such as returning from another window, must not build the view a
        // second time.
        if (_loadFlag == true){
            return;
        }
        changeScreen();
        _loadFlag = true;
    }

    /**
     * Sizes the view to the root layout's current width and height; on the first run it
     * initializes the view, and after that it only re-lays it out.
     */
    private void changeScreen()
    {
        try {
            int dispWidth = _relativeLayout.getWidth();
            int dispHeight = _relativeLayout.getHeight();

            _pictureScrollView._viewWidthValue = dispWidth;
            _pictureScrollView._viewHeightValue = dispHeight;

            _relativeLayout.addView(_pictureScrollView,
                    Utility.getLayoutParams(0, 0, dispWidth, dispHeight));
            if (_loadFlag == false) {
                _pictureScrollView.initialize(this);
            } else {
                _pictureScrollView.renewalScreen();
            }
        } catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try {
            // Clearing at once drops the old-size layout; the delayed run re-adds the view once
            // the new size is available.
            if (_loadFlag == true) {
                _relativeLayout.removeAllViews();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until the first focus gain builds the view there is nothing to lay out again. The
                    // layout is cleared here too, since that gain or an earlier change may have added it.
                    if (_loadFlag == false) return;
                    _relativeLayout.removeAllViews();
                    changeScreen();
                }
            }, 100);
        } catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    public void buttonClick(int buttonId)
    {
        // Only id 1 (OK) ends the activity; any other id, including the back button's 2, is
        // ignored here.
        if (buttonId == 1) {
            try {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception ex) {
                Utility.catchError("buttonClick", ex);
            }
        }
    }

    @Override
    public void listViewClick() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {}
}
