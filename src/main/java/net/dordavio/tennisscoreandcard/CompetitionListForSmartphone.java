/*
 * Full-screen activity that hosts a CompetitionListView, taking the readOnly extra from the
 * starting intent and handing it on. Layout waits for the first window focus so that the root
 * layout's real size can be read, and it is rebuilt after a configuration change. Callbacks from
 * the view start the score input, competition game list or purchase screens, and their results
 * either close this screen or reload the list.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class CompetitionListForSmartphone extends Activity implements CompetitionListListener{

    private int _screenWidth = 0;
    private int _screenHeight = 0;
    private boolean _loadFlag = false;

    private RelativeLayout _relativeLayout;
    private CompetitionListView _competitionListView;
    private boolean _readOnly = false;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to editable when the extra is absent.
        _readOnly = intent.getBooleanExtra("readOnly",false);

        _relativeLayout = new RelativeLayout(this);
        setContentView(_relativeLayout);

        // The view is only created here; it is added, sized and initialized in changeScreen.
        _competitionListView = new CompetitionListView(this);

        _competitionListView.setListener(this);
        _competitionListView._readOnly = _readOnly;

    } 

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus==false) return;

        // Lay out the screen only on the first focus
        if(_loadFlag==true) return;
        changeScreen();
        _loadFlag = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try
        {
            // Views are only removed once a layout has been done; changeScreen then runs 100 ms
            // later on this thread and reads the new width and height at that point.
            if(_loadFlag==true) {
                _relativeLayout.removeAllViews();
            }

            final Handler handler = new Handler();
            final int delayMillis = 100;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeScreen();
                }
            }, delayMillis);
        }
        catch(Exception e) {
            Utility.catchError("onConfigurationChanged",e);
        }
    }

    private void changeScreen() {
        try
        {
            // The list view is sized to the root layout's current measured size.
            _screenWidth = _relativeLayout.getWidth();
            _screenHeight = _relativeLayout.getHeight();

            _relativeLayout.addView(_competitionListView,Utility.getLayoutParams(0, 0, _screenWidth,_screenHeight));
            _competitionListView._viewWidthValue = _screenWidth;
            _competitionListView._viewHeightValue = _screenHeight;

            // The first layout initializes the view; later ones only re-place its widgets for the
            // new size.
            if(_loadFlag==false) {
                _competitionListView.initialize();
            }
            else {
                _competitionListView.renewalScreen();
            }
        }
        catch(Exception e) {
            Utility.catchError("changeScreen",e);
        }
    }

    @Override
    public void buttonClick(int buttonIndex) {
        // Only indices 3, 4 and 5 do anything here; any other value is ignored.
        final int TAG_BACK = 3;
        final int TAG_ADD = 4;
        final int BUTTON_addPurchase = 5;
        switch (buttonIndex) {
            case TAG_BACK:
                //Back
                try
                {
                    setResult(RESULT_OK,new Intent());
                    finish();
                }
                catch(Exception e) {
                    Utility.catchError("buttonClick(Back)",e);
                }
                break;

            case TAG_ADD:
                //Add button
                try
                {
                    Intent intent = new Intent(getApplication(),InputNewScoreForSmartphone.class);
                    // The new score screen gets Utility.getMyId() as its competitionId.
                    intent.putExtra("competitionId", Utility.getMyId());
                    startActivityForResult(intent,1);
                }
                catch(Exception e) {
                    Utility.catchError("buttonClick(Add)",e);
                }

                break;

            case BUTTON_addPurchase:
                //In App Purchase
                Intent intent = new Intent(getApplication(),BuyInAppPurchase.class);
                startActivityForResult(intent,200);
                break;

            default:
                break;
        }
    }

    @Override
    public void listViewClick(String competitionID,String competitionName,String competitionDate,String competitionType,String competitionCourtID) {
        try
        {
            Intent intent = new Intent(getApplication(),CompetitionGameListForSmartphone.class);
            intent.putExtra("competitionId", competitionID);
            intent.putExtra("competitionName", competitionName);
            intent.putExtra("competitionDate", competitionDate);
            // The type arrives as a string and is sent as an int; a non-numeric value throws, and
            // the catch below handles it.
            intent.putExtra("competitionType", Integer.parseInt(competitionType));
            intent.putExtra("competitionCourtId", competitionCourtID);
            intent.putExtra("readOnly", _readOnly);
            startActivityForResult(intent,1);
        }
        catch(Exception e) {
            Utility.catchError("listViewClick",e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // Result 1 (RESULT_FIRST_USER) is passed up to this activity's caller and this screen
            // closes. Any other result reloads the list, since a competition saved by Next comes
            // back with Back (RESULT_CANCELED). The request code is not checked.
            if (resultCode == 1) {
                setResult(1, new Intent());
                finish();
            }
            else {
                _competitionListView.getData();
            }
        } catch (Exception e) {
            Utility.catchError("onActivityResult", e);
        }

    }

}
