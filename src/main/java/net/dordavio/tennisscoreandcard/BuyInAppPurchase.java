/*
 * Screen for buying or restoring the in-app product "cancellationofrestriction" through the Play
 * Store billing service. onCreate binds the service and reads the stored appPurchase flag. On
 * first focus, if nothing is bought yet, getItemList fetches the product's title, price and
 * description, and these are handed to BuyInAppPurchaseView before initialize builds it. Button
 * taps come back through buttonClick: 1 leaves, 2 starts the purchase flow, whose result arrives
 * in onActivityResult with request code 1001, and 3 queries owned items. A successful purchase or
 * restore stores appPurchase = 1 in preferences.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyInAppPurchase extends Activity implements BaseListener {

	private boolean _loadFlag = false;
	private BuyInAppPurchaseView _view;
	private RelativeLayout _relativeLayout;
	
	private Context _context;
	/**
	 * Billing service stub. It is null until onServiceConnected runs and again after a disconnect;
	 * every billing call in this class goes through it.
	 */
	private IInAppBillingService _service;

	//プロダクト情報
	private String _title = "";
	private String _price = "";
	private String _description = "";
	
	//購入済みかどうか（1:購入済み）
	private int _appPurchase = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
        	// Setting the package targets the Play Store app, which hosts the billing service. The
        	// binding completes later in _serviceConn, not within onCreate.
        	Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND"); 
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, _serviceConn, Context.BIND_AUTO_CREATE);

		}catch(Exception e){
			Utility.catchError("bindService", e);
		}
		
		_context = getApplicationContext();	
		// A stored 1 means the product was bought or restored earlier. The view uses its copy of
		// this value to choose between the offer with Buy and Restore buttons and the completed
		// message.
		_appPurchase = CommonClass.getIntPreferences(_context, "appPurchase");		

	    _relativeLayout = new RelativeLayout(_context);
	    setContentView(_relativeLayout);

		_view = new BuyInAppPurchaseView(_context);

		GradientDrawable gradDrawable=new GradientDrawable(GradientDrawable.Orientation.TL_BR,new int[]{CommonClass.COLOR_BACKGROUND1,CommonClass.COLOR_BACKGROUND2});
		_view.setBackground(gradDrawable);

		// Must be set before initialize, which branches on it when building the text and the
		// buttons.
		_view._appPurchase = _appPurchase;
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!hasFocus){
			return;
		}
		
		//すでに読み込み済みの場合は処理しない
		if(_loadFlag){
			return;
		}
		
		changeScreen();
		_loadFlag = true;
	}
	
	private void changeScreen() {
		try{
			int width = _relativeLayout.getWidth();
			int height = _relativeLayout.getHeight();
			_view._viewWidthValue = width;
			_view._viewHeightValue = height;
			
			_relativeLayout.addView(_view, Utility.getLayoutParams(0, 0, width, height));

			// False only on the first call, since onWindowFocusChanged sets the flag after
			// changeScreen returns. Later calls come from rotation and only resize the view.
			if(!_loadFlag){
					
					// Product details are needed only while unpurchased. getItemList runs
					// synchronously and fills _title, _price and _description before they are
					// copied into the view, which reads them in initialize.
					if(_appPurchase == 0){
						//商品一覧の取得
						getItemList();
						
						//購入がプロダクト情報の表示（画面移動時の引継ぎ）
						_view._title = _title;
						_view._price = _price;
						_view._description = _description;
					}
				//オブジェクトの初期化
				_view.initialize(this);
			}else{
				//画面回転時にサイズ調整
				_view.renewalScreen();
			}
			
		}catch(Exception e){
			Utility.catchError("changeScreen", e);
		}
	}
	
	
	//画面の向きが変わったら
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  try{
		  if(_loadFlag){
			  _relativeLayout.removeAllViews();
		  }
		  // The delay lets the layout take its new size before changeScreen measures it.
		  Handler handler = new Handler(); 
		  handler.postDelayed(new Runnable() {     
			  public void run() {
				  changeScreen();
			  }
		  }, 100);
	  }catch(Exception e){
		  Utility.catchError("onConfigurationChanged", e);
	  }
	}
	
	
	
	//Serviceへの接続
	private ServiceConnection _serviceConn = new ServiceConnection(){
		//Serviceへの接続終了
		@Override
		public void onServiceDisconnected(ComponentName name) {
			_service = null;			
		}
		//Serviceへの接続時
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the binder so that getSkuDetails, getPurchases and getBuyIntent
			// can be called on it.
			_service = IInAppBillingService.Stub.asInterface(service);		
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1001 is the request code buyItem passes to startIntentSenderForResult, so only the
		// purchase flow's result is handled here. A RESPONSE_CODE of 0 means the purchase
		// succeeded.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			if (responseCode == 0) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				try {
					// Parsing INAPP_PURCHASE_DATA and reading productId both have to succeed. If
					// either throws, the flag is not saved and a failure alert is shown instead.
					JSONObject jo = new JSONObject(purchaseData);
					String productName = jo.getString("productId");
					
					CommonClass.saveIntPreference(_context, "appPurchase", 1);
					// The success alert is shown only after the flag is saved. Its OK button then
					// closes the screen.
					showAlert(getString(R.string.Purchases_has_been_completed));
					
				} catch (JSONException e) {
					Utility.showAlert(this, "", getString(R.string.Failed_to_purchase));
				}
			}
		}
	}

	//画面からのタッチ
	@Override
	public void buttonClick(int action){
		try{
			// Action numbers match those BuyInAppPurchaseView passes. Any other value falls
			// through to the empty default and does nothing.
			switch (action) {
			
			case 1://戻る
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			case 2://購入開始
				buyItem();
				break;

			case 3://リストア
				try{
					
					// On success the alert's OK button leaves the screen. On failure the screen
					// stays open, so the user can still choose Buy.
					if(checkPurchasedItem()){
						showAlert(getString(R.string.Purchases_restored));
						return;
					}else{
						Utility.showAlert(this, "", getString(R.string.Purchases_not_restored));
					}
					
					

				}catch(Exception e){
					Utility.catchError("buttonClick", e);
				}
				
				break;

			default:
			}
		}catch(Exception e){
			Utility.catchError("buttonClick", e);
		}	
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate when this activity ends.
		unbindService(_serviceConn);
	}

	private void getItemList(){
		try {
			//読み込み対象の商品IDを設定
			ArrayList<String> skuList = new ArrayList<String>();
			// Only this product ID is queried, and buyItem buys the same ID.
			skuList.add("cancellationofrestriction");
			
			//商品リストを取得
			Bundle skuDetailsBundle = new Bundle();
			skuDetailsBundle.putStringArrayList("ITEM_ID_LIST", skuList);
			// 3 is the billing API version used by every call here, and "inapp" selects one-time
			// products. The call is synchronous, so the details are ready when it returns.
			Bundle skuDetails = _service.getSkuDetails(3, getPackageName(), "inapp", skuDetailsBundle);
			//商品リストを表示
			if (skuDetails.getInt("RESPONSE_CODE") == 0) {
				// Each entry is a JSON string. If several entries came back, the last one's fields
				// would be the ones kept.
				for (String sku : skuDetails.getStringArrayList("DETAILS_LIST")) {
					JSONObject jo = new JSONObject(sku);
					
					_title = jo.getString("title");
					_price = jo.getString("price");
					_description = jo.getString("description");

				}
			}
		} catch (Exception e) {
			Utility.catchError("getItemList", e);
		}
	}
	
	private boolean checkPurchasedItem(){
		try {
			// A null continuation token asks for the first page of owned items.
			Bundle ownedItems = _service.getPurchases(3, getPackageName(), "inapp", null);
			boolean res = false;
			//購入済みアイテムがあれば、flagをtrueに変更
			if (ownedItems.getInt("RESPONSE_CODE") == 0) {
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				// Any owned in-app item, whatever its ID, counts as the purchase; the flag is
				// saved before returning true.
				if(ownedSkus.size() > 0){
					CommonClass.saveIntPreference(_context, "appPurchase", 1);
					res = true;
				}
				
			}
			return res;

		} catch (Exception e) {
			Utility.catchError("checkPurchasedItem", e);
			// Any exception reports as not restored, so the caller shows the not-restored alert.
			return false;
		}
	}
	
	private void buyItem(){//購入開始
		try {
			// The returned bundle's BUY_INTENT opens the store's purchase screen. Its outcome
			// comes back to onActivityResult with request code 1001.
			Bundle buyIntentBundle = _service.getBuyIntent(3, getPackageName(), "cancellationofrestriction", "inapp", "YOUR_DEVELOPER_PAYLOAD");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The three zeros are the flag mask, flag values and extra flags. Zero leaves the
			// fill-in intent unchanged.
			startIntentSenderForResult(pendingIntent.getIntentSender(),
					1001, // requestCodeは任意の値
					new Intent(),
					Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		} catch (Exception e) {
			Utility.catchError("buyItem", e);
		}
	}
	
	
	//OKボタンのみの簡単なアラートを表示
	public void showAlert(String message){
		try{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("");
			alert.setMessage(message);
			alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Goes through the Back action, so confirming a purchase or restore closes the
					// screen with RESULT_OK.
					buttonClick(1);
				}
			});
			alert.create().show();
		}catch(Exception e){
			Utility.catchError("showAlert", e);
		}
	}

	@Override
	public void listViewClick() {

	}

}
