/*
 * Hosts a court-surface list: the list view is added full-size at the first focus gain and rebuilt
 * 100 ms after each configuration change. Picking a row returns RESULT_OK with the chosen surface
 * in the "surface" extra, any button cancels, and result code 1 from a child activity is passed up
 * unchanged.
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

public class SurfaceListForSmartphone extends Activity implements BaseListener {

    private Context _context;
    private RelativeLayout _relativeLayout;
    private SurfaceListView _surfaceListView;

    /**
     * Set after the first layout; it blocks repeat builds on focus and makes later rebuilds use
     * renewalScreen.
     */
    private boolean _loadFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _context = getApplicationContext();

        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        _surfaceListView = new SurfaceListView(_context);

        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _surfaceListView.setBackground(gradientDrawable);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (_loadFlag) return;
            changeScreen();
            _loadFlag = true;
        }
    }

    private void changeScreen() {
        try {
            int width = _relativeLayout.getWidth();
            int height = _relativeLayout.getHeight();

            _surfaceListView._viewWidthValue = width;
            _surfaceListView._viewHeightValue = height;

            _relativeLayout.addView(_surfaceListView, Utility.getLayoutParams(0, 0, width, height));

            // initialize also registers this activity as the view's listener for buttons and row
            // clicks.
            if (!_loadFlag) {
                _surfaceListView.initialize(this);
            }
            else {
                _surfaceListView.renewalScreen();
            }
        }
        catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (_loadFlag) {
                _relativeLayout.removeAllViews();
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unlike the focus path, this runs whatever _loadFlag holds, so a change
                    // before the first layout takes the initialize branch.
                    changeScreen();
                }
            }, 100);
        }
        catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            // 0 is RESULT_CANCELED, so nothing happens and this screen stays open.
            case 0: break;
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

    @Override
    public void buttonClick(int value) {
        // Every button code is treated alike: the screen closes with no selection.
        try {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        catch (Exception ex) {
            Utility.catchError("buttonClick", ex);
        }
    }

    @Override
    public void listViewClick() {
        try {
            Intent intent = new Intent();
            // The selection is read from the view at click time and handed back to the caller in
            // this extra.
            intent.putExtra("surface", _surfaceListView._selectSurface);
            setResult(RESULT_OK, intent);

            finish();
        }
        catch (Exception ex) {
            Utility.catchError("listViewClick", ex);
        }
    }
}
