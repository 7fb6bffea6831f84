/*
 * Shows one court's details on a phone by hosting a CourtDetailsView that fills a RelativeLayout.
 * The court id and screen mode arrive as intent extras in onCreate, but the view is added and
 * sized only when the window first gains focus, once the layout has real dimensions. A
 * configuration change clears the layout and rebuilds it after a short delay. Button callbacks
 * from the view either finish the activity with a result or launch a camera or document picker,
 * and the returned image is downsampled and handed back to the view.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;

public class CourtDetailsForSmartphone extends Activity implements BaseListener {
    /**
     * Set after the first build in onWindowFocusChanged; it makes changeScreen choose initialize
     * or renewalScreen and stops later focus gains from building again.
     */
    private boolean _loadFlag = false;
    public int _screenMode = 1;
    public String _courtId = "";

    private RelativeLayout _relativeLayout;
    private CourtDetailsView _courtDetailsView;
    private Context _context;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        _context = getApplicationContext();

        // 変数を取得
        Intent myIntent = getIntent();
        _courtId = myIntent.getStringExtra("courtId");
        // A missing screenMode extra falls back to 1, matching the field default, while a missing
        // courtId leaves the field null.
        _screenMode = myIntent.getIntExtra("screenMode",1);

        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // The view is only configured here and is not added to the layout until changeScreen,
        // because the layout has no size yet.
        _courtDetailsView = new CourtDetailsView(this);
        _courtDetailsView.setListener(this);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,  new int[]{CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
        _courtDetailsView.setBackground(gradient);

        _courtDetailsView._courtId = _courtId;
        _courtDetailsView._screenMode = _screenMode;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(!hasFocus)return;
        if(_loadFlag)return;

        // changeScreen runs before the flag is set, so this first build calls initialize rather
        // than renewalScreen.
        changeScreen();
        _loadFlag = true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        try{
            if(_loadFlag)
            {
                _relativeLayout.removeAllViews();
            }
            Handler handler = new Handler();
            // The 100 ms delay lets the layout take its new width and height before changeScreen
            // reads them.
            handler.postDelayed(
                    new Runnable(){
                        @Override
                        public void run(){
                            // Until the first focus gain builds the view there is nothing to lay out again. The
                            // layout is cleared here too, since that gain or an earlier change may have added it.
                            if (!_loadFlag) return;
                            _relativeLayout.removeAllViews();
                            changeScreen();
                        }
                    }, 100);
        }
        catch (Exception e)
        {
            Utility.catchError("onConfigurationChanged",e);
        }
    }

    private void changeScreen(){

        try{
            // These are the laid-out pixel sizes, which are 0 before the first layout pass; that
            // is why this runs only after focus or the delayed configuration task.
            int parentWidth = _relativeLayout.getWidth();
            int parentHeight = _relativeLayout.getHeight();

            _courtDetailsView._viewWidthValue = parentWidth;
            _courtDetailsView._viewHeightValue = parentHeight;

            //ひとまず画面全体表示
            RelativeLayout.LayoutParams  layoutParams = Utility.getLayoutParams(0,0,parentWidth,parentHeight);
            _relativeLayout.addView(_courtDetailsView,layoutParams);

            if(!_loadFlag) {
                _courtDetailsView.initialize();
            }
            else {
                _courtDetailsView.renewalScreen();
            }
        }
        catch (Exception ex)
        {
            String errStr = ex.toString();
        }
    }

    @Override
    public void listViewClick(){

    }

    @Override
    public void buttonClick(int buttonId){

        // Id 1 closes the screen as cancelled, and ids 2 and 3 close it as OK with an empty
        // intent. Ids 4 and 5 start the camera and the picker, whose replies come back to
        // onActivityResult under request codes 1000 and 1001.
        switch (buttonId){

            case 1:

                setResult(RESULT_CANCELED,new Intent());
                finish();
                break;

            case 2:

                setResult(RESULT_OK,new Intent());
                finish();
                break;

            case 3:

                setResult(RESULT_OK,new Intent());
                finish();
                break;

            case 4:

                Intent cameraIntent = new Intent(getApplication(),CameraActivity.class);
                startActivityForResult(cameraIntent,1000);
                break;

            case 5:

                showGallery();
                break;
        }
    }


    // ギャラリーを表示
    private void showGallery() {
        try {
            System.gc();
        } catch (Exception ex) {
            String errStr = ex.toString();
        }
        try {
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream,
            // which setImage needs.
            Intent galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");

            startActivityForResult(galleryIntent, 1001);
        } catch (Exception ex) {
            String errStr = ex.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // サブ画面でエラーが発生した場合
            if (resultCode == 1)
            {
                // The code 1 is passed on unchanged, so the screen that opened this one sees the
                // same failure.
                setResult(1,new Intent());
                finish();
            }
            else if (requestCode == 1001 && resultCode == RESULT_OK ) {
                // ギャラリーから選択
                if (intent == null) {
                    // 選択されていない場合
                    return;
                }

                // 選択された画像を取得
                Uri fileUri = intent.getData();
                this.setImage(fileUri);
            } else if (requestCode == 1000 && resultCode == RESULT_OK) {

                // カメラ撮影
                String cameraFilePath = intent.getStringExtra("cameraFilePath");
                // The camera activity returns a path rather than a URI, so it is wrapped as a file
                // URI to share setImage with the gallery branch.
                Uri fileUri = Uri.fromFile(new File(cameraFilePath));
                this.setImage(fileUri);

            }

        } catch (Exception ex) {
            Utility.catchError("onActivityResult", ex);
        }
    }

    private void setImage(Uri fileUri) {
        try {

            // The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled
            // and no pixels load; that stream is then spent, hence the second open below.
            InputStream in = getContentResolver().openInputStream(fileUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            InputStream imageInputStream = getContentResolver().openInputStream(fileUri);
            Bitmap bitmapImg;
            // Only an image with a side over 400 is downsampled, by its longer side divided by 400
            // and rounded. For example, 3000 by 2000 gives inSampleSize 8 and decodes at 375 by
            // 250, while 500 by 100 rounds to 1 and keeps full size.
            if (options.outHeight > 400 || options.outWidth > 400) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();

                if (options.outWidth > options.outHeight) {
                    options2.inSampleSize = Math.round((float) options.outWidth / 400);
                } else {
                    options2.inSampleSize = Math.round((float) options.outHeight / 400);
                }
                bitmapImg = BitmapFactory.decodeStream(imageInputStream, null, options2);
            } else {
                bitmapImg = BitmapFactory.decodeStream(imageInputStream);
            }

            imageInputStream.close();

            _courtDetailsView.showImageView(bitmapImg);

        } catch (Exception ex) {
            String errStr = ex.toString();
        }
    }



    @Override
    public void onDestroy(){

        try {
            // The view's data is written here, before the superclass teardown.
            _courtDetailsView.saveData();

            super.onDestroy();

        } catch (Exception ex) {
            String errStr = ex.toString();
        }
    }
}
