/*
 * Shows the pictures stored for one match: each bitmap appears both as a large square in a
 * horizontally scrolling strip and as a thumbnail in a row beneath it. Tapping a thumbnail scrolls
 * the strip to the matching large image. The caller sets _matchId and the two size fields, then
 * calls initialize, which loads the pictures, builds every view once and lays them out.
 * renewalScreen reuses those views and only redoes the layout.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class PictureScrollView extends ScrollView {
	private RelativeLayout _relativeLayout;
	private RelativeLayout _relativeHorizontal;
	private HorizontalScrollView _horizontal;
	/**
	 * Parallel to _imageViewSub and _images, so index i in each list refers to the same picture.
	 */
	private List<ImageView> _imageViewMain = new ArrayList<ImageView>();
	private List<ImageView> _imageViewSub = new ArrayList<ImageView>();
	private ImageButton _buttonBack;
	private BaseListener _listener;
	private Context _context;
	private List<Bitmap> _images = new ArrayList<Bitmap>();
	private int _imageIndex = 0;

	public String _matchId = "";

	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;

	private CommonData _commonData = new CommonData();

	public PictureScrollView(Context context) {
		super(context);

		_context = context;
	}

	public void initialize(BaseListener listener){
		try {

			_listener = listener;

			// getPictures fills _matchImage on the shared CommonData, and that list is then read
			// as the picture list, so _matchId must be set before this call.
			_commonData.getPictures(_context, _matchId);

			_images = _commonData._matchImage;

			_relativeLayout = new RelativeLayout(_context);
			addView(_relativeLayout);

			_relativeHorizontal = new RelativeLayout(_context);

			_horizontal = new HorizontalScrollView(_context);
			_horizontal.addView(_relativeHorizontal);

			if (_images.size() > 0) {
				// Each picture gets a large view and a thumbnail view that show the same bitmap,
				// and the thumbnail's id is its index.
				for (int i = 0; i < _images.size(); i++) {
					_imageViewMain.add(getImageViewMain());
					_imageViewMain.get(i).setImageBitmap(_images.get(i));

					_imageViewSub.add(getImageViewSub(i));
					_imageViewSub.get(i).setImageBitmap(_images.get(i));
				}
			}

			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reports id 1 to the listener, which decides what the back button does.
					_listener.buttonClick(1);
				}
			});

			// The layout reads _viewWidthValue and _viewHeightValue, so the caller sets them
			// before initialize.
			changeScreen();

		} catch (Exception e) {
			Utility.catchError("initialize", e);
		}
	}

	private ImageView getImageViewMain(){
		ImageView ret = new ImageView(_context);
		try {
			ret.setPadding(0, 0, 0, 0);
			ret.setAdjustViewBounds(true);
		} catch (Exception e) {
			Utility.catchError("getImageViewMain", e);
		}
		return ret;
	}

	private ImageView getImageViewSub(final int id){
		ImageView ret = new ImageView(_context);
		try {
			ret.setPadding(0, 0, 0, 0);
			// The id stores the index so the shared click handler can find the matching main view.
			ret.setId(id);
			ret.setScaleType(ImageView.ScaleType.FIT_XY);
			ret.setAdjustViewBounds(true);
			ret.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int id = view.getId();
					// getX is the main view's left edge inside the strip, 5 + side * index after
					// layout; for example, index 2 with side 800 scrolls to 1605.
					int x = (int) _imageViewMain.get(id).getX();
					_horizontal.scrollTo(x, 0);
				}
			});
		} catch (Exception e) {
			Utility.catchError("getImageViewSub", e);
		}
		return ret;
	}

	private void changeScreen(){
		try {
			// The strip starts 20 px down and stops above the thumbnail row, which uses three
			// button lengths plus 10 px below it.
			_relativeLayout.addView(_horizontal, Utility.getLayoutParams(0, 20, _viewWidthValue, _viewHeightValue - 20 - Utility.buttonLength * 3 - 10));
			_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength, Utility.buttonLength));

			// Thumbnails share the width equally but are capped at two button lengths; for
			// example, width 1000, four images and buttonLength 100 give 250, which is capped to
			// 200.
			int w = _viewWidthValue / _imageViewSub.size();
			if (w > Utility.buttonLength * 2){
				w = Utility.buttonLength * 2;
			}

			// Main images are squares whose side is the shorter screen dimension, placed side by
			// side from x = 5.
			if (_viewWidthValue > _viewHeightValue){
				if (_images.size() > 0) {
					for (int i = 0; i < _images.size(); i++) {
						_relativeHorizontal.addView(_imageViewMain.get(i), Utility.getLayoutParams(5 + _viewHeightValue * i, 5, _viewHeightValue, _viewHeightValue));
						_relativeLayout.addView(_imageViewSub.get(i), Utility.getLayoutParams(w * i, _viewHeightValue - Utility.buttonLength * 3 - 10, w, Utility.buttonLength * 2));
					}
				}
			}
			else{
				if (_images.size() > 0) {
					for (int i = 0; i < _images.size(); i++) {
						_relativeHorizontal.addView(_imageViewMain.get(i), Utility.getLayoutParams(5 + _viewWidthValue * i, 5, _viewWidthValue, _viewWidthValue));
						_relativeLayout.addView(_imageViewSub.get(i), Utility.getLayoutParams(w * i, _viewHeightValue - Utility.buttonLength * 3 - 10, w, Utility.buttonLength * 2));
					}
				}
			}

		} catch (Exception e) {
			Utility.catchError("changeScreen",e);
		}
	}

	public void renewalScreen(){
		try {

			// Clearing both containers detaches the reused views so changeScreen can add them
			// again with positions from the new width and height.
			_relativeLayout.removeAllViews();
			_relativeHorizontal.removeAllViews();

			changeScreen();

		} catch (Exception e) {
			Utility.catchError("renewalScreen",e);
		}
	}


}
