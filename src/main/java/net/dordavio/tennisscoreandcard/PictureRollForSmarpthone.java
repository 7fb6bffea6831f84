/*
 * Shows a picture roll view for one match and then prints or shares the images it produces.
 * onCreate copies the match, player, set and share settings from the launching intent into the
 * view, but the view is only added and sized in changeScreen, which first runs on the first window
 * focus, when the layout has real dimensions. A rotation removes the view and rebuilds it after a
 * short delay. Button 1 makes the view build its share bitmaps, which go to the printer or are
 * written as JPEG files to the external cache and sent by an intent. Button 2 closes the activity
 * with RESULT_OK.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.print.PrintHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PictureRollForSmarpthone extends Activity implements BaseListener {

    private Context _context;                            // コンテキスト

    private PictureRollView _pictureRollView;                // 画像ロールコントロール
    private RelativeLayout _relativeLayout;                // レイアウト
    /**
     * False until the first changeScreen call has finished; it decides whether the view gets
     * initialize or renewalScreen, and stops later focus events from building the screen again.
     */
    private boolean _loadFlag = false;                // ロードフラグ

    /**
     * Values read from the launching intent in onCreate; the second player of each side is only
     * read when _matchType is 2.
     */
    private String _matchId = "";
    private int _matchType = 1;
    private String _player11Id = "";
    private String _player12Id = "";
    private String _player21Id = "";
    private String _player22Id = "";
    private int _maxSetNo = 1;
    /**
     * Chooses the output in buttonClick: 1 print, 2 to 4 fixed target packages, 5 the package
     * given in _packageName.
     */
    private int _shareType = 1;
    private String _packageName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _context = getApplicationContext();

        Intent _intent = getIntent();
        _matchId = _intent.getStringExtra("matchId");
        // Missing int extras fall back to 1, but missing string extras leave these fields null,
        // not the empty default.
        _matchType = _intent.getIntExtra("matchType", 1);
        _player11Id = _intent.getStringExtra("player11Id");
        _player21Id = _intent.getStringExtra("player21Id");
        if (_matchType == 2) {
            _player12Id = _intent.getStringExtra("player12Id");
            _player22Id = _intent.getStringExtra("player22Id");
        }
        // The key names here start with a capital letter, unlike the match and player keys above.
        _maxSetNo = _intent.getIntExtra("MaxSetNo", 1);
        _shareType = _intent.getIntExtra("ShareType", 1);
        _packageName = _intent.getStringExtra("PackageName");

        // レイアウト用ビューを画面に設定する。
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        // コントロールを設定する。
        _pictureRollView = new PictureRollView(_context);
        // The view only gets its values here; it is not added or initialised until changeScreen
        // runs after the first focus.
        _pictureRollView._matchId = _matchId;
        _pictureRollView._matchType = _matchType;
        _pictureRollView._player11Id = _player11Id;
        _pictureRollView._player21Id = _player21Id;
        if (_matchType == 2) {
            _pictureRollView._player12Id = _player12Id;
            _pictureRollView._player22Id = _player22Id;
        }
        _pictureRollView._maxSetNo = _maxSetNo;

        // 背景を設定する。
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
        _pictureRollView.setBackground(gd);

        // Only share type 3 sends every image in _shareImage. The other paths use only the first
        // image, so single selection is kept for them.
        if (_shareType == 3) {
            // Facebookは複数選択あり
            _pictureRollView._imageMultiSelect = true;
        } else {
            _pictureRollView._imageMultiSelect = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) return;
        if (_loadFlag) return;
        changeScreen();
        // Set after changeScreen so that the first call still sees false and runs initialize
        // rather than renewalScreen.
        _loadFlag = true;
    }

    /**
     * コントロールを設定
     */
    private void changeScreen() {
        // Reads the current layout size, adds the view at that size and passes the size to it. It
        // is called on first focus, and again after every rotation once the old view has been
        // removed.
        try {
            // Before the first layout pass these would be zero, which is why the first call waits
            // for window focus.
            int _viewWidthValue = _relativeLayout.getWidth();
            int _viewHeightValue = _relativeLayout.getHeight();

            _relativeLayout.addView(_pictureRollView, Utility.getLayoutParams(0, 0, _viewWidthValue, _viewHeightValue));

            _pictureRollView._viewWidthValue = _viewWidthValue;
            _pictureRollView._viewHeightValue = _viewHeightValue;

            if (!_loadFlag) {
                _pictureRollView.initialize(this);
            } else {
                _pictureRollView.renewalScreen();
            }

        } catch (Exception ex) {
            // Errors are handed to Utility.catchError and not rethrown, so a failed layout leaves
            // the screen empty rather than ending the activity.
            Utility.catchError("changeScreen", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            // Before the first load the view has not been added yet, so there is nothing to
            // remove.
            if (_loadFlag) {
                _relativeLayout.removeAllViews();
            }

            // Android側で画面回転を感知した場合、アプリ側で画面回転が完了するまでアプリ側の処理を保留します。
            Handler hr = new Handler();
            // The 100 ms delay lets the layout take its rotated size before changeScreen reads
            // getWidth and getHeight. Without it the old width and height could be used.
            hr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeScreen();
                }
            }, 100);

        } catch (Exception ex) {
            Utility.catchError("onConfigurationChanged", ex);
        }
    }

    @Override
    public void listViewClick() {
    }

    @Override
    public void buttonClick(int _buttonNumber) {
        // Button 1 acts according to _shareType, and a share type outside 1 to 5 does nothing.
        // Button 2 finishes with an empty result intent.
        try {
            switch (_buttonNumber) {
                case 1:
                    switch (_shareType) {
                        case 1:
                            // 印刷
                            printImage();
                            break;
                        case 2:
                            // Twitter
                            shareToTwitter();
                            break;
                        case 3:
                            // Facebook
                            shareToFacebook();
                            break;
                        case 4:
                            // GooglePlus
                            shareToGooglePlus();
                            break;
                        case 5:
                            // その他
                            shareToOthers();
                            break;
                    }
                    break;
                case 2:
                    Intent _intentEnd = new Intent();
                    setResult(RESULT_OK, _intentEnd);
                    finish();
                    break;
            }
        } catch (Exception ex) {
            Utility.catchError("buttonClick", ex);
        }
    }

    private void printImage() {
        // Prints only the first share bitmap in colour, scaled to fit the page, with the app name
        // as the job name.
        try {

            // This call must come first, because every output path then reads
            // _pictureRollView._shareImage, and an empty list means nothing is done.
            _pictureRollView.getShareBitmap();

            if (_pictureRollView._shareImage.size() > 0) {
                PrintHelper photoPrinter = new PrintHelper(this);
                photoPrinter.setColorMode(PrintHelper.COLOR_MODE_COLOR);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                photoPrinter.printBitmap(getString(R.string.app_name), _pictureRollView._shareImage.get(0));
            }
        } catch (Exception ex) {
            Utility.catchError("printImage", ex);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void shareToTwitter() {
        // Sends the first image and the view's memo text as a single ACTION_SEND to the package
        // named in the target string resource.
        try {
            _pictureRollView.getShareBitmap();
            if (_pictureRollView._shareImage.size() > 0) {

                String bitmapPath = "";


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage(getString(R.string.Package_Twitter));
                sendIntent.setType("image/jpg");
                bitmapPath = saveTemp(_pictureRollView._shareImage.get(0));
                // saveTemp returns an empty string on failure, so no intent is sent without a
                // file.
                if (bitmapPath.length() == 0) return;
                File file = new File(bitmapPath);
                sendIntent.putExtra(Intent.EXTRA_TEXT, _pictureRollView._memo);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(sendIntent);
            }
        } catch (Exception ex) {
            Utility.catchError("shareToTwitter", ex);
        }
    }

    private void shareToFacebook() {
        // Sends all share images at once through ACTION_SEND_MULTIPLE to the target package and
        // opens a chooser titled "Share to".
        try {
            _pictureRollView.getShareBitmap();

            if (_pictureRollView._shareImage.size() > 0) {
                Intent sendIntent = null;

                sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setPackage(getString(R.string.Package_Facebook));

                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < _pictureRollView._shareImage.size(); i++) {
                    String bitmapPath = saveTemp(_pictureRollView._shareImage.get(i));
                    // An image that fails to save is left out, so the list can be shorter than
                    // _shareImage, and even empty.
                    if (bitmapPath.length() > 0) {
                        File file = new File(bitmapPath);
                        sendIntent.setType("image/jpg");
                        uris.add(Uri.fromFile(file));
                    }
                }
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(sendIntent, "Share to"));
            }
        } catch (Exception ex) {
            Utility.catchError("shareToFacebook", ex);
        }
    }

    private void shareToGooglePlus() {
        // Works the same way as shareToTwitter, with a different package string resource as the
        // target.
        try {
            _pictureRollView.getShareBitmap();
            if (_pictureRollView._shareImage.size() > 0) {

                String bitmapPath = "";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage(getString(R.string.Package_GooglePlus));
                sendIntent.setType("image/jpg");
                bitmapPath = saveTemp(_pictureRollView._shareImage.get(0));
                if (bitmapPath.length() == 0) return;
                File file = new File(bitmapPath);
                sendIntent.putExtra(Intent.EXTRA_TEXT, _pictureRollView._memo);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(sendIntent);
            }
        } catch (Exception ex) {
            Utility.catchError("shareToGooglePlus", ex);
        }
    }

    private void shareToOthers() {
        // Works the same way as the other single-image paths, but the target package comes from
        // the PackageName intent extra.
        try {
            _pictureRollView.getShareBitmap();
            if (_pictureRollView._shareImage.size() > 0) {

                String bitmapPath = "";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setPackage(_packageName);
                sendIntent.setType("image/jpg");
                bitmapPath = saveTemp(_pictureRollView._shareImage.get(0));
                if (bitmapPath.length() == 0) return;
                File file = new File(bitmapPath);
                sendIntent.putExtra(Intent.EXTRA_TEXT, _pictureRollView._memo);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(sendIntent);
            }
        } catch (Exception ex) {
            Utility.catchError("shareToOthers", ex);
        }
    }

    private String saveTemp(Bitmap _image) {
        // Writes the bitmap as a JPEG at quality 100 into the external cache directory and returns
        // the file path, or "" on any exception.
        String rc = "";
        try {
            File _outFile = getExternalCacheDir();
            String _fname = "TennisScoreAndCard";
            String _extension = ".jpg";
            int _number = 1;

            String _filePath;
            _filePath = _outFile.getPath() + "/" + _fname + _extension;
            File _checkFile = new File(_filePath);
            // Finds a file name that is not yet in use. If TennisScoreAndCard.jpg and
            // TennisScoreAndCard_1.jpg exist, the loop tries _1 (found, _number becomes 2), then
            // _2 (free), and writes TennisScoreAndCard_2.jpg. Earlier files are never deleted
            // here, so the numbers keep growing.
            while (_checkFile.exists()) {
                _filePath = _outFile.getPath() + "/" + _fname + "_" + String.valueOf(_number) + _extension;
                _checkFile = new File(_filePath);
                _number++;
            }
            FileOutputStream _fileOutputStream = new FileOutputStream(_filePath);
            _image.compress(Bitmap.CompressFormat.JPEG, 100, _fileOutputStream);
            _fileOutputStream.flush();
            _fileOutputStream.close();
            rc = _filePath;
        } catch (Exception ex) {
            Utility.catchError("saveTemp", ex);
        }
        // Callers test the length of this result, since the empty string is how failure is
        // signalled.
        return rc;
    }

}
