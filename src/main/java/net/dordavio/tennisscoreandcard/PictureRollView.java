/*
 * Builds a screen of thumbnails for one match from which the user checks images to share: a score
 * sheet, one summary per set up to five, a whole-match summary and any stored photos. The
 * constructor attaches offscreen render views. initialize loads the match data, creates the
 * thumbnail and check-mark lists and lays them out with changeScreen, then configures and
 * initializes each render view. About 100 ms later setImage copies the rendered bitmaps into the
 * thumbnails and detaches the render views. Taps toggle check marks, getShareBitmap gathers the
 * checked bitmaps into _shareImage, and the OK and back buttons report ids 1 and 2 to the
 * listener.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class PictureRollView extends ScrollView {

    private Context _context = null;
    private ImageButton _buttonBack;
    private ImageButton _buttonOK;
    private BaseListener _listener;
    private ScrollView _scrollView;
    private NSTextView _labelMessage;
    private RelativeLayout _relativeLayout;
    private HorizontalScrollView _horizontalScrollView;
    private RelativeLayout _relativeScroll;
    /**
     * Parallel lists: the thumbnail at index i is always paired with the check mark at the same
     * index, and each thumbnail's view id equals that index.
     */
    private List<ImageView> _imageViews = new ArrayList<ImageView>();
    private List<ImageView> _imageViewsCheck = new ArrayList<ImageView>();
    private PrintMatch _printMatch;
    private SummaryView _summaryView1;
    private SummaryView _summaryView2;
    private SummaryView _summaryView3;
    private SummaryView _summaryView4;
    private SummaryView _summaryView5;
    private SummaryView _summaryViewMatch;
    /**
     * The public fields from here on must be set by the caller before initialize, since they are
     * copied into the render views and drive the layout.
     */
    public String _matchId = "";
    public int _matchType = 1;
    public String _player11Id = "";
    public String _player12Id = "";
    public String _player21Id = "";
    public String _player22Id = "";
    /**
     * Number of per-set summary thumbnails; only values 1 to 5 get a rendered bitmap in setImage.
     */
    public int _maxSetNo = 1;
    /**
     * Pixel size of the area this view fills, used by changeScreen for every position and size.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;
    /**
     * When false, selecting a thumbnail clears every other check mark, so at most one image is
     * checked.
     */
    public boolean _imageMultiSelect = false;
    private CommonData _commonData = new CommonData();
    private List<Bitmap> _matchImage = new ArrayList<Bitmap>();
    /**
     * Filled by getShareBitmap with the bitmaps of the checked thumbnails, in thumbnail order.
     */
    public List<Bitmap> _shareImage = new ArrayList<Bitmap>();
    public String _memo = "";
    private int _setCountPlayer1 = 0;
    private int _setCountPlayer2 = 0;
    /**
     * Replaced in initialize by the arrays loaded for the match; every summary view receives these
     * same array references.
     */
    private int[] _gameCountPlayer1 = { 0, 0, 0, 0, 0 };
    private int[] _gameCountPlayer2 = { 0, 0, 0, 0, 0 };

    /**
     * Creates the render views at their fixed print sizes; they stay attached only until setImage
     * has taken their bitmaps.
     */
    public PictureRollView(Context context)
    {
        super(context);
        try {
            _context = context;

            // The vertical scroll (this view) wraps a horizontal one so that the inner layout, and
            // the large render views in it, can keep sizes bigger than the screen.
            _horizontalScrollView = new HorizontalScrollView(_context);
            addView(_horizontalScrollView);
            _relativeLayout = new RelativeLayout(_context);
            _horizontalScrollView.addView(_relativeLayout);

            _printMatch = new PrintMatch(_context);
            // 889 x 500 matches the size that getScoreImage tells the score sheet to draw at.
            _relativeLayout.addView(_printMatch, Utility.getLayoutParams(0, 0, 889, 500));

            _summaryView1 = new SummaryView(_context);
            // All six summary views are attached at 750 x 1334 even when _maxSetNo leaves some of
            // them unconfigured.
            _relativeLayout.addView(_summaryView1, Utility.getLayoutParams(0, 0, 750, 1334));

            _summaryView2 = new SummaryView(_context);
            _relativeLayout.addView(_summaryView2, Utility.getLayoutParams(0, 0, 750, 1334));

            _summaryView3 = new SummaryView(_context);
            _relativeLayout.addView(_summaryView3, Utility.getLayoutParams(0, 0, 750, 1334));

            _summaryView4 = new SummaryView(_context);
            _relativeLayout.addView(_summaryView4, Utility.getLayoutParams(0, 0, 750, 1334));

            _summaryView5 = new SummaryView(_context);
            _relativeLayout.addView(_summaryView5, Utility.getLayoutParams(0, 0, 750, 1334));

            _summaryViewMatch = new SummaryView(_context);
            _relativeLayout.addView(_summaryViewMatch, Utility.getLayoutParams(0, 0, 750, 1334));
        } catch (Exception ex) {
            Utility.catchError("PictureRollView", ex);
        }
    }

    /**
     * Must run after the public match fields and view sizes are set; stores the listener that the
     * OK and back buttons call.
     */
    public void initialize(BaseListener listener)
    {
        try {
            _listener = listener;
            // Set counts come from getMatchInfo and per-set game counts from getSetStatus, each
            // read from _commonData right after its own call.
            _memo = _commonData.getMemoData(_context, _matchId);
            _commonData.getMatchInfo(_context, _matchId);
            _setCountPlayer1 = _commonData._player1Set;
            _setCountPlayer2 = _commonData._player2Set;
            _commonData.getSetStatus(_context, _matchId);
            _gameCountPlayer1 = _commonData._gameCountPerSetPlayer1;
            _gameCountPlayer2 = _commonData._gameCountPerSetPlayer2;

            _labelMessage = new NSTextView(_context);
            _labelMessage.setPadding(0, 0, 0, 0);
            _labelMessage.setTextSize(CommonClass.textSizeValue);
            _labelMessage.setText(getResources().getString(R.string.Please_select_photos_to_save_and_share));
            _labelMessage.setTextColor(Color.BLUE);
            _labelMessage.setBackgroundColor(Color.argb(0, 255, 255, 255));

            // Thumbnail order fixes the indices setImage uses: 0 is the score sheet, 1 to
            // _maxSetNo the set summaries, _maxSetNo + 1 the match summary, then stored photos.
            // With _maxSetNo 3 and two photos the indices run 0 to 6.
            _imageViews.add(getImageView(0));
            _imageViewsCheck.add(getImageCheck());

            for (int i = 1; i <= _maxSetNo; i++) {
                _imageViews.add(getImageView(i));
                _imageViewsCheck.add(getImageCheck());
            }
            _imageViews.add(getImageView(_maxSetNo + 1));
            _imageViewsCheck.add(getImageCheck());

            // Each stored photo gets a thumbnail starting at index _maxSetNo + 2.
            _commonData.getPictures(_context, _matchId);
            _matchImage = _commonData._matchImage;
            if (_matchImage.size() > 0) {
                for (int i = 0; i < _matchImage.size(); i++) {
                    _imageViews.add(getImageView(_maxSetNo + 2 + i));
                    _imageViewsCheck.add(getImageCheck());
                }
            }
            // All images start unchecked.
            for (int i = 0; i < _imageViewsCheck.size(); i++) {
                _imageViewsCheck.get(i).setVisibility(View.INVISIBLE);
            }

            _buttonOK = Utility.MakeImageButton(_context);
            _buttonOK.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonok));
            // Button id 1 is OK and id 2 is back; what they do is left to the listener.
            _buttonOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    _listener.buttonClick(1);
                }
            });

            _buttonBack = Utility.MakeImageButton(_context);
            _buttonBack.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttonback));
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    _listener.buttonClick(2);
                }
            });

            _scrollView = new ScrollView(_context);
            _scrollView.setBackground(CommonClass.getGradient1(Color.WHITE));
            _relativeScroll = new RelativeLayout(_context);
            _scrollView.addView(_relativeScroll);

            // Layout happens here, before the render views are configured, so the thumbnails
            // appear first and are filled in later.
            changeScreen();
            getScoreImage();
            getSummary1Image();
            getSummary2Image();
            getSummary3Image();
            getSummary4Image();
            getSummary5Image();
            getSummaryMatchImage();
            // The render views need time to lay out and draw before their bitmaps can be read, so
            // copying is deferred by 100 ms on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImage();
                }
            }, 100);
        } catch (Exception ex) {
            Utility.catchError("initialize", ex);
        }
    }

    /**
     * Reads each render view's bitmap into the thumbnail of the matching index, then detaches all
     * render views so they no longer take up space in the layout.
     */
    private void setImage()
    {
        try {
            _imageViews.get(0).setImageBitmap(_printMatch.getBitmap());
            _imageViews.get(1).setImageBitmap(_summaryView1.getBitmap());
            // Set summaries beyond _maxSetNo were never configured and have no thumbnail, so each
            // is guarded by the set count.
            if (_maxSetNo >= 2) {
                _imageViews.get(2).setImageBitmap(_summaryView2.getBitmap());
            }
            if (_maxSetNo >= 3) {
                _imageViews.get(3).setImageBitmap(_summaryView3.getBitmap());
            }
            if (_maxSetNo >= 4) {
                _imageViews.get(4).setImageBitmap(_summaryView4.getBitmap());
            }
            if (_maxSetNo >= 5) {
                _imageViews.get(5).setImageBitmap(_summaryView5.getBitmap());
            }
            // The match summary always follows the last set; with _maxSetNo 3 it lands at index 4.
            _imageViews.get(_maxSetNo + 1).setImageBitmap(_summaryViewMatch.getBitmap());
            if (_matchImage.size() > 0) {
                // Photo i (1-based) goes to index _maxSetNo + 1 + i; with _maxSetNo 3 the first
                // photo lands at 5, the same slot initialize created for it.
                for (int i = 1; i <= _matchImage.size(); i++) {
                    _imageViews.get(_maxSetNo + 1 + i).setImageBitmap(_matchImage.get(i - 1));
                }
            }

            _relativeLayout.removeView(_printMatch);
            _relativeLayout.removeView(_summaryView1);
            _relativeLayout.removeView(_summaryView2);
            _relativeLayout.removeView(_summaryView3);
            _relativeLayout.removeView(_summaryView4);
            _relativeLayout.removeView(_summaryView5);
            _relativeLayout.removeView(_summaryViewMatch);
        } catch (Exception ex) {
            Utility.catchError("setImage", ex);
        }
    }

    /**
     * The id stored here is used on click as the index into _imageViewsCheck, so it must equal
     * this thumbnail's position in _imageViews.
     */
    private ImageView getImageView(int index)
    {
        ImageView rtn = new ImageView(_context);
        try {
            rtn.setId(index);
            rtn.setAdjustViewBounds(true);
            rtn.setPadding(0, 0, 0, 0);
            rtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int clickedIndex = v.getId();
                    // In single-select mode the other marks are hidden before the toggle below, so
                    // a second tap on the same image simply unchecks it.
                    if (_imageMultiSelect == false) {
                        for (int i=0; i<_imageViewsCheck.size(); i++) {
                            if (i != clickedIndex) {
                                _imageViewsCheck.get(i).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    if (_imageViewsCheck.get(clickedIndex).getVisibility() == View.VISIBLE) {
                        _imageViewsCheck.get(clickedIndex).setVisibility(View.INVISIBLE);
                    } else {
                        _imageViewsCheck.get(clickedIndex).setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception ex) {
            Utility.catchError("getImageView", ex);
        }
        return rtn;
    }

    /**
     * Builds a check-mark overlay; visibility, not a separate flag, records whether its thumbnail
     * is selected, and getShareBitmap reads it.
     */
    private ImageView getImageCheck()
    {
        ImageView rtn = new ImageView(_context);
        try {
            rtn.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.buttoncheck));
            rtn.setAdjustViewBounds(true);
            rtn.setPadding(0, 0, 0, 0);
        } catch (Exception ex) {
            Utility.catchError("getImageCheck", ex);
        }
        return rtn;
    }

    /**
     * Called after the host changes the view size: clears both layouts and lays the same
     * thumbnails, label and buttons out again with the new _viewWidthValue and _viewHeightValue.
     */
    public void renewalScreen()
    {
        try {
            _relativeLayout.removeAllViews();
            _relativeScroll.removeAllViews();
            changeScreen();
        } catch (Exception ex) {
            Utility.catchError("renewalScreen", ex);
        }
    }

    /**
     * Places the thumbnails in a grid with check marks in their bottom-right corners, and adds the
     * label, the scrolling grid and the two buttons to the outer layout.
     */
    private void changeScreen()
    {
        try {
            // With a screen width of 1080 and a buttonLength of 150: space is 15, imageWidth 525,
            // checkSize 90, and 1080 / 525 gives 2 columns.
            int space = (Utility.buttonLength) / 10;
            int imageWidth = (_viewWidthValue) / 2 - space;
            int checkSize = (Utility.buttonLength) / 5 * 3;
            int imageColumn = _viewWidthValue / imageWidth;
            int y = space;
            // thumbnails are laid out in a grid centered horizontally
            int x = ((_viewWidthValue) - (imageWidth * imageColumn) - (space * (imageColumn - 1))) / 2;
            if (_imageViews.size() > 0) {
                for (int i = 0; i < _imageViews.size(); i++) {
                    _relativeScroll.addView(_imageViews.get(i),
                            Utility.getLayoutParams(x, y, imageWidth, imageWidth));
                    _relativeScroll.addView(_imageViewsCheck.get(i),
                            Utility.getLayoutParams(x + imageWidth - checkSize,
                                    y + imageWidth - checkSize, checkSize, checkSize));
                    // After every imageColumn-th thumbnail, x goes back to the left margin and y
                    // moves down one thumbnail plus one space.
                    if ((i + 1) % imageColumn == 0) {
                        x = ((_viewWidthValue) - (imageWidth * imageColumn)
                                - (space * (imageColumn - 1))) / 2;
                        y = y + imageWidth + space;
                    } else {
                        x = x + imageWidth + space;
                    }
                }
                // The label sits 20 px from the top, one checkSize tall, and the grid's scroll
                // view starts just below it.
                _relativeLayout.addView(_labelMessage,
                        Utility.getLayoutParams(0, 20, _viewWidthValue, checkSize));

                // With height 1920, checkSize 90 and buttonLength 150, the scroll view starts at
                // 110 and is 1920 - 110 - 150 - 20 = 1640 tall, ending at 1750, just above the
                // buttons at 1760.
                _relativeLayout.addView(_scrollView,
                        Utility.getLayoutParams(0, 20 + checkSize, _viewWidthValue,
                                _viewHeightValue - (20 + checkSize) - Utility.buttonLength - 20));
                // Back sits 50 px from the left edge and OK 50 px from the right edge, both 10 px
                // above the bottom.
                _relativeLayout.addView(_buttonBack,
                        Utility.getLayoutParams(50, _viewHeightValue - Utility.buttonLength - 10,
                                Utility.buttonLength, Utility.buttonLength));
                _relativeLayout.addView(_buttonOK, Utility.getLayoutParams(
                        _viewWidthValue - Utility.buttonLength - 50,
                        _viewHeightValue - Utility.buttonLength - 10,
                        Utility.buttonLength, Utility.buttonLength));
            }
        } catch (Exception ex) {
            Utility.catchError("changeScreen", ex);
        }
    }

    /**
     * Configures the score-sheet render view at 889 x 500 with a black-to-light-gray diagonal
     * background, then initializes it so it can draw before setImage reads it.
     */
    private void getScoreImage()
    {
        try {
            _printMatch._matchId = _matchId;
            _printMatch._matchType = _matchType;
            _printMatch._viewHeightValue = 500;
            _printMatch._viewWidthValue = 889;
            _printMatch._player11Id = _player11Id;
            _printMatch._player21Id = _player21Id;
            // Partner ids are passed only when the match type is 2; otherwise only one player per
            // side is set.
            if (_matchType == 2) {
                _printMatch._player12Id = _player12Id;
                _printMatch._player22Id = _player22Id;
            }
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _printMatch.setBackground(gradientDrawable);
            _printMatch.initialize();
        } catch (Exception ex) {
            Utility.catchError("getScoreImage", ex);
        }
    }

    /**
     * Configures the first set's summary at the 750 x 1334 print size, read-only and in print
     * mode; the other set summaries follow the same pattern with their own set number.
     */
    private void getSummary1Image()
    {
        try {
            _summaryView1._matchId = _matchId;
            _summaryView1._matchType = _matchType;
            _summaryView1._player11Id = _player11Id;
            _summaryView1._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryView1._player12Id = _player12Id;
                _summaryView1._player22Id = _player22Id;
            }
            // _setNo carries the total number of sets and _currentSetNo selects which set this
            // view shows.
            _summaryView1._setNo = _maxSetNo;
            _summaryView1._currentSetNo = 1;
            _summaryView1._setCountPlayer1 = _setCountPlayer1;
            _summaryView1._setCountPlayer2 = _setCountPlayer2;
            _summaryView1._gameCountPlayer1 = _gameCountPlayer1;
            _summaryView1._gameCountPlayer2 = _gameCountPlayer2;
            _summaryView1._viewHeightValue = 1334;
            _summaryView1._viewWidthValue = 750;
            _summaryView1._readOnly = true;
            _summaryView1._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryView1.setBackground(gradientDrawable);
            _summaryView1.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummary1Image", ex);
        }
    }

    private void getSummary2Image()
    {
        try {
            // Skipped when the match has fewer than two sets, which leaves this view blank and its
            // thumbnail absent.
            if (_maxSetNo < 2) {
                return;
            }
            _summaryView2._matchId = _matchId;
            _summaryView2._matchType = _matchType;
            _summaryView2._player11Id = _player11Id;
            _summaryView2._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryView2._player12Id = _player12Id;
                _summaryView2._player22Id = _player22Id;
            }
            _summaryView2._setNo = _maxSetNo;
            _summaryView2._currentSetNo = 2;
            _summaryView2._setCountPlayer1 = _setCountPlayer1;
            _summaryView2._setCountPlayer2 = _setCountPlayer2;
            _summaryView2._gameCountPlayer1 = _gameCountPlayer1;
            _summaryView2._gameCountPlayer2 = _gameCountPlayer2;
            _summaryView2._viewHeightValue = 1334;
            _summaryView2._viewWidthValue = 750;
            _summaryView2._readOnly = true;
            _summaryView2._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryView2.setBackground(gradientDrawable);
            _summaryView2.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummary2Image", ex);
        }
    }

    private void getSummary3Image()
    {
        try {
            if (_maxSetNo < 3) {
                return;
            }
            _summaryView3._matchId = _matchId;
            _summaryView3._matchType = _matchType;
            _summaryView3._player11Id = _player11Id;
            _summaryView3._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryView3._player12Id = _player12Id;
                _summaryView3._player22Id = _player22Id;
            }
            _summaryView3._setNo = _maxSetNo;
            _summaryView3._currentSetNo = 3;
            _summaryView3._setCountPlayer1 = _setCountPlayer1;
            _summaryView3._setCountPlayer2 = _setCountPlayer2;
            _summaryView3._gameCountPlayer1 = _gameCountPlayer1;
            _summaryView3._gameCountPlayer2 = _gameCountPlayer2;
            _summaryView3._viewHeightValue = 1334;
            _summaryView3._viewWidthValue = 750;
            _summaryView3._readOnly = true;
            _summaryView3._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryView3.setBackground(gradientDrawable);
            _summaryView3.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummary3Image", ex);
        }
    }

    private void getSummary4Image()
    {
        try {
            if (_maxSetNo < 4) {
                return;
            }
            _summaryView4._matchId = _matchId;
            _summaryView4._matchType = _matchType;
            _summaryView4._player11Id = _player11Id;
            _summaryView4._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryView4._player12Id = _player12Id;
                _summaryView4._player22Id = _player22Id;
            }
            _summaryView4._setNo = _maxSetNo;
            _summaryView4._currentSetNo = 4;
            _summaryView4._setCountPlayer1 = _setCountPlayer1;
            _summaryView4._setCountPlayer2 = _setCountPlayer2;
            _summaryView4._gameCountPlayer1 = _gameCountPlayer1;
            _summaryView4._gameCountPlayer2 = _gameCountPlayer2;
            _summaryView4._viewHeightValue = 1334;
            _summaryView4._viewWidthValue = 750;
            _summaryView4._readOnly = true;
            _summaryView4._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryView4.setBackground(gradientDrawable);
            _summaryView4.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummary4Image", ex);
        }
    }

    private void getSummary5Image()
    {
        try {
            if (_maxSetNo < 5) {
                return;
            }
            _summaryView5._matchId = _matchId;
            _summaryView5._matchType = _matchType;
            _summaryView5._player11Id = _player11Id;
            _summaryView5._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryView5._player12Id = _player12Id;
                _summaryView5._player22Id = _player22Id;
            }
            _summaryView5._setNo = _maxSetNo;
            _summaryView5._currentSetNo = 5;
            _summaryView5._setCountPlayer1 = _setCountPlayer1;
            _summaryView5._setCountPlayer2 = _setCountPlayer2;
            _summaryView5._gameCountPlayer1 = _gameCountPlayer1;
            _summaryView5._gameCountPlayer2 = _gameCountPlayer2;
            _summaryView5._viewHeightValue = 1334;
            _summaryView5._viewWidthValue = 750;
            _summaryView5._readOnly = true;
            _summaryView5._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryView5.setBackground(gradientDrawable);
            _summaryView5.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummary5Image", ex);
        }
    }

    /**
     * Configures the whole-match summary, using the set number just past the last set to mark it
     * apart from the per-set views.
     */
    private void getSummaryMatchImage()
    {
        try {
            _summaryViewMatch._matchId = _matchId;
            _summaryViewMatch._matchType = _matchType;
            _summaryViewMatch._player11Id = _player11Id;
            _summaryViewMatch._player21Id = _player21Id;
            if (_matchType == 2) {
                _summaryViewMatch._player12Id = _player12Id;
                _summaryViewMatch._player22Id = _player22Id;
            }
            _summaryViewMatch._setNo = _maxSetNo;
            // With _maxSetNo 3 this view gets set number 4.
            _summaryViewMatch._currentSetNo = _maxSetNo + 1;
            _summaryViewMatch._setCountPlayer1 = _setCountPlayer1;
            _summaryViewMatch._setCountPlayer2 = _setCountPlayer2;
            _summaryViewMatch._gameCountPlayer1 = _gameCountPlayer1;
            _summaryViewMatch._gameCountPlayer2 = _gameCountPlayer2;
            _summaryViewMatch._viewHeightValue = 1334;
            _summaryViewMatch._viewWidthValue = 750;
            _summaryViewMatch._readOnly = true;
            _summaryViewMatch._printFlag = true;
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, new int[]{Color.BLACK, Color.LTGRAY});
            _summaryViewMatch.setBackground(gradientDrawable);
            _summaryViewMatch.initialize();
        } catch (Exception ex) {
            Utility.catchError("getSummaryMatchImage", ex);
        }
    }

    /**
     * Rebuilds _shareImage from scratch on every call, so the caller must call it after the user's
     * last selection.
     */
    public void getShareBitmap()
    {
        try {
            _shareImage.clear();
            for (int i=0; i<_imageViews.size(); i++) {
                if (_imageViewsCheck.get(i).getVisibility() == View.VISIBLE) {
                    // Thumbnails filled by setImageBitmap hold a BitmapDrawable, which the cast
                    // relies on to get the bitmap back.
                    _shareImage.add(((BitmapDrawable) _imageViews.get(i).getDrawable()).getBitmap());
                }
            }
        } catch (Exception ex) {
            Utility.catchError("getShareBitmap", ex);
        }
    }
}
