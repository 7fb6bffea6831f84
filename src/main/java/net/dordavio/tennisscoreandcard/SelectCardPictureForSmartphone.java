/*
 * Hosts the picture-choice step of building a player's card. It holds a full-screen
 * SelectCardPictureView and acts as that view's BaseListener, so the view's button numbers arrive
 * in buttonClick. The view is built only on the first window focus, once the container has a
 * measured size, and is rebuilt after a configuration change. Camera and gallery results come back
 * through onActivityResult and are decoded and shrunk in setImage, then handed to the view, which
 * stores and shows them. Choosing OK opens SelectCardInfoForSmartphone with the player id and the
 * 1-based picture id.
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

// カード画像選択
public class SelectCardPictureForSmartphone extends Activity implements BaseListener {
    /**
     * Application context, used only to create the container; the view itself is given the
     * activity.
     */
    private Context _context;
    private RelativeLayout _relativeLayout;
    private SelectCardPictureView _view;
    /**
     * Becomes true after the first build. changeScreen uses it to choose initialize or
     * renewalScreen, and it stops later focus gains from building again.
     */
    private boolean _loadFlag = false;
    private String _playerId = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _context = this.getApplicationContext();

        _relativeLayout = new RelativeLayout(_context);

        setContentView(_relativeLayout);

        // 選手Id
        _playerId = getIntent().getStringExtra("playerId");
        // view取得
        _view = new SelectCardPictureView(this);
        // view背景色設定
        GradientDrawable backGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        // テンプレートView背景色設定
        _view.setBackground(backGradient);

        // The player id must be on the view before initialize runs, because initialize loads that
        // player's stored pictures with it.
        _view._playerId = _playerId;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            return;
        }
        // The container's width and height are zero until layout, so the first build waits for
        // focus, and later focus changes keep what was built.
        if(_loadFlag) {
            return;
        }
        changeScreen();
        // Set only after changeScreen, so that first call still sees false and runs initialize.
        _loadFlag = true;
    }

    private void changeScreen() {
        try {
            int viewWidth= _relativeLayout.getWidth();
            int viewHeight= _relativeLayout.getHeight();
            _view._viewWidthValue = viewWidth;
            _view._viewHeightValue = viewHeight;
            // A view can have only one parent, so on a rebuild the view must already be detached;
            // onConfigurationChanged does this with removeAllViews before calling here.
            _relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, viewWidth, viewHeight));
            if(!_loadFlag) {        // 起動時
                _view.initialize(this);
            }
            else {                  // 再起動時
                _view.renewalScreen();
            }
        }
        catch (Exception e)
        {
            Utility.catchError("changeScreen", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if(_loadFlag) {             // 配置変更時
                _relativeLayout.removeAllViews();
            }
            // The container size is read only when the posted runnable runs, 100 ms later on the
            // thread that created the Handler, not during this callback.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            changeScreen();
                        }
                    },
                    100);
        } catch (Exception e) {
            Utility.catchError("onConfigurationChanged", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            // Checked before the request code, so any child screen that finishes with result 1
            // ends this screen too and passes 1 up. Camera and gallery success is RESULT_OK, which
            // is -1, so those results never match here.
            if (resultCode == 1) {      // 編集
                setResult(1, new Intent());     // 終了する。
                finish();
            }
            else if (requestCode == 1001) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // 画像を取得して設定する。
                        setImage(uri);
                    }
                }
            }
            else if(requestCode == 1000) {
                if(resultCode == RESULT_OK) {
                    String fileName = data.getStringExtra("cameraFilePath");
                    Uri uri = Uri.fromFile(new File(fileName));
                    // 画像を取得して設定する。
                    setImage(uri);
                }
            }
        }
        catch(Exception e) {
            Utility.catchError("onActivityResult", e);
        }
    }

    @Override
    public void buttonClick(int no)
    {
        // Numbers match the view's buttons: 1 camera, 2 album, 3 back, 4 OK. Any other number does
        // nothing.
        try {
            switch (no) {
                case 1:     // カメラ
                    try {
                        Intent intent = new Intent(getApplication(), CameraActivity.class);
                        startActivityForResult(intent, 1000);
                    } catch (Exception e) {
                        Utility.catchError("buttonClick", e);
                    }
                    break;

                case 2:     // アルバム呼び出し
                    try {
                        showGallery();
                    } catch (Exception e) {
                        Utility.catchError("buttonClick", e);
                    }
                    break;

                case 3:     // 選手選択に戻る
                    try {
                        // Result 0 equals RESULT_CANCELED, so the caller sees a plain cancel
                        // rather than the 1 that ends the flow.
                        setResult(0, new Intent());
                        this.finish();  // アクティビティ終了
                    } catch (Exception e) {
                        Utility.catchError("buttonClick", e);
                    }
                    break;

                case 4:     // カード情報入力
                    try {
                        Intent intent = new Intent(getApplication(), SelectCardInfoForSmartphone.class);
                        intent.putExtra("playerId", _playerId);
                        // The id is 1-based as the view keeps it. OK is shown only while a picture
                        // is checked, so the id is then at least 1.
                        intent.putExtra("pictureId", _view._selectPictureId);
                        // Request 2000 has no branch of its own; only a result of 1 from that
                        // screen is acted on.
                        startActivityForResult(intent, 2000);
                    } catch (Exception e) {
                        Utility.catchError("buttonClick", e);
                    }
                    break;
            }
        }
        catch(Exception e) {
            Utility.catchError("buttonClick",e);
        }
    }

    @Override
    public void listViewClick() {
    }

    private void showGallery() {
        try {
            System.gc();
        } catch (Exception e) {
            e.toString();
        }
        try {
            // Gallery
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.toString();
        }
    }

    private void setImage(Uri uri) {
        // アプリへの登録まで行う。
        try {
            // 画像を取得
            InputStream inputStream =
                    getContentResolver().openInputStream(uri);
            // The first pass reads only the image size, because inJustDecodeBounds produces no
            // bitmap. That pass uses up the stream, so the stream is opened again below for the
            // real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            inputStream =
                    getContentResolver().openInputStream(uri);

            // 画像のサイズ
            int height = options.outHeight;
            int width = options.outWidth;
            Bitmap bmp = null;
            // Images over 700 pixels on either side are decoded at a reduced scale, based on the
            // longer side. For 2800 by 2100 the factor is round(4.0) = 4, giving 700 by 525. For
            // 1000 by 800 it rounds to 1 and the full size is kept. The decoder rounds any factor
            // down to a power of two.
            if(height>700 || width>700) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                if(width>height) {  // 横の方が長い
                    option.inSampleSize = Math.round((float) width / 700);
                }
                else {
                    option.inSampleSize = Math.round((float) height / 700);
                }
                bmp = BitmapFactory.decodeStream(inputStream, null, option);
            }
            else {
                bmp = BitmapFactory.decodeStream(inputStream);
            }
            // 画像表示
            _view.showImageView(bmp);
            inputStream.close();
        } catch (Exception e) {
            e.toString();
        }
    }
}
