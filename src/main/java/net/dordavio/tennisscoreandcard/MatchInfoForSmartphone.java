/*
 * Shows one match's details in a full-screen MatchInfoView and lets the user attach photos from
 * the gallery or camera, open the picture list, or pick a print/share target. onCreate reads the
 * match and player ids from the launching Intent and copies them into the view. The view is sized
 * and added only on the first window focus, and again after each configuration change, because
 * layout sizes are read from the root RelativeLayout. Button presses arrive through buttonClick
 * and dismiss taps through listViewClick. Child results come back through onActivityResult, keyed
 * by request code.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MatchInfoForSmartphone extends Activity implements BaseListener {
    private Context _context;
    /**
     * Becomes true only after the first focus-driven layout. It decides between initialize and
     * renewalScreen, and whether views must be removed on a configuration change.
     */
    private boolean _loadFlag = false;
    private RelativeLayout _relativeLayout;
    private MatchInfoView _matchInfoView;
    private String _matchId = "";
    /**
     * Value 2 means doubles. Only then are the second player ids read and forwarded.
     */
    private int _matchType = 1;
    private String _player11Id = "";
    private String _player12Id = "";
    private String _player21Id = "";
    private String _player22Id = "";
    private int _setNo = 1;
    /**
     * Together with _displayName and _icon, this is one of three parallel lists, where one index
     * is one share target. The adapter reads names and icons by row position, and shareImage reads
     * the package name at that same position, so all three must always be filled and cleared
     * together.
     */
    private ArrayList<String> _packageName = new ArrayList<>();
    private ArrayList<String> _displayName = new ArrayList<>();
    private ArrayList<Bitmap> _icon = new ArrayList<>();
    private ListView _listView1;
    private int _listViewWidth = 0;
    /**
     * These hold the root layout's pixel size as captured in changeScreen. They stay 0 until the
     * first focus.
     */
    private int _viewWidthValue = 0;
    private int _viewHeightValue = 0;
    /**
     * This is true while the share list is attached to the root layout, so that changeScreen can
     * re-add it after a rebuild.
     */
    private boolean _showShareList = false;

    private shareListAdapter _shareListAdapter = new shareListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //applicationContextを取得
        _context = getApplicationContext();

        //idsを取得
        Intent intent = getIntent();
        _matchId = intent.getStringExtra("matchId");
        _matchType = intent.getIntExtra("matchType", 1);
        _player11Id = intent.getStringExtra("player11Id");
        _player21Id = intent.getStringExtra("player21Id");

        //ダブルスの場合
        if (_matchType == 2) {
            _player12Id = intent.getStringExtra("player12Id");
            _player22Id = intent.getStringExtra("player22Id");
        }

        _setNo = intent.getIntExtra("setNo", 1);

        // The root starts empty. MatchInfoView is not added here because its size comes from the
        // root's measured width and height, which are read later in changeScreen.
        _relativeLayout = new RelativeLayout(_context);
        setContentView(_relativeLayout);

        _matchInfoView = new MatchInfoView(this);
        // The ids are copied onto the view before initialize is called in changeScreen.
        _matchInfoView._matchId = _matchId;
        _matchInfoView._matchType = _matchType;
        _matchInfoView._player11Id = _player11Id;
        _matchInfoView._player12Id = _player12Id;
        _matchInfoView._player21Id = _player21Id;
        _matchInfoView._player22Id = _player22Id;

        GradientDrawable backgroundGradation = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                CommonClass.COLOR_BACKGROUND1,
                CommonClass.COLOR_BACKGROUND2
        });
        _matchInfoView.setBackground(backgroundGradation);

        //共有先のリスト
        _listView1 = new ListView(_context);
        _listView1.setId(100);
        _listView1.setScrollingCacheEnabled(false);
        _listView1.setAdapter(_shareListAdapter);
        GradientDrawable listBackground = new GradientDrawable();
        listBackground.setStroke(1, Color.LTGRAY);
        listBackground.setColor(Color.WHITE);
        _listView1.setBackground(listBackground);
        ColorDrawable divider = new ColorDrawable();
        divider.setColor(Color.LTGRAY);
        _listView1.setDivider(divider);
        _listView1.setDividerHeight(1);
        // The clicked row's position is used directly as an index into the three parallel lists.
        _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareImage(position);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is also regained when returning from a launched activity. _loadFlag limits the
        // layout work to the first time.
        if (!hasFocus) {
            return;
        }
        if (_loadFlag) {
            return;
        }

        changeScreen();

        //ロードフラグを立てる
        _loadFlag = true;
    }

    private void changeScreen() {
        try {
            // Returns 0 if called before the root has been laid out, which is why this runs from
            // focus or after a delay.
            _viewWidthValue = _relativeLayout.getWidth();
            _viewHeightValue = _relativeLayout.getHeight();

            _matchInfoView._viewWidthValue = _viewWidthValue;
            _matchInfoView._viewHeightValue = _viewHeightValue;

            //画面に合わせて大きくする
            _relativeLayout.addView(_matchInfoView, _viewWidthValue, _viewHeightValue);

            // The first build loads the display data. Rebuilds after a configuration change only
            // redraw it.
            if (!_loadFlag) {
                //表示用の情報を取得
                _matchInfoView.initialize(this);
            } else {
                _matchInfoView.renewalScreen();
            }

            if (_showShareList) {
                // The list is 2/3 of the width, centred, with a 20 px top margin and 20 px left
                // below it. For example, width 1000 gives 1000/3=333, times 2 is 666, and left is
                // 500-333=167.
                _listViewWidth = _viewWidthValue / 3 * 2;
                _relativeLayout.addView(_listView1, Utility.getLayoutParams(_viewWidthValue / 2 - _listViewWidth / 2, 20, _listViewWidth, _viewHeightValue - 40));
            }

        } catch (Exception e) {
            // Errors are only reported through Utility.catchError and are not rethrown, so a
            // failed layout leaves the screen partly built.
            Utility.catchError("changeScreen", e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {

            //画面が変化したので、リロードする
            if (_loadFlag) {
                // Removes both the match view and any open share list. changeScreen adds them back
                // at the new size.
                _relativeLayout.removeAllViews();
            }

            Handler handler = new Handler();
            // Reads the size 100 ms later on this thread's looper instead of immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeScreen();
                }
            }, 100);

        } catch (Exception e) {
            Utility.catchError("onConfigurationChanged", e);
        }
    }


    //ListViewのAdapter
    private class shareListAdapter extends BaseAdapter {
        /**
         * The row count follows _displayName. getView also indexes _icon, so both lists must be
         * the same length.
         */
        @Override
        public int getCount() {
            return _displayName.size();
        }

        @Override
        public String getItem(int position) {
            return _displayName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are built once and then recycled. The "image" and "text" tags let
            // findViewWithTag locate the children in a reused row.
            if (convertView == null) {
                LinearLayout linearLayout = new LinearLayout(_context);
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                convertView = linearLayout;

                ImageView imageView = new ImageView(_context);
                imageView.setTag("image");
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, 0, 0, 0);

                TextView textView = new TextView(_context);
                textView.setTag("text");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(5, 0, 0, 0);
                textView.setWidth(_viewWidthValue);
                // Tablet rows use 0.9 of buttonLength rounded up, for example 75 gives
                // ceil(67.5)=68.
                if (Utility.smartphoneFlag) {
                    textView.setHeight(Utility.buttonLength);
                    imageView.setMaxHeight(Utility.buttonLength);
                    imageView.setMaxWidth(Utility.buttonLength);
                } else {
                    //タブレット系では若干小さくする
                    textView.setHeight((int) Math.ceil(Utility.buttonLength * 0.9));
                    imageView.setMaxHeight((int) Math.ceil(Utility.buttonLength * 0.9));
                    imageView.setMaxWidth((int) Math.ceil(Utility.buttonLength * 0.9));
                }

                linearLayout.addView(imageView);
                linearLayout.addView(textView);
            }


            ImageView imageView = convertView.findViewWithTag("image");
            imageView.setImageBitmap(_icon.get(position));

            TextView textView = convertView.findViewWithTag("text");
            textView.setText(_displayName.get(position));


            return convertView;
        }
    }

    @Override
    public void buttonClick(int buttonId) {
        try {
            Intent intent;
            // Request codes are 1000 for the camera, 1001 for the gallery, 2000 for sharing and
            // 3000 for the picture list. Unknown button ids do nothing.
            switch (buttonId) {
                case 1:
                    //戻る
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                case 3:
                    //ギャラリー
                    showGallery();
                    break;
                case 6:
                    //画像一覧
                    intent = new Intent(getApplication(), PictureScrollForSmartphone.class);
                    intent.putExtra("matchId", _matchId);
                    startActivityForResult(intent, 3000);
                    break;
                case 2:
                    //カメラ
                    intent = new Intent(getApplication(), CameraActivity.class);
                    startActivityForResult(intent, 1000);
                    break;
                case 4:
                    //ホームへ
                    setResult(1, new Intent());
                    finish();
                    break;
                case 5:
                    //プリント・共有
                    showPrintShareList();
                    break;
            }
        } catch (Exception e) {
            Utility.catchError("buttonClick", e);
        }
    }

    private void showPrintShareList() {
        try {
            //現在入っている（つまり使用可能である）アプリをとってくる
            _packageName.clear();
            _displayName.clear();
            _icon.clear();
            PackageManager pm = getPackageManager();
            // Finds activities that accept ACTION_SEND with an image/jpg type. MATCH_DEFAULT_ONLY
            // keeps only those that handle the default category.
            Intent actionIntent = new Intent(Intent.ACTION_SEND);
            actionIntent.setType("image/jpg");
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    actionIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            //この中でTwitterとFacebookとGoogleがあるかどうかチェック
            int twitterFlag = 0;
            int facebookFlag = 0;
            int googleFlag = 0;
            // The first pass only records whether the three fixed packages are present.
            for (ResolveInfo r : activities) {
                ActivityInfo a = r.activityInfo;

                if (a.packageName.equals(getString(R.string.Package_Twitter))) {
                    twitterFlag = 1;
                } else if (a.packageName.equals(getString(R.string.Package_Facebook))) {
                    facebookFlag = 1;
                } else if (a.packageName.equals(getString(R.string.Package_GooglePlus))) {
                    googleFlag = 1;
                }
            }

            //プリントは常に表示
            _packageName.add(getString(R.string.Package_Print));
            _displayName.add(getString(R.string.Print));
            _icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.printer));

            //ツイッターがあれば表示
            if (twitterFlag == 1) {
                _packageName.add(getString(R.string.Package_Twitter));
                _displayName.add("Twitter");
                _icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.twitter));

            }

            //フェイスブックがあれば表示
            if (facebookFlag == 1) {
                _packageName.add(getString(R.string.Package_Facebook));
                _displayName.add("Facebook");
                _icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.facebook));

            }

            //グーグルプラスがあれば表示
            if (googleFlag == 1) {
                _packageName.add(getString(R.string.Package_GooglePlus));
                _displayName.add("Google+");
                _icon.add(BitmapFactory.decodeResource(getResources(), R.drawable.google));
            }


            //他のアプリを表示
            for (ResolveInfo r : activities) {
                ActivityInfo a = r.activityInfo;

                //すでに追加済みのものはスルー
                if (!a.packageName.equals(getString(R.string.Package_Twitter))
                        && !a.packageName.equals(getString(R.string.Package_Facebook))
                        && !a.packageName.equals(getString(R.string.Package_GooglePlus))) {

                    _packageName.add(a.packageName);
                    _displayName.add(a.loadLabel(pm).toString());
                    // The icon is looked up by the package name that was just appended, so it is
                    // the app's icon rather than the activity's.
                    _icon.add(Utility.getBitmap(pm.getApplicationIcon(_packageName.get(_packageName.size() - 1))));
                }
            }

            // The list is 4/5 of the width here, wider than the 2/3 used when changeScreen re-adds
            // it. For example, width 1080 gives 864 wide at left 108.
            _listViewWidth = _viewWidthValue / 5 * 4;

            _relativeLayout.addView(_listView1, Utility.getLayoutParams(_viewWidthValue / 2 - _listViewWidth / 2, 20, _listViewWidth, _viewHeightValue - 40));

            // Set last, so the flag is not raised if anything above throws.
            _showShareList = true;

        } catch (Exception e) {
            Utility.catchError("showPrintShareList", e);
        }
    }

    @Override
    public void listViewClick() {
        //共有リストが表示されていれば消す
        try {
            // Removes the share list only if it is shown, so taps when no list is open have no
            // effect.
            if (_showShareList) {
                _relativeLayout.removeView(_listView1);
                _showShareList = false;
            }
        } catch (Exception e) {
            Utility.catchError("listViewClick", e);
        }
    }


    private void shareImage(int position) {
        try {
            // The overlay is closed before the share screen starts.
            _relativeLayout.removeView(_listView1);
            _showShareList = false;

            Intent intent = new Intent(getApplication(), PictureRollForSmarpthone.class);
            intent.putExtra("matchId", _matchId);
            intent.putExtra("matchType", _matchType);
            intent.putExtra("player11Id", _player11Id);
            intent.putExtra("player21Id", _player21Id);

            if (_matchType == 2) {
                intent.putExtra("player12Id", _player12Id);
                intent.putExtra("player22Id", _player22Id);
            }

            // The set number received at launch is forwarded under the key "MaxSetNo".
            intent.putExtra("MaxSetNo", _setNo);

            //1:プリント 2:Twitter 3:Facebook 4:Google+ 5:その他
            int shareType;
            // The type depends only on the package name, so any resolver outside the four fixed
            // packages gets type 5.
            if (_packageName.get(position).equals(getString(R.string.Package_Print))) {
                shareType = 1;
            } else if (_packageName.get(position).equals(getString(R.string.Package_Twitter))) {
                shareType = 2;
            } else if (_packageName.get(position).equals(getString(R.string.Package_Facebook))) {
                shareType = 3;
            } else if (_packageName.get(position).equals(getString(R.string.Package_GooglePlus))) {
                shareType = 4;
            } else {
                shareType = 5;
            }
            intent.putExtra("ShareType", shareType);
            intent.putExtra("PackageName", _packageName.get(position));


            startActivityForResult(intent, 2000);

        } catch (Exception e) {
            Utility.catchError("shareImage", e);
        }
    }

    private void showGallery() {
        try {
            // Only requests a collection before the picker opens. It does not guarantee one.
            System.gc();
        } catch (Exception e) {
            Utility.catchError("showGallery1", e);
        }

        //画像の選択
        try {
            // The picked image's Uri comes back in onActivityResult under request code 1001.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            Utility.catchError("showGallery2", e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // Result code 1 is checked first for every request code, so it overrides the other
            // handling.
            if (resultCode == 1) {
                setResult(1, new Intent());
                finish();
            } else if (requestCode == 1001 && resultCode == RESULT_OK) {
                if (data != null) {
                    setImage(data.getData());
                }
            } else if (requestCode == 1000 && resultCode == RESULT_OK) {

                //写真撮影してイメージを追加
                String cameraFilePath = data.getStringExtra("cameraFilePath");

                // gallery と同じ画像を表示（サイズが大きい場合には小さくする）
                setImage(Uri.fromFile(new File(cameraFilePath)));

            }

            //画像一覧から戻ってきたらフラグを戻す
            if (requestCode == 3000) {
                _matchInfoView._showPictureScrollFlag = false;
            }
        } catch (Exception e) {
            Utility.catchError("onActivityResult", e);
        }
    }

    private void setImage(Uri uri) {
        try {
            Bitmap bitmap;

            // The first decode reads only the bounds into options. The stream is then reopened
            // because that pass has already consumed it.
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            in = getContentResolver().openInputStream(uri);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // The scale factor is the longer side divided by 700, rounded. For example, 2000x1500
            // gives 2.86, which rounds to a factor of 3, while 1000x800 gives 1.43, which rounds
            // to 1, so that image stays at full size.
            if (imageHeight > 700 || imageWidth > 700) {
                //700より大きい場合には小さくする
                options = new BitmapFactory.Options();
                if (imageWidth > imageHeight) {
                    options.inSampleSize = Math.round((float) imageWidth / 700);
                } else {
                    options.inSampleSize = Math.round((float) imageHeight / 700);
                }
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } else {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // The decoded bitmap is handed to the view. The stream is closed only after this, and
            // an exception above skips the close.
            _matchInfoView.addImage(bitmap);
            in.close();


        } catch (Exception e) {
            Utility.catchError("setImage", e);
        }
    }

}
