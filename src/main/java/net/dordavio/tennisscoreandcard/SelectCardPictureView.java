/*
 * Builds and lays out the picture chooser shown by SelectCardPictureForSmartphone. It shows a
 * message, camera, album and delete buttons, a scrolling grid of the player's stored pictures with
 * a check mark on the chosen one, and back and OK buttons. Camera, album, back and OK only pass a
 * number to the listener; tapping a picture, adding one and deleting one are handled here. The
 * grid rests on parallel lists: _imagePicture, _imageCheck and the picture and flag lists in
 * _commonData share one index, and _selectPictureId is that index plus one. Each change rebuilds
 * the layout by clearing it and placing every control again.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * カード画像選択のクラス
 */
public class SelectCardPictureView extends ScrollView {

    private Context _context;            //  アクティビティのインスタンス
    private BaseListener _listener;		// アクティビティクラスのリスナー(SelectCardPictureForSmartphone)
    private RelativeLayout _layout;
    private RelativeLayout _layoutScroll;
    private ScrollView _scrollBack;
    private NSTextView _labelMessage;
    private ImageButton _buttonCamera;
    private ImageButton _buttonPhoto;
    private ImageButton _buttonDelete;
    private ImageButton _buttonBack;
    private ImageButton _buttonOK;
    /**
     * The picture at index i has view id i; _imageCheck holds its check mark at the same index.
     */
    private ArrayList<ImageView> _imagePicture = new ArrayList<ImageView>();
    private ArrayList<ImageView> _imageCheck = new ArrayList<ImageView>();
    /**
     * Set by the activity from the container size before initialize or renewalScreen; every
     * position in changeScreen is computed from these two fields.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    /**
     * Must be set before initialize, since getPicture loads this player's pictures with it.
     */
    public String _playerId = "";
    private CommonData _commonData = new CommonData();
    /**
     * 1-based, so the picture at list index i has id i + 1, and 0 means none. With 0, deleteData
     * matches no index and keeps every picture.
     */
    public int _selectPictureId = 0;

    public SelectCardPictureView(Context context) {
        super(context);
        _context = context;
    }

