/*
 * Shows a scrollable page of tennis statistics, with one page per set and one for the whole match,
 * and on a finished match stores the match-wide totals for both sides. A caller fills the public
 * fields (ids, set count, game counts, view size and flags), calls setListener, then calls
 * initialize. initialize loads the player names and pictures, builds every label, pulls the counts
 * from CommonData for the page held in _currentSetNo, and places them with changeScreen.
 * _currentSetNo is the shared cursor: 1 to _setNo picks one set and _setNo + 1 picks the match,
 * which the two status queries turn into set number 0. The back and next buttons move that cursor,
 * and when they run past either end they hand control back through BaseListener.buttonClick;
 * getBitmap captures the rendered page.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * All state lives in instance fields, so one instance serves one match, and the public fields must
 * be set before initialize reads them.
 */
public class SummaryView extends ScrollView
{
	//部品の定義
	private RelativeLayout _relativeLayout;							//全体レイアウト
	/**
	 * Spans the first two row heights across the full width less the margins; showData gives it
	 * the set number or the match heading.
	 */
	private NSTextView _labelTitle;									//タイトルラベル
	/**
	 * The 12 and 22 picture and name views are created only when _matchType is 2; in singles they
	 * stay null, and changeScreen touches them only on its doubles branch.
	 */
	private ImageView _imagePlayer11, _imagePlayer12;				//プレーヤー(1)画像
	private ImageView _imagePlayer21, _imagePlayer22;				//プレーヤー(2)画像
	private NSTextView _labelPlayer11, _labelPlayer12;				//プレーヤー(1)ラベル
	private NSTextView _labelPlayer21, _labelPlayer22;				//プレーヤー(2)ラベル
	/**
	 * Together with the bar and player 2 labels, this splits the middle column into thirds. On a
	 * set page the three show that set's games; on the match page they show the sets won.
	 */
	private NSTextView _labelGameCountsPlayer1;						//ゲームカウントラベル(プレーヤー１)
	private NSTextView _labelGameCountsBar;							//ゲームカウントラベル(区切り記号)
	private NSTextView _labelGameCountsPlayer2;						//ゲームカウントラベル(プレーヤー２)
	/**
	 * Lists the game score of every set played, one line per set, and is visible only on the match
	 * page.
	 */
	private NSTextView _labelGameCountsSub;							//ゲームカウント詳細ラベル
	/**
	 * Each statistic has its title in the middle column, flanked by the player 1 value on the left
	 * and the player 2 value on the right.
	 */
	private NSTextView _labelAceTitle;								//ACEラベル
	private NSTextView _labelAcePlayer1;							//Aceラベル(プレーヤー１)
	private NSTextView _labelAcePlayer2;							//Aceラベル(プレーヤー２)
	private NSTextView _labelDoubleFaultsTitle;						//ダブルフォールトラベル
	private NSTextView _labelDoubleFaultsPlayer1;					//ダブルフォールトラベル(プレーヤー１)
	private NSTextView _labelDoubleFaultsPlayer2;					//ダブルフォールトラベル(プレーヤー２)
	private NSTextView _labelFirstServiceInTitle;					//ファーストサーブインラベル
	private NSTextView _labelFirstServiceInPlayer1;					//ファーストサーブインラベル(プレーヤー１)
	private NSTextView _labelFirstServiceInPlayer2;					//ファーストサーブインラベル(プレーヤー２)
	private NSTextView _labelFirstServicePointsWonTitle;			//ファーストサービスポイント獲得ラベル
	private NSTextView _labelFirstServicePointsWonPlayer1;			//ファーストサービスポイント獲得ラベル(プレーヤー１)
	private NSTextView _labelFirstServicePointsWonPlayer2;			//ファーストサービスポイント獲得ラベル(プレーヤー２)
	private NSTextView _labelSecondServicePointsWonTitle;			//セカンドサービスポイント獲得ラベル
	private NSTextView _labelSecondServicePointsWonPlayer1;			//セカンドサービスポイント獲得ラベル(プレーヤー１)
	private NSTextView _labelSecondServicePointsWonPlayer2;			//セカンドサービスポイント獲得ラベル(プレーヤー２)
	private NSTextView _labelWinnerTitle;							//ウィナーラベル
	private NSTextView _labelWinnerPlayer1;							//ウィナーラベル(プレーヤー１)
	private NSTextView _labelWinnerPlayer2;							//ウィナーラベル(プレーヤー２)
	private NSTextView _labelUnforcedErrorTitle;					//アンフォースドエラーラベル
	private NSTextView _labelUnforcedErrorPlayer1;					//アンフォースドエラーラベル(プレーヤー１)
	private NSTextView _labelUnforcedErrorPlayer2;					//アンフォースドエラーラベル(プレーヤー２)
	private NSTextView _labelNetPointsWonTitle;						//ネットプレイ獲得ラベル
	private NSTextView _labelNetPointsWonPlayer1;					//ネットプレイ獲得ラベル(プレーヤー１)
	private NSTextView _labelNetPointsWonPlayer2;					//ネットプレイ獲得ラベル(プレーヤー２)
	private NSTextView _labelBreakPointsWonTitle;					//ブレークポイント獲得ラベル
	private NSTextView _labelBreakPointsWonPlayer1;					//ブレークポイント獲得ラベル(プレーヤー１)
	private NSTextView _labelBreakPointsWonPlayer2;					//ブレークポイント獲得ラベル(プレーヤー２)
	private NSTextView _labelTotalPointsWonTitle;					//総合ポイント獲得ラベル
	private NSTextView _labelTotalPointsWonPlayer1;					//総合ポイント獲得ラベル(プレーヤー１)
	private NSTextView _labelTotalPointsWonPlayer2;					//総合ポイント獲得ラベル(プレーヤー２)
	/**
	 * Both buttons are made once in initialize and added again by every changeScreen; they are not
	 * added at all when _printFlag is set.
	 */
	private ImageButton _buttonNext;								//次ボタン
	private ImageButton _buttonBack;								//戻るボタン
	/**
	 * Receives buttonClick(1), (2) or (3) when a button runs past the pages this view can show, so
	 * it must be set before the user can press one.
	 */
	private BaseListener _listener;									//リスナー
	
