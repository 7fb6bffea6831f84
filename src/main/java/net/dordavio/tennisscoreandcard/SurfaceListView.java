/*
 * Shows a scrollable picker of five court surfaces inside this ScrollView, with a back button, all
 * placed in one RelativeLayout. Each row has an icon and a name, taken from CommonClass for codes
 * 1 to 5. The owner sets _viewWidthValue and _viewHeightValue and then calls initialize, which
 * fills the two lists, builds the views and lays them out. renewalScreen detaches the views and
 * places them again after the sizes change. A row tap stores the chosen code in _selectSurface and
 * then calls listViewClick, while the back button calls buttonClick(1).
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class SurfaceListView extends ScrollView {
	
	private Context _context;
	private RelativeLayout _relativeLayout;
	private ListView _listView1;
	private SurfaceAdapter _surfaceAdapter =new SurfaceAdapter();
	/**
	 * Used by changeScreen and getView for every size. Set it before initialize or renewalScreen:
	 * at the default 0, the list width comes out as -20.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private ImageButton _buttonBack;
    /**
     * Runs parallel to _surfaceImage. Index i holds court code i+1, and the adapter reads both
     * lists at the same position, so they must keep the same length and order.
     */
    private ArrayList<String> _surfaceName = new ArrayList<String>();
    private ArrayList<Bitmap> _surfaceImage = new ArrayList<Bitmap>();
    /**
     * Stays 0 until a row is tapped, then holds the tapped court code, from 1 to 5.
     */
    public int _selectSurface = 0;
	private BaseListener _listener;

	public SurfaceListView(Context context) {
		super(context);
		
		_context = context;
		
	}

	/**
	 * Call this only once. A second call would append five more entries to each list and add a
	 * second child to this ScrollView, which allows just one.
	 */
	public void initialize(BaseListener listener) {
		
		try {

			_listener = listener;
			
			_surfaceName.add(CommonClass.getCourtTypeName(_context,1));
			_surfaceName.add(CommonClass.getCourtTypeName(_context,2));
			_surfaceName.add(CommonClass.getCourtTypeName(_context,3));
			_surfaceName.add(CommonClass.getCourtTypeName(_context,4));
			_surfaceName.add(CommonClass.getCourtTypeName(_context,5));
			
			
			_surfaceImage.add(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(1)));
			_surfaceImage.add(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(2)));
			_surfaceImage.add(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(3)));
			_surfaceImage.add(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(4)));
			_surfaceImage.add(BitmapFactory.decodeResource(getResources(), CommonClass.getCourtBitmap(5)));
			
			_surfaceAdapter.notifyDataSetChanged();

			_relativeLayout = new RelativeLayout(_context);
			addView(_relativeLayout);

			_listView1 = new ListView(_context);
			_listView1.setScrollingCacheEnabled(false);// ListViewのアニメーションを無効
			_listView1.setAdapter(_surfaceAdapter);

			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setStroke(1, Color.LTGRAY);
			gradientDrawable.setColor(Color.WHITE);
			gradientDrawable.setCornerRadius(Utility.cornerRadius);
			_listView1.setBackground(gradientDrawable);

			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(Color.LTGRAY);
			_listView1.setDivider(colorDrawable);
			_listView1.setDividerHeight(1);

			_listView1.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					
					// Rows count from 0 but court codes start at 1, so tapping the third row
					// stores 3.
					_selectSurface = position+1;
					_listener.listViewClick();
				}
			});
			
			_buttonBack = Utility.MakeImageButton(_context);
			Bitmap backbtn = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
			_buttonBack.setImageBitmap(backbtn);
			_buttonBack.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) {
					
					_listener.buttonClick(1);
				}
			});											

			changeScreen();
			
			
		}catch (Exception ex) {
			
			Utility.catchError("initialize", ex);
		}

	}
	


	/**
	 * Call this only after initialize. removeAllViews detaches the list and the button, because a
	 * view that still has a parent cannot be added again in changeScreen.
	 */
	public void renewalScreen()
	{
		try {
			
			_relativeLayout.removeAllViews();
			
			changeScreen();
			
		} catch (Exception ex) {
			Utility.catchError("renewalScreen", ex);
		}
		
	}

    
	private class SurfaceAdapter extends BaseAdapter {
		
		public int getCount() {
			
			return _surfaceName.size();
		}

		public String getItem(int position) {
			
			return _surfaceName.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are built only when there is none to recycle. A reused row keeps its children,
			// which are found again through the tags "text1" and "image", so only the text and the
			// bitmap are rebound below.
			if (convertView == null) {

				LinearLayout linearLayout = new LinearLayout(_context);

				convertView = linearLayout;
				convertView.setPadding(0, 0, 0, 0);

				linearLayout.setGravity(Gravity.CENTER_VERTICAL);

				NSTextView textView = new NSTextView(_context);
				textView.setTag("text1");
				textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				textView.setPadding(5, 0, 0, 0);
				textView.setTextSize(CommonClass.textSizeValue);
				textView.setTextColor(Color.BLACK);

                ImageView imageView = new ImageView(_context);
                imageView.setTag("image");
                imageView.setPadding(0,0,0,0);
                imageView.setAdjustViewBounds(true);
                GradientDrawable gradientDrawable = CommonClass.getGradient1(Color.argb(0,255,255,255));
                imageView.setBackground(gradientDrawable);
                
				

				int sidePadding = Utility.buttonLength/10 ;	
				
				textView.setHeight(Utility.buttonLength);
				// Takes the row width left after the icon and both side paddings. With a width of
				// 720 and a buttonLength of 100, sidePadding is 10 and the text width is 720 - 100
				// - 20 = 600.
				textView.setWidth(_viewWidthValue - Utility.buttonLength- sidePadding*2);

                // Limits the icon to one button length square, and adjustViewBounds keeps its
                // aspect ratio inside that box.
                imageView.setMaxHeight(Utility.buttonLength);
                imageView.setMaxWidth(Utility.buttonLength);

                linearLayout.addView(imageView);
                linearLayout.addView(textView);

			}

			TextView textView = (TextView) convertView.findViewWithTag("text1");
			textView.setText(_surfaceName.get(position));

            ImageView imageView = (ImageView) convertView.findViewWithTag("image");
            imageView.setImageBitmap(_surfaceImage.get(position));
            
			return convertView;

		}

	}
	
	/**
	 * With a height of 1000 and a buttonLength of 100, the list starts at y 20 with a height of
	 * 860, ending at 880. The back button sits at x 50, y 890, 100 square.
	 */
	private void changeScreen() {

		try {
	        
	        int sidePadding = Utility.buttonLength/10 ;

	        _relativeLayout.addView(_listView1, Utility.getLayoutParams(sidePadding,20, _viewWidthValue - sidePadding*2, _viewHeightValue -20 -Utility.buttonLength-20));
			_relativeLayout.addView(_buttonBack, Utility.getLayoutParams(50,_viewHeightValue - Utility.buttonLength - 10, Utility.buttonLength,Utility.buttonLength));
			
			// getChildAt reaches only the rows laid out on screen, none before the first layout.
			for(int i =0;i<_listView1.getChildCount();i++)
			{
				TextView text = (TextView)_listView1.getChildAt(i).findViewWithTag("text1");
				if(text != null)
				{
					// Rows already on screen are resized for the new width. With a width of 720
					// and a buttonLength of 100 this gives 720 - 150 - 20 = 550, since 100/2*3 in
					// integer math is 150.
					text.setWidth(_viewWidthValue - Utility.buttonLength/2*3 - sidePadding*2);
				}
			}

		} catch (Exception ex) {
			
			Utility.catchError("changeScreen", ex);
		}

	}

}
