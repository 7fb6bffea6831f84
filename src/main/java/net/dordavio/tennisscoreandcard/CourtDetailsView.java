/*
 * Shows one court's details inside a scroll view and lets the user edit its name, pick one of five
 * surfaces, and attach or drop a photo. initialize loads the stored record for _courtId through
 * CommonData, builds the widgets, and lays them out with changeSize from _viewWidthValue and
 * _viewHeightValue. It then ticks the stored surface once the list has rows, so the caller sets
 * those fields before calling it and calls renewalScreen to lay out again after a size change. OK
 * writes the record through saveData, and Delete removes it after a confirm dialog. Results reach
 * the listener as numbers: 1 back, 2 saved, 3 deleted, 4 camera, 5 photo; showImageView is the
 * entry point for a new photo.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CourtDetailsView extends ScrollView {
	private Context _context;
	private RelativeLayout _relativeLayout;
	private Button _buttonImage;
	private NSEditText _textName;
	private NSTextView _labelName;
	private NSTextView _labelNameValue;
	private NSTextView _labelType;
	private ImageView _imageType;
	private ListView _listView1;
	private BaseListener _listener;
	private Button _buttonEdit;
	private ImageButton _buttonBack;
	private ImageButton _buttonOK;
	private ImageButton _buttonDelete;
	private ImageButton _buttonCamera;
	private ImageButton _buttonPhoto;
	private ImageButton _buttonDelPhoto;

	private ImageView _imageView;
	/**
	 * Only mode 1 lays out the photo row, name field and surface list in changeSize; any other
	 * value leaves just the three bottom buttons.
	 */
	public int _screenMode = 1;	
	public String _courtId = "";
	private String _courtName = "";
	/**
	 * Surface type as loaded, 1 to 5 in the list order built in initialize; saveData compares it
	 * with _selectCourtType to tell CommonData whether the type changed.
	 */
	private int _beforeCourtType = 1;
	/**
	 * Surface type now ticked, always one more than its list position; selectSurface keeps it in
	 * step with the check mark.
	 */
	private int _selectCourtType = 1;
	
	/**
	 * Photo to save with the court, or null for none: null when the stored image flag is "0" and
	 * after the photo is deleted.
	 */
	private Bitmap _courtImage;

	/**
	 * Size of the host area in pixels; changeSize lays out on a square whose side is the larger of
	 * the two.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;

	private CommonData _commonData=new CommonData(); 
	private SurfaceAdapter _surfaceAdapter = new SurfaceAdapter();
	/**
	 * _surfaceName and _surfaceImage are indexed alike by list position, and the adapter reads
	 * both for each row.
	 */
	private List<String> _surfaceName = new ArrayList<String>();
	private List<Bitmap> _surfaceImage = new ArrayList<Bitmap>();
	private List<String> _surfaceCheck = new ArrayList<String>();

	private int leftSpace = 10;
	private int heightSpace = 10;
	/**
	 * Top edge of the photo slot, set by changeSize and reused by showImageView and
	 * deleteImageView so the photo and its placeholder swap in the same place.
	 */
	private int _imageTop = 0;

	/**
	 * Set once the record is written, so any later saveData call on this view writes nothing more.
	 */
	private boolean _saveFlag;
	
	public CourtDetailsView(Context context) {
		super(context);
		_saveFlag = false;
		_context = context;
	}
	
	public void setListener(BaseListener listener) {
		_listener = listener;
	}
	
	public void initialize() {
		 // Fills CommonData's lists with the stored record; an empty _courtName list means the
		 // court is new, which saveData later turns into an insert rather than an update.
		 _commonData.getCourtDetails(_context, _courtId);
         if(_commonData._courtName.size() > 0) {
        	 _courtName = _commonData._courtName.get(0);
        	 // The type is stored as text and parsed here; the loaded and the selected type start
        	 // out equal, so an untouched surface counts as unchanged.
        	 _beforeCourtType = Integer.parseInt(_commonData._courtType.get(0));
        	 _selectCourtType = Integer.parseInt(_commonData._courtType.get(0));
        	 if(_commonData._courtImageFlag.get(0).equals("0")) {
        		 _courtImage = null;
        	 } else {
        		 _courtImage = _commonData._courtImage.get(0);
        	 }
         }
		// The order here fixes the type numbers: position 0 is type 1, so hard is 1 and carpet is
		// 5.
		_surfaceName.add(getResources().getString(R.string.HARD));
		_surfaceName.add(getResources().getString(R.string.CLAY));
		_surfaceName.add(getResources().getString(R.string.GRASS));
		_surfaceName.add(getResources().getString(R.string.ARTIFICIAL_GRASS));
		_surfaceName.add(getResources().getString(R.string.CARPET));
		_surfaceImage.add(BitmapFactory.decodeResource(getResources(), R.drawable.hardcourt3));
		_surfaceImage.add(BitmapFactory.decodeResource(getResources(), R.drawable.claycourt3));
		_surfaceImage.add(BitmapFactory.decodeResource(getResources(), R.drawable.grasscourt3));
		_surfaceImage.add(BitmapFactory.decodeResource(getResources(), R.drawable.grasscourt3));
		_surfaceImage.add(BitmapFactory.decodeResource(getResources(), R.drawable.carpetcourt3));
		_surfaceCheck.add("0");
		_surfaceCheck.add("0");
		_surfaceCheck.add("0");
		_surfaceCheck.add("0");
		_surfaceCheck.add("0");

		_relativeLayout = new RelativeLayout(_context);
		addView(_relativeLayout);
		
		int textSizeValue = CommonClass.textSizeValue;

		_imageView = new ImageView(_context);
		_imageView.setAdjustViewBounds(true);
		_imageView.setPadding(0, 0, 0, 0);
		_imageView.setBackground(getGradient2());

		_buttonImage = new Button(_context);
		_buttonImage.setBackground(getGradient1(Color.GRAY));

		_labelName = new NSTextView(_context);
		_labelName.setPadding(0, 0, 0, 0);
		_labelName.setText(getResources().getString(R.string.Name));
		_labelName.setBackgroundColor(Color.argb(0, 255,255,255));
		_labelName.setTextSize(textSizeValue);

		_textName = new NSEditText(_context);
		_textName.setBackground(getGradient1(Color.WHITE));
		_textName.setTextSize(textSizeValue);
		_textName.setPadding(5,0,0,0);
		// Names are cut at 20 characters as they are typed.
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new InputFilter.LengthFilter(20);
		_textName.setFilters(filter);
		_textName.setInputType(InputType.TYPE_CLASS_TEXT);
        _textName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Enter only hides the keyboard and is consumed, so it never reaches the field; other keys
        // return false and are handled as usual.
        _textName.setOnKeyListener(new View.OnKeyListener() {
        	@Override
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		boolean ret = false;
        		if (event.getAction() == KeyEvent.ACTION_DOWN) {
        			if (keyCode == KeyEvent.KEYCODE_ENTER) {
        				final InputMethodManager inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        				ret = true;
        			}
        		}
        		return ret;
        	}
        });

		_labelNameValue = new NSTextView(_context);
		_labelNameValue.setPadding(5,0,0,0);
		_labelNameValue.setBackground(getGradient1(Color.WHITE));
		_labelNameValue.setTextSize(textSizeValue);
		_labelNameValue.setPadding(5,0,0,0);

		_labelType = new NSTextView(_context);
		_labelType.setPadding(0,0,0,0);
		_labelType.setText(getResources().getString(R.string.Surfaces));
		_labelType.setBackgroundColor(Color.argb(0, 255,255,255));
		_labelType.setTextSize(textSizeValue);
		_labelType.setPadding(5,0,0,0);

		_imageType = new ImageView(_context);
		_imageType.setAdjustViewBounds(true);
		_imageType.setPadding(0, 0, 0, 0);
		_imageType.setBackground(getGradient2());
		
		_surfaceAdapter.notifyDataSetChanged();
		_listView1 = new ListView(_context);
		_listView1.setScrollingCacheEnabled(false);
		_listView1.setAdapter(_surfaceAdapter);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(1, Color.LTGRAY);
	    drawable.setColor(Color.WHITE);
	    _listView1.setBackground(drawable);

	    ColorDrawable color = new ColorDrawable();
	    color.setColor(Color.LTGRAY);
	    _listView1.setDivider(color);
	    _listView1.setDividerHeight(1);
	    // A tap ticks that row and makes its position plus one the selected type; nothing is saved
	    // until OK.
	    _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		selectSurface(position);
	    	}
	    });

		_surfaceAdapter.notifyDataSetChanged();
		
		_buttonEdit = new Button(_context);
		_buttonEdit.setText(getResources().getString(R.string.Edit));
		_buttonEdit.setTextSize(textSizeValue);
		_buttonEdit.setBackground(getGradient1(Color.BLUE));

		_buttonBack = Utility.MakeImageButton(_context);
		Bitmap b4 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
		_buttonBack.setImageBitmap(b4);
		// Back reports 1 without saving anything.
		_buttonBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				_listener.buttonClick(1);
			}
		});

		_buttonOK = Utility.MakeImageButton(_context);
		Bitmap b3 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonok);
		_buttonOK.setImageBitmap(b3);
		_buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				touchUpButtonOK();
			}
		});

		_buttonDelete = Utility.MakeImageButton(_context);
		Bitmap b5 = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
		_buttonDelete.setImageBitmap(b5);
		_buttonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				touchUpButtonDelete();
			}
		});

		_buttonCamera = Utility.MakeImageButton(_context);
		Bitmap b6 = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
		_buttonCamera.setImageBitmap(b6);
		_buttonCamera.setBackground(getGradient2());
		// The camera and photo buttons only report 4 and 5; no picture is taken or picked in this
		// class.
		_buttonCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				_listener.buttonClick(4);
			}
		});

		_buttonPhoto = Utility.MakeImageButton(_context);
		Bitmap b7 = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		_buttonPhoto.setImageBitmap(b7);
		_buttonPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				_listener.buttonClick(5);
			}
		});

		_buttonDelPhoto = Utility.MakeImageButton(_context);
		Bitmap b8 = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
		_buttonDelPhoto.setImageBitmap(b8);
		// Removes the photo from the screen and from what saveData will store.
		_buttonDelPhoto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteImageView();
			}
		});

		changeSize();
		
		// Posted so it runs after the list has added its rows; before that getChildAt in
		// selectSurface finds no row to tick.
		_listView1.post(new Runnable(){
	    	@Override		
	    	public void run(){
	    		selectSurface(_selectCourtType-1);
	    	}
	    });
	}
	
	/**
	 * Rounded fill of the given color with a zero-width transparent stroke, used for the name
	 * field, the photo placeholder and the Edit button.
	 */
	private GradientDrawable getGradient1(int color) { 
		GradientDrawable d =new GradientDrawable();
		d.setColor(color);
		d.setStroke(0, Color.argb(0, 255,255,255));
		d.setCornerRadius(Utility.cornerRadius);
		return d;
	}
	
	/**
	 * Same rounded shape with no fill, so only the corner radius applies to the view it backs.
	 */
	private GradientDrawable getGradient2() { 
		GradientDrawable d =new GradientDrawable();
		d.setStroke(0, Color.argb(0, 255,255,255));
		d.setCornerRadius(Utility.cornerRadius);
		return d;
	}
	
	public void renewalScreen() {
		try {            				
			// changeSize puts _courtName back in the name field, so it takes what was typed.
			_courtName = _textName.getText().toString();
			// Clears every child so changeSize can add them again at the new sizes; addView would
			// fail on views still attached to this layout.
			_relativeLayout.removeAllViews();
			changeSize();
		} catch (Exception e) {
			Utility.catchError("renewalScreen", e);;
		}
		
	}
	
	/**
	 * Places every widget at an absolute position on a square whose side is max(width, height).
	 * Trace with buttonLength 100 and a 1000 by 600 view: h is 1000, the photo buttons are 150
	 * square at y 20, and _imageTop is 170. nameFont is 50, nameHeight 200 and surfaceHeight
	 * 1000-370-100-10-200 = 320, so typeHeight is 45 and the list share is 225. space is
	 * (1000-100-10-370-200-225)/5 = 19, and the bottom buttons sit at y 890.
	 */
	private void changeSize() {
		int delta = 20;
		int w, h, topY;
		int topLength = Utility.buttonLength*3/2;
		if(_viewWidthValue > _viewHeightValue) w = _viewWidthValue; else w = _viewHeightValue;
		h = w;

		if(_screenMode == 1) {
			// The three photo buttons sit in one row, each step being one button width plus
			// leftSpace.
			_relativeLayout.addView(_buttonCamera, Utility.getLayoutParams(leftSpace, delta, topLength, topLength));
			_relativeLayout.addView(_buttonPhoto, Utility.getLayoutParams(leftSpace+topLength+leftSpace, delta, topLength, topLength));
			_relativeLayout.addView(_buttonDelPhoto, Utility.getLayoutParams(leftSpace+topLength+leftSpace+topLength+leftSpace, delta, topLength, topLength));

			_imageTop = delta+topLength; 
			int nameFont = Utility.buttonLength/2;
			int nameHeight = Utility.buttonLength*2;
			int surfaceHeight = h-(_imageTop+nameHeight)-Utility.buttonLength-10-nameFont*4;
			int typeHeight = surfaceHeight / 7;
			int surfaceListHeight = typeHeight*5;  
			// Height left over after the fixed rows and the list share, split into five gaps and
			// capped at 20.
			int space = (h-Utility.buttonLength-10-(_imageTop+nameHeight)-nameFont*4-surfaceListHeight)/5; 
			if(space > 20) space = 20;

			_relativeLayout.addView(_buttonImage, Utility.getLayoutParams(leftSpace, _imageTop, Utility.buttonLength*2, Utility.buttonLength*2));

			topY = _imageTop + Utility.buttonLength*2;
			_relativeLayout.addView(_labelName, Utility.getLayoutParams(leftSpace, topY, _viewWidthValue-leftSpace*2, nameFont));
			topY = topY + nameFont + space;

			_relativeLayout.addView(_textName, Utility.getLayoutParams(leftSpace, topY, _viewWidthValue-leftSpace*2, typeHeight));
			topY = topY + typeHeight + space;

			_relativeLayout.addView(_labelType, Utility.getLayoutParams(leftSpace, topY, _viewWidthValue-leftSpace*2, nameFont));
			topY = topY + nameFont + space;

			// The list takes whatever height remains down to the bottom button row, less two
			// heightSpace gaps.
			_relativeLayout.addView(_listView1, Utility.getLayoutParams(leftSpace, topY, _viewWidthValue-leftSpace*2, h-topY-Utility.buttonLength-heightSpace*2));

			_textName.setText(_courtName);
		}

		// The bottom buttons are placed in every screen mode, buttonLength plus heightSpace above
		// the square's bottom edge.
		topY = h-Utility.buttonLength-heightSpace;

		_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50, topY, Utility.buttonLength, Utility.buttonLength));
		_relativeLayout.addView(_buttonOK, Utility.getLayoutParams(_viewWidthValue-Utility.buttonLength*2-100, topY, Utility.buttonLength, Utility.buttonLength));
		_relativeLayout.addView(_buttonDelete, Utility.getLayoutParams(_viewWidthValue-Utility.buttonLength-50, topY, Utility.buttonLength, Utility.buttonLength));

		// A photo already held replaces the placeholder button just added, which keeps the photo
		// across renewalScreen.
		if(_courtImage != null) {
			showImageView(_courtImage);
		}
	}
	
	/**
	 * Unticks the row of the current type, then ticks the row at position. getChildAt counts only
	 * the rows on screen, so its index matches the list position only while the first row is
	 * showing. On the first call with stored type 3, it clears and then ticks child 2, and the
	 * type stays 3.
	 */
	private void selectSurface(int position) {
		if(_selectCourtType >= 1) {
			CheckedTextView itemIn = _listView1.getChildAt(_selectCourtType-1).findViewWithTag("text");
			itemIn.setCheckMarkDrawable(0);
		}
		CheckedTextView item = _listView1.getChildAt(position).findViewWithTag("text");
		item.setCheckMarkDrawable(R.drawable.check);
		_selectCourtType = position+1;
	}
	
	public void saveData() {
		try {
			if(_saveFlag == false) {
				String courtName = _textName.getText().toString();
				boolean changeFlag;
				// No record was loaded in initialize, so the court is inserted; otherwise it is
				// updated, with changeFlag telling CommonData whether the surface differs from the
				// loaded one.
				if(_commonData._courtName.size() == 0) {
					_commonData.insertCourtDetails(_context, _courtId, courtName, _selectCourtType, _courtImage);
				} else {
					if(_beforeCourtType != _selectCourtType) {
						changeFlag = true;
					} else {
						changeFlag = false;
					}
					_commonData.updateCourtDetails(_context, _courtId, courtName, _selectCourtType, _courtImage, changeFlag);
				}
				_saveFlag = true;
			}
		} catch (Exception e) {
			Utility.catchError("saveData", e);;;	
		}
	}
		
	/**
	 * Takes a new photo: it stores the photo for saving and swaps the placeholder button for the
	 * image view in the same slot. If the image view is already in the layout, addView throws and
	 * the catch ignores it, while the view still shows the new bitmap.
	 */
	public void showImageView(Bitmap bitmap) {
		try {	 			
			_courtImage=bitmap;;	    
			_imageView.setImageBitmap(bitmap);;
			_relativeLayout.removeView(_buttonImage); 
			_relativeLayout.addView(_imageView, Utility.getLayoutParams(leftSpace, _imageTop, Utility.buttonLength*2, Utility.buttonLength*2));
		}	catch (Exception e)	{	
			e.toString();
		}
	}

	/**
	 * Reverse of showImageView: clears the photo and puts the placeholder button back in its slot.
	 */
	private void deleteImageView() {
		try {	 			
			_courtImage = null;
			_relativeLayout.removeView(_imageView); 
			_relativeLayout.addView(_buttonImage, Utility.getLayoutParams(leftSpace, _imageTop, Utility.buttonLength*2, Utility.buttonLength*2));
		}	catch (Exception e)	{	
			e.toString();	 		 
		}
	}

	private void touchUpButtonOK() {
		try {			
			// An empty name keeps the screen open with an alert, and nothing is saved.
			if(_textName.getText().length() == 0) {
	    		Utility.showAlert(_context, "", getResources().getString(R.string.Please_input_name));
	    	} else {
				saveData();
		    	// Reports 2 only after saveData has run.
		    	_listener.buttonClick(2);
	    	}
		} catch (Exception e) {
			Utility.catchError("touchUpButtonOK", e);;
		}
	}
	
	private void touchUpButtonDelete() {
		try {
			// Asks before deleting; only the positive button deletes, and Cancel just closes the
			// dialog.
			AlertDialog.Builder ADB = new AlertDialog.Builder(_context);
			ADB.setTitle("");
			ADB.setMessage(getResources().getString(R.string.Do_you_delete_court));
		    ADB.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		deleteData();
				}
		    });
		    ADB.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    });		   
		    ADB.create().show();
		} catch (Exception e) {
			Utility.catchError("touchUpButtonDelete", e);;
		}
	}
	
	private void deleteData() {
		try {
			// Reports 3 once the court is deleted; if deleteCourt throws, the listener is not
			// told.
			_commonData.deleteCourt(_context, _courtId);
	    	_listener.buttonClick(3);
		} catch (Exception e) {
			Utility.catchError("deleteData", e);;
		} 
	}

	/**
	 * Supplies one row per surface name, each an icon beside a CheckedTextView. The tags "image"
	 * and "text" let getView and selectSurface find the parts in new and recycled rows. The check
	 * mark is never set here, only by selectSurface.
	 */
	private class SurfaceAdapter extends BaseAdapter {
	    @Override
	    public int getCount() {
	    	return _surfaceName.size();
	    }
	    @Override
	    public String getItem(int position) {
	        return _surfaceName.get(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	        	convertView = new LinearLayout(_context);
	        	LinearLayout personalLayout = (LinearLayout)convertView;
	        	personalLayout.setPadding(0,0,0,0);
	        	personalLayout.setGravity(Gravity.CENTER_VERTICAL);
	        	ImageView imageView = new ImageView(_context);
	        	imageView.setTag("image");
	        	imageView.setAdjustViewBounds(true);
	        	imageView.setPadding(0, 0, 0, 0);
	        	CheckedTextView textView = new CheckedTextView(_context);
	        	textView.setTag("text");
	        	textView.setTextColor(Color.BLACK);
	        	textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	        	textView.setPadding(0,0,0,0);
	        	imageView.setMaxHeight(Utility.buttonLength);
	        	imageView.setMaxWidth(Utility.buttonLength);
	        	textView.setHeight(Utility.buttonLength);;
	        	// The text fills the list width to the right of the icon: the view width less both
	        	// margins and the icon's maximum width.
	        	int w = _viewWidthValue-leftSpace*2-Utility.buttonLength;
	        	textView.setWidth(w);
	        	personalLayout.addView(imageView);
	        	personalLayout.addView(textView);
	        }

            // Runs for new and recycled rows alike, so a reused row shows this position's icon and
            // name.
            ImageView imageView = convertView.findViewWithTag("image");
            Bitmap image = _surfaceImage.get(position); 
            imageView.setImageBitmap(image);  
           
            CheckedTextView textView = convertView.findViewWithTag("text");
            String text = _surfaceName.get(position);
            textView.setText(text);
	        
	        return convertView;
	    }
	
	}

}