	//公開変数の定義
	public int _viewWidthValue = 0;									//ビュー幅
	public int _viewHeightValue = 0;								//ビュー高さ
	/**
	 * Key for every CommonData summary query and for the summary rows written at the end of a
	 * match.
	 */
	public String _matchId = "";									//試合ID
	/**
	 * In code, 2 loads and places a second player for each side, and 1 selects the singles layout.
	 */
	public int _matchType = 1;										//試合タイプ(1:シングルス、2:ダブルス)
	/**
	 * Only passed on to the stored summary rows.
	 */
	public int _courtType = 1;										//コートタイプ
	/**
	 * Side 1 is players 11 and 12 and side 2 is players 21 and 22; the 12 and 22 ids are looked up
	 * only for doubles, though both saves pass all four.
	 */
	public String _player11Id = "";									//プレーヤー(1)ID
	public String _player21Id = "";									//プレーヤー(2)ID
	public String _player12Id = "";									//プレーヤー(1)ID
	public String _player22Id = "";									//プレーヤー(2)ID
	public boolean _reviseFlag = false;								//修正フラグ
	/**
	 * With _readOnly false, true makes initialize store the match totals and lets next go on to
	 * the match page instead of leaving the screen.
	 */
	public boolean _endGameFlag = false;							//試合終了フラグ
	/**
	 * Number of sets played, which is also the last set page, so _setNo + 1 is the match page;
	 * showData lists at most five sets.
	 */
	public int _setNo = 1;											//セット数
	/**
	 * Games per set, indexed by set number minus one: a set page reads index _currentSetNo - 1,
	 * and the match page reads 0 to _setNo - 1.
	 */
	public int[] _gameCountPlayer1 = 								//ゲームカウント(プレーヤー１)
					{ 0, 0, 0, 0, 0 };
	public int[] _gameCountPlayer2 = 								//ゲームカウント(プレーヤー２)
					{ 0, 0, 0, 0, 0 };
	/**
	 * Shown in place of the game counts on the match page.
	 */
	public int _setCountPlayer1 = 0;								//セットカウント(プレーヤー１)
	public int _setCountPlayer2 = 0;								//セットカウント(プレーヤー２)
	/**
	 * Opens the view on set 1, keeps the back button visible and lets back on set 1 call
	 * buttonClick(1); it also blocks the end-of-match save.
	 */
	public boolean _readOnly = false;								//読み込み専用フラグ
	/**
	 * Leaves the buttons off the layout and keeps _currentSetNo as it stands instead of choosing
	 * the first page, so the caller decides which page is captured.
	 */
	public boolean _printFlag = false;								//印刷フラグ
	
	//変数の定義
	private CommonData _commonData = new CommonData();				//コモンデータ
	/**
	 * Names and pictures are filled by initialize from index 0 of the lists CommonData returns for
	 * each id.
	 */
	private String _player11Name = "";								//プレーヤー名(1)
	private Bitmap _player11Image = null;							//プレーヤー画像(1)イメージ
	private String _player12Name = "";								//プレーヤー名(1)
	private Bitmap _player12Image = null;							//プレーヤー画像(1)イメージ
	private String _player21Name = "";								//プレーヤー名(2)
	private Bitmap _player21Image = null;							//プレーヤー画像(2)イメージ
	private String _player22Name = "";								//プレーヤー名(2)
	private Bitmap _player22Image = null;							//プレーヤー画像(2)イメージ
	/**
	 * These hold the figures for the page shown; getData zeroes and reloads them on every page
	 * change, and the end-of-match save sends them as they stand.
	 */
	private int _player1Ace = 0;									//プレーヤー１エース
	private int _player2Ace = 0;									//プレーヤー２エース
	private int _player1DoubleFaults = 0;							//プレーヤー１ダブルフォールト
	private int _player2DoubleFaults = 0;							//プレーヤー２ダブルフォールト
	private int _player1FirstServiceTotal = 0;						//プレーヤー１ファーストサーブ
	private int _player1FirstServiceIn = 0;							//プレーヤー１ファーストサービスイン
	/**
	 * Rates are taken as CommonData gives them and shown ahead of the raw counts, for example
	 * 62(31/50).
	 */
	private int _player1FirstServiceInRate = 0;						//プレーヤー１ファーストサービスイン率
	private int _player2FirstServiceTotal = 0;						//プレーヤー２ファーストサーブ
	private int _player2FirstServiceIn = 0;							//プレーヤー２ファーストサービスイン
	private int _player2FirstServiceInRate = 0;						//プレーヤー２ファーストサービスイン率
	private int _player1FirstServicePointsTotal = 0;				//プレーヤー１ファーストサービスポイント
	private int _player1FirstServicePointsWon = 0;					//プレーヤー１ファーストサービスポイント獲得
	private int _player1FirstServicePointsWonRate = 0;				//プレーヤー１ファーストサービスポイント獲得率
	private int _player2FirstServicePointsTotal = 0;				//プレーヤー２ファーストサービスポイント
	private int _player2FirstServicePointsWon = 0;					//プレーヤー２ファーストサービスポイント獲得
	private int _player2FirstServicePointsWonRate = 0;				//プレーヤー２ファーストサービスポイント獲得率
	private int _player1SecondServicePointsTotal = 0;				//プレーヤー１セカンドサービスポイント
	private int _player1SecondServicePointsWon = 0;					//プレーヤー１セカンドサービスポイント獲得
	private int _player1SecondServicePointsWonRate = 0;				//プレーヤー１セカンドサービスポイント獲得率
	private int _player2SecondServicePointsTotal = 0;				//プレーヤー２セカンドサービスポイント
	private int _player2SecondServicePointsWon = 0;					//プレーヤー２セカンドサービスポイント獲得
	private int _player2SecondServicePointsWonRate = 0;				//プレーヤー２セカンドサービスポイント獲得率
	private int _player1Winners = 0;								//プレーヤー１ウィナー
	private int _player2Winners = 0;								//プレーヤー２ウィナー
	private int _player1UnforcedErrors = 0;							//プレーヤー１アンフォースドエラー
	private int _player2UnforcedErrors = 0;							//プレーヤー２アンフォースドエラー
	private int _player1NetPointsTotal = 0;							//プレーヤー１ネットプレイ
	private int _player1NetPointsWon = 0;							//プレーヤー１ネットプレイ獲得ポイント
	private int _player2NetPointsTotal = 0;							//プレーヤー２ネットプレイ
	private int _player2NetPointsWon = 0;							//プレーヤー２ネットプレイ獲得ポイント
	/**
	 * Break point figures come from the game summary query; every other count here comes from the
	 * point summary query.
	 */
	private int _player1BreakPointsTotal = 0;						//プレーヤー１ブレークポイント
	private int _player1BreakPointsWon = 0;							//プレーヤー１ブレークポイント獲得
	private int _player2BreakPointsTotal = 0;						//プレーヤー２ブレークポイント
	private int _player2BreakPointsWon = 0;							//プレーヤー２ブレークポイント獲得
	private int _player1TotalPointsWon = 0;							//プレーヤー１総得点
	private int _player2TotalPointsWon = 0;							//プレーヤー２総得点
	/**
	 * Page cursor: 1 to _setNo is a set page and _setNo + 1 is the match page. It is public so
	 * that a caller can pick the page in print mode.
	 */
	public int _currentSetNo = 0;									//現在のセットNo表示
	
