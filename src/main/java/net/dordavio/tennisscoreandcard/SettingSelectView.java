/*
 * Lays out the settings menu for SettingSelectForSmartphone: two wide coloured buttons for player
 * and court registration and an image back button. Each button only reports a number to the
 * listener. initialize creates the controls once and places them; renewalScreen detaches them and
 * places them again from the current size fields.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class SettingSelectView extends ScrollView {

    private Context _context;
	private BaseListener _listener;		// アクティビティクラス(SettingSelectForSmartphone)
	private RelativeLayout _layout;

	//----------------------------------------------------------------
	// ボタンクラス
	//----------------------------------------------------------------
	private NSButton _buttonSetPlayer;
	private NSButton _buttonSetCourt;
	private ImageButton _buttonBack;

	/**
	 * Set by the activity from the container size before initialize or renewalScreen runs.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;

	public SettingSelectView(Context context) {
		super(context);
		_context = context;
	}
	
	// 初期設定
	public void initialize(BaseListener listener) {
		// The controls are created only here, so this must run once before renewalScreen, which
		// only detaches and re-adds them.
		try {
			// ボタンイベントをアクティビティに通知するためのlistenerオブジェクトを取得
			_listener = listener;			
			_layout = new RelativeLayout(_context);
			addView(_layout);

            // 選手登録ボタン
			_buttonSetPlayer = getButton(Color.BLUE);
			_buttonSetPlayer.setText(getResources().getString(R.string.Player_registration));
			// リスナーを設定
			_buttonSetPlayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // アクティビティに処理を任せる。アクティビティでthisと同意
                    _listener.buttonClick(2);
				}
			});

            // コート登録ボタン
			_buttonSetCourt = getButton(Color.RED);
			_buttonSetCourt.setText(getResources().getString(R.string.Court_registration));
			// リスナーを設定
			_buttonSetCourt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// アクティビティに処理を任せる。アクティビティでthisと同意
                    _listener.buttonClick(3);
				}
			});

            // 戻るボタン
            _buttonBack = Utility.MakeImageButton(_context);
            _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // メニュー選択に戻る。
                    _listener.buttonClick(1);
                }
            });

			changeScreen();
		} catch (Exception e) {
			Utility.catchError("initialize",e);
		}
	}
	
	private NSButton getButton(int color) {
		// Both menu buttons share this style and differ only in the colour passed in. The text
		// size 24 is in the default sp unit.
		NSButton buttonClass = new NSButton(_context);
		try {
			// 余白
			buttonClass.setPadding(0,0,0,0);
			// 文字サイズ
			buttonClass.setTextSize(24);
			// 文字色
			buttonClass.setTextColor(Color.WHITE);
			// 背景色
			buttonClass.setBackground(CommonClass.getGradient3(color, Color.WHITE));
		} catch (Exception e) {
			Utility.catchError("getButton",e);
		}
		return buttonClass;
	}
	
	// 画面再作成
    public void renewalScreen() {
        // Removes the children before changeScreen adds them again, since a view can have only one
        // parent.
        try {
            // 画面の初期化
            _layout.removeAllViews();
            // 画面の再作成
            changeScreen();
        } catch (Exception e) {
            Utility.catchError("renewalScreen",e);
        }
    }

	// 画面作成
	private void changeScreen() {
	    try {
            // Buttons are 80% of the width and centred. The height left after the top margin of
            // 30, the back row (b + 20) and both buttons is split into three equal gaps: above,
            // between and below. For height 1800, b 150 and button height 300, each gap is (1800 -
            // 150 - 50 - 600) / 3 = 333. The buttons then start at y 363 and 996, and Back sits at
            // 1640.
            int buttonWidth =  (int)(_viewWidthValue * 0.8);
	        int buttonHeight = Utility.buttonLength * 2;

            // 選手登録
            _layout.addView(_buttonSetPlayer, Utility.getLayoutParams(_viewWidthValue / 2 - buttonWidth / 2,
                    30 + ((_viewHeightValue - Utility.buttonLength - 20 - 30 - buttonHeight * 2) / 3),
                    buttonWidth, buttonHeight));
            // コート登録
            _layout.addView(_buttonSetCourt, Utility.getLayoutParams(_viewWidthValue / 2 - buttonWidth / 2,
                    30 + ((_viewHeightValue - Utility.buttonLength - 20 - 30 - buttonHeight * 2) / 3) * 2 + buttonHeight,
                    buttonWidth, buttonHeight));
            // 戻るボタン
            _layout.addView(_buttonBack, Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));

        } catch (Exception e) {
			Utility.catchError("changeScreen",e);
		}
	}

}
