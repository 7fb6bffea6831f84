/*
 * Shows one competition's header (name, date, singles or doubles, court and court type) above a
 * list of its matches, with back, add, delete and change buttons, inside a scroll view. The caller
 * sets the public competition fields, _readOnly and the view size, then calls initialize once.
 * initialize loads court details and the match list into the shared CommonData, builds the widgets
 * and lays them out through changeScreen. GameAdapter reads every row straight from CommonData's
 * parallel lists, so getData reloads those lists and notifies the adapter. Row taps copy the
 * chosen match into public fields before notifying the listener, and the buttons report numeric
 * indices through buttonClick.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class CompetitionGameView extends ScrollView {

    private RelativeLayout _relativeLayout;
    private ImageButton _buttonBack;
    private ImageButton _buttonAdd;
    private ImageButton _buttonDelete;
    private Button _buttonChange;
    private ListView _listView1;
    /**
     * Has no list of its own: every call reads _commonData, so the match lists must be loaded
     * before notifyDataSetChanged.
     */
    private GameAdapter _gameAdapter = new GameAdapter();


    /**
     * White gradient card drawn behind every other widget as the screen's background panel.
     */
    private NSTextView _labelBack;
    private NSTextView _labelCompetitionName;
    private NSTextView _labelCompetitionDate;
    private NSTextView _labelCompetitionType;
    private NSTextView _labelCompetitionCourt;
    private NSTextView _labelCompetitionCourtType;
    private NSTextView _labelMatch;

    /**
     * Pixel size that changeScreen and GameAdapter.getView divide up; both must be set before
     * initialize or renewalScreen.
     */
    public int _viewWidthValue = 0;
    public int _viewHeightValue = 0;

    public String _competitionId = "";
    /**
     * 1 shows the Singles badge, and anything else shows Doubles; rows and row taps treat only 2
     * as doubles.
     */
    public int _competitionType = 1;
    public String _competitionName = "";
    public String _competitionDate = "";
    public String _competitionCourtId = "";
    public String _competitionCourtName = "";
    public int _competitionCourtType = 1;

    public boolean _readOnly = false;
    private CommonData _commonData = new CommonData();
    private BaseListener _listener;

    private Context _context;

    //For match data
    public String _matchId = "";
    public String _player11Id = "";	//single=1player,double=1player of team1
    public String _player12Id = "";	//single=none,double=2player of team1
    public String _player21Id = "";	//single=1player,double=1player of team2
    public String _player22Id = "";	//single=none,double=2player of team2
    /**
     * Five slots, one per set; filled only in read-only mode when a row is tapped, by taking
     * CommonData's array references.
     */
    public int[] _gameCountPerSetPlayer1 = {0,0,0,0,0};
    public int[] _gameCountPerSetPlayer2 = {0,0,0,0,0};
    public int _setCountPlayer1 = 0;
    public int _setCountPlayer2 = 0;   

    public CompetitionGameView(Context context) {
        super(context);
        _context = context;
    }

    public void initialize(BaseListener listener) {
        try
        {
            _listener = listener;

            // getCourtDetails fills CommonData's court lists, and only element 0 is read; an empty
            // result throws inside this try, and the catch leaves the screen partly built.
            _commonData.getCourtDetails(_context, _competitionCourtId);
            _competitionCourtName = _commonData._courtName.get(0);
            _competitionCourtType = Integer.valueOf(_commonData._courtType.get(0));

            _relativeLayout = new RelativeLayout(_context);
            addView(_relativeLayout);

            _labelBack = new NSTextView(_context);
            _labelBack.setBackground(CommonClass.getGradient1(Color.WHITE));

            _labelCompetitionName = getNSTextView();
            _labelCompetitionName.setText(_competitionName);
            _labelCompetitionDate = getNSTextView();
            _labelCompetitionDate.setText(Utility.formatDate(_competitionDate,_context));
            // Badge colour follows the type: blue for singles, red otherwise.
            if(_competitionType==1) {
                _labelCompetitionType = getNSTextView2(Color.BLUE);
                _labelCompetitionType.setText(getResources().getString(R.string.Singles));
            }
            else {
                _labelCompetitionType = getNSTextView2(Color.RED);
                _labelCompetitionType.setText(getResources().getString(R.string.Doubles));
            }

            _labelCompetitionCourt = getNSTextView();
            _labelCompetitionCourt.setText(_competitionCourtName);
            _labelCompetitionCourtType = getNSTextView2(CommonClass.getCourtColor(_competitionCourtType));
            _labelCompetitionCourtType.setText(CommonClass.getCourtTypeName(_context,_competitionCourtType));

            _labelMatch = getNSTextView();
            _labelMatch.setText(getResources().getString(R.string.Match));

            _listView1 = new ListView(_context);
            _listView1.setScrollingCacheEnabled(false);
            _listView1.setAdapter(_gameAdapter);

            //ListViewの下地
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(1, Color.LTGRAY);
            gradientDrawable.setColor(Color.WHITE);
            _listView1.setBackground(gradientDrawable);

            //境界線の色
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(Color.LTGRAY);
            _listView1.setDivider(colorDrawable);
            _listView1.setDividerHeight(1);

            // position indexes the same CommonData lists the adapter is showing, so every match
            // list must still match the rows on screen when a row is tapped.
            _listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent,android.view.View v, int position, long id) {
                    _matchId = _commonData._matchId.get(position);
                    _player11Id = _commonData._matchPlayer11Id.get(position);

                    _player21Id = _commonData._matchPlayer21Id.get(position);

                    // The second player of each team is copied only for doubles; in singles
                    // _player12Id and _player22Id keep whatever they held before.
                    if(_competitionType==2) {
                        _player12Id = _commonData._matchPlayer12Id.get(position);
                        _player22Id = _commonData._matchPlayer22Id.get(position);
                    }

                    // Set counts are stored as strings and parsed here.
                    _setCountPlayer1 = Integer.valueOf(_commonData._matchPlayer1Set.get(position));
                    _setCountPlayer2 = Integer.valueOf(_commonData._matchPlayer2Set.get(position));

                    //For Readonly
                    if(_readOnly==true) {
                        // Loads the per-set game counts for the tapped match only when the screen
                        // is read-only.
                        _commonData.getSetStatus(_context,_matchId);
                        _gameCountPerSetPlayer1 = _commonData._gameCountPerSetPlayer1;
                        _gameCountPerSetPlayer2 = _commonData._gameCountPerSetPlayer2;
                    }

                    // The listener receives no arguments and is expected to read _matchId, the
                    // player ids and the counts set just above.
                    _listener.listViewClick();
                }
            });

            //Button
            _buttonBack = Utility.MakeImageButton(_context);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonback);
            _buttonBack.setImageBitmap(bitmap1);
            _buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Index 1 reports the back button.
                    _listener.buttonClick(1);
                }
            });

            //Button
            _buttonAdd = Utility.MakeImageButton(_context);
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.buttonadd);
            _buttonAdd.setImageBitmap(bitmap3);
            _buttonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Adding goes through touchUpButtonAdd, which may show a purchase prompt
                    // instead of reporting index 2.
                    touchUpButtonAdd();
                }
            });

            //Button
            _buttonDelete = Utility.MakeImageButton(_context);
            Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.trashfortennis);
            _buttonDelete.setImageBitmap(bitmap4);
            _buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Deletion is only asked for here; the OK button of this dialog runs
                    // touchUpDialogButtonOK.
                    showDialogOkCancel(getResources().getString(R.string.Do_you_delete_this_tournament),"");
                }
            });

            _buttonChange = new Button(_context);
            _buttonChange.setBackground(CommonClass.getGradient1(Utility.Color_Orange));
            _buttonChange.setTextSize(CommonClass.textSizeValue);
            _buttonChange.setText(getResources().getString(R.string.Change));
            _buttonChange.setTextColor(Color.WHITE);
            _buttonChange.setPadding(0, 0, 0, 0);
            _buttonChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Index 4 reports Change; this button is only placed on screen when the view
                    // is editable.
                    _listener.buttonClick(4);
                }
            });

            // Read-only mode lists the matches from getEndMatchList; otherwise getMatchList fills
            // the same lists.
            if(_readOnly==true) {
                _commonData.getEndMatchList(_context, _competitionId);
            }
            else {
                _commonData.getMatchList(_context, _competitionId);
            }
            _gameAdapter.notifyDataSetChanged();

            // Placement needs _viewWidthValue and _viewHeightValue, which must already be set.
            changeScreen();
        }
        catch(Exception e) {
            Utility.catchError("initialize",e);
        }
    }

    /**
     * Unlike initialize, reloads the competition's name, date and court from storage before
     * refreshing labels and the list. _competitionType and the singles/doubles badge are not
     * reloaded here.
     */
    public void getData() {
        try
        {
            _commonData.getCompetitionData(_context,_competitionId);

            _competitionName = _commonData._competitionName.get(0);
            _competitionDate = _commonData._competitionDate.get(0);
            _competitionCourtId = _commonData._competitionCourtId.get(0);

            _commonData.getCourtDetails(_context, _competitionCourtId);
            _competitionCourtName = _commonData._courtName.get(0);
            _competitionCourtType = Integer.valueOf(_commonData._courtType.get(0));

            // The labels already exist, so this relies on initialize having run first.
            _labelCompetitionName.setText(_competitionName);
            _labelCompetitionDate.setText(Utility.formatDate(_competitionDate,_context));
            _labelCompetitionCourt.setText(_competitionCourtName);
            _labelCompetitionCourtType.setText(CommonClass.getCourtTypeName(_context,_competitionCourtType));
            // The court type may have changed, so the badge background colour is rebuilt as well
            // as its text.
            _labelCompetitionCourtType.setBackground(CommonClass.getGradient1(CommonClass.getCourtColor(_competitionCourtType)));

            if(_readOnly==true) {
                _commonData.getEndMatchList(_context, _competitionId);
            }
            else {
                _commonData.getMatchList(_context, _competitionId);
            }
            _gameAdapter.notifyDataSetChanged();
        }
        catch(Exception e) {
            Utility.catchError("getData",e);
        }
    }

    /**
     * Plain label: black text, left aligned and vertically centred, on a fully transparent
     * background (alpha 0).
     */
    private NSTextView getNSTextView() {
        NSTextView nsTextView = new NSTextView(_context);
        try
        {
            nsTextView.setTextSize(CommonClass.textSizeValue);
            nsTextView.setTextColor(Color.BLACK);
            nsTextView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            nsTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            nsTextView.setPadding(0,0,0,0);
        }
        catch(Exception e) {
            Utility.catchError("getNSTextView",e);
        }

        return nsTextView;
    }

    /**
     * Badge label: white centred text on a gradient of the given colour, used for the type and
     * court-type badges.
     */
    private NSTextView getNSTextView2(int backgroundColor) {
        NSTextView nsTextView = new NSTextView(_context);
        try
        {
            nsTextView.setTextSize(CommonClass.textSizeValue);
            nsTextView.setTextColor(Color.WHITE);
            nsTextView.setBackground(CommonClass.getGradient1(backgroundColor));
            nsTextView.setGravity(Gravity.CENTER);
            nsTextView.setPadding(0,0,0,0);
        }
        catch(Exception e) {
            Utility.catchError("getNSTextView",e);
        }

        return nsTextView;
    }

    public void renewalScreen() {
        try
        {
            // Every widget is added again by changeScreen, and Android refuses to add a view that
            // already has a parent, so all children are removed first.
            _relativeLayout.removeAllViews();
            changeScreen();
        }
        catch(Exception e) {
            Utility.catchError("renewalScreen",e);
        }
    }

    private void changeScreen() {
        try
        {
            // Worked example with buttonLength 100: marginW 20, the card starts at 20,20 with
            // width W-40, and the text column starts at x 30 with width W-60.
            int buttonLength = Utility.buttonLength;
            int marginW = buttonLength/5;
            int offset1 = 20;
            _relativeLayout.addView(_labelBack,Utility.getLayoutParams(marginW,offset1,_viewWidthValue-marginW*2,_viewHeightValue-offset1));

            // Rows stack one buttonLength apart: the name at y 40, the date and badge at 140, the
            // court at 240 and the Match label at 340 in the example.
            int offset2 = offset1 + marginW;
            _relativeLayout.addView(_labelCompetitionName,Utility.getLayoutParams(marginW+marginW/2,offset2,_viewWidthValue-(marginW+marginW/2)*2,buttonLength));

            int offset3 = offset2+buttonLength;
            _relativeLayout.addView(_labelCompetitionDate,Utility.getLayoutParams(marginW+marginW/2,offset3,_viewWidthValue/2-marginW-marginW/2,buttonLength));
            _relativeLayout.addView(_labelCompetitionType,Utility.getLayoutParams(_viewWidthValue-buttonLength*3-marginW-marginW/2,offset3,buttonLength*3,buttonLength));
            if(_readOnly==false) {
                // This is the same rectangle as the type badge, and it is added after it, so in
                // editable mode the Change button is drawn over the badge.
                _relativeLayout.addView(_buttonChange,Utility.getLayoutParams(_viewWidthValue-marginW-marginW/2-buttonLength*3,offset3,buttonLength*3,buttonLength));
            }

            int offset4 = offset3+buttonLength;
            _relativeLayout.addView(_labelCompetitionCourtType,Utility.getLayoutParams(marginW+marginW/2,offset4,buttonLength*2,buttonLength));
            // The court name starts half a margin to the right of the two-button-wide court badge:
            // x 30 + 200 + 10 = 240 in the example.
            _relativeLayout.addView(_labelCompetitionCourt,Utility.getLayoutParams(marginW+marginW/2+buttonLength*2+marginW/2,offset4,_viewWidthValue-(marginW+marginW/2)*2-buttonLength*2-marginW/2,buttonLength));

            int offset5 = offset4+buttonLength;
            // The label height uses integer division: 100/3*2 gives 66, not 67.
            _relativeLayout.addView(_labelMatch,Utility.getLayoutParams(marginW+marginW/2,offset5,_viewWidthValue-(marginW+marginW/2)*2,buttonLength/3*2));

            int offset6 = offset5+buttonLength/3*2;
            // The list fills down to just above the bottom buttons: with offset6 406 its height is
            // H - 100 - 20 - 406 = H - 526.
            _relativeLayout.addView(_listView1,Utility.getLayoutParams(marginW+marginW/2,offset6,_viewWidthValue-(marginW+marginW/2)*2,_viewHeightValue-buttonLength-offset1-offset6));

            // Bottom buttons sit 10 px above the bottom edge; back is at x 50, and add is at x 260
            // in the example, leaving a gap of one button.
            int offset9 = _viewHeightValue-buttonLength-10;
            int offset10 = 50;
            _relativeLayout.addView(_buttonBack,Utility.getLayoutParams(offset10,offset9,buttonLength,buttonLength));
            if(_readOnly==false) {
                _relativeLayout.addView(_buttonAdd,Utility.getLayoutParams(offset10+buttonLength*2+10,offset9,buttonLength,buttonLength));
            }

            // The delete button appears only when the appPurchase preference is exactly 1.
            if(CommonClass.getIntPreferences(_context,"appPurchase")==1) {
                _relativeLayout.addView(_buttonDelete,Utility.getLayoutParams(_viewWidthValue-offset10-buttonLength,offset9,buttonLength,buttonLength));
            }

            // getView sets row widths only when it first creates a row view, so rows that already
            // exist are resized to a third of the text column here; children without a text1 tag
            // are skipped.
            int itemW = (_viewWidthValue-(marginW+marginW/2)*2)/3;
            for(int idx=0;idx<_listView1.getChildCount();idx++) {
                if(_listView1.getChildAt(idx).findViewWithTag("text1")==null) {
                    continue;
                }			
                TextView text1 = (TextView) _listView1.getChildAt(idx).findViewWithTag("text1");
                TextView text2 = (TextView) _listView1.getChildAt(idx).findViewWithTag("textSet");
                TextView text3 = (TextView) _listView1.getChildAt(idx).findViewWithTag("text2");
                text1.setWidth(itemW);
                text2.setWidth(itemW);
                text3.setWidth(itemW);
            }
        }
        catch(Exception e) {
            Utility.catchError("changeScreen",e);
        }
    }

    //
    //DialogOkCancel
    //
    private void showDialogOkCancel(String title,String message) {
        // Generic confirmation dialog; only OK acts, and Cancel just closes it.
        try
        {
            AlertDialog.Builder builder= new AlertDialog.Builder(_context);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    touchUpDialogButtonOK();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        catch(Exception e) {
            Utility.catchError("showDialogOkCancel",e);
        }
    }

    private void touchUpDialogButtonOK() {
        try
        {
            // The competition is deleted before index 3 is reported, so the listener sees it
            // already gone.
            _commonData.deleteCompetition(_context, _competitionId);
            _listener.buttonClick(3);
        }
        catch(Exception e)
        {
            e.toString();
        }
    }

    private void touchUpButtonAdd() {	
        try
        {
            // The limit applies only when the appPurchase preference is 0: with 2 stored games,
            // adding goes ahead, and with 3 or more the dialog below is shown instead.
            if(CommonClass.getIntPreferences(_context,"appPurchase")==0) {
                int gameCount = _commonData.getGameCount(_context);
                if(gameCount>=3){
                    //Show dialog
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_context);
                    builder.setTitle("");
                    builder.setMessage(getResources().getString(R.string.you_cannot_register_scores)+"\n"+getResources().getString(R.string.purchase_register_scores));

                    builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 5 asks the listener to open the purchase flow; Cancel has no
                            // handler and only closes the dialog.
                            _listener.buttonClick(5);
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.Cancel), null);

                    builder.create().show();
                    return;
                }
            }

            // Index 2 reports an allowed add.
            _listener.buttonClick(2);
        }
        catch(Exception e)
        {
            Utility.catchError("touchUpButtonAdd",e);
        }
    }

    /**
     * Row count comes from _matchId; the name, set and win lists are read at the same position and
     * must be at least as long.
     */
    private class GameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _commonData._matchId.size();
        }

        @Override
        public String  getItem(int position) {
            return _commonData._matchId.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when the ListView has no recycled view to pass in; recycled
            // rows keep their tags and sizes and only get new text and colours.
            if (convertView == null)
            {
                LinearLayout linearLayout = new LinearLayout(_context);
                linearLayout.setPadding(0,0,0,0);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                convertView = linearLayout;

                NSTextView nsTextView1 = new NSTextView(_context);
                nsTextView1.setTag("text1");
                nsTextView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                nsTextView1.setPadding(0, 0, 0, 0);
                nsTextView1.setTextSize(CommonClass.textSizeValue);

                NSTextView nsTextView2 = new NSTextView(_context);
                nsTextView2.setTag("textSet");
                nsTextView2.setGravity(Gravity.CENTER);
                nsTextView2.setPadding(0, 0, 0, 0);
                nsTextView2.setTextSize(CommonClass.textSizeValue);

                NSTextView nsTextView3 = new NSTextView(_context);
                nsTextView3.setTag("text2");
                nsTextView3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                nsTextView3.setPadding(0, 0, 0, 0);
                nsTextView3.setTextSize(CommonClass.textSizeValue);

                int marginW = Utility.buttonLength/5;
                int itemW = (_viewWidthValue-(marginW+marginW/2)*2)/3;
                nsTextView1.setWidth(itemW);
                nsTextView2.setWidth(itemW);
                nsTextView3.setWidth(itemW);

                // Doubles rows are twice as tall so that two names, joined by a line break, fit in
                // each team cell.
                if(_competitionType==2) {
                    nsTextView1.setHeight(Utility.buttonLength*2);
                    nsTextView2.setHeight(Utility.buttonLength*2);
                    nsTextView3.setHeight(Utility.buttonLength*2);
                }
                else {
                    nsTextView1.setHeight(Utility.buttonLength);
                    nsTextView2.setHeight(Utility.buttonLength);
                    nsTextView3.setHeight(Utility.buttonLength);
                }

                linearLayout.addView(nsTextView1);
                linearLayout.addView(nsTextView2);
                linearLayout.addView(nsTextView3);
            }

            TextView text1 = (TextView) convertView.findViewWithTag("text1");
            if(_competitionType==2) {
                text1.setText(_commonData._matchPlayer11Name.get(position)+"\n"+ _commonData._matchPlayer12Name.get(position));
            }
            else {
                text1.setText(_commonData._matchPlayer11Name.get(position));
            }

            TextView text2 = (TextView) convertView.findViewWithTag("textSet");
            // The set score reads team 1 first, for example "2 - 1".
            text2.setText(_commonData._matchPlayer1Set.get(position)+" - "+_commonData._matchPlayer2Set.get(position));

            TextView text3 = (TextView) convertView.findViewWithTag("text2");
            if(_competitionType==2) {
                text3.setText(_commonData._matchPlayer21Name.get(position)+"\n"+ _commonData._matchPlayer22Name.get(position));
            }
            else {
                text3.setText(_commonData._matchPlayer21Name.get(position));
            }

            // A stored win value of -1 colours the whole row red; any other value is black.
            int win = Integer.valueOf(_commonData._matchWin.get(position));
            if(win==-1) {
                text1.setTextColor(Color.RED);
                text2.setTextColor(Color.RED);
                text3.setTextColor(Color.RED);
            }
            else {
                text1.setTextColor(Color.BLACK);
                text2.setTextColor(Color.BLACK);
                text3.setTextColor(Color.BLACK);
            }

            return convertView;
        }
    }
}
