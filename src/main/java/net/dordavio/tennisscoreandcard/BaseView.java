/*
 * Scrollable view whose one child is a RelativeLayout panel created by initialize. renewalScreen
 * empties that panel and rebuilds it through changeScreen.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class BaseView extends ScrollView {
	/**
	 * Size in pixels, set by the host activity before initialize or renewalScreen runs.
	 */
	public int _viewWidthValue = 0;
	public int _viewHeightValue = 0;
	private RelativeLayout _layout;
	private BaseListener _listener;
	private Context _context;

	public BaseView(Context context) {
		super(context);
		_context = context;
	}
	
	public void initialize(BaseListener listener){
		try{
			_listener = listener;
			
			//パネルの作成
			_layout = new RelativeLayout(_context);
			addView(_layout);
		}catch(Exception e){
			Utility.catchError("initialize", e);
		}
	}
	
	/**
	 * Needs initialize to have run first, because _layout is created there.
	 */
	public void renewalScreen(){
		try{
			_layout.removeAllViews();
			changeScreen();
		}catch(Exception e){
			Utility.catchError("renewalScreen", e);
		}
	}
	
	private void changeScreen(){
		try{
			int buttonLengthValue = Utility.buttonLength/10;

		}catch(Exception e){
			Utility.catchError("changeScreen", e);
		}
	}
}
