/*
 * Builds a player card with a photo filling the top and text rows stacked from the bottom up, all
 * sized from _heightValueForPlayer. The rows are the name with an optional country flag, an
 * optional birthday and an optional play style. Callers set the public size fields, _playerId,
 * _picture and the three flags, then call initialize, which loads the player's details through
 * CommonData. getBitmap then captures the finished view as a bitmap.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class PlayerCardView extends ScrollView {

	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	public int _heightValueForPlayer = 0;
	public String _playerId = "";
	public Bitmap _picture = null;

	private RelativeLayout _layout;
	private NSTextView _labelPlay;
	private NSTextView _labelName;
	private NSTextView _labelBirthDay;
	private ImageView _imageView;
	private ImageView _imageCountry;
	private View _labelBack;
	private Context _context;
	private CommonData _commonData = new CommonData();
	private String _playerName = "";
	private String _countryId = "";
	private String _birthDay = "";
	private int _handType = 0;
	private int _backHandType = 0;

	public boolean _birthdayFlag = false;
	public boolean _countryFlag = false;
	public boolean _playFlag = false;

	public PlayerCardView(Context context){
		super(context);
		_context = context;
	}

	public void initialize(){
		try {
			_layout = new RelativeLayout(_context);
			addView(_layout);

			// Details arrive as fields on _commonData, and only the first entry of the name list
			// is used.
			_commonData.getPlayerDetails(_context, _playerId);

			_playerName = _commonData._playerName.get(0);
			_countryId = _commonData._playerCountry;
			_birthDay = _commonData._playerBirthDay;
			_handType = _commonData._playerHandType;
			_backHandType = _commonData._playerBackHandType;

			// t is the height already used at the bottom, and each new row is placed just above
			// it.
			int t = 0;

			if (_playFlag){
				String s = getResources().getString(R.string.Play) + ":";

				// Hand type 1 means right-handed and any other value left-handed; backhand type 1
				// means one-handed, otherwise two-handed.
				if (_handType == 1){
					s += getResources().getString(R.string.RIGHT_HANDED) + ",";
				}
				else{
					s += getResources().getString(R.string.LEFT_HANDED) + ",";
				}

				if (_backHandType == 1){
					s += getResources().getString(R.string.ONE_HANDED_BACKHAND);
				}
				else{
					s += getResources().getString(R.string.TWO_HANDED_BACKHAND);
				}

				_labelPlay = getNSTextView();
				_labelPlay.setText(s);
				// The play row is the lowest and is half a player row tall; for example, height
				// 1000 and row height 100 put it at y 950.
				_layout.addView(_labelPlay, Utility.getLayoutParams(0, _viewHeightValue - _heightValueForPlayer / 2, _viewWidthValue, _heightValueForPlayer / 2));

				t += _heightValueForPlayer / 2;
			}

			if (_birthdayFlag){
				String s = getResources().getString(R.string.Birthday) + ":";
				// With no stored birthday, the label keeps only the caption and colon.
				if (_birthDay.length() > 0){
					s += Utility.formatDate(_birthDay, _context);
				}

				_labelBirthDay = getNSTextView();
				_labelBirthDay.setText(s);
				// Sits directly above the play row when that row is shown, which in the same
				// example puts it at y 900; otherwise it sits at 950.
				_layout.addView(_labelBirthDay, Utility.getLayoutParams(0, _viewHeightValue - (_heightValueForPlayer / 2 + t), _viewWidthValue, _heightValueForPlayer / 2));

				t += _heightValueForPlayer / 2;
			}

			double w = _viewWidthValue;
			double h = _viewHeightValue;

			double r = w/h;

			// The flag width keeps the view's aspect ratio at row height; for example, a 600 by
			// 1000 view with row height 100 gives 60.
			int imageWidth = (int) (r * _heightValueForPlayer);

			if (_countryFlag) {
				_imageCountry = getImageView();
				_imageCountry.setImageBitmap(Utility.getCountryBitmap(_context, _countryId));
				_layout.addView(_imageCountry, Utility.getLayoutParams(Utility.buttonLength / 10, _viewHeightValue - (t + _heightValueForPlayer), imageWidth, _heightValueForPlayer));
			}

			_labelName = getNSTextView2();
			_labelName.setText(_playerName);
			if (_countryFlag) {
				// The name starts after the flag plus a fifth of a button length, and without the
				// flag it keeps only that left gap.
				_layout.addView(_labelName, Utility.getLayoutParams(imageWidth + Utility.buttonLength / 5, _viewHeightValue - (_heightValueForPlayer + t), _viewWidthValue - (imageWidth + Utility.buttonLength / 5), _heightValueForPlayer));
			}
			else{
				_layout.addView(_labelName, Utility.getLayoutParams(Utility.buttonLength / 5, _viewHeightValue - (_heightValueForPlayer + t), _viewWidthValue - Utility.buttonLength / 5, _heightValueForPlayer));
			}

			// After this, t covers every text row, for example 200 with all rows shown, so the
			// photo takes the remaining 800.
			t += _heightValueForPlayer;

			_imageView = getImageView();
			_imageView.setImageBitmap(_picture);
			_layout.addView(_imageView, Utility.getLayoutParams(0, 0, _viewWidthValue, _viewHeightValue - t));

			_labelBack = new View(_context);
			_labelBack.setBackgroundColor(Color.WHITE);
			// Inserted at index 0 so the white band is drawn behind the text rows it spans.
			_layout.addView(_labelBack, 0, Utility.getLayoutParams(0, _viewHeightValue - t, _viewWidthValue, t));


		} catch (Exception e) {
			Utility.catchError("initialize", e);
		}
	}

	private NSTextView getNSTextView(){
		NSTextView ret = new NSTextView(_context);
		try {
			ret.setPadding(5, 0, 0, 0);
			if (Utility.smartphoneFlag){
				// Text size scales with view height and drops the fraction; for example, height
				// 1500 gives 13 on a smartphone and 21 otherwise.
				float t = (int)((_viewHeightValue / 1000.0) * 9.0);
				ret.setTextSize(t);
			}
			else{
				float t = (int)((_viewHeightValue / 1000.0) * 14.0);
				ret.setTextSize(t);
			}
			ret.setTextColor(Color.BLACK);
			ret.setBackgroundColor(Color.argb(0, 255, 255, 255));
			ret.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return ret;
	}

	private NSTextView getNSTextView2(){
		NSTextView ret = new NSTextView(_context);
		try {
			ret.setPadding(5, 0, 0, 0);
			if (Utility.smartphoneFlag){
				// Name text is larger: height 1000 gives 18 on a smartphone and 25 otherwise.
				float t = (int)((_viewHeightValue / 1000.0) * 18.0);
				ret.setTextSize(t);
			}
			else{
				float t = (int)((_viewHeightValue / 1000.0) * 25.0);
				ret.setTextSize(t);
			}
			ret.setTextColor(Color.BLACK);
			ret.setBackgroundColor(Color.argb(0, 255, 255, 255));
			ret.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} catch (Exception e) {
			Utility.catchError("getNSTextView", e);
		}
		return ret;
	}

	private ImageView getImageView(){
		ImageView ret = new ImageView(_context);
		try {
			ret.setPadding(0, 0, 0, 0);

			ret.setAdjustViewBounds(true);
		} catch (Exception e) {
			Utility.catchError("getImageView", e);
		}
		return ret;
	}

	public Bitmap getBitmap(){
		Bitmap ret = null;

		try {
			// The drawing cache exists only while enabled, so the capture happens between these
			// two calls.
			this.setDrawingCacheEnabled(true);
			ret = Bitmap.createBitmap(this.getDrawingCache());
			this.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			Utility.catchError("getBitmap", e);
		}

		return ret;
	}

}
