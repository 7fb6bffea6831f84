/*
 * Hosts PlayerDetailsView full screen on a smartphone and acts as its listener. The view is added
 * and sized only when the window first gains focus, once the layout has its real size, and it is
 * rebuilt after a short delay whenever the configuration changes. Button ids from the view open a
 * date picker, a country chooser, the camera or a document picker, and their results return
 * through selectDate, cancelDate and onActivityResult into the view. Closing sets an activity
 * result that can carry the player id.
 */
package net.dordavio.tennisscoreandcard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;

public class PlayerDetailsForSmartphone extends FragmentActivity implements BaseListener, DatePickerListener {

	private boolean _loadFlag = false;
	private PlayerDetailsView _playerDetailsView;
	private RelativeLayout _relativeLayout;
	private String _playerId = "";
	private int _screenMode = 1;
	private boolean _endFlag = false;
	private DatePickerDialog _datePickerDialog;
	private boolean _showDatePickerFlag = false;

	private int _viewWidthValue = 0;
	private int _viewHeightValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// The screen mode and player id are passed straight to the view, and the screen mode
		// defaults to 1.
		_screenMode = intent.getIntExtra("screenMode", 1);

		_playerId = intent.getStringExtra("playerId");

		_relativeLayout = new RelativeLayout(this);
		setContentView(_relativeLayout);

