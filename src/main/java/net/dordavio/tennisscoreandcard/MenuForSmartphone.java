/*
 * Builds the main menu screen in code: four gradient text buttons, a small image button and a
 * court photo background, placed by pixel arithmetic once the window first gains focus and the
 * root layout's real size is known. After a configuration change the root is cleared and the same
 * placement runs again after a short delay. All five buttons share one click handler that starts
 * other screens according to the view id. The first-focus pass also keeps a launch counter in
 * shared preferences that decides when to offer the store rating dialog, and a banner ad is shown
 * only while the purchase preference is not 1.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MenuForSmartphone extends Activity implements View.OnClickListener
{
    /**
     * Application context; MakeButton and the purchase check use it instead of the activity.
     */
    private Context _context;
    private RelativeLayout _relativeLayout;
    private ImageView _imageBack;
    private Button _buttonInputScore;
    private Button _buttonWatchScore;
    private Button _buttonSetting;
    private Button _buttonMakingCard;
    private ImageButton _buttonEdit;
    /**
     * Built by createAdView. It stays null if creation throws, which reloadAd and the focus
     * handler check for.
     */
    private AdView _adView;

    /**
     * Root layout size, read by changeScreen on each rebuild and used for all placement
     * arithmetic.
     */
    private int _screenWidth = 0;
    private int _screenHeight = 0;
    /**
     * Set after the first layout so the first-focus setup and launch counting run once per
     * activity instance. It also tells onConfigurationChanged that there are views to clear.
     */
    private boolean _loadFlag = false;
    /**
     * Set true when an ad fails to load and reset before each new request.
     */
    private boolean _isAdError = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _context = this.getApplicationContext();
        _relativeLayout = new RelativeLayout(this);
        this.setContentView(_relativeLayout);

        _imageBack = new ImageView(this);
        _imageBack.setPadding(0, 0, 0, 0);
        // Ids 1 to 4 here, and 5 on the edit button, are the values onClick switches on and also
        // its request codes. Changing one means changing the switch too.
        _buttonInputScore = MakeButton();
        _buttonInputScore.setId(1);
        _buttonInputScore.setText(getString(R.string.Enter_Score));
        _buttonInputScore.setBackground(getGradient(Color.BLUE, Color.WHITE));
        _buttonWatchScore = MakeButton();
        _buttonWatchScore.setId(2);
        _buttonWatchScore.setText(getString(R.string.Score_Reference));
        _buttonWatchScore.setBackground(getGradient(Color.rgb(0,112,0), Color.WHITE));
        _buttonMakingCard = MakeButton();
        _buttonMakingCard.setId(3);
        _buttonMakingCard.setText(getString(R.string.Create_Player_Card));
        _buttonMakingCard.setBackground(getGradient(Color.rgb(252,125,0), Color.WHITE));
        _buttonSetting = MakeButton();
        _buttonSetting.setId(4);
        _buttonSetting.setText(getString(R.string.Settings));
        _buttonSetting.setBackground(getGradient(Color.RED, Color.WHITE));
        _buttonEdit = Utility.MakeImageButton(_context);
        _buttonEdit.setPadding(0,0,0,0);
        _buttonEdit.setAdjustViewBounds(true);

        // The edit button gets a plain white rounded background whose stroke has zero width and is
        // fully transparent.
        GradientDrawable drawable= new GradientDrawable();
        drawable.setCornerRadius(Utility.cornerRadius);
        drawable.setStroke(0, Color.argb(0, 255, 255, 255));
        drawable.setColor(Color.WHITE);
        _buttonEdit.setBackground(drawable);
        _buttonEdit.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.editfortennis));
        _buttonEdit.setId(5);
        _buttonEdit.setOnClickListener(this);

        // The initialization callback asks for the first ad. reloadAd does nothing if _adView was
        // never built.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                reloadAd();
            }
        });
        //Load Ad
        createAdView();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Ad visibility is refreshed on every focus change, before the first-focus guard. Coming
        // back from the purchase screen therefore hides the banner once the purchase preference
        // reads 1, even though the layout is not rebuilt.
        if(_adView != null) {
            if (isShowAdView())
            {
                _adView.setVisibility(View.VISIBLE);
            }
            else{
                _adView.setVisibility(View.GONE);
            }
        }
        //レイアウトが完成したら動く、サイズが分かるのはこれから
        if (hasFocus == false)
        {
            return;
        }
        // Focus is gained many times, for example after returning from each child screen, but
        // layout and counting must happen only once.
        if (_loadFlag == true)
        {
            return;
        }
        //ここからスタートする
        changeScreen();
        _loadFlag = true;

        // Counter states: 0 to 20 are counting up, above 20 means the prompt is due once the date
        // gap is met, and negative means the user pressed OK on the prompt.
        int storeCount = 1;
        int storeDate = 0;

        SharedPreferences data = getSharedPreferences("tennisscorecard", this.MODE_PRIVATE);

        storeCount = data.getInt("appStoreCount", 1);
        storeDate = data.getInt("appStoreDate", 0);

        int storeClear = data.getInt("appStoreClear", 0);

        // A negative count only comes from the dialog's OK. The first time (clear flag still 0),
        // the flag becomes 1 and the local count becomes 20, so the branch below saves 21 and
        // prompting can recur. Once the flag is 1, a negative count matches neither branch below,
        // so it never changes and the dialog is never offered again.
        if(storeClear == 0 && storeCount < 0){
            savePreferences("appStoreClear", 1);
            storeCount = 20;
        }
        // Counts up to 20 just grow by one per launch. From 21 on, the dialog is offered only when
        // today's value, parsed as an integer from Utility.getTodayDate, exceeds the stored
        // appStoreDate by 600 or more; otherwise the count still grows.
        if(storeCount > 20){
            int todayDateInt = Integer.parseInt(Utility.getTodayDate());
            int checkCount = todayDateInt - storeDate;
            if(checkCount >= 600){
                // The date is saved before the dialog shows, so pressing Cancel defers the next
                // offer by another full gap.
                savePreferences("appStoreDate", todayDateInt);
                gotoGooglePlay();
            }
            else{
                savePreferences("appStoreCount", storeCount + 1);
            }
        }
        else if(storeCount >= 0){
            savePreferences("appStoreCount", storeCount + 1);
        }
    }

    /**
     * commit writes synchronously to the same "tennisscorecard" file that onWindowFocusChanged
     * reads.
     */
    private void savePreferences(String key, int counter){
        SharedPreferences data = getSharedPreferences("tennisscorecard", MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt(key, counter);
        editor.commit();
    }

    /**
     * Asks whether to open the app's store page. OK stores -20 first, which sends the next launch
     * through the reset path. Cancel changes nothing further, because the date was already saved.
     * Any exception while building or showing the dialog is caught and discarded.
     */
    private void gotoGooglePlay(){
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(MenuForSmartphone.this);

            builder.setMessage(getString(R.string.Show_GooglePlay));
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int sumthin) {
                    savePreferences("appStoreCount", -20);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.dordavio.tennisscoreandcard"));
                    startActivity(intent);
                }
            });

            builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int sumthin) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch(Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try
        {
            // changeScreen adds every view again. Adding a view that still has a parent throws
            // IllegalStateException, so the old views must be removed first.
            if (_loadFlag == true)
            {
                _relativeLayout.removeAllViews();
            }
            // changeScreen reads the root's width and height, so it runs 100 ms later instead of
            // inside this callback, where the root may still report its old size.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    changeScreen();
                }
            }, 100);

        }
        catch(Exception ex){
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    /**
     * Rebuilds the whole screen for the current orientation. Every call, including rebuilds after
     * rotation, also advances the saved court number, so the background changes on each rebuild.
     */
    private void changeScreen()
    {
        try
        {
            _screenWidth = _relativeLayout.getWidth();
            _screenHeight = _relativeLayout.getHeight();
            int adHeight = 0;
            // The banner appears only in portrait, scaled to a 320 by 50 ratio. For example, width
            // 1080 gives floor(1080/320 × 50) = floor(168.75) = 168. In landscape adHeight stays 0
            // and the ad is not added.
            if(isShowAdView() && _screenWidth < _screenHeight)
            {
                adHeight = (int)(Math.floor((((float)_screenWidth)/((float)320))*50));
                _adView.setVisibility(View.VISIBLE);
            }
            else{
                _adView.setVisibility(View.GONE);
            }

            int courtNo = CommonClass.getIntPreferences(this, "courtNo");
            // Any stored value outside 1 to 4, including 5 left by the increment below, falls back
            // to 1.
            if(courtNo > 4 || courtNo < 1){
                courtNo = 1;
            }

            Bitmap backBitmap=null;
            if(_screenWidth > _screenHeight){
                //横長
                switch(courtNo){
                    case 1:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.grasscourt2);
                        break;
                    case 2:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.claycourt2);
                        break;
                    case 3:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.hardcourt2);
                        break;
                    case 4:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.carpetcourt2);
                        break;
                }
                _imageBack.setImageBitmap(backBitmap);
                _imageBack.setScaleType(ImageView.ScaleType.FIT_XY);
                _relativeLayout.addView(_imageBack, Utility.getLayoutParams(0, 0, _screenWidth, _screenHeight));

                // The landscape layout is a 2 by 2 grid centered on the screen middle. With width
                // 1920, buttonWidth = 768 and widthGap = (960 − 768)/2 = 96, so the columns start
                // at x = 96 and x = 1056 and leave equal 96-pixel margins.
                int buttonWidth = (int)(_screenWidth * 0.4);
                int buttonHeight = (int)(_screenHeight * 0.25);
                int widthGap = (_screenWidth / 2 - buttonWidth) / 2;
                // The vertical gap also subtracts the edit button's height plus 10, so the lower
                // row leaves room for the edit button at the bottom.
                int heightGap = (_screenHeight / 2 - buttonHeight - Utility.buttonLength - 10) / 2;
                _relativeLayout.addView(_buttonInputScore, Utility.getLayoutParams(_screenWidth / 2 - buttonWidth - widthGap, _screenHeight / 2 - buttonHeight - heightGap, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonWatchScore, Utility.getLayoutParams(_screenWidth/2 + widthGap, _screenHeight/2 - buttonHeight - heightGap, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonMakingCard, Utility.getLayoutParams(_screenWidth/2 - buttonWidth - widthGap, _screenHeight/2 + heightGap, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonSetting, Utility.getLayoutParams(_screenWidth/2 + widthGap, _screenHeight/2 + heightGap, buttonWidth, buttonHeight));
                // The edit button sits 50 pixels in from the right edge and 10 pixels above the
                // bottom.
                _relativeLayout.addView(_buttonEdit, Utility.getLayoutParams(_screenWidth - 50 - Utility.buttonLength, _screenHeight - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            }
            else{
                //縦長
                switch(courtNo){
                    case 1:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.grasscourt1);
                        break;
                    case 2:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.claycourt1);
                        break;
                    case 3:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.hardcourt1);
                        break;
                    case 4:
                        backBitmap = BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.carpetcourt1);
                        break;
                }
                _imageBack.setImageBitmap(backBitmap);
                _imageBack.setScaleType(ImageView.ScaleType.FIT_XY);
                _relativeLayout.addView(_imageBack, Utility.getLayoutParams(0, 0, _screenWidth, _screenHeight));

                // The portrait layout is one centered column. Each button is one eighth of the
                // height, and the leftover height, after the four buttons, the edit button plus 20
                // and the banner, is split into five equal gaps. For example, height 1920 gives
                // buttonHeight = 240, so the buttons take 960 of it.
                int buttonWidth = (int)(_screenWidth * 0.7);
                int buttonHeight = (int)(_screenHeight * 0.5 / 4);
                int gapWidth = (_screenWidth - buttonWidth) / 2;
                int gapHeight = (_screenHeight - (buttonHeight * 4) -Utility.buttonLength - 20 - adHeight) / 5;
                _relativeLayout.addView(_buttonInputScore, Utility.getLayoutParams(gapWidth, gapHeight, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonWatchScore, Utility.getLayoutParams(gapWidth, gapHeight*2 + buttonHeight, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonMakingCard, Utility.getLayoutParams(gapWidth, gapHeight*3 + buttonHeight*2, buttonWidth, buttonHeight));
                _relativeLayout.addView(_buttonSetting, Utility.getLayoutParams(gapWidth, gapHeight*4 + buttonHeight*3, buttonWidth, buttonHeight));
                // The edit button is raised by adHeight so the banner at the bottom does not cover
                // it.
                _relativeLayout.addView(_buttonEdit, Utility.getLayoutParams(_screenWidth - 50 - Utility.buttonLength, _screenHeight - Utility.buttonLength - 10 - adHeight, Utility.buttonLength, Utility.buttonLength));
            }

            if(adHeight > 0) {
                _relativeLayout.addView(_adView, Utility.getLayoutParams(0, _screenHeight - adHeight, _screenWidth, adHeight));
            }

            // 次回表示するコートの背景を切り替える
            courtNo++;
            CommonClass.saveIntPreference(this, "courtNo", courtNo);
        }catch(Exception ex){
            Utility.catchError("changeScreen", ex);
        }
    }

    /**
     * All four text buttons share this activity as their listener. setTextSize(24) is in scaled
     * pixels.
     */
    private Button MakeButton(){
        Button tempButton = new Button(_context);
        tempButton.setGravity(Gravity.CENTER);
        tempButton.setTextColor(Color.WHITE);
        tempButton.setOnClickListener(this);
        tempButton.setTextSize(24);
        tempButton.setPadding(0,0,0,0);
        return tempButton;
    }

    /**
     * Diagonal gradient from the start color at the top left to the stop color at the bottom
     * right, with the shared corner radius.
     */
    private GradientDrawable getGradient(int startColor, int stopColor){
        // 方向、グラデーションの角度を指定(例:TOP_BOTTOMは上から下方向)
        GradientDrawable lgd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {startColor, stopColor});

        lgd.setCornerRadius(Utility.cornerRadius);
        return lgd;
    }

    /**
     * The ids set in onCreate select the screen to open. Only the player card screen also receives
     * an extra, Mode = 3.
     */
    @Override
    public void onClick(View v)
    {
        int buttonId = v.getId();
        switch(buttonId){
            case 1:
                //Input Score大会選択画面へ
                try{
                    Intent intent = new Intent(getApplication(), CompetitionListForSmartphone.class);
                    startActivityForResult(intent, 1);
                }
                catch(Exception ex){
                    Utility.catchError("Input Score", ex);
                }
                break;
            case 2:
                //試合速報タイプ選択画面
                try{
                        Intent intent = new Intent(getApplication(), WatchTypeSelectForSmartphone.class);
                        startActivityForResult(intent, 2);
                }
                catch(Exception ex){
                    Utility.catchError("Watch Score", ex);
                }

                break;
            case 3:
                //Player Card作成画面へ
                try
                {
                    Intent intent = new Intent(getApplication(), PlayerListForSmartphone.class);
                    intent.putExtra("Mode", 3);
                    startActivityForResult(intent, 3);
                }
                catch(Exception ex){
                    Utility.catchError("Making Player Card", ex);
                }
                break;
            case 4:
                //Setting画面へ
                try {
                    Intent intent = new Intent(getApplication(), SettingSelectForSmartphone.class);
                    startActivityForResult(intent, 4);
                }
                catch(Exception ex){
                    Utility.catchError("Setting", ex);
                }
                break;
            case 5:
                try{
                    Intent intent = new Intent(getApplication(), BuyInAppPurchase.class);
                    startActivityForResult(intent, 5);
                }
                catch(Exception ex){
                    Utility.catchError("Edit", ex);
                }
                break;

        }
    }

    /**
     * Results from every child screen are ignored, so returning from one does not rebuild the
     * menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * Creates the banner view only; requests are made by reloadAd. A failed load sets _isAdError
     * and immediately asks for a new ad.
     */
    private void createAdView() {
        //広告設定
        try {
            _adView = new AdView(this);
            // Set the adSize and adUnitId for the AdView.
            _adView.setAdSize(AdSize.SMART_BANNER);
            _adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            _adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    //処理なし
                }
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int error) {
                    _isAdError = true;
                    reloadAd();
                }
                @Override
                public void onAdOpened() {
                    //処理なし
                }
                @Override
                public void onAdLeftApplication() {
                    //処理なし
                }
                @Override
                public void onAdClicked(){

                }
            });
        }
        catch(Exception ex)
        {
            Utility.catchError("Setting", ex);
        }
    }

    /**
     * Clears the error flag and sends a fresh request. It is skipped when _adView is null.
     */
    private void reloadAd(){
        if(_adView != null){
            _isAdError = false;
            AdRequest adRequest = new AdRequest.Builder().build();
            _adView.loadAd(adRequest);
        }
    }
    /**
     * The ad shows unless the appPurchase preference is exactly 1; any other stored value shows
     * it.
     */
    private boolean isShowAdView(){
        boolean isAppPurchase = CommonClass.getIntPreferences(_context, "appPurchase") == 1;
        return !(isAppPurchase);
    }
}
