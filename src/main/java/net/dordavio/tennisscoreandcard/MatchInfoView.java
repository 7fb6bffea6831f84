/*
 * Shows one match's editable memo and a grid of up to 20 picture thumbnails, with buttons to
 * select and delete pictures, to request new ones and to leave the screen. The owner sets _matchId
 * and the view size fields, then calls initialize with a BaseListener. initialize builds every
 * child once and reads the memo and pictures through a CommonData instance keyed by _matchId.
 * changeScreen then places the children at absolute positions. User actions reach the listener as
 * integer codes 1 to 6, and a new picture comes in through addImage.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoView extends ScrollView
{
	private Context _context;
	private RelativeLayout _relativeLayout;
	private RelativeLayout _relativeScroll;
	private NSTextView _labelMemo;
	private NSEditText _textMemo;
	private NSTextView _labelPictures;
	private Button _buttonSelect;
	private ImageButton _buttonBack;
	private ImageButton _buttonDelete;
	private ImageButton _buttonCamera;
	private ImageButton _buttonPhoto;
	private Button _buttonExit;
	private ImageButton _buttonShare;
	private ScrollView _scrollView;
	/**
	 * Receives the integer codes for the buttons and thumbnails; set in initialize, so no handler
	 * may run before that.
	 */
	private BaseListener _listener;
	/**
	 * Twenty thumbnail views created once in initialize and reused on every layout; slot i always
	 * shows picture i.
	 */
	private List<ImageView> _imageViews = new ArrayList<ImageView>();
	/**
	 * After getPictures succeeds this refers to the same list object as _commonData._matchImage,
	 * so addImage appends to that list too.
	 */
	private List<Bitmap> _matchImage = new ArrayList<Bitmap>();

	/**
	 * Key for every CommonData read and write; it must be set before initialize, because
	 * initialize loads the memo and pictures with it.
	 */
	public String _matchId = ""; 
	public int _matchType = 0;
	public String _player11Id = "";
	public String _player12Id = "";
	public String _player21Id = "";
	public String _player22Id = "";
	
	/**
	 * Pixel size of the screen that changeScreen lays out against; it must be set before
	 * initialize or renewalScreen, since with zeros the computed heights come out negative.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private CommonData _commonData = new CommonData();

	/**
	 * True while the Select button is in selection mode; thumbnail taps then toggle selection
	 * instead of reporting code 6.
	 */
	private boolean _selectFlag = false;
	/**
	 * One entry per thumbnail slot: 1 means selected for deletion and 0 means not; it is cleared
	 * on initialize and whenever selection mode ends.
	 */
	private int[] _selectPictureIndex = new int[20];

	/**
	 * Set to true when a thumbnail is tapped outside selection mode, and nothing in this class
	 * sets it back, so the owner must clear it before another code 6 can be reported.
	 */
	public boolean _showPictureScrollFlag = false;

	// Initialize
	public MatchInfoView(Context context)
	{
		// Only the context is kept here; no child view exists until initialize runs.
		super(context);
		_context = context;
	}

	// Initialize
	public void initialize(BaseListener listener)
	{
		// The order matters: the 20 image views must exist before getPictures puts bitmaps into
		// them, and getPictures must run before changeScreen, which reads the picture count.
		try
		{
			_listener = listener;

			for (int i = 0; i < 20; i++) _selectPictureIndex[i] = 0;

			_commonData.getMatchInfo(_context, _matchId);
			
			_relativeLayout = new RelativeLayout(_context);
			// A ScrollView takes a single direct child, so every control goes into
			// _relativeLayout. _relativeScroll stays unattached here; changeScreen places it
			// inside _scrollView.
			this.addView(_relativeLayout);

			_relativeScroll = new RelativeLayout(_context);

			_labelMemo = getTextView();
			_labelMemo.setText(getResources().getString(R.string.Memo));

			_textMemo = getEditText();

			_labelPictures = getTextView();
			_labelPictures.setText(getResources().getString(R.string.Pictures));

			_scrollView = new ScrollView(_context);

			// Gives the thumbnail area a rounded white background with a one-pixel black border.
			GradientDrawable backGroundDrawScrollView = new GradientDrawable();
			backGroundDrawScrollView.setCornerRadius(Utility.cornerRadius);
			backGroundDrawScrollView.setStroke(1, Color.BLACK);
			backGroundDrawScrollView.setColor(Color.WHITE);
			_scrollView.setBackground(backGroundDrawScrollView);

			_buttonSelect = getButton();
			_buttonSelect.setText(getResources().getString(R.string.Select));
			_buttonSelect.setTextColor(Color.BLUE);
			// A fully transparent background, so only the blue text of the button shows.
			_buttonSelect.setBackground(CommonClass.getGradient1(Color.argb(0, 255, 255, 255)));
			_buttonSelect.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						touchUpButtonSelect();
					}
				}
			);

			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
				    public void onClick(View view)
					{
						touchUpButtonBack();
					}
				}
			);

			_buttonDelete = Utility.MakeImageButton(_context);
			_buttonDelete.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis));
			// Delete stays hidden until selection mode starts, and touchUpButtonSelect swaps it
			// with the camera and photo buttons.
			_buttonDelete.setVisibility(View.INVISIBLE);
			_buttonDelete.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						touchUpButtonDelete();
					}
				}
			);

			_buttonCamera = Utility.MakeImageButton(_context);
			_buttonCamera.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.camera));
			_buttonCamera.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						touchUpButtonCamera();
					}
				}
			);

			_buttonPhoto = Utility.MakeImageButton(_context);
			_buttonPhoto.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.photo));
			_buttonPhoto.setOnClickListener
					(
							new OnClickListener()
							{
								@Override
								public void onClick(View view)
								{
									touchUpButtonPhoto();
								}
							}
					);

			_buttonExit = getButton();
			_buttonExit.setText(getResources().getString(R.string.End));
			_buttonExit.setTextColor(Color.WHITE);
			_buttonExit.setBackground(CommonClass.getGradient1(Color.BLUE));
			_buttonExit.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
				    public void onClick(View view)
					{
						touchUpButtonExit();
					}
				}
			);

			_buttonShare = Utility.MakeImageButton(_context);
			_buttonShare.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.printfortennis));
			_buttonShare.setOnClickListener
			(
				new OnClickListener()
				{
					@Override
				    public void onClick(View view)
					{
						touchUpButtonShare();
					}
				}
			);
			
			// Exactly 20 slots are made, with ids 300 to 319; this is why the camera and photo
			// handlers refuse once 20 pictures exist.
			for (int i = 0; i < 20; i++) _imageViews.add(getImageView(i));

			getMemoData();

			getPictures();
			
			changeScreen();
		}
		 catch (Exception ex)
		{
			Utility.catchError("initialize", ex);
		}
	}
	
	/**
	 * Shared label style; if styling throws, the error is logged and the partly styled view is
	 * still returned.
	 */
	private NSTextView getTextView()
	{
		NSTextView valueReturn = new NSTextView(_context);
		try
		{
			valueReturn.setTextSize(CommonClass.textSizeValue);
			valueReturn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			valueReturn.setBackgroundColor(Color.argb(0, 255, 255, 255));
			valueReturn.setTextColor(Color.BLACK);
			valueReturn.setPadding(0, 0, 0, 0);
		}
		 catch (Exception ex)
		{
			Utility.catchError("getTextView", ex);
		}
		
		return valueReturn;
	}

	private NSEditText getEditText()
	{
		NSEditText valueReturn = new NSEditText(_context);
		try
		{
			valueReturn.setTextSize(CommonClass.textSizeValue);
			valueReturn.setGravity(Gravity.LEFT);
			valueReturn.setBackground(CommonClass.getGradient1(Color.WHITE));
			valueReturn.setTextColor(Color.BLACK);
			// Limits the memo to 300 characters of input.
			valueReturn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
			valueReturn.setPadding(0, 0, 0, 0);
		}
		 catch (Exception ex)
		{
			Utility.catchError("getEditText", ex);
		}
		
		return valueReturn;
	}

	private Button getButton()
	{
		Button valueReturn = new Button(_context);
		try
		{
			valueReturn.setTextSize(CommonClass.textSizeValue);
			valueReturn.setPadding(0, 0, 0, 0);
		}
		 catch (Exception ex)
		{
			Utility.catchError("getButton", ex);
		}
		
		return valueReturn;
	}

	private ImageView getImageView(int index)
	{
		ImageView valueReturn = new ImageView(_context);
		try
		{
			valueReturn.setAdjustViewBounds(true);
			// The view id encodes the picture index (offset 300)
			valueReturn.setId(index + 300);
			valueReturn.setPadding(0, 0, 0, 0);
			valueReturn.setOnClickListener
			(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
				    {
						// Turns the view id back into a slot number, e.g. id 305 gives slot 5.
						touchUpScrollView(view.getId() - 300);
					}
				}
			);
		}
		 catch (Exception ex)
		{
			Utility.catchError("getImageView", ex);
		}
		 
		return valueReturn;
	}

	// Renewal Screen
	public void renewalScreen()
	{
	    try
		{
			_relativeLayout.removeAllViews();
			_relativeScroll.removeAllViews();
			_scrollView.removeAllViews();
		}
		 catch (Exception ex)
		{
			Utility.catchError("renewalScreen", ex);
		}

	    changeScreen();
	}
	
	// Change Screen
	private void changeScreen()
	{
		try
		{
			// Every size comes from Utility.buttonLength. With 150 the margin is 30 and the label
			// height is 150/3*2 = 100; integer division happens before the multiply.
			int sideMargin = Utility.buttonLength / 5;
			int labelHeight = Utility.buttonLength / 3 * 2;
			_relativeLayout.addView(_labelMemo, Utility.getLayoutParams(sideMargin, 20, _viewWidthValue - sideMargin * 2, labelHeight));

			int memoEditTop = 20 + labelHeight;
			// The memo takes the top half of the screen less its label and one button row; e.g.
			// height 1600 with buttonLength 150 gives 800 - 120 - 150 = 530.
			int memoEditHeight = ((_viewHeightValue / 2) - memoEditTop - Utility.buttonLength);
			_relativeLayout.addView(_textMemo, Utility.getLayoutParams(sideMargin, memoEditTop, _viewWidthValue - sideMargin * 2, memoEditHeight));

			_relativeLayout.addView(_labelPictures, Utility.getLayoutParams(sideMargin, memoEditTop + memoEditHeight, _viewWidthValue - sideMargin * 2, labelHeight));

			int pictureButtonTop = memoEditTop + memoEditHeight + labelHeight;
			_relativeLayout.addView(_buttonSelect, Utility.getLayoutParams(sideMargin, pictureButtonTop, Utility.buttonLength * 2, Utility.buttonLength));
			// Buttons sit left to right after Select, which is two buttons wide. Delete shares
			// that row but is only visible while camera and photo are hidden.
			_relativeLayout.addView(_buttonCamera, Utility.getLayoutParams(sideMargin + Utility.buttonLength * 2, pictureButtonTop, Utility.buttonLength, Utility.buttonLength));
			_relativeLayout.addView(_buttonPhoto, Utility.getLayoutParams(sideMargin + sideMargin + Utility.buttonLength * 3, pictureButtonTop, Utility.buttonLength, Utility.buttonLength));
			_relativeLayout.addView(_buttonDelete, Utility.getLayoutParams(sideMargin * 3 + Utility.buttonLength * 4, pictureButtonTop, Utility.buttonLength, Utility.buttonLength));

			// The picture area runs from one margin below the button row down to one button height
			// plus 20 pixels above the bottom edge.
			_relativeLayout.addView(_scrollView, Utility.getLayoutParams(sideMargin, pictureButtonTop + Utility.buttonLength + sideMargin, _viewWidthValue - sideMargin * 2, (_viewHeightValue - (Utility.buttonLength + 20)) - (pictureButtonTop + Utility.buttonLength + sideMargin)));

			// The bottom row sits 10 pixels above the bottom edge: Back on the left, and on the
			// right End (two buttons wide) with Share just left of it.
			int bottomRowTop = _viewHeightValue - Utility.buttonLength - 10;
			_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(sideMargin, bottomRowTop, Utility.buttonLength, Utility.buttonLength));
			_relativeLayout.addView(_buttonExit, Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength * 2 - sideMargin, bottomRowTop, Utility.buttonLength * 2, Utility.buttonLength));
			_relativeLayout.addView(_buttonShare, Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength * 3 - sideMargin * 2, bottomRowTop, Utility.buttonLength, Utility.buttonLength));

			// Only the first _matchImage.size() slots are placed, as squares two buttons wide with
			// 5 px gaps. The row wraps once the next square would reach the view width. With width
			// 1080 and buttonLength 150 the x values run 5, 310, 615, then 920 + 300 >= 1080, so
			// the fourth goes to x 5, y 310.
			if (_matchImage.size() > 0)
			{
				int thumbnailInterval = 5;
				int imageViewSize = Utility.buttonLength * 2;
				int imageViewPointX = thumbnailInterval;
				int imageViewPointY = thumbnailInterval;
				for (int i = 0; i < _matchImage.size(); i++)
				{ 
					_relativeScroll.addView(_imageViews.get(i), Utility.getLayoutParams(imageViewPointX, imageViewPointY, imageViewSize, imageViewSize));
					imageViewPointX = imageViewPointX + thumbnailInterval + imageViewSize;
					if ((imageViewPointX + imageViewSize) >= _viewWidthValue)
					{
						imageViewPointX = thumbnailInterval;
						imageViewPointY = imageViewPointY + thumbnailInterval + imageViewSize;
					}
				}
			}
			
			// _relativeScroll is added to _scrollView only after its thumbnails, and it is the
			// scroll view's single child.
			_scrollView.addView(_relativeScroll);
		}
		 catch (Exception ex)
		{
			Utility.catchError("changeScreen", ex);
		}
	}

	// Select Button Touch Up Event
	private void touchUpButtonSelect()
	{
		try
		{
			if (!_selectFlag)
			{
				_selectFlag = true;
				_buttonSelect.setText(getResources().getString(R.string.Cancel));
				_buttonCamera.setVisibility(View.INVISIBLE);
				_buttonPhoto.setVisibility(View.INVISIBLE);
				_buttonDelete.setVisibility(View.VISIBLE);
			}
			 else
			{
				_selectFlag = false;
				_buttonSelect.setText(getResources().getString(R.string.Select));
				_buttonCamera.setVisibility(View.VISIBLE);
				_buttonPhoto.setVisibility(View.VISIBLE);
				_buttonDelete.setVisibility(View.INVISIBLE);
				for (int i = 0; i <= 19; i++)
				{
					_imageViews.get(i).setBackground(CommonClass.getGradient4(1, Color.argb(0, 255, 255, 255)));
					_selectPictureIndex[i] = 0;
				}
			}
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpButtonSelect", ex);
		}
	}

	// Back Button Touch Up Event
	private void touchUpButtonBack()
	{
		try
		{
			_commonData.setMemoData(_context, _matchId, _textMemo.getText().toString());
			_listener.buttonClick(1);
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpButtonBack", ex);
		}
	}

	// Delete Picture Button Touch Up Event
	private void touchUpButtonDelete()
	{
		try
		{
			for (int i = 0; i < 20; i++)
			{
				if (_selectPictureIndex[i] == 1) _commonData.deletePictures(_context, _matchId, i + 1);
			}
			// Delete is only visible in selection mode, so this leaves that mode and clears the
			// selection. Then the list is reloaded and the thumbnails laid out again.
			touchUpButtonSelect();
			getPictures();
			renewalScreen();
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpButtonDelete", ex);
		}
	}

	// Camera Button Touch Up Event
	private void touchUpButtonCamera()
	{
		try
		{
			if (_matchImage.size() >= 20)
			{
				showAlertOkOnly(getResources().getString(R.string.Photo_cannot_be_added), "");
				return;
			}

			_listener.buttonClick(2);
		}
		catch (Exception ex)
		{
			Utility.catchError("touchUpButtonCamera", ex);
		}
	}

	// Photo Button Touch Up Event
	private void touchUpButtonPhoto()
	{
		try
		{
			if (_matchImage.size() >= 20)
			{
				showAlertOkOnly(getResources().getString(R.string.Photo_cannot_be_added), "");
				return;
			}

			_listener.buttonClick(3);
		}
		catch (Exception ex)
		{
			Utility.catchError("touchUpButtonPhoto", ex);
		}
	}

	// Exit Button Touch Up Event
	private void touchUpButtonExit()
	{
		try
		{
			_commonData.setMemoData(_context, _matchId, _textMemo.getText().toString());
			_listener.buttonClick(4);
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpButtonExit", ex);
		}
	}

	// Share Button Touch Up Event
	private void touchUpButtonShare()
	{
		try
		{
			_commonData.setMemoData(_context, _matchId, _textMemo.getText().toString());
			_listener.buttonClick(5);
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpButtonShare", ex);
		}
	}

	// AlertDialog Show (There is OK button)
	private void showAlertOkOnly(String title, String message)
	{
		try
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(_context);
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setPositiveButton
			(
				getResources().getString(R.string.OK), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
					}
				}
			);
			alert.create().show();
		}
		 catch (Exception ex)
		{
			Utility.catchError("showAlertOkOnly", ex);
		}
	}
	
	// Add Image to Match
	public void addImage(Bitmap takenImage)
	{
		try
		{
			_matchImage.add(takenImage);
			_imageViews.get(_matchImage.size() - 1).setImageBitmap(takenImage);

			_commonData.insertPicturesData(_context, _matchId, _matchImage.size(), takenImage);
			
			renewalScreen();
		}
		 catch (Exception ex)
		{
			Utility.catchError("addImage", ex);
		}
	}

	private void getMemoData()
	{
		try
		{
			_textMemo.setText(_commonData.getMemoData(_context, _matchId));
		}
		 catch (Exception ex)
		{
			Utility.catchError("getMemoData", ex);
		}
	}

	// Get All Picture
	private void getPictures()
	{
		try
		{
			_commonData.getPictures(_context, _matchId);
			_matchImage = _commonData._matchImage;
			for (int i = 0; i < 20; i++)
			{
				if (i >= _matchImage.size())
				{
					_imageViews.get(i).setImageBitmap(null);
				}
				 else
				{
					_imageViews.get(i).setImageBitmap(_matchImage.get(i));
				}
			}
		}
		 catch (Exception ex)
		{
			Utility.catchError("getPictures", ex);
		}
	}
	
	// Touch Up Scroll View
	private void touchUpScrollView(int index)
	{
		try
		{
			if (_selectFlag)
			{
				if (_selectPictureIndex[index] == 1)
				{
					_imageViews.get(index).setBackground(CommonClass.getGradient4(0, Color.argb(0, 255, 255, 255)));
					_selectPictureIndex[index] = 0;
					return;
				}

				_imageViews.get(index).setBackground(CommonClass.getGradient4(1, Color.BLUE));
				_selectPictureIndex[index] = 1;
			}
			 else
			{
				if (!_showPictureScrollFlag)
				{
					_showPictureScrollFlag = true;
					_listener.buttonClick(6);
				}
			}
		}
		 catch (Exception ex)
		{
			Utility.catchError("touchUpScrollView", ex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		try
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				InputMethodManager inputMgr = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(_textMemo.getWindowToken(), 0);
				_textMemo.clearFocus();
				_listener.listViewClick();
			}
		}
		catch (Exception ex)
		{
			Utility.catchError("onTouchEvent", ex);
		}

		return true;
	}
}