		// The view is not added here; changeScreen adds it once the sizes are known.
		_playerDetailsView = new PlayerDetailsView(this);
		_playerDetailsView.setListener(this);

		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{CommonClass.COLOR_BACKGROUND1, CommonClass.COLOR_BACKGROUND2});
		_playerDetailsView.setBackground(gd);

		_playerDetailsView._screenMode = _screenMode;
		_playerDetailsView._playerId = _playerId;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) return;

		// _loadFlag is set only after changeScreen returns, so the first call still initializes
		// the view and later focus gains do nothing.
		if (_loadFlag) return;
		changeScreen();
		_loadFlag = true;

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			if (_loadFlag) {
				// The view is removed before it is re-added, because changeScreen adds it to the
				// layout again.
				_relativeLayout.removeView(_playerDetailsView);
			}
			// The 100 ms delay gives the layout time to take its new size before getWidth and
			// getHeight are read.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					changeScreen();
				}
			}, 100);
		} catch (Exception e) {
			e.toString();
		}

	}

	private void changeScreen(){

		try {

			_viewWidthValue = _relativeLayout.getWidth();
			_viewHeightValue = _relativeLayout.getHeight();
			_relativeLayout.addView(_playerDetailsView, Utility.getLayoutParams(0, 0, _viewWidthValue, _viewHeightValue));

			_playerDetailsView._viewWidthValue = _viewWidthValue;
			_playerDetailsView._viewHeightValue = _viewHeightValue;

			// initialize runs on the first layout only, and later calls reuse its views through
			// renewalScreen.
			if (!_loadFlag) {
				_playerDetailsView.initialize();
			}
			else{
				_playerDetailsView.renewalScreen();
			}

		} catch (Exception e) {
			e.toString();
		}

	}


	@Override
	public void listViewClick() {

	}

	@Override
	public void buttonClick(int id) {
		// Button ids: 1 birthday, 2 country, 3 camera, 4 gallery, 5 close without a result id, 6
		// close returning the player id, 7 delete the player and close.
		switch (id) {
			case 1:
				// The flag blocks a second picker until selectDate or cancelDate clears it.
				if (!_showDatePickerFlag) {

					try {

						_showDatePickerFlag = true;

						DialogFragment dlg = new DatePickerDialogFragment();

						final Bundle args = new Bundle();

						// With no birthday set yet, the picker opens on today's date.
						if (_playerDetailsView._birthDay.length() == 0) {
							args.putString("date", Utility.getTodayDate());
						}
						else{
							args.putString("date", _playerDetailsView._birthDay);
						}

						dlg.setArguments(args);
						dlg.show(getSupportFragmentManager(), "date");

					} catch (Exception e) {
						e.toString();
					}
				}
				break;
			case 2:

				try {

					Intent intent = new Intent(getApplication(), CountrySelectForSmarpthone.class);
					intent.putExtra("countryId", _playerDetailsView._selectCountryId);
					// Request codes are 3000 for country, 1000 for camera and 1001 for the
					// document picker, and onActivityResult tells them apart.
					startActivityForResult(intent, 3000);

				} catch (Exception e) {
					e.toString();
				}
				break;
			case 3:

				Intent intent = new Intent(getApplication(), CameraActivity.class);
				startActivityForResult(intent, 1000);

				break;
			case 4:

				showGallery();

				break;
			case 7:
				// Deletes the player, then closes as case 5 does so the list reloads.
				new CommonData().deletePlayer(getApplicationContext(), _playerDetailsView._playerId);
			case 5:

				Intent data5 = new Intent();
				setResult(RESULT_OK, data5);
				finish();
				_playerDetailsView.delArgument();

				_endFlag = true;

				break;
			case 6:

				try {

					Intent data6 = new Intent();
					// Unlike case 5, the result carries the player id.
					data6.putExtra("playerId", _playerDetailsView._playerId);
					setResult(RESULT_OK, data6);
					finish();
					_playerDetailsView.delArgument();

					_endFlag = true;

				} catch (Exception e) {
					e.toString();
				}
				break;
		}

	}

	private void showGallery()
	{

		try {
			System.gc();
		}
		catch (Exception ignored) {

		}

		try
		{
			// The open-document picker limits the choice to openable images, and the chosen URI
			// comes back under request 1001.
			final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");

			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			// The result data contains a URI for the document or directory that
			// the user selected.
			Uri uri = null;
			if (resultData != null) {
				try {
					uri = resultData.getData();
					setImage(uri);
				} catch (Exception e) {
					e.toString();
				}
			}
		}
		else{
			try {
				if (requestCode == 1000 && resultCode == RESULT_OK) {
					// The camera screen returns a file path rather than a URI, so the path is
					// wrapped as a file URI.
					String cameraFilePath = resultData.getStringExtra("cameraFilePath");

					Uri uri = Uri.fromFile(new File(cameraFilePath));

					setImage(uri);
				}
				else if (requestCode == 3000 && resultCode == RESULT_OK) {
					String CountryId = resultData.getStringExtra("countryId");
					// The chosen country id is handed to the view for display.
					_playerDetailsView.setCountry(CountryId);
				}
			} catch (Exception e) {
				e.toString();
			}
		}

	}

	@Override
	public void selectDate(String dateStr){
		_playerDetailsView.setDate(dateStr);
		_showDatePickerFlag = false;
	}

	@Override
	public void cancelDate(){
		_showDatePickerFlag = false;
	}

	private void setImage(Uri uri)
	{

		try {

			InputStream in;
			Bitmap bitmap = null;

			in = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Decoding bounds only reads the width and height without allocating pixels, but it
			// consumes the stream, so the stream is opened again below.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = getContentResolver().openInputStream(uri);
			if (options.outHeight > 700 || options.outWidth > 700) {
				// 縦横は700ピクセルに収める

				BitmapFactory.Options outOption = new BitmapFactory.Options();
				if (options.outWidth > options.outHeight)
					outOption.inSampleSize = Math.round((float) options.outWidth / 700);
				else
					outOption.inSampleSize = Math.round((float) options.outHeight / 700);
				bitmap = BitmapFactory.decodeStream(in, null, outOption);

			}
			else
				bitmap = BitmapFactory.decodeStream(in);


			// The view receives the decoded bitmap, which can be null if decoding fails.
			_playerDetailsView.showImageView(bitmap);


			in.close();


		} catch (Exception e) {
			e.toString();
		}
	}

}