    // 初期設定
    public void initialize(BaseListener listener) {
        // Controls are created only here; renewalScreen and changeScreen just detach and re-add
        // them, so this must run once, before either of them.
        try {
            // ボタンイベントをアクティビティに通知するためのlistenerオブジェクトを取得
            _listener = listener;
            // レイアウト
            _layout = new RelativeLayout(_context);
            // パネル表示
            addView(_layout);

            _labelMessage = getTextView();
            _labelMessage.setText(getResources().getString(R.string.Please_select_photo));

            _buttonCamera = Utility.MakeImageButton(_context);
            _buttonCamera.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.camera));
            _buttonCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // カメラ起動
                    _listener.buttonClick(1);
                }
            });

            _buttonPhoto = Utility.MakeImageButton(_context);
            _buttonPhoto.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photo));
            _buttonPhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // アルバム呼び出し
                    _listener.buttonClick(2);
                }
            });

            _buttonDelete = Utility.MakeImageButton(_context);
            _buttonDelete.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis));
            _buttonDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 写真削除
                    touchUpButtonDelete();
                }
            });

            _scrollBack = new ScrollView(_context);
            _scrollBack.setBackground(CommonClass.getGradient1(Color.WHITE));

            _layoutScroll = new RelativeLayout(_context);
            _scrollBack.addView(_layoutScroll);

            // Runs before changeScreen so that the grid, the Delete button and OK are placed from
            // the loaded pictures.
            getPicture();

            _buttonBack = Utility.MakeImageButton(_context);
            _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
            _buttonBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 選手選択画面に戻る。
                    _listener.buttonClick(3);
                }
            });

            _buttonOK = Utility.MakeImageButton(_context);
            _buttonOK.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonok));
            _buttonOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // カード情報入力へ進む。
                    _listener.buttonClick(4);
                }
            });

            // 画面表示
            changeScreen();
        } catch (Exception e) {
            Utility.catchError("initialize", e);
        }
    }

    /**
     * The background has alpha 0, so the message text sits directly on the gradient behind it.
     */
    private NSTextView getTextView() {
        NSTextView labelText = new NSTextView(_context);
        try {
            // 余白
            labelText.setPadding(0, 0, 0, 0);
            // 位置
            labelText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // 文字サイズ
            labelText.setTextSize(CommonClass.textSizeValue);
            // 文字色
            labelText.setTextColor(Color.BLACK);
            // 背景色
            labelText.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } catch (Exception e) {
            Utility.catchError("getTextView",e);
        }
        return labelText;
    }

    // 画面再作成
    public void renewalScreen() {
        // Both layouts are emptied first because changeScreen adds every control again, and a view
        // can belong to only one parent at a time.
        try {
            // 画面の初期化
            _layout.removeAllViews();
            _layoutScroll.removeAllViews();
            // 画面の再作成
            changeScreen();
        } catch (Exception e) {
            Utility.catchError("renewalScreen",e);
        }
    }

    // 画面作成
    private void changeScreen() {
        // Let b be Utility.buttonLength. The message sits at (b/5, 30). The three buttons sit one
        // row lower at x = b/5, b + 2b/5 and 2b + 3b/5, each b wide with gaps of b/5.
        try {
            // メッセージ
            _layout.addView(_labelMessage, Utility.getLayoutParams(Utility.buttonLength / 5, 30,
                    _viewWidthValue - (Utility.buttonLength / 5) * 2, Utility.buttonLength));
            // カメラボタン
            _layout.addView(_buttonCamera, Utility.getLayoutParams(Utility.buttonLength / 5, 30 + Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
            // 写真ボタン
            _layout.addView(_buttonPhoto, Utility.getLayoutParams(Utility.buttonLength + (Utility.buttonLength / 5) * 2, 30 + Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
            // ゴミ箱ボタン
            _layout.addView(_buttonDelete, Utility.getLayoutParams(Utility.buttonLength * 2 + (Utility.buttonLength / 5) * 3, 30 + Utility.buttonLength, Utility.buttonLength, Utility.buttonLength));
            if(_imagePicture.size() == 0) {
                _buttonDelete.setVisibility(View.INVISIBLE);
            }
            else {
                _buttonDelete.setVisibility(View.VISIBLE);
            }
            // 選択リスト
            _layout.addView(_scrollBack, Utility.getLayoutParams(Utility.buttonLength / 5, 30 + Utility.buttonLength * 2 + Utility.buttonLength / 5,
                    _viewWidthValue - (Utility.buttonLength / 5) * 2,
                    _viewHeightValue - (30 + Utility.buttonLength * 2 + (Utility.buttonLength / 5) + 20 + Utility.buttonLength)));
            // The list area starts below the button row and stops b + 20 above the bottom, leaving
            // room for Back and OK. Pictures are 3b square, and column is how many fit across the
            // list width. margin is the leftover width divided by the column count. For width 1080
            // and b 150: 1020 / 450 gives 2 columns, the margin is (1080 - 900) / 2 = 90, and the
            // pictures start at x 90 and 555.
            int pictureWidth = Utility.buttonLength * 3;
            int column = (_viewWidthValue - Utility.buttonLength / 5 * 2) / pictureWidth;
            int margin = ((_viewWidthValue - column * pictureWidth) / column);
            int positionX = margin;
            int positionY = Utility.buttonLength / 10;
            int checkVal = 0;
            if (_imagePicture.size() > 0) {
                for (int i = 0; i < _imagePicture.size(); i++) {
                    // Each check mark is b square and sits in its picture's lower-right corner. A
                    // new row starts after every column-th picture, and both rows and columns step
                    // 3b + b/10.
                    _layoutScroll.addView(_imagePicture.get(i), Utility.getLayoutParams(positionX, positionY, pictureWidth, pictureWidth));
                    // 位置はこれで確定
                    _layoutScroll.addView(_imageCheck.get(i), Utility.getLayoutParams(positionX + pictureWidth - Utility.buttonLength, positionY + pictureWidth - Utility.buttonLength,
                            Utility.buttonLength, Utility.buttonLength));
                    // Counts visible check marks so that OK is shown only while a picture is
                    // chosen.
                    if (_imageCheck.get(i).getVisibility() == View.VISIBLE) {
                        checkVal += 1;
                    }
                    if ((i + 1) % column == 0) {
                        positionY += Utility.buttonLength / 10 + pictureWidth;
                        positionX = margin;
                    } else {
                        positionX += Utility.buttonLength / 10 + pictureWidth;
                    }
                }
            }
            // < OK
            _layout.addView(_buttonBack, Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            _layout.addView(_buttonOK, Utility.getLayoutParams(_viewWidthValue - 50 - Utility.buttonLength, _viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));
            if(checkVal == 0) {
                _buttonOK.setVisibility(View.INVISIBLE);
            }
            else {
                _buttonOK.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Utility.catchError("changeScreen",e);
        }
    }

    private void getPicture() {
        try {
            // Fills _commonData._playerPictures for this player. Each picture's view id is set to
            // its index, and every check mark starts hidden; the views are appended, so the lists
            // must be empty when this runs.
            _commonData.getPlayerPictures(_context,_playerId);
            if(_commonData._playerPictures.size() > 0) {
                for(int i=0; i < _commonData._playerPictures.size(); i++) {
                    _imagePicture.add(getImageView(_commonData._playerPictures.get(i), i));
                    _imageCheck.add(getImageCheck());
                    _imageCheck.get(i).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Utility.catchError("getPictures",e);
        }
    }

    private ImageView getImageView(Bitmap bitmap, int id) {
        ImageView imageView = new ImageView(_context);
        try {
            imageView.setPadding(0,0,0,0);
            // The id is the list index; the click listener reads it back to know which picture was
            // tapped.
            imageView.setId(id);		// Idを設定
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            // リスナーを設定
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    touchUpImageView(view.getId());		// imageViewのIdが渡される。
                }
            });
        } catch (Exception e) {
            Utility.catchError("getImageView",e);
        }
        return imageView;
    }

    private ImageView getImageCheck() {
        // A new check image is made for each picture. It is visible by default, so callers set its
        // visibility right after adding it.
        ImageView imageView = new ImageView(_context);
        try {
            imageView.setPadding(0,0,0,0);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttoncheck));
        } catch (Exception e) {
            Utility.catchError("getImageCheck",e);
        }
        return imageView;
    }

    // buttonOKが表示される。
    private void touchUpImageView(int id) {
        // Takes the tapped view's id, which is its list index. Tapping the third picture (id 2)
        // sets _selectPictureId to 3 and shows only its check mark, without rebuilding the layout.
        try {
            _selectPictureId = id + 1;
            if (_imagePicture.size() > 0) {
                for (int i = 0; i < _imagePicture.size(); i++) {
                    if (i == id) {
                        _imageCheck.get(i).setVisibility(View.VISIBLE);
                    } else {
                        _imageCheck.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            _buttonOK.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utility.catchError("touchUpImageView",e);
        }
    }

    // 選択された画像を表示する。
    public void showImageView(Bitmap bitmap) {
        // Adds the bitmap with select flag "0", or "1" for the player's first picture so it is the
        // profile picture, and stores it under id = new picture count, so the first picture is 1.
        // With 3 pictures the new one gets id 4 and view id 3. The flag must stay a numeric
        // string because deleteData parses it.
        int pictureId;
        try {
            // 選手の写真データ
            _commonData._playerPictures.add(bitmap);
            // 選択フラグ
            _commonData._playerPicturesSelectFlag.add(_commonData._playerPictures.size() == 1 ? "1" : "0");
            // ここでデータベースに登録。
            pictureId = _commonData._playerPictures.size();
            _commonData.insertPlayerPictures(_context,_playerId, pictureId, pictureId == 1 ? 1 : 0,bitmap);
            _imagePicture.add(getImageView(bitmap, pictureId - 1));
            _imageCheck.add(getImageCheck());
            // The new picture is last in the list, so only its check mark is shown, and its id
            // becomes the selection.
            if(_imageCheck.size() > 0) {
                for(int i=0; i<_imageCheck.size(); i++) {
                    if(i == _imageCheck.size() - 1) {
                        // 選択Idは1から始まる
                        _selectPictureId = i + 1;
                        _imageCheck.get(i).setVisibility(View.VISIBLE);
                    }
                    else {
                        _imageCheck.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // 再描画
            renewalScreen();
        } catch (Exception e) {
            Utility.catchError("showImageView",e);
        }
    }

    // 削除ボタンが押された時の処理
    private void touchUpButtonDelete() {
        try {
            // _context is the activity passed in by SelectCardPictureForSmartphone, which an
            // AlertDialog needs in order to show. OK runs deleteData; Cancel only closes the
            // dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);
            alertDialog.setTitle("");
            alertDialog.setMessage(getResources().getString(R.string.Do_you_delete_this_picture));
            alertDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteData();
                }
            });
            alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            alertDialog.create().show();
        } catch (Exception e) {
            Utility.catchError("touchUpButtonDelete",e);
        }
    }

    // データ削除
    private void deleteData() {
        try {
            // All of the player's rows are deleted, then every picture except the selected one is
            // inserted again. They are renumbered from 1 so ids stay contiguous. With 4 pictures
            // and picture 2 selected, old 1, 3, 4 become 1, 2, 3. When the deleted picture was the
            // profile picture, the first remaining one takes its place, as in PlayerDetailsView.
            _commonData.deletePlayerPictures(_context,_playerId);
            if (_imagePicture.size() > 0) {
                int pictureId = 1;
                // Read before any stored data is rebuilt. The _selectPictureId > 0 test keeps
                // get(-1) from running when nothing is chosen.
                boolean profileDeleted = _selectPictureId > 0 && _commonData._playerPicturesSelectFlag.get(_selectPictureId - 1).equals("1");
                for (int i = 0; i < _imagePicture.size(); i++) {
                    // Skips only the selected index; with _selectPictureId 0 no index matches, so
                    // every picture is stored again.
                    if (i != _selectPictureId - 1) {
                        _commonData.insertPlayerPictures(_context, _playerId, pictureId,
                                (profileDeleted && pictureId == 1) ? 1 : Integer.parseInt(_commonData._playerPicturesSelectFlag.get(i)),
                                _commonData._playerPictures.get(i));
                        pictureId += 1;
                    }
                }
            }
            // 表示中の画像を破棄
            _imagePicture.clear();
            // With both lists empty, getPicture rebuilds them from the stored data without
            // duplicates. All check marks start hidden, so OK stays hidden and Delete removes
            // nothing until a new selection.
            _imageCheck.clear();
            _selectPictureId = 0;
            // データ再更新
            getPicture();
            // 再描画
            renewalScreen();
        } catch (Exception e) {
            Utility.catchError("deleteData",e);
        }
    }
}