	//----------------------------
	//コンテキスト
	//----------------------------
	private Context _context;

	//----------------------------
	//コンストラクター
	//----------------------------
	public SummaryView(Context context) 
	{
		//コンテキスト設定
		super(context);
		// Kept for creating child views and for every CommonData call.
		_context = context;
	}
	
	//----------------------------
	//seter
	//----------------------------
	public void setListener(BaseListener baseListener)
	{
		//リスナーを設定
		_listener = baseListener;
	}

	//----------------------------
	//初期化
	//----------------------------
	public void initialize()
	{
		try
		{
			//プレーヤーデータを取得
			_commonData.getPlayerDetails(_context, _player11Id);
			// getPlayerDetails fills _playerName and _playerImage, and index 0 is copied at once
			// because the next lookup goes through the same CommonData.
			_player11Name = _commonData._playerName.get(0);
			_player11Image =  _commonData._playerImage.get(0);
			_commonData.getPlayerDetails(_context, _player21Id);
			_player21Name = _commonData._playerName.get(0);
			_player21Image =  _commonData._playerImage.get(0);
			// Only doubles looks up the partners, so in singles their names stay empty and their
			// pictures null.
			if (_matchType == 2)
			{
				_commonData.getPlayerDetails(_context, _player12Id);
				_player12Name = _commonData._playerName.get(0);
				_player12Image =  _commonData._playerImage.get(0);
				_commonData.getPlayerDetails(_context, _player22Id);
				_player22Name = _commonData._playerName.get(0);
				_player22Image =  _commonData._playerImage.get(0);
			}

			// Runs only for a finished match that is not opened read-only. It points the cursor
			// past the last set so that getData loads match-wide totals with set number 0, then
			// stores one row for each side.
			if ((_endGameFlag == true) && (_readOnly == false))
			{
				//サマリーデータをテーブルに保存する
				_currentSetNo = _setNo + 1;
				// Must run before the saves, which send the fields it fills.
				getData();
				// Takes only _matchId and runs before both inserts, so whatever it removes for
				// that id is gone before the two new rows are written.
				deleteMatchSummary();
				saveMatchSummaryPlayer1();
				saveMatchSummaryPlayer2();
			}
			
			//レイアウトを追加
			_relativeLayout = new RelativeLayout(_context);
			// A ScrollView takes a single direct child, so every label, picture and button goes
			// into this RelativeLayout instead.
			addView(_relativeLayout);
			
			// Picks the first page: set 1 when viewing read-only, otherwise the last set, for
			// example SET 3 when _setNo is 3. The save above has already used its match-wide
			// totals, so moving the cursor here does not change what was stored.
			if (_printFlag == false)
			{
				if (_readOnly == true)
				{
					_currentSetNo = 1;
				}
				else
				{
					_currentSetNo = _setNo;
				}
			}
			
			//タイトルレイアウトを取得
			_labelTitle = getTitleLabel(20);
			
			//以下、レイアウトを取得
			_imagePlayer11 = getImageView();
			// A null picture from a singles or failed lookup simply leaves the ImageView empty.
			_imagePlayer11.setImageBitmap(_player11Image);
			// Player names use 14 on smartphones and the shared value size otherwise.
			int playerLabelSize;
			if (Utility.smartphoneFlag == true)
			{
				playerLabelSize = 14;
			}
			else
			{
				playerLabelSize = CommonClass.textSizeValue;
			}
			_labelPlayer11 = getTitleLabel(playerLabelSize);
			_labelPlayer11.setText(_player11Name);
			_imagePlayer21 = getImageView();
			_imagePlayer21.setImageBitmap(_player21Image);
			_labelPlayer21 = getTitleLabel(playerLabelSize);
			_labelPlayer21.setText(_player21Name);
			if (_matchType == 2)
			{
				_imagePlayer12 = getImageView();
				_imagePlayer12.setImageBitmap(_player12Image);
				_labelPlayer12 = getTitleLabel(playerLabelSize);
				_labelPlayer12.setText(_player12Name);
				_imagePlayer22 = getImageView();
				_imagePlayer22.setImageBitmap(_player22Image);
				_labelPlayer22 = getTitleLabel(playerLabelSize);
				_labelPlayer22.setText(_player22Name);
			}
			// Value labels are white and titles are cyan, which tells the two kinds apart on
			// screen.
			_labelGameCountsPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelGameCountsPlayer1);
			_labelGameCountsBar = new NSTextView(_context);
			setParameterForValue(_labelGameCountsBar);
			_labelGameCountsPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelGameCountsPlayer2);
			_labelGameCountsSub = new NSTextView(_context);
			// The per-set list gets the smaller style; its visibility is set by showData for each
			// page.
			setParameterForValueSub(_labelGameCountsSub);
			_labelAceTitle = new NSTextView(_context);
			_labelAceTitle.setText("Aces");
			setParameterForTitle(_labelAceTitle);
			_labelAcePlayer1 = new NSTextView(_context);
			setParameterForValue(_labelAcePlayer1);
			_labelAcePlayer2 = new NSTextView(_context);
			setParameterForValue(_labelAcePlayer2);
			_labelDoubleFaultsTitle = new NSTextView(_context);
			_labelDoubleFaultsTitle.setText("Double Faults");
			setParameterForTitle(_labelDoubleFaultsTitle);
			_labelDoubleFaultsPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelDoubleFaultsPlayer1);
			_labelDoubleFaultsPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelDoubleFaultsPlayer2);
			_labelFirstServiceInTitle = new NSTextView(_context);
			_labelFirstServiceInTitle.setText("1st Serve IN %");
			setParameterForTitle(_labelFirstServiceInTitle);
			_labelFirstServiceInPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelFirstServiceInPlayer1);
			_labelFirstServiceInPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelFirstServiceInPlayer2);
			_labelFirstServicePointsWonTitle = new NSTextView(_context);
			_labelFirstServicePointsWonTitle.setText("1st Serve PTS WON %");
			setParameterForTitle(_labelFirstServicePointsWonTitle);
			_labelFirstServicePointsWonPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelFirstServicePointsWonPlayer1);
			_labelFirstServicePointsWonPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelFirstServicePointsWonPlayer2);
			_labelSecondServicePointsWonTitle = new NSTextView(_context);
			_labelSecondServicePointsWonTitle.setText("2nd Serve PTS WON %");
			setParameterForTitle(_labelSecondServicePointsWonTitle);
			_labelSecondServicePointsWonPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelSecondServicePointsWonPlayer1);
			_labelSecondServicePointsWonPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelSecondServicePointsWonPlayer2);
			_labelWinnerTitle = new NSTextView(_context);
			_labelWinnerTitle.setText("Winners");
			setParameterForTitle(_labelWinnerTitle);
			_labelWinnerPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelWinnerPlayer1);
			_labelWinnerPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelWinnerPlayer2);
			_labelUnforcedErrorTitle = new NSTextView(_context);
			_labelUnforcedErrorTitle.setText("Unforced Errors");
			setParameterForTitle(_labelUnforcedErrorTitle);
			_labelUnforcedErrorPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelUnforcedErrorPlayer1);
			_labelUnforcedErrorPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelUnforcedErrorPlayer2);
			_labelNetPointsWonTitle = new NSTextView(_context);
			_labelNetPointsWonTitle.setText("Net Points Won");
			setParameterForTitle(_labelNetPointsWonTitle);
			_labelNetPointsWonPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelNetPointsWonPlayer1);
			_labelNetPointsWonPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelNetPointsWonPlayer2);
			_labelBreakPointsWonTitle = new NSTextView(_context);
			_labelBreakPointsWonTitle.setText("Break Points Won");
			setParameterForTitle(_labelBreakPointsWonTitle);
			_labelBreakPointsWonPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelBreakPointsWonPlayer1);
			_labelBreakPointsWonPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelBreakPointsWonPlayer2);
			_labelTotalPointsWonTitle = new NSTextView(_context);
			_labelTotalPointsWonTitle.setText("Total Points Won");
			setParameterForTitle(_labelTotalPointsWonTitle);
			_labelTotalPointsWonPlayer1 = new NSTextView(_context);
			setParameterForValue(_labelTotalPointsWonPlayer1);
			_labelTotalPointsWonPlayer2 = new NSTextView(_context);
			setParameterForValue(_labelTotalPointsWonPlayer2);
			// Each click listener only calls touchUpButtonNext or touchUpButtonBack, where all
			// page changes happen.
			_buttonNext = Utility.MakeImageButton(_context);
			_buttonNext.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonnext));
			_buttonNext.setOnClickListener(new View.OnClickListener() 
			{
				@Override
		        public void onClick(View v) 
		        {
		        	//次ボタン押下
		        	touchUpButtonNext();
		        }
			});
			_buttonBack = Utility.MakeImageButton(_context);
			_buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
			_buttonBack.setOnClickListener(new View.OnClickListener() 
			{
				@Override
		        public void onClick(View v) 
		        {
		        	//戻るボタン押下
		        	touchUpButtonBack();
		        }
			});
			
			//データを取得し、表示する
			getData();
			// Texts must be set before changeScreen, which only places views and sets the back
			// button's visibility.
			showData();
			
			//画面を配置
			changeScreen();
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("initialize", ex);
		}
	}
	
	//----------------------------
	//タイトル系ラベルの取得
	//----------------------------
	private NSTextView getTitleLabel(int size)
	{
		// The styling calls are wrapped, so a failure still returns an unstyled label rather than
		// null.
		NSTextView label = new NSTextView(_context);
		
		try
		{
			label.setTextSize(size);
			label.setPadding(0, 0, 0, 0);
			label.setTextColor(Color.WHITE);
			label.setGravity(Gravity.CENTER);
			// Alpha 0 makes the background fully transparent, whatever the red, green and blue
			// values are.
			label.setBackgroundColor(Color.argb(0, 255, 255, 255));
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("getTitleLabel", ex);
		}
		
		return label;
	}
	
	//----------------------------
	//画像系ビューの取得
	//----------------------------
	private ImageView getImageView()
	{
		ImageView view = new ImageView(_context);
		
		try
		{
			// Lets the picture keep its aspect ratio inside the box that changeScreen gives it.
			view.setAdjustViewBounds(true);
			view.setPadding(0, 0, 0, 0);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("getImageView", ex);
		}
		
		return view;
	}
	
	//----------------------------
	//値パラメータの設定
	//----------------------------
	private void setParameterForValue(NSTextView view)
	{
		try
		{
			// Shared value style: white, centred and transparent, sized by
			// CommonClass.textSizeValue.
			view.setTextColor(Color.WHITE);
			view.setTextSize(CommonClass.textSizeValue);
			view.setBackgroundColor(Color.argb(0, 255, 255, 255));
			view.setGravity(Gravity.CENTER);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("setParameterForValue", ex);
		}
	}
	/**
	 * Uses smaller text and only horizontal centring, so the multi-line set list starts at the top
	 * of its two-row box instead of being centred vertically.
	 */
	private void setParameterForValueSub(NSTextView view)
	{
		try
		{
			view.setTextColor(Color.WHITE);
			view.setTextSize(12.0F);
			view.setBackgroundColor(Color.argb(0, 255, 255, 255));
			view.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("setParameterForValue", ex);
		}
	}
	
	//----------------------------
	//タイトルパラメータの設定
	//----------------------------
	private void setParameterForTitle(NSTextView view)
	{
		try
		{
			// Title style, which differs from the value style only in its cyan colour.
			view.setTextColor(Color.CYAN);
			view.setTextSize(CommonClass.textSizeValue);
			view.setBackgroundColor(Color.argb(0, 255, 255, 255));
			view.setGravity(Gravity.CENTER);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("setParameterForTitle", ex);
		}
	}

	//----------------------------
	//画面の再表示
	//----------------------------
	public void renewalScreen()
	{
		// Needed when the page switches between a set page and the match page, because their
		// layouts differ. removeAllViews has to come first, since adding a view that still has a
		// parent throws.
		try
		{
			//画面を再表示する
			_relativeLayout.removeAllViews();
			changeScreen();
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("renewalScreen", ex);
		}
	}

	//----------------------------
	//画面変更(画面の配置)
	//----------------------------
	private void changeScreen()
	{
		try
		{
			//画面幅・高さの取得(大きい方を使用)
			int screenWidth = _viewWidthValue;
			// screenWidth ends up as the larger of width and height and is used only for vertical
			// sizes below.
			int screenHeight = _viewHeightValue;
			if (screenWidth <= screenHeight)
			{
				screenWidth = screenHeight;
			}
			
			//余白を計算
			int margin = Utility.buttonLength / 10;
			// margin is a tenth of buttonLength (10 for 100) and insets the title and the left
			// column, while the title starts 20 px down.
			int titleLabelHeight = 20;
			// Three equal columns, for player 1 values, titles and player 2 values; the 10 px
			// taken off the width is not given back to any column.
			int columnWidth = (_viewWidthValue - 10) / 3;
			// 14 rows share what is left after the buttons, a 10 px gap and the 20 px title
			// offset. Example: width 600, height 1000, buttonLength 100 gives columnWidth 590 / 3
			// = 196, rowHeight 870 / 14 = 62, and a first row at 20 + 124 = 144. A per-set page
			// ends at 20 + 14 * 62 = 888, just above the buttons at 890. The match page has one
			// row more for the set counts, so it shares the same height among 15 rows.
			int rowHeight = (screenWidth - Utility.buttonLength - 10 - titleLabelHeight) / ((_currentSetNo > _setNo) ? 15 : 14);
			// Rows below the two-row title begin here and move down one rowHeight at a time.
			int positionY = titleLabelHeight + (rowHeight * 2);
			
			//部品を配置
			_relativeLayout.addView(_labelTitle, 
									Utility.getLayoutParams(margin, titleLabelHeight, _viewWidthValue - (margin * 2), rowHeight * 2));
			// Match page: the set counts take one row, then the set list fills two rows of the
			// middle column beside the player names. With the figures above, the counts sit at y
			// 144 and the list at 206 to 330.
			if (_currentSetNo > _setNo)
			{
				_relativeLayout.addView(_labelGameCountsPlayer1, 
										Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth / 3, rowHeight));
				_relativeLayout.addView(_labelGameCountsBar, 
										Utility.getLayoutParams(margin + columnWidth + (columnWidth / 3), positionY, columnWidth / 3, rowHeight));
				_relativeLayout.addView(_labelGameCountsPlayer2, 
										Utility.getLayoutParams(margin + columnWidth + ((columnWidth / 3) * 2), positionY, columnWidth / 3, rowHeight));
				positionY += rowHeight;
				_relativeLayout.addView(_labelGameCountsSub, 
										Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight * 2));
			}
			else
			{
				// Set page: the game counts span two rows, level with the player pictures.
				_relativeLayout.addView(_labelGameCountsPlayer1, 
										Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth / 3, rowHeight * 2));
				_relativeLayout.addView(_labelGameCountsBar, 
										Utility.getLayoutParams(margin + columnWidth + (columnWidth / 3), positionY, columnWidth / 3, rowHeight * 2));
				_relativeLayout.addView(_labelGameCountsPlayer2, 
										Utility.getLayoutParams(margin + ((columnWidth / 3) * 2) + columnWidth, positionY, columnWidth / 3, rowHeight * 2));
			}
			// Singles gives each player a two-row box, while doubles stacks the partners one row
			// each, so positionY moves down two rows either way.
			if (_matchType == 1)
			{
				_relativeLayout.addView(_imagePlayer11,  
										Utility.getLayoutParams(margin, positionY, Utility.buttonLength, rowHeight * 2));
				// The name fills the rest of its column after the picture, for example 196 - 100 =
				// 96 px.
				_relativeLayout.addView(_labelPlayer11, 
										Utility.getLayoutParams(margin + Utility.buttonLength, positionY, columnWidth - Utility.buttonLength, rowHeight * 2));
				_relativeLayout.addView(_imagePlayer21,  
										Utility.getLayoutParams(margin + (columnWidth * 2), positionY, Utility.buttonLength, rowHeight * 2));
				_relativeLayout.addView(_labelPlayer21, 
										Utility.getLayoutParams(margin + (columnWidth * 2) + Utility.buttonLength, positionY, columnWidth - Utility.buttonLength, rowHeight * 2));
				positionY += rowHeight * 2;
			}
			else
			{
				_relativeLayout.addView(_imagePlayer11,  
										Utility.getLayoutParams(margin, positionY, Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_labelPlayer11, 
										Utility.getLayoutParams(margin + Utility.buttonLength, positionY, columnWidth - Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_imagePlayer21,  
										Utility.getLayoutParams(margin + (columnWidth * 2), positionY, Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_labelPlayer21, 
										Utility.getLayoutParams(margin + Utility.buttonLength + (columnWidth * 2), positionY, columnWidth - Utility.buttonLength, rowHeight));
				positionY += rowHeight;
				_relativeLayout.addView(_imagePlayer12,  
										Utility.getLayoutParams(margin, positionY, Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_labelPlayer12, 
										Utility.getLayoutParams(margin + Utility.buttonLength, positionY, columnWidth - Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_imagePlayer22,  
										Utility.getLayoutParams(margin + (columnWidth * 2), positionY, Utility.buttonLength, rowHeight));
				_relativeLayout.addView(_labelPlayer22, 
										Utility.getLayoutParams(margin + Utility.buttonLength + (columnWidth * 2), positionY, columnWidth - Utility.buttonLength, rowHeight));
				positionY += rowHeight;
			}
			// Each statistic row places player 1, the title and player 2 left to right, then moves
			// down one row.
			_relativeLayout.addView(_labelAcePlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelAceTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelAcePlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelDoubleFaultsPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelDoubleFaultsTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelDoubleFaultsPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelFirstServiceInPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelFirstServiceInTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelFirstServiceInPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelFirstServicePointsWonPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelFirstServicePointsWonTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelFirstServicePointsWonPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelSecondServicePointsWonPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelSecondServicePointsWonTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelSecondServicePointsWonPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelWinnerPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelWinnerTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelWinnerPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelUnforcedErrorPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelUnforcedErrorTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelUnforcedErrorPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelNetPointsWonPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelNetPointsWonTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelNetPointsWonPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelBreakPointsWonPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelBreakPointsWonTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelBreakPointsWonPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			positionY += rowHeight;
			_relativeLayout.addView(_labelTotalPointsWonPlayer1, 
									Utility.getLayoutParams(margin, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelTotalPointsWonTitle, 
									Utility.getLayoutParams(margin + columnWidth, positionY, columnWidth, rowHeight));
			_relativeLayout.addView(_labelTotalPointsWonPlayer2, 
									Utility.getLayoutParams(margin + (columnWidth * 2), positionY, columnWidth, rowHeight));
			
			//ボタンを配置
			if (_printFlag == false)
			{
				// The buttons end 10 px above screenWidth, the larger view side; back is 50 px
				// from the left edge and next 50 px from the right.
				positionY = screenWidth - Utility.buttonLength - 10;
				_relativeLayout.addView(_buttonBack, 
										Utility.getLayoutParams(50, positionY, Utility.buttonLength, Utility.buttonLength));
				_relativeLayout.addView(_buttonNext, 
										Utility.getLayoutParams(_viewWidthValue - Utility.buttonLength - 50, positionY, Utility.buttonLength, Utility.buttonLength));
				// Back shows whenever it can do something: on any page after set 1, or on set 1
				// when read-only, where it leaves through buttonClick(1).
				if ((_readOnly == true) || (_currentSetNo != 1))
				{
					_buttonBack.setVisibility(ImageButton.VISIBLE);
				}
				else
				{
					_buttonBack.setVisibility(ImageButton.INVISIBLE);
				}
			}
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("changeScreen", ex);
		}
	}

	//----------------------------
	//データを取得
	//----------------------------
	private void getData()
	{
		//ゲーム状況を取得
		getGameStatus();
		
		//ポイント状況を取得
		getPointsStatus();
	}

	//----------------------------
	//ゲーム状況を取得
	//----------------------------
	private void getGameStatus()
	{
		try
		{
			//変数を初期化
			_player1BreakPointsTotal = 0;
			// Zeroed first, so a failed query shows 0 rather than the previous page's figures.
			_player1BreakPointsWon = 0;
			_player2BreakPointsTotal = 0;
			_player2BreakPointsWon = 0;
			
			//取得用セットNOを設定(0は試合全体)
			int setNo = 0;
			// Set number 0 asks for the whole match; for example, with _setNo 3, cursor 4 queries
			// 0 and cursor 2 queries 2.
			if (_currentSetNo <= _setNo)
			{
				setNo = _currentSetNo;
			}
			
			//ゲームステータステーブルを取得
			_commonData.getGameSummary(_context, _matchId, setNo);

			//ゲーム状況を設定
			_player1BreakPointsTotal = _commonData._player1BreakPoints;
			// Break points are the only figures this query supplies to the page.
			_player1BreakPointsWon = _commonData._player1BreakPointsWon;
			_player2BreakPointsTotal = _commonData._player2BreakPoints;
			_player2BreakPointsWon = _commonData._player2BreakPointsWon;
    	}
    	catch(Exception ex)
    	{
    		//エラー処理
    		Utility.catchError("getGameStatus", ex);
    	}
	}
	
	//----------------------------
	//ポイント状況を取得
	//----------------------------
	private void getPointsStatus()
	{
		try
		{
			//変数を初期化
			_player1Ace = 0;
			// Zeroed first for the same reason as the break points, so a failed query leaves no
			// stale figures from another page.
			_player2Ace = 0;
			_player1DoubleFaults = 0;
			_player2DoubleFaults = 0;
			_player1FirstServiceTotal = 0;
			_player1FirstServiceIn = 0;
			_player1FirstServiceInRate = 0;
			_player2FirstServiceTotal = 0;
			_player2FirstServiceIn = 0;
			_player2FirstServiceInRate = 0;
			_player1FirstServicePointsTotal = 0;
			_player1FirstServicePointsWon = 0;
			_player1FirstServicePointsWonRate = 0;
			_player2FirstServicePointsTotal = 0;
			_player2FirstServicePointsWon = 0;
			_player2FirstServicePointsWonRate = 0;
			_player1SecondServicePointsTotal = 0;
			_player1SecondServicePointsWon = 0;
			_player1SecondServicePointsWonRate = 0;
			_player2SecondServicePointsTotal = 0;
			_player2SecondServicePointsWon = 0;
			_player2SecondServicePointsWonRate = 0;
			_player1Winners = 0;
			_player2Winners = 0;
			_player1UnforcedErrors = 0;
			_player2UnforcedErrors = 0;
			_player1NetPointsTotal = 0;
			_player1NetPointsWon = 0;
			_player2NetPointsTotal = 0;
			_player2NetPointsWon = 0;
			_player1TotalPointsWon = 0;
			_player2TotalPointsWon = 0;
			
			//取得用セットNOを設定(0は試合全体)
			int setNo = 0;
			// Same mapping as in getGameStatus: any cursor past the last set queries set 0, the
			// whole match.
			if (_currentSetNo <= _setNo)
			{
				setNo = _currentSetNo;
			}
			
			//ポイントステータステーブルを取得
			_commonData.getPointSummary(_context, _matchId, setNo);

			//ポイント状況を設定
			_player1Ace = _commonData._player1Ace;
			// Copied right after the query, while CommonData still holds this set's results.
			_player2Ace = _commonData._player2Ace;
			_player1DoubleFaults = _commonData._player1DoubleFaults;
			_player2DoubleFaults = _commonData._player2DoubleFaults;
			_player1FirstServiceTotal = _commonData._player1FirstServiceTotal;
			_player1FirstServiceIn = _commonData._player1FirstServiceIn;
			_player1FirstServiceInRate = _commonData._player1FirstServiceInRate;
			_player2FirstServiceTotal = _commonData._player2FirstServiceTotal;
			_player2FirstServiceIn = _commonData._player2FirstServiceIn;
			_player2FirstServiceInRate = _commonData._player2FirstServiceInRate;
			_player1FirstServicePointsTotal = _commonData._player1FirstServicePointsTotal;
			_player1FirstServicePointsWon = _commonData._player1FirstServicePointsWon;
			_player1FirstServicePointsWonRate = _commonData._player1FirstServicePointsWonRate;
			_player2FirstServicePointsTotal = _commonData._player2FirstServicePointsTotal;
			_player2FirstServicePointsWon = _commonData._player2FirstServicePointsWon;
			_player2FirstServicePointsWonRate = _commonData._player2FirstServicePointsWonRate;
			_player1SecondServicePointsTotal = _commonData._player1SecondServicePointsTotal;
			_player1SecondServicePointsWon = _commonData._player1SecondServicePointsWon;
			_player1SecondServicePointsWonRate = _commonData._player1SecondServicePointsWonRate;
			_player2SecondServicePointsTotal = _commonData._player2SecondServicePointsTotal;
			_player2SecondServicePointsWon = _commonData._player2SecondServicePointsWon;
			_player2SecondServicePointsWonRate = _commonData._player2SecondServicePointsWonRate;
			_player1Winners = _commonData._player1Winners;
			_player2Winners = _commonData._player2Winners;
			_player1UnforcedErrors = _commonData._player1UnforcedErrors;
			_player2UnforcedErrors = _commonData._player2UnforcedErrors;
			_player1NetPointsTotal = _commonData._player1NetPointsTotal;
			_player1NetPointsWon = _commonData._player1NetPointsWon;
			_player2NetPointsTotal = _commonData._player2NetPointsTotal;
			_player2NetPointsWon = _commonData._player2NetPointsWon;
			_player1TotalPointsWon = _commonData._player1TotalPointsWon;
			_player2TotalPointsWon = _commonData._player2TotalPointsWon;
    	}
    	catch(Exception ex)
    	{
    		//エラー処理
    		Utility.catchError("getPointStatus", ex);
    	}
	}
	
	//----------------------------
	//データを表示
	//----------------------------
	private void showData()
	{
		try
		{
			//データを表示
			if (_currentSetNo > _setNo)
			{
				//サマリーを表示
				_labelTitle.setText("MATCH SUMMARY");
				// On the match page the large figures are sets won, not games.
				_labelGameCountsPlayer1.setText(String.valueOf(_setCountPlayer1));
				_labelGameCountsPlayer2.setText(String.valueOf(_setCountPlayer2));
				_labelGameCountsSub.setVisibility(NSTextView.VISIBLE);
				String subText = "";
				// Builds one line per set played. For example, _setNo 3 with games {6, 4, 7}
				// against {3, 6, 5} gives "6 - 3", "4 - 6" and "7 - 5" on three lines.
				subText = String.valueOf(_gameCountPlayer1[0]) + " - " + String.valueOf(_gameCountPlayer2[0]);
				// Each further set is appended only when that many sets were played, up to index
				// 4, the last slot of the five-entry arrays.
				if (_setNo >= 2)
				{
					subText += "\n";
					subText += String.valueOf(_gameCountPlayer1[1]) + " - " + String.valueOf(_gameCountPlayer2[1]);
				}
				if (_setNo >= 3)
				{
					subText += "\n";
					subText += String.valueOf(_gameCountPlayer1[2]) + " - " + String.valueOf(_gameCountPlayer2[2]);
				}
				if (_setNo >= 4)
				{
					subText += "\n";
					subText += String.valueOf(_gameCountPlayer1[3]) + " - " + String.valueOf(_gameCountPlayer2[3]);
				}
				if (_setNo == 5)
				{
					subText += "\n";
					subText += String.valueOf(_gameCountPlayer1[4]) + " - " + String.valueOf(_gameCountPlayer2[4]);
				}
				_labelGameCountsSub.setText(subText);
			}
			else
			{
				//セットスコアを表示
				_labelTitle.setText("SET " + String.valueOf(_currentSetNo) + " SUMMARY");
				// Set pages read the games for that set only, at index _currentSetNo - 1.
				_labelGameCountsPlayer1.setText(String.valueOf(_gameCountPlayer1[_currentSetNo - 1]));
				_labelGameCountsPlayer2.setText(String.valueOf(_gameCountPlayer2[_currentSetNo - 1]));
				_labelGameCountsSub.setVisibility(NSTextView.INVISIBLE);
			}
			_labelGameCountsBar.setText("-");
			_labelAcePlayer1.setText(String.valueOf(_player1Ace));
			_labelAcePlayer2.setText(String.valueOf(_player2Ace));
			_labelDoubleFaultsPlayer1.setText(String.valueOf(_player1DoubleFaults));
			_labelDoubleFaultsPlayer2.setText(String.valueOf(_player2DoubleFaults));
			// Shows the rate, then made and total in brackets, for example 62(31/50).
			_labelFirstServiceInPlayer1.setText(String.valueOf(_player1FirstServiceInRate) + "(" +
												String.valueOf(_player1FirstServiceIn) + "/" + String.valueOf(_player1FirstServiceTotal) + ")");
			_labelFirstServiceInPlayer2.setText(String.valueOf(_player2FirstServiceInRate) + "(" +
												String.valueOf(_player2FirstServiceIn) + "/" + String.valueOf(_player2FirstServiceTotal) + ")");
			_labelFirstServicePointsWonPlayer1.setText(String.valueOf(_player1FirstServicePointsWonRate) + "(" +
													   String.valueOf(_player1FirstServicePointsWon) + "/" + String.valueOf(_player1FirstServicePointsTotal) + ")");
			_labelFirstServicePointsWonPlayer2.setText(String.valueOf(_player2FirstServicePointsWonRate) + "(" +
													   String.valueOf(_player2FirstServicePointsWon) + "/" + String.valueOf(_player2FirstServicePointsTotal) + ")");
			_labelSecondServicePointsWonPlayer1.setText(String.valueOf(_player1SecondServicePointsWonRate) + "(" +
														String.valueOf(_player1SecondServicePointsWon) + "/" + String.valueOf(_player1SecondServicePointsTotal) + ")");
			_labelSecondServicePointsWonPlayer2.setText(String.valueOf(_player2SecondServicePointsWonRate) + "(" +
														String.valueOf(_player2SecondServicePointsWon) + "/" + String.valueOf(_player2SecondServicePointsTotal) + ")");
			_labelWinnerPlayer1.setText(String.valueOf(_player1Winners));
			_labelWinnerPlayer2.setText(String.valueOf(_player2Winners));
			_labelUnforcedErrorPlayer1.setText(String.valueOf(_player1UnforcedErrors));
			_labelUnforcedErrorPlayer2.setText(String.valueOf(_player2UnforcedErrors));
			// Net and break points show won/total with no rate.
			_labelNetPointsWonPlayer1.setText(String.valueOf(_player1NetPointsWon) + "/" + String.valueOf(_player1NetPointsTotal));
			_labelNetPointsWonPlayer2.setText(String.valueOf(_player2NetPointsWon) + "/" + String.valueOf(_player2NetPointsTotal));
			_labelBreakPointsWonPlayer1.setText(String.valueOf(_player1BreakPointsWon) + "/" + String.valueOf(_player1BreakPointsTotal));
			_labelBreakPointsWonPlayer2.setText(String.valueOf(_player2BreakPointsWon) + "/" + String.valueOf(_player2BreakPointsTotal));				
			_labelTotalPointsWonPlayer1.setText(String.valueOf(_player1TotalPointsWon));
			_labelTotalPointsWonPlayer2.setText(String.valueOf(_player2TotalPointsWon));				
		}
    	catch(Exception ex)
    	{
    		//エラー処理
    		Utility.catchError("showData", ex);
    	}
	}
	
	//----------------------------
	//戻るボタンの処理
	//----------------------------
	private void touchUpButtonBack()
	{
		try
		{
			// Steps back one page from anywhere after set 1, including from the match page to the
			// last set.
			if (_currentSetNo > 1)
			{
				//取得用セットNOを変更
				_currentSetNo--;
				
				//データを取得し、表示する
				getData();
				showData();
				// Lays the page out again, which the change from the match page to a set page
				// needs because the rows differ.
				renewalScreen();
			}
			else if (_readOnly == true)
			{
				//画面を遷移させる
				_listener.buttonClick(1);
			}
			
			//ボタンの可視制御
			if ((_currentSetNo == 1) && (_readOnly == false))
			{
				// Hidden on set 1 unless read-only, because back there would do nothing.
				_buttonBack.setVisibility(ImageButton.INVISIBLE);
			}
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("touchUpButtonBack", ex);
		}
	}

	//----------------------------
	//次ボタンの処理
	//----------------------------
	private void touchUpButtonNext()
	{
		try
		{
			// Example with _setNo 3 on a finished match: set 2 moves to set 3, set 3 moves to the
			// match page, and the match page calls buttonClick(3). On an unfinished match, set 3
			// calls buttonClick(2) and the match page is never reached.
			if (_currentSetNo < _setNo)
			{
				//取得用セットNOを変更
				_currentSetNo++;
				
				//データを取得し、表示する
				getData();
				// Moving between set pages keeps the same layout, so only the texts change.
				showData();
			}
			else if (_endGameFlag == false)
			{
				//画面を遷移させる
				_listener.buttonClick(2);
			}
			else if (_currentSetNo == _setNo)
			{
				//取得用セットNOを変更
				_currentSetNo++;
				
				//データを取得し、表示する
				getData();
				showData();
				// The match page lays out the per-set list, so the screen is placed again.
				renewalScreen();
			}
			else if (_currentSetNo > _setNo)
			{
				//画面を遷移させる
				_listener.buttonClick(3);
			}

			//ボタンの可視制御
			if (_currentSetNo != 1)
			{
				// Back is shown once the page is past set 1, since it can then step back.
				_buttonBack.setVisibility(ImageButton.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("touchUpButtonNext", ex);
		}
	}

	//----------------------------
	//サマリーテーブル削除
	//----------------------------
	private void deleteMatchSummary()
	{
		// Any failure is only logged, so initialize still goes on to the inserts.
		try
		{
			//テーブル削除
			_commonData.deleteMatchSummary(_context, _matchId);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("deleteMatchSummary", ex);
		}
	}
	
	//----------------------------
	//選手(1)のサマリーを保存
	//----------------------------
	private void saveMatchSummaryPlayer1()
	{
		try
		{
			// Side 1's row lists its own ids first and side 2's ids as the second pair, followed
			// by player 1's match-wide counts.
			_commonData.insertMatchSummary(_context, _matchId, _matchType, _courtType, _player11Id, _player12Id, _player21Id, _player22Id, _player1Ace, _player1DoubleFaults, _player1FirstServiceTotal, 
											_player1FirstServiceIn, _player1FirstServicePointsTotal, _player1FirstServicePointsWon, _player1SecondServicePointsTotal, _player1SecondServicePointsWon, _player1Winners, _player1UnforcedErrors,
											_player1NetPointsTotal, _player1NetPointsWon, _player1BreakPointsTotal, _player1BreakPointsWon, _player1TotalPointsWon);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("saveMatchSummaryPlayer1", ex);
		}
	}
	
	//----------------------------
	//選手(2)のサマリーを保存
	//----------------------------
	private void saveMatchSummaryPlayer2()
	{
		try
		{
			// Mirrors the side 1 row with the id pairs swapped, so each row puts its own side
			// first and carries that side's counts.
			_commonData.insertMatchSummary(_context, _matchId, _matchType, _courtType, _player21Id, _player22Id, _player11Id, _player12Id, _player2Ace, _player2DoubleFaults, _player2FirstServiceTotal, 
					_player2FirstServiceIn, _player2FirstServicePointsTotal, _player2FirstServicePointsWon, _player2SecondServicePointsTotal, _player2SecondServicePointsWon, _player2Winners, _player2UnforcedErrors,
					_player2NetPointsTotal, _player2NetPointsWon, _player2BreakPointsTotal, _player2BreakPointsWon, _player2TotalPointsWon);
		}
		catch(Exception ex)
		{
			//エラー処理
			Utility.catchError("saveMatchSummaryPlayer2", ex);
		}
	}

	//----------------------------
	//ビットマップ取得
	//----------------------------
	public Bitmap getBitmap()
	{
		// Stays null if any step below throws.
		Bitmap bitmap = null;
		
		try
		{
			// The drawing cache is switched on only around the capture, and the bitmap made from
			// it is what is returned.
			setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(getDrawingCache());
			setDrawingCacheEnabled(false);
		}
    	catch(Exception ex)
    	{
    		//エラー処理
    		Utility.catchError("getBitmap", ex);
    	}
		
		return bitmap;
	}
}
