/*
 * Stores competitions, courts, players and their pictures, matches, point-by-point details,
 * per-side match summaries and match photos in a local SQLite database, and returns query results
 * through public fields rather than return values. A caller runs a loader such as getPlayerDetails
 * and then reads fields such as _playerName. Several loaders share the same fields, so each call
 * replaces what the previous one left. MatchDetails holds point rows, game rows with point = -1
 * and set rows with game = -1 and point = -1, and the readers tell them apart by those markers.
 * Data methods catch their own exceptions, so a failing call leaves default or partly filled
 * fields instead of throwing.
 */
package net.dordavio.tennisscoreandcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CommonData {

    /**
     * Name of the SQLite file that every DBHelper instance opens. All eight tables below live in
     * this one file.
     */
    private static final String DB_NAME = "tennisscore.db";
    private static final String DB_TABLE_Competition = "Competition";
    private static final String DB_TABLE_Court = "Court";
    private static final String DB_TABLE_Player = "Player";
    private static final String DB_TABLE_PlayerPictures = "PlayerPictures";
    private static final String DB_TABLE_Match = "Match";
    private static final String DB_TABLE_MatchDetails = "MatchDetails";
    private static final String DB_TABLE_MatchSummary = "MatchSummary";
    private static final String DB_TABLE_Pictures = "Pictures";

    /**
     * Passed to SQLiteOpenHelper. onCreate runs only when the database file is first created, so a
     * table added to onCreate later reaches an existing install only through onUpgrade.
     */
    private static final int DB_VERSION = 1;

    /**
     * Parallel lists that getCompetitionList fills row by row, so the same index in each list
     * describes one competition. _competitionGameType keeps the stored number as text, and
     * _competitionGameTypeName keeps its display word from the string resources.
     */
    public List<String> _competitionId = new ArrayList<String>();
    public List<String> _competitionName = new ArrayList<String>();
    public List<String> _competitionDate = new ArrayList<String>();
    public List<String> _competitionGameType = new ArrayList<String>();
    public List<String> _competitionGameTypeName = new ArrayList<String>();
    public List<String> _competitionCourtId = new ArrayList<String>();

    /**
     * Parallel match lists that getMatchList and getEndMatchList fill together. getWinLossRecords
     * fills only the ids, set scores, dates and competition lists, and it turns the set scores to
     * the queried side's point of view.
     */
    public ArrayList<String> _matchId= new ArrayList<String>();
    public ArrayList<String> _matchPlayer11Id = new ArrayList<String>();
    public ArrayList<String> _matchPlayer11Name = new ArrayList<String>();
    public ArrayList<String> _matchPlayer12Id = new ArrayList<String>();
    public ArrayList<String> _matchPlayer12Name = new ArrayList<String>();
    public ArrayList<String> _matchPlayer21Id = new ArrayList<String>();
    public ArrayList<String> _matchPlayer21Name = new ArrayList<String>();
    public ArrayList<String> _matchPlayer22Id = new ArrayList<String>();
    public ArrayList<String> _matchPlayer22Name = new ArrayList<String>();
    /**
     * Set scores are kept as text, converted from the integer columns with String.valueOf.
     */
    public ArrayList<String> _matchPlayer1Set = new ArrayList<String>();
    public ArrayList<String> _matchPlayer2Set = new ArrayList<String>();
    /**
     * Holds the Match.win code as text. It is "-1" for a match without a result yet; otherwise it
     * is "1", "2" or "0", as written by updateMatchStatus.
     */
    public ArrayList<String> _matchWin = new ArrayList<String>();
    /**
     * Filled only by getWinLossRecords, where it is aligned by index with _matchId.
     */
    public ArrayList<String> _matchDate = new ArrayList<String>();

    /**
     * The court lists share an index. _courtImage holds either the stored picture or a drawable
     * chosen from the court type, and _courtImageFlag records which one: "1" for stored, "0" for
     * default.
     */
    public List<String> _courtId = new ArrayList<String>();
    public List<String> _courtName = new ArrayList<String>();
    public List<String> _courtType = new ArrayList<String>();
    public List<Bitmap> _courtImage = new ArrayList<Bitmap>();
    public List<String> _courtImageFlag = new ArrayList<String>();

    /**
     * getPlayerList fills these with every player. getPlayerDetails fills them with at most one
     * entry, which the opponent and partner lookups read at index 0.
     */
    public List<String> _playerId = new ArrayList<String>();
    public List<String> _playerName = new ArrayList<String>();
    public List<Bitmap> _playerImage = new ArrayList<Bitmap>();
    /**
     * True only when getPlayerDetails found a stored picture. False means _playerImage holds the
     * bitmap picked from the player's country.
     */
    public boolean _playerImageFlag = false;
    /**
     * Filled by getPlayerPictures in subId order. _playerPicturesSelectFlag keeps each row's
     * selectFlag as text.
     */
    public List<Bitmap> _playerPictures = new ArrayList<Bitmap>();
    public List<String> _playerPicturesSelectFlag = new ArrayList<String>();
    /**
     * Position of the row whose selectFlag is 1. getPlayerPictures sets it to -1 before reading,
     * so -1 means no picture is selected. If several rows carry 1, the last one wins.
     */
    public int _playerPicturesSelectIndex = 0;
    /**
     * Single-player fields set by getPlayerDetails. Birth day and hand types are reset before the
     * read; the country is not.
     */
    public String _playerBirthDay;
    public String _playerCountry;
    public int _playerHandType;
    public int _playerBackHandType;

    /**
     * getMatchInfo copies these set totals from one match, while getPlayerSet sums them across
     * many matches.
     */
    public int _player1Set = 0;
    public int _player2Set = 0;
    /**
     * Game counts per set for up to five sets. Slot i receives the i-th set row that getSetStatus
     * reads, and both arrays are zeroed before each read.
     */
    public int[] _gameCountPerSetPlayer1 = { 0, 0, 0, 0, 0 };
    public int[] _gameCountPerSetPlayer2 = { 0, 0, 0, 0, 0 };
    /**
     * Loaded from one game row by getGameStatus: the games won in the set so far, the points in
     * that game and the total points won.
     */
    public int _gameCountPlayer1 = 0;
    public int _gameCountPlayer2 = 0;
    public int _pointCountPlayer1 = 0;
    public int _pointCountPlayer2 = 0;
    public int _player1TotalPoints = 0;
    public int _player2TotalPoints = 0;

    /**
     * Copied from one point row by getPointStatus. The codes are those written by
     * insertPointStatus and updatePointStatus, e.g. _winner is 1, 2 or 0 and _won is 1 or 2.
     */
    public int _service = 0;
    public int _player1PointsCounts = 0;
    public int _player2PointsCounts = 0;
    public int _firstService = 0;
    public int _secondService = 0;
    public int _winner = 0;
    public int _player1NetPoint = 0;
    public int _player2NetPoint = 0;
    public int _unForcedError = 0;
    public int _won = 0;
    /**
     * Break-point counters. getPointStatus loads the values of a single row, and getGameSummary
     * sums them over game rows.
     */
    public int _player1BreakPoints = 0;
    public int _player1BreakPointsWon = 0;
    public int _player2BreakPoints = 0;
    public int _player2BreakPointsWon = 0;
    public int _gameType = 0;

    /**
     * Statistic counters filled either by getPointSummary from point rows or by the
     * getPlayerStatus methods from MatchSummary rows. Each *Rate field is an integer percentage
     * cut toward zero and stays 0 when its total is 0.
     */
    public int _player1Ace = 0;
    public int _player2Ace = 0;
    public int _player1DoubleFaults = 0;
    public int _player2DoubleFaults = 0;
    public int _player1FirstServiceTotal = 0;
    public int _player1FirstServiceIn = 0;
    public int _player1FirstServiceInRate = 0;
    public int _player2FirstServiceTotal = 0;
    public int _player2FirstServiceIn = 0;
    public int _player2FirstServiceInRate = 0;
    public int _player1FirstServicePointsTotal = 0;
    public int _player1FirstServicePointsWon = 0;
    public int _player1FirstServicePointsWonRate = 0;
    public int _player2FirstServicePointsTotal = 0;
    public int _player2FirstServicePointsWon = 0;
    public int _player2FirstServicePointsWonRate = 0;
    public int _player1SecondServicePointsTotal = 0;
    public int _player1SecondServicePointsWon = 0;
    public int _player1SecondServicePointsWonRate = 0;
    public int _player2SecondServicePointsTotal = 0;
    public int _player2SecondServicePointsWon = 0;
    public int _player2SecondServicePointsWonRate = 0;
    public int _player1Winners = 0;
    public int _player2Winners = 0;
    public int _player1UnforcedErrors = 0;
    public int _player2UnforcedErrors = 0;
    public int _player1NetPointsTotal = 0;
    public int _player1NetPointsWon = 0;
    public int _player2NetPointsTotal = 0;
    public int _player2NetPointsWon = 0;
    public int _player1TotalPointsWon = 0;
    public int _player2TotalPointsWon = 0;
    /**
     * Match settings loaded by getMatchInfo. _win stays -1 when the match has no result or no row
     * was found.
     */
    public int _advantageFlag = 0;
    public int _setCounts = 0;
    public int _win = -1;

    /**
     * Tallies from getPlayerSinglesResult and getPlayerDoublesResult, counted from the queried
     * player's side.
     */
    public int _winValue = 0;
    public int _lossValue = 0;
    public int _drawValue = 0;
    /**
     * Distinct opponents in first-seen order. In doubles, the second lists hold the partner of the
     * opponent at the same index.
     */
    public ArrayList<String> _oppositeId = new ArrayList<String>();
    public ArrayList<String> _oppositeName = new ArrayList<String>();
    public ArrayList<Bitmap> _oppositeImage = new ArrayList<Bitmap>();
    public ArrayList<String> _oppositeId2= new ArrayList<String>();
    public ArrayList<String> _oppositeName2 = new ArrayList<String>();
    public ArrayList<Bitmap> _oppositeImage2 = new ArrayList<Bitmap>();
    /**
     * Distinct partners of a player in finished doubles matches, with the name and image at the
     * same index.
     */
    public ArrayList<String> _partnerId= new ArrayList<String>();
    public ArrayList<String> _partnerName = new ArrayList<String>();
    public ArrayList<Bitmap> _partnerImage = new ArrayList<Bitmap>();

    /**
     * Decoded match photos from getPictures, in subId order.
     */
    public List<Bitmap> _matchImage = new ArrayList<Bitmap>();

    /**
     * Head-to-head match wins from getWinLossRecords. _player1WinCount is for the queried player
     * or pair and _player2WinCount for the opponent; level set counts add to neither.
     */
    public int _player1WinCount = 0;
    public int _player2WinCount = 0;

    /**
     * Opens or creates tennisscore.db. The outer class builds a new instance for every query and
     * write rather than keeping one open.
     */
    private class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs once, when SQLiteOpenHelper first creates the database file. Every statement uses
         * "if not exists", so a table that is already present is left as it is.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql;

            // The declared type String is not one of SQLite's type names. By SQLite's affinity
            // rules, courtId therefore gets numeric affinity, and a numeric-looking id is stored
            // as a number.
            sql = "create table if not exists " + DB_TABLE_Competition + "("
                    + "id text primary key,"
                    + "name text,"
                    + "date text,"
                    + "gameType integer,"
                    + "courtId String,"
                    + "others text"
                    + ")";
            db.execSQL(sql);

            // type is the court type code that the readers pass to CommonClass.getCourtBitmap. A
            // NULL image makes them fall back to that default drawable.
            sql = "create table if not exists " + DB_TABLE_Court + "("
                    + "id text primary key,"
                    + "name text,"
                    + "type integer,"
                    + "image BLOB,"
                    + "others text"
                    + ")";
            db.execSQL(sql);

            // A NULL image makes the readers fall back to a bitmap picked from the country by
            // Utility.getCountryBitmap.
            sql = "create table if not exists " + DB_TABLE_Player + "("
                    + "id text primary key,"
                    + "name text,"
                    + "birthDay text,"
                    + "country text,"
                    + "handType integer,"
                    + "backHandType integer,"
                    + "image BLOB,"
                    + "others text"
                    + ")";
            db.execSQL(sql);

            // A player can have many pictures, one per subId, and selectFlag 1 marks the chosen
            // one.
            sql = "create table if not exists " + DB_TABLE_PlayerPictures + "("
                    + "id text,"
                    + "subId integer,"
                    + "image BLOB,"
                    + "selectFlag integer,"
                    + "others text,"
                    + "Primary key(id,subId)"
                    + ")";
            db.execSQL(sql);

            // win is -1 from insertMatch until updateMatchStatus writes 1, 2 or 0. courtType is a
            // copy of the court's type that updateCourtType keeps in step.
            sql = "create table if not exists " + DB_TABLE_Match + "("
                    + "id text primary key,"
                    + "competitionId text,"
                    + "date text,"
                    + "type integer,"
                    + "courtType integer,"
                    + "setCounts integer,"
                    + "advantageFlag integer,"
                    + "player11 text,"
                    + "player12 text,"
                    + "player21 text,"
                    + "player22 text,"
                    + "firstService integer,"
                    + "player1Set integer,"
                    + "player2Set integer,"
                    + "win integer,"
                    + "memo text,"
                    + "others text"
                    + ")";
            db.execSQL(sql);

            // Three row kinds share the key (id, setNo, game, point): point rows, game rows with
            // point = -1, and set rows with game = -1 and point = -1. The two TotalPointsWon
            // columns have no declared type, so SQLite stores their values without conversion.
            sql = "create table if not exists " + DB_TABLE_MatchDetails + "("
                    + "id text,"
                    + "setNo integer,"
                    + "game integer,"
                    + "point integer,"
                    + "gameType integer,"
                    + "service integer,"
                    + "firstService integer,"
                    + "secondService integer,"
                    + "player1BreakPoints integer,"
                    + "player1BreakPointsWon integer,"
                    + "player1GameCounts integer,"
                    + "player1NetPoint integer,"
                    + "player1PointsCounts integer,"
                    + "player1TotalPointsWon,"
                    + "player2BreakPoints integer,"
                    + "player2BreakPointsWon integer,"
                    + "player2GameCounts integer,"
                    + "player2NetPoint integer,"
                    + "player2PointsCounts integer,"
                    + "player2TotalPointsWon,"
                    + "winner integer,"
                    + "unforcedError integer,"
                    + "won integer,"
                    + "others text,"
                    + "Primary key(id,setNo,game,point)"
                    + ")";
            db.execSQL(sql);

            // Holds one row per side of a match, keyed by the match and both sides' ids. Singles
            // rows store "" for the second ids, so the key holds no NULLs.
            sql = "create table if not exists " + DB_TABLE_MatchSummary + "("
                    + "matchId text,"
                    + "player1Id text,"
                    + "player2Id text,"
                    + "opposite1Id text,"
                    + "opposite2Id text,"
                    + "matchType integer,"
                    + "courtType integer,"
                    + "ace integer,"
                    + "doubleFaults integer,"
                    + "firstServiceTotal integer,"
                    + "firstServiceIn integer,"
                    + "firstServicePointsWon integer,"
                    + "firstServicePointsTotal integer,"
                    + "secondServicePointsWon integer,"
                    + "secondServicePointsTotal integer,"
                    + "winners integer,"
                    + "netPointsWon integer,"
                    + "netPointsTotal integer,"
                    + "breakPointsWon integer,"
                    + "breakPointsTotal integer,"
                    + "totalPointsWon integer,"
                    + "unforcedErrors integer,"
                    + "others text,"
                    + "Primary key(matchId,player1Id,player2Id,opposite1Id,opposite2Id)"
                    + ")";
            db.execSQL(sql);

            // Photos per match, keyed by subId, which getPictures renumbers so the numbers run
            // from 1 upward.
            sql = "create table if not exists " + DB_TABLE_Pictures + "("
                    + "matchId text,"
                    + "subId integer,"
                    + "image BLOB,"
                    + "others text,"
                    + "Primary key(matchId,subId)"
                    + ")";
            db.execSQL(sql);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Reloads every competition, sorted by date then name, into the competition lists. The type
     * name comes from string resources: a stored type of "1" shows Singles, and any other value,
     * such as "2", shows Doubles.
     */
    public void getCompetitionList(Context ctx) {
        _competitionId.clear();
        _competitionName.clear();
        _competitionDate.clear();
        _competitionGameType.clear();
        _competitionGameTypeName.clear();
        _competitionCourtId.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            // Dates are stored as text, so the sort is text order. This follows calendar order
            // only for formats such as year-month-day.
            Cursor res = retd.rawQuery("select id,name,date,gameType,courtId from "
                    + DB_TABLE_Competition   + " order by date,name", null);
            int res_count = res.getCount();
            // The loop runs getCount times starting from the first row, so an empty table leaves
            // every list cleared.
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _competitionId.add(res.getString(0));
                    _competitionName.add(res.getString(1));
                    _competitionDate.add(res.getString(2));
                    _competitionGameType.add(res.getString(3));
                    // The type column is read as text here, so the test compares against the
                    // string "1" rather than the number.
                    if(res.getString(3).equals("1")){
                        _competitionGameTypeName.add(ctx.getResources().getString(R.string.Singles));
                    }else{
                        _competitionGameTypeName.add(ctx.getResources().getString(R.string.Doubles));
                    }

                    _competitionCourtId.add(res.getString(4));
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getCompetitionList", e);
        }
    }

    /**
     * Removes only the competition row. Its matches, and their detail and summary rows, stay in
     * their tables.
     */
    public void deleteCompetition(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_Competition, "id = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("deleteCompetition", e);
        }
    }

    /**
     * Loads every match of one competition, finished or not, into the match lists. Each of the
     * four player names costs one more query through getPlayerName, and an id with no Player row
     * gives an empty name.
     */
    public void getMatchList(Context ctx, String competitionId) {
        _matchId.clear();
        _matchPlayer11Id.clear();
        _matchPlayer11Name.clear();
        _matchPlayer12Id.clear();
        _matchPlayer12Name.clear();
        _matchPlayer21Id.clear();
        _matchPlayer21Name.clear();
        _matchPlayer22Id.clear();
        _matchPlayer22Name.clear();
        _matchPlayer1Set.clear();
        _matchPlayer2Set.clear();
        _matchWin.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,player11,player12,player21,player22,player1Set,player2Set,win from "
                    + DB_TABLE_Match   + " where competitionId='" + competitionId + "'", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _matchId.add(res.getString(0));
                    _matchPlayer11Id.add(res.getString(1));
                    _matchPlayer12Id.add(res.getString(2));
                    _matchPlayer21Id.add(res.getString(3));
                    _matchPlayer22Id.add(res.getString(4));
                    _matchPlayer11Name.add(getPlayerName(ctx, res.getString(1)));
                    _matchPlayer12Name.add(getPlayerName(ctx, res.getString(2)));
                    _matchPlayer21Name.add(getPlayerName(ctx, res.getString(3)));
                    _matchPlayer22Name.add(getPlayerName(ctx, res.getString(4)));
                    // Integer columns are read with getInt and kept as text, so a set score of 2
                    // becomes "2".
                    _matchPlayer1Set.add(String.valueOf(res.getInt(5)));
                    _matchPlayer2Set.add(String.valueOf(res.getInt(6)));
                    _matchWin.add(String.valueOf(res.getInt(7)));
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getMatchList", e);
        }
    }

    /**
     * Same as getMatchList, but keeps only matches with win >= 0. This leaves out matches that
     * insertMatch created with win -1 and that updateMatchStatus has not scored yet.
     */
    public void getEndMatchList(Context ctx, String competitionId) {
        _matchId.clear();
        _matchPlayer11Id.clear();
        _matchPlayer11Name.clear();
        _matchPlayer12Id.clear();
        _matchPlayer12Name.clear();
        _matchPlayer21Id.clear();
        _matchPlayer21Name.clear();
        _matchPlayer22Id.clear();
        _matchPlayer22Name.clear();
        _matchPlayer1Set.clear();
        _matchPlayer2Set.clear();
        _matchWin.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,player11,player12,player21,player22,player1Set,player2Set,win from "
                    + DB_TABLE_Match   + " where competitionId='" + competitionId + "' and win>=0", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _matchId.add(res.getString(0));
                    _matchPlayer11Id.add(res.getString(1));
                    _matchPlayer12Id.add(res.getString(2));
                    _matchPlayer21Id.add(res.getString(3));
                    _matchPlayer22Id.add(res.getString(4));
                    _matchPlayer11Name.add(getPlayerName(ctx, res.getString(1)));
                    _matchPlayer12Name.add(getPlayerName(ctx, res.getString(2)));
                    _matchPlayer21Name.add(getPlayerName(ctx, res.getString(3)));
                    _matchPlayer22Name.add(getPlayerName(ctx, res.getString(4)));
                    _matchPlayer1Set.add(String.valueOf(res.getInt(5)));
                    _matchPlayer2Set.add(String.valueOf(res.getInt(6)));
                    _matchWin.add(String.valueOf(res.getInt(7)));
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getMatchList", e);
        }
    }

    /**
     * Looks up one player's name. Returns "" when no row matches or the query fails.
     */
    private String getPlayerName(Context ctx, String playerId) {
        String rtn = "";
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select name from " + DB_TABLE_Player
                    + " where id='" + playerId + "'", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getString(0);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerName", e);
        }
        return(rtn);
    }

    /**
     * Reloads every court, sorted by name. For each court, the stored picture is decoded; when
     * none is stored, a default drawable is chosen from the type code. _courtImageFlag records
     * which path was taken.
     */
    public void getCourtList(Context ctx) {
        _courtId.clear();
        _courtName.clear();
        _courtType.clear();
        _courtImage.clear();
        _courtImageFlag.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,name,type,image from " + DB_TABLE_Court   + " order by name", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _courtId.add(res.getString(0));
                    _courtName.add(res.getString(1));
                    _courtType.add(res.getString(2));
                    // This check separates courts saved with a picture from those saved without
                    // one, whose image column holds NULL.
                    if(res.getBlob(3) != null){
                        byte[] picture = res.getBlob(3);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _courtImage.add(bmp);
                        _courtImageFlag.add("1");
                    }else{
                        // The type column is read as text, so it is parsed to an int before
                        // CommonClass.getCourtBitmap maps it to a drawable resource id.
                        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), CommonClass.getCourtBitmap(Integer.parseInt(res.getString(2))));
                        _courtImage.add(bmp);
                        _courtImageFlag.add("0");
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fills the court lists with a single court. Since id is the primary key, the lists end with
     * at most one entry, at index 0.
     */
    public void getCourtDetails(Context ctx, String courtId) {
        _courtId.clear();
        _courtName.clear();
        _courtType.clear();
        _courtImage.clear();
        _courtImageFlag.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,name,type,image from " + DB_TABLE_Court   + " where id='" + courtId + "' order by name", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _courtId.add(res.getString(0));
                    _courtName.add(res.getString(1));
                    _courtType.add(res.getString(2));
                    if(res.getBlob(3) != null){
                        byte[] picture = res.getBlob(3);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _courtImage.add(bmp);
                        _courtImageFlag.add("1");
                    }else{
                        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), CommonClass.getCourtBitmap(Integer.parseInt(res.getString(2))));
                        _courtImage.add(bmp);
                        _courtImageFlag.add("0");
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Adds a court. A picture is stored as PNG bytes, and PNG ignores the quality value of 100.
     * Without a picture the image column stays NULL, so readers use the type's default drawable.
     * insertOrThrow raises on a duplicate id, and the catch reports it.
     */
    public void insertCourtDetails(Context ctx, String id, String name, int courtType, Bitmap image) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("type", courtType);
            if(image != null){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }

            db.insertOrThrow(DB_TABLE_Court, null, values);
        } catch (Exception e) {
            Utility.catchError("insertCourtDetails", e);
        }
    }

    /**
     * Rewrites a court's name, type and picture. Passing null clears any stored picture rather
     * than keeping it. With matchUpdate set, the new type is then copied into every match played
     * under a competition that uses this court.
     */
    public void updateCourtDetails(Context ctx, String id, String name, int courtType, Bitmap image, boolean matchUpdate) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("type", courtType);
            if(image == null){
                values.putNull("image");
            }else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }
            // The court row is written first. updateCourtType then copies the type into Match and
            // MatchSummary, which keep their own courtType column for the statistics filters.
            db.update(DB_TABLE_Court, values, "id = ?", new String[] {id});
            if(matchUpdate){
                updateCourtType(ctx, id, courtType);
            }
        } catch (Exception e) {
            Utility.catchError("updateCourtDetails", e);
        }
    }

    /**
     * Finds the matches whose competition uses this court by joining Match to Competition, then
     * writes the new type into each match row and its summary rows. Without this step, the
     * court-type filters in the results, getPlayerStatus and getPlayerSet queries would still see
     * the old type.
     */
    private void updateCourtType(Context ctx, String id, int courtType) {
        try {
            String sql = "select " + DB_TABLE_Match + ".id from " + DB_TABLE_Match + " inner join " + DB_TABLE_Competition;
            sql += " on " + DB_TABLE_Match + ".competitionId = " + DB_TABLE_Competition + ".id";
            // Written unquoted, a numeric id is read as a number literal, which matches the
            // numeric affinity of courtId.
            sql += " where " + DB_TABLE_Competition + ".courtId = " + id;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    String matchId = res.getString(0);
                    updateMatchCourtType(ctx, matchId, courtType);
                    updateMatchSummaryCourtType(ctx, matchId, courtType);
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("updateCourtType", e);
        }
    }

    /**
     * Updates the copied court type on one Match row.
     */
    private void updateMatchCourtType(Context ctx, String id, int courtType) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("courtType", courtType);
            db.update(DB_TABLE_Match, values, "id = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("updateMatchCourtType", e);
        }
    }

    /**
     * Updates the court type on every summary row of the match, one row per side.
     */
    private void updateMatchSummaryCourtType(Context ctx, String matchId, int courtType) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("courtType", courtType);
            db.update(DB_TABLE_MatchSummary, values, "matchId = ?", new String[] {matchId});
        } catch (Exception e) {
            Utility.catchError("updateMatchCourtType", e);
        }
    }

    /**
     * Removes only the court row. Competitions that name it keep their courtId, and matches keep
     * their copied type.
     */
    public void deleteCourt(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_Court, "id = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("deleteCourt", e);
        }
    }

    /**
     * Adds a competition. insertOrThrow raises on a duplicate id, and the catch reports it. A
     * gameType of 1 is later shown as Singles by getCompetitionList.
     */
    public void insertCompetition(Context ctx, String id, String name, String competitionDate, int gameType, String courtId) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("date", competitionDate);
            values.put("gameType", gameType);
            values.put("courtId", courtId);
            db.insertOrThrow(DB_TABLE_Competition, null, values);
        } catch (Exception e) {
            Utility.catchError("insertCompetition", e);
        }
    }

    /**
     * Only the Competition row changes. The courtType stored on its matches is rewritten only
     * through updateCourtType.
     */
    public void updateCompetition(Context ctx, String id, String name, String competitionDate, int gameType, String courtId) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("date", competitionDate);
            values.put("gameType", gameType);
            values.put("courtId", courtId);
            db.update(DB_TABLE_Competition, values, "id = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("updateCompetition", e);
        }
    }

    /**
     * Reloads every player, sorted by name. country is read only to pick a fallback bitmap through
     * Utility.getCountryBitmap when the player has no stored picture, so _playerImage gets one
     * entry per player.
     */
    public void getPlayerList(Context ctx) {
        _playerId.clear();
        _playerName.clear();
        _playerImage.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,name,country,image from " + DB_TABLE_Player   + " order by name", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _playerId.add(res.getString(0));
                    _playerName.add(res.getString(1));
                    if(res.getBlob(3) != null){
                        byte[] picture = res.getBlob(3);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _playerImage.add(bmp);
                    }else{
                        Bitmap bmp = Utility.getCountryBitmap(ctx, res.getString(2));
                        _playerImage.add(bmp);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerList", e);
        }
    }

    /**
     * Loads one player into the shared player fields, replacing any list that getPlayerList built.
     * The lists end with zero or one entry. checkOpposite, checkOppositeDoubles and checkPartner
     * read index 0 right after calling this method.
     */
    public void getPlayerDetails(Context ctx, String playerId) {
        _playerId.clear();
        _playerName.clear();
        _playerImage.clear();
        _playerBirthDay = "";
        _playerHandType = 0;
        _playerBackHandType = 0;
        _playerImageFlag = false;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select id,name,birthDay,country,handType,backHandType,image from " + DB_TABLE_Player
                    + " WHERE id='" + playerId + "' order by name", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _playerId.add(res.getString(0));
                    _playerName.add(res.getString(1));
                    // _playerCountry is assigned before the image branch because the fallback
                    // bitmap below is picked from it.
                    _playerBirthDay = res.getString(2);
                    _playerCountry = res.getString(3);
                    _playerHandType = res.getInt(4);
                    _playerBackHandType = res.getInt(5);
                    if(res.getBlob(6) != null){
                        byte[] picture = res.getBlob(6);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _playerImage.add(bmp);
                        _playerImageFlag = true;
                    }else{
                        Bitmap bmp = Utility.getCountryBitmap(ctx, _playerCountry);
                        _playerImage.add(bmp);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Reloads a player's pictures in subId order. The select index is set to -1 first, then to the
     * 0-based position of each row whose selectFlag is 1.
     */
    public void getPlayerPictures(Context ctx, String playerId) {
        _playerPictures.clear();
        _playerPicturesSelectFlag.clear();
        _playerPicturesSelectIndex = -1;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select image,selectFlag from " + DB_TABLE_PlayerPictures
                    + " WHERE id='" + playerId + "' order by subId", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    if(res.getBlob(0) != null){
                        byte[] picture = res.getBlob(0);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _playerPictures.add(bmp);
                    }
                    _playerPicturesSelectFlag.add(String.valueOf(res.getInt(1)));
                    // With flags 0, 1, 0 the index ends at 1. With no flag of 1, it stays -1.
                    if(res.getInt(1) == 1) {
                        _playerPicturesSelectIndex = i;
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Returns one picture by player id and subId, or null when no row or no image exists. A bitmap
     * that is found is also appended to _playerPictures, which is not cleared first.
     */
    public Bitmap getPlayerPicture(Context ctx, String playerId, int subId) {
        Bitmap rtn = null;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select image from " + DB_TABLE_PlayerPictures
                    + " WHERE id='" + playerId + "' and subId=" + String.valueOf(subId), null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                if(res.getBlob(0) != null){
                    byte[] picture = res.getBlob(0);
                    rtn = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                    _playerPictures.add(rtn);
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerPicture", e);
        }
        return(rtn);
    }

    /**
     * Adds a player. Without a picture the image column stays NULL, so readers fall back to the
     * country bitmap. insertOrThrow raises on a duplicate id, and the catch reports it.
     */
    public void insertPlayerDetails(Context ctx, String id, String name, String birthDay, String country, int handType, int backHandType, Bitmap image) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("birthDay", birthDay);
            values.put("country", country);
            values.put("handType", handType);
            values.put("backHandType", backHandType);
            if(image != null){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }

            db.insertOrThrow(DB_TABLE_Player, null, values);
        } catch (Exception e) {
            Utility.catchError("insertPlayerDetails", e);
        }
    }

    /**
     * Rewrites every player column except id. Passing null clears any stored picture, so readers
     * fall back to the country bitmap.
     */
    public void updatePlayerDetails(Context ctx, String id, String name, String birthDay, String country, int handType, int backHandType, Bitmap image) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("birthDay", birthDay);
            values.put("country", country);
            values.put("handType", handType);
            values.put("backHandType", backHandType);
            if(image == null){
                values.putNull("image");
            }else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }
            db.update(DB_TABLE_Player, values, "id = ?", new String[] {id});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Adds one picture row. The key (id, subId) makes a second insert with the same pair throw,
     * and the catch reports it.
     */
    public void insertPlayerPictures(Context ctx, String id, int subId, int selectFlag, Bitmap image) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("subId", subId);
            values.put("selectFlag", selectFlag);
            if(image != null){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }
            db.insertOrThrow(DB_TABLE_PlayerPictures, null, values);
        } catch (Exception e) {
            Utility.catchError("insertPlayerPictures", e);
        }
    }

    /**
     * Removes every picture of the player at once, whatever its subId.
     */
    public void deletePlayerPictures(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_PlayerPictures, "id = ?", new String[] {id});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Removes the player and every picture of the player.
     */
    public void deletePlayer(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            // Match rows that name the player stay in place, and getPlayerName then returns an
            // empty name for them.
            db.delete(DB_TABLE_Player, "id = ?", new String[] {id});
            db.delete(DB_TABLE_PlayerPictures, "id = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("deletePlayer", e);
        }
    }

    /**
     * Creates a match row with win -1. advantageFlag, firstService and setCounts stay NULL until
     * updateMatch1 writes them.
     */
    public void insertMatch(Context ctx, String matchId, String competitionId, String matchDate, int gameType, int courtType, String player11Id, String player12Id, String player21Id, String player22Id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", matchId);
            values.put("competitionId", competitionId);
            values.put("date", matchDate);
            values.put("type", gameType);
            values.put("courtType", courtType);
            values.put("player11", player11Id);
            values.put("player12", player12Id);
            values.put("player21", player21Id);
            values.put("player22", player22Id);
            // The -1 marker is what getEndMatchList, the results queries and the opponent and
            // partner lookups use to skip a match that has not been scored.
            values.put("win", -1);

            db.insertOrThrow(DB_TABLE_Match, null, values);
        } catch (Exception e) {
            Utility.catchError("insertMatch", e);
        }
    }

    /**
     * Deletes the match row, all its detail rows and its summary rows. Rows in Pictures for the
     * match are not removed here.
     */
    public void deleteMatch(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_Match, "id = ?", new String[] {id});
            db.delete(DB_TABLE_MatchDetails, "id = ?", new String[] {id});
            db.delete(DB_TABLE_MatchSummary, "matchId = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("deleteMatch", e);
        }
    }

    /**
     * Stores the match settings. The boolean becomes 1 or 0, which getMatchInfo reads back into
     * _advantageFlag.
     */
    public void updateMatch1(Context ctx, String id, boolean advantageFlag, int firstService, int setCounts) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            if(advantageFlag){
                values.put("advantageFlag", 1);
            }else{
                values.put("advantageFlag", 0);
            }
            values.put("firstService", firstService);
            values.put("setCounts", setCounts);
            db.update(DB_TABLE_Match, values, "id = ?", new String[] {id});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Fills in the outcome of a point row that insertPointStatus already created; if no row has
     * this key, the update changes nothing. The side flags are folded into single codes: winner
     * and unForcedError become 1 when the player-1 flag is 1, else 2 when the player-2 flag is 1,
     * else 0. Player 1 therefore takes precedence if both flags are set.
     */
    public void updatePointStatus(Context ctx, String matchId, int setNo, int game, int point, int gameType, int service,
                                  int firstService, int secondService, int player1WinnerFlag, int player2WinnerFlag,
                                  int player1NetPoint, int player2NetPoint, int player1ErrorFlag, int player2ErrorFlag,
                                  int wonFlag, int unForcedError) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("gameType", gameType);
            values.put("service", service);
            values.put("firstService", firstService);
            values.put("secondService", secondService);
            if(player1WinnerFlag == 1){
                values.put("winner", 1);
            } else if(player2WinnerFlag == 1){
                values.put("winner", 2);
            } else {
                values.put("winner", 0);
            }
            values.put("player1NetPoint", player1NetPoint);
            values.put("player2NetPoint", player2NetPoint);
            if(player1ErrorFlag == 1){
                values.put("unForcedError", 1);
            } else if(player2ErrorFlag == 1){
                values.put("unForcedError", 2);
            } else {
                values.put("unForcedError", 0);
            }
            // Any wonFlag other than 1 is stored as 2, so once this update runs the row passes the
            // won >= 1 filter in getPointSummary. A point row that never reaches here keeps won as
            // NULL, and that filter leaves it out.
            if(wonFlag == 1){
                values.put("won", 1);
            } else {
                values.put("won", 2);
            }

            db.update(DB_TABLE_MatchDetails, values, "id = ? and setNo = ? and game = ? and point = ?",
                    new String[] {matchId, String.valueOf(setNo), String.valueOf(game), String.valueOf(point) });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Creates the row for one point before its outcome is known, holding the running point counts
     * and break-point counters. updatePointStatus adds the serve and shot details later.
     * insertOrThrow rejects a second row with the same (id, setNo, game, point).
     */
    public void insertPointStatus(Context ctx, String matchId, int setNo, int game, int point, int gameType, int service,
                                  int player1PointsCounts, int player2PointsCounts, int player1BreakPoints, int player1BreakPointsWon,
                                  int player2BreakPoints, int player2BreakPointsWon) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", matchId);
            values.put("setNo", setNo);
            values.put("game", game);
            values.put("gameType", gameType);
            values.put("point", point);
            values.put("service", service);
            values.put("player1PointsCounts", player1PointsCounts);
            values.put("player2PointsCounts", player2PointsCounts);
            values.put("player1BreakPoints", player1BreakPoints);
            values.put("player1BreakPointsWon", player1BreakPointsWon);
            values.put("player2BreakPoints", player2BreakPoints);
            values.put("player2BreakPointsWon", player2BreakPointsWon);

            db.insertOrThrow(DB_TABLE_MatchDetails, null, values);
        } catch (Exception e) {
            Utility.catchError("insertPointStatus", e);
        }
    }

    /**
     * Writes the summary row of one game, marked by point = -1. Deleting any old row with that key
     * first makes the insert act as a replace, so the game can be saved again without a key clash.
     * won comes from the point counts: 4 to 2 gives 1, 2 to 4 gives 2, and equal counts give 0.
     */
    public void insertGameStatus(Context ctx, String matchId, int setNo, int game, int gameType, int service,
                                 int player1GameCounts, int player2GameCounts, int player1PointsCounts, int player2PointsCounts,
                                 int player1BreakPoints, int player2BreakPoints, int player1BreakPointsWon, int player2BreakPointsWon,
                                 int player1TotalPointsWon, int player2TotalPointsWon) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchDetails, "id = ? and setNo = ? and game = ? and point = -1",
                    new String[] {matchId, String.valueOf(setNo), String.valueOf(game) });
            ContentValues values = new ContentValues();
            values.put("id", matchId);
            values.put("setNo", setNo);
            values.put("game", game);
            values.put("point", -1);
            values.put("gameType", gameType);
            values.put("service", service);
            values.put("player1GameCounts", player1GameCounts);
            values.put("player2GameCounts", player2GameCounts);
            values.put("player1PointsCounts", player1PointsCounts);
            values.put("player2PointsCounts", player2PointsCounts);
            if(player1PointsCounts > player2PointsCounts){
                values.put("won", 1);
            } else if(player1PointsCounts < player2PointsCounts){
                values.put("won", 2);
            } else {
                values.put("won", 0);
            }
            values.put("player1BreakPoints", player1BreakPoints);
            values.put("player2BreakPoints", player2BreakPoints);
            values.put("player1BreakPointsWon", player1BreakPointsWon);
            values.put("player2BreakPointsWon", player2BreakPointsWon);
            values.put("player1TotalPointsWon", player1TotalPointsWon);
            values.put("player2TotalPointsWon", player2TotalPointsWon);

            db.insertOrThrow(DB_TABLE_MatchDetails, null, values);
        } catch (Exception e) {
            Utility.catchError("insertGameStatus", e);
        }
    }

    /**
     * Writes the summary row of one set, marked by game = -1 and point = -1, replacing any earlier
     * row the same way insertGameStatus does. won comes from the game counts: 6 to 4 gives 1, 4 to
     * 6 gives 2, and equal counts give 0.
     */
    public void insertSetStatus(Context ctx, String matchId, int setNo, int player1GameCounts, int player2GameCounts) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchDetails, "id = ? and setNo = ? and game = -1 and point = -1",
                    new String[] {matchId, String.valueOf(setNo)});
            ContentValues values = new ContentValues();
            values.put("id", matchId);
            values.put("setNo", setNo);
            values.put("game", -1);
            values.put("point", -1);
            values.put("player1GameCounts", player1GameCounts);
            values.put("player2GameCounts", player2GameCounts);
            if(player1GameCounts > player2GameCounts){
                values.put("won", 1);
            } else if(player1GameCounts < player2GameCounts){
                values.put("won", 2);
            } else {
                values.put("won", 0);
            }

            // Unlike insertOrThrow, insert reports a failed insert by returning -1 rather than
            // throwing.
            db.insert(DB_TABLE_MatchDetails, null, values);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Saves the final set score on the match and derives win: 2 sets to 1 gives 1, 1 to 2 gives 2,
     * and equal gives 0. Any of these values moves the match out of the -1 state, so the
     * finished-match queries start to include it.
     */
    public void updateMatchStatus(Context ctx, String matchId, int player1SetCount, int player2SetCount) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("player1Set", player1SetCount);
            values.put("player2Set", player2SetCount);
            if(player1SetCount > player2SetCount){
                values.put("win", 1);
            } else if(player1SetCount < player2SetCount){
                values.put("win", 2);
            } else {
                values.put("win", 0);
            }

            db.update(DB_TABLE_Match, values, "id = ?",
                    new String[] {matchId });
        } catch (Exception e) {
            Utility.catchError("updateMatchStatus", e);
        }
    }

    /**
     * Returns the highest game number stored for the set. An aggregate without GROUP BY always
     * yields one row, so the default 1 survives only when the query throws. The set's own summary
     * row, with game -1, is included in the MAX.
     */
    public int getMaxGameNo(Context ctx, String id, int setNo) {
        int rtn = 1;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select Max(game) from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo=" + String.valueOf(setNo), null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
        return(rtn);
    }

    /**
     * Removes every detail row of the sets after setNo; e.g. setNo 2 removes sets 3 and up and
     * keeps sets 1 and 2. The bound value is text, but SQLite applies the integer column's
     * affinity before comparing, so the test is numeric.
     */
    public void deleteDataFromSet(Context ctx, String id, int setNo) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchDetails, "id = ? and setNo > ?", new String[] {id, String.valueOf(setNo)});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Zeroes the five slots, then copies the game counts of each set row into the next slot, in
     * the order the rows are read. The arrays have five slots, so at most five set rows fit.
     */
    public void getSetStatus(Context ctx, String id) {
        try {
            for(int i=0; i < 5; i++){
                _gameCountPerSetPlayer1[i] = 0;
                _gameCountPerSetPlayer2[i] = 0;
            }
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select player1GameCounts,player2GameCounts from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo <> -1 and game = -1 and point = -1", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _gameCountPerSetPlayer1[i] = res.getInt(0);
                    _gameCountPerSetPlayer2[i] = res.getInt(1);
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Removes the rows of games after gameNo in one set. The set row has game -1, so it stays for
     * any gameNo of -1 or above.
     */
    public void deleteDataFromGame(Context ctx, String id, int setNo, int gameNo) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchDetails, "id = ? and setNo = ? and game > ?", new String[] {id, String.valueOf(setNo), String.valueOf(gameNo)});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Loads one game row into the game and point count fields. Nothing is reset first, so when no
     * row exists the fields keep their previous values.
     */
    public void getGameStatus(Context ctx, String id, int setNo, int gameNo) {
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select player1GameCounts,player2GameCounts,player1PointsCounts,player2PointsCounts,player1TotalPointsWon,player2TotalPointsWon from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo =" + String.valueOf(setNo) + " and game = " + String.valueOf(gameNo) + "  and point = -1", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                _gameCountPlayer1 = res.getInt(0);
                _gameCountPlayer2 = res.getInt(1);
                _pointCountPlayer1 = res.getInt(2);
                _pointCountPlayer2 = res.getInt(3);
                _player1TotalPoints = res.getInt(4);
                _player2TotalPoints = res.getInt(5);
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Returns the highest point number in one game. The game's own row has point -1, so a game
     * that holds only that row gives -1.
     */
    public int getMaxPointNo(Context ctx, String id, int setNo, int gameNo) {
        int rtn = 1;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select Max(point) from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo=" + String.valueOf(setNo)
                    + " and game=" + String.valueOf(gameNo), null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
        return(rtn);
    }

    /**
     * Returns the highest set number that has a set row. A set whose row insertSetStatus has not
     * written yet is not counted.
     */
    public int getMaxSetNo(Context ctx, String id) {
        int rtn = 1;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select Max(setNo) from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo <> -1 and game = -1 and point = -1", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getMaxSetNo", e);
        }
        return(rtn);
    }

    /**
     * Removes the points after pointNo in one game. The game row, with point -1, stays for any
     * pointNo of -1 or above.
     */
    public void deleteDataFromPoint(Context ctx, String id, int setNo, int gameNo, int pointNo) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchDetails, "id = ? and setNo = ? and game = ? and point > ?",
                    new String[] {id, String.valueOf(setNo), String.valueOf(gameNo), String.valueOf(pointNo)});
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Copies one point row into the point fields. If the row is missing, the fields keep their
     * previous values.
     */
    public void getPointStatus(Context ctx, String id, int setNo, int gameNo, int pointNo) {
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select service,player1PointsCounts,player2PointsCounts,firstService,secondService,winner,player1NetPoint,player2NetPoint"
                    + ",unForcedError,won,player1BreakPoints,player1BreakPointsWon,player2BreakPoints,player2BreakPointsWon,gameType from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + id + "' and setNo =" + String.valueOf(setNo) + " and game = " + String.valueOf(gameNo) + "  and point = " + String.valueOf(pointNo), null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                _service = res.getInt(0);
                _player1PointsCounts = res.getInt(1);
                _player2PointsCounts = res.getInt(2);
                _firstService = res.getInt(3);
                _secondService = res.getInt(4);
                _winner = res.getInt(5);
                _player1NetPoint = res.getInt(6);
                _player2NetPoint = res.getInt(7);
                _unForcedError = res.getInt(8);
                _won = res.getInt(9);
                _player1BreakPoints = res.getInt(10);
                _player1BreakPointsWon = res.getInt(11);
                _player2BreakPoints = res.getInt(12);
                _player2BreakPointsWon = res.getInt(13);
                _gameType = res.getInt(14);

            }
            res.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Sums break points over the game rows (game <> -1, point = -1), which leaves out both set
     * rows and point rows. setNo 0 means every set of the match; any other value means that one
     * set. The four totals are reset before the sum, so a match with no game rows gives zeros.
     */
    public void getGameSummary(Context ctx, String id, int setNo) {
        try {
            _player1BreakPoints = 0;
            _player1BreakPointsWon = 0;
            _player2BreakPoints = 0;
            _player2BreakPointsWon = 0;
            String sql;
            if(setNo == 0) {
                sql = "select player1BreakPoints,player1BreakPointsWon,player2BreakPoints,player2BreakPointsWon from " + DB_TABLE_MatchDetails
                        + " WHERE id='" + id + "' and setNo <> -1 and game <> -1 and point = -1";
            } else {
                sql = "select player1BreakPoints,player1BreakPointsWon,player2BreakPoints,player2BreakPointsWon from " + DB_TABLE_MatchDetails
                        + " WHERE id='" + id + "' and setNo =" + String.valueOf(setNo) + " and game <> -1 and point = -1";
            }
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _player1BreakPoints += res.getInt(0);
                    _player1BreakPointsWon += res.getInt(1);
                    _player2BreakPoints += res.getInt(2);
                    _player2BreakPointsWon += res.getInt(3);
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getGameSummary", e);
        }
    }

    /**
     * Rebuilds the serve, shot and point statistics of one match from its point rows, for all sets
     * when setNo is 0 or for one set otherwise. Only points whose outcome updatePointStatus stored
     * pass the won >= 1 filter. A service of 1 credits player 1 as server, and any other value
     * credits player 2. The percentages are worked out after the loop.
     */
    public void getPointSummary(Context ctx, String id, int setNo) {
        try {
            _player1Ace = 0;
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
            String sql;
            if(setNo == 0) {
                sql = "select service,firstService,secondService,won,winner,player1NetPoint,player2NetPoint,unForcedError from " + DB_TABLE_MatchDetails
                        + " WHERE id='" + id + "' and setNo <> -1 and game <> -1 and point <> -1 and won >= 1";
            } else {
                sql = "select service,firstService,secondService,won,winner,player1NetPoint,player2NetPoint,unForcedError from " + DB_TABLE_MatchDetails
                        + " WHERE id='" + id + "' and setNo =" + String.valueOf(setNo) + " and game <> -1 and point <> -1 and won >= 1";
            }
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    int service = res.getInt(0);
                    int firstService = res.getInt(1);
                    int secondService = res.getInt(2);
                    int won = res.getInt(3);
                    int winner = res.getInt(4);
                    int player1NetPoint = res.getInt(5);
                    int player2NetPoint = res.getInt(6);
                    int unForcedError = res.getInt(7);
                    // A first serve counts as in for any value except -1, and a value of 2 also
                    // counts as an ace. A point won by the server on it adds to the first-serve
                    // points won.
                    if(service == 1){
                        _player1FirstServiceTotal++;
                        if(firstService != -1){
                            _player1FirstServicePointsTotal++;
                            _player1FirstServiceIn++;
                            if(firstService == 2) {
                                _player1Ace++;
                            }
                            if(won == 1){
                                _player1FirstServicePointsWon++;
                            }
                        }
                        // A secondService of 0 means no second serve was played. -1 counts a
                        // double fault and adds nothing to the second-serve total, and 2 counts an
                        // ace. Any nonzero value other than -1 adds to the total.
                        if(secondService != 0) {
                            if(secondService == -1) {
                                _player1DoubleFaults++;
                            } else if(secondService == 2) {
                                _player1Ace++;
                                _player1SecondServicePointsTotal++;
                            } else {
                                _player1SecondServicePointsTotal++;
                            }
                            // When player 1 serves, won 1 is the server's point. The player-2
                            // branch below tests won 2 for the same reason.
                            if(won == 1){
                                _player1SecondServicePointsWon++;
                            }
                        }
                    } else {
                        _player2FirstServiceTotal++;
                        if(firstService != -1){
                            _player2FirstServicePointsTotal++;
                            _player2FirstServiceIn++;
                            if(firstService == 2) {
                                _player2Ace++;
                            }
                            if(won == 2){
                                _player2FirstServicePointsWon++;
                            }
                        }
                        if(secondService != 0) {
                            if(secondService == -1) {
                                _player2DoubleFaults++;
                            } else if(secondService == 2) {
                                _player2Ace++;
                                _player2SecondServicePointsTotal++;
                            } else {
                                _player2SecondServicePointsTotal++;
                            }
                            if(won == 2){
                                _player2SecondServicePointsWon++;
                            }
                        }
                    }

                    if(winner == 1) {
                        _player1Winners++;
                    } else if(winner == 2) {
                        _player2Winners++;
                    }

                    // Any nonzero net code counts a net approach, and only a code of 1 counts it
                    // as won.
                    if(player1NetPoint != 0){
                        _player1NetPointsTotal++;
                        if(player1NetPoint == 1){
                            _player1NetPointsWon++;
                        }
                    }
                    if(player2NetPoint != 0){
                        _player2NetPointsTotal++;
                        if(player2NetPoint == 1){
                            _player2NetPointsWon++;
                        }
                    }
                    // unForcedError carries the side code set by updatePointStatus: 1 for player
                    // 1, 2 for player 2, and 0 for neither.
                    if(unForcedError == 1){
                        _player1UnforcedErrors++;
                    } else if (unForcedError == 2){
                        _player2UnforcedErrors++;
                    }
                    if(won == 1){
                        _player1TotalPointsWon++;
                    } else if(won == 2){
                        _player2TotalPointsWon++;
                    }
                    res.moveToNext();
                }
            }
            res.close();

            // Rates are integer percentages cut toward zero: 13 of 20 first serves in gives 13 /
            // 20.0 * 100 = 65, and 2 of 3 gives 66.67, stored as 66. A zero total skips the
            // division and leaves the rate at 0.
            if(_player1FirstServiceTotal != 0) {
                _player1FirstServiceInRate = (int) (_player1FirstServiceIn / (double) _player1FirstServiceTotal * 100);
            }
            if(_player1FirstServicePointsTotal != 0) {
                _player1FirstServicePointsWonRate = (int) (_player1FirstServicePointsWon / (double) _player1FirstServicePointsTotal * 100);
            }
            if(_player2FirstServiceTotal != 0) {
                _player2FirstServiceInRate = (int) (_player2FirstServiceIn / (double) _player2FirstServiceTotal * 100);
            }
            if(_player2FirstServicePointsTotal != 0) {
                _player2FirstServicePointsWonRate = (int) (_player2FirstServicePointsWon / (double) _player2FirstServicePointsTotal * 100);
            }

            if(_player1SecondServicePointsTotal != 0) {
                _player1SecondServicePointsWonRate = (int) (_player1SecondServicePointsWon / (double) _player1SecondServicePointsTotal * 100);
            }
            if(_player2SecondServicePointsTotal != 0){
                _player2SecondServicePointsWonRate = (int)(_player2SecondServicePointsWon / (double)_player2SecondServicePointsTotal * 100);
            }
        } catch (Exception e) {
            Utility.catchError("getPointSummary", e);
        }
    }

    /**
     * Removes the summary rows of one match. insertMatchSummary throws on an existing key, so old
     * rows must be removed before summaries are written again.
     */
    public void deleteMatchSummary(Context ctx, String id) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_MatchSummary, "matchId = ?", new String[] {id});
        } catch (Exception e) {
            Utility.catchError("deleteMatchSummary", e);
        }
    }

    /**
     * Stores one side's statistics for a match. For any matchType other than 2, the second ids are
     * stored as "", so singles rows match on player1Id and opposite1Id alone. The key covers the
     * match and all four ids, so a second insert for the same side throws unless
     * deleteMatchSummary ran first.
     */
    public void insertMatchSummary(Context ctx, String matchId, int matchType, int courtType,
                                   String player1Id, String player2Id, String opposite1Id, String opposite2Id,
                                   int ace, int doubleFaults, int firstServiceTotal, int firstServiceIn,
                                   int firstServicePointsTotal, int firstServicePointsWon, int secondServicePointsTotal, int secondServicePointsWon,
                                   int winners, int unforcedErrors, int netPointsTotal, int netPointsWon,
                                   int breakPointsTotal, int breakPointsWon, int pointsWon) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("matchId", matchId);
            values.put("matchType", matchType);
            values.put("courtType", courtType);
            values.put("player1Id", player1Id);
            values.put("opposite1Id", opposite1Id);
            if(matchType == 2){
                values.put("player2Id", player2Id);
                values.put("opposite2Id", opposite2Id);
            } else {
                values.put("player2Id", "");
                values.put("opposite2Id", "");
            }
            values.put("ace", ace);
            values.put("doubleFaults", doubleFaults);
            values.put("firstServiceTotal", firstServiceTotal);
            values.put("firstServiceIn", firstServiceIn);
            values.put("firstServicePointsTotal", firstServicePointsTotal);
            values.put("firstServicePointsWon", firstServicePointsWon);
            values.put("secondServicePointsTotal", secondServicePointsTotal);
            values.put("secondServicePointsWon", secondServicePointsWon);
            values.put("winners", winners);
            values.put("unforcedErrors", unforcedErrors);
            values.put("netPointsTotal", netPointsTotal);
            values.put("netPointsWon", netPointsWon);
            values.put("breakPointsTotal", breakPointsTotal);
            values.put("breakPointsWon", breakPointsWon);
            values.put("totalPointsWon", pointsWon);
            db.insertOrThrow(DB_TABLE_MatchSummary, null, values);
        } catch (Exception e) {
            Utility.catchError("insertMatchSummary", e);
        }
    }

    /**
     * Writes the free-text memo on the match row. No row changes if the id is unknown.
     */
    public void setMemoData(Context ctx, String matchId, String memo) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("memo", memo);
            db.update(DB_TABLE_Match, values, "id = ?", new String[] {matchId});
        } catch (Exception e) {
            Utility.catchError("setMemoData", e);
        }
    }

    /**
     * Adds a photo for the match. insert returns -1 instead of throwing when (matchId, subId)
     * already exists.
     */
    public void insertPicturesData(Context ctx, String matchId, int subId, Bitmap image) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("matchId", matchId);
            values.put("subId", subId);
            if(image != null){
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                values.put("image", bos.toByteArray());
            }
            db.insert(DB_TABLE_Pictures, null, values);
        } catch (Exception e) {
            Utility.catchError("insertPicturesData", e);
        }
    }

    /**
     * Returns the match memo, or "" when no match row exists.
     */
    public String getMemoData(Context ctx, String matchId) {
        String rtn = "";
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select memo from " + DB_TABLE_Match
                    + " WHERE id='" + matchId + "'", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getString(0);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getMemoData", e);
        }
        return(rtn);
    }

    /**
     * Reloads the match photos in subId order and renumbers them as it goes; e.g. subIds 1, 3 and
     * 4 left after deletePictures become 1, 2 and 3.
     */
    public void getPictures(Context ctx, String matchId) {
        try {
            _matchImage.clear();
            int subId;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select image,subId from " + DB_TABLE_Pictures
                    + " WHERE matchId='" + matchId + "' order by subId", null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    if(res.getBlob(0) != null){
                        byte[] picture = res.getBlob(0);
                        Bitmap bmp = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                        _matchImage.add(bmp);
                    }
                    // renumber the stored pictures so their subIds run 1..n without gaps
                    subId = res.getInt(1);
                    // Rows are visited in ascending subId, and each gets i + 1. When subIds start
                    // at 1, this is never above the row's current value, so no update hits a subId
                    // that another row still holds.
                    updateSubId(ctx, matchId, subId, i + 1);
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPictures", e);
        }
    }

    /**
     * Moves one photo of a match from oldSubId to newSubId. With equal values, the row stays as it
     * is.
     */
    private void updateSubId(Context ctx, String matchId, int oldSubId, int newSubId) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("subId", newSubId);
            db.update(DB_TABLE_Pictures, values, "matchId = ? and subId = ?",
                    new String[] {matchId, String.valueOf(oldSubId)});
        } catch (Exception e) {
            Utility.catchError("updateSubId", e);
        }
    }

    /**
     * Leaves a gap in the numbering, which the next getPictures call closes.
     */
    public void deletePictures(Context ctx, String matchId, int subId) {
        try {
            SQLiteDatabase db = new DBHelper(ctx).getWritableDatabase();
            db.delete(DB_TABLE_Pictures, "matchId = ? and subId = ?", new String[] {matchId, String.valueOf(subId)});
        } catch (Exception e) {
            Utility.catchError("deletePictures", e);
        }
    }

    /**
     * Loads one competition's name, date, type, type name and court into index 0 of the
     * competition lists. _competitionId is cleared but not refilled, so it stays empty after this
     * call.
     */
    public void getCompetitionData(Context ctx, String id) {
        _competitionId.clear();
        _competitionName.clear();
        _competitionDate.clear();
        _competitionGameType.clear();
        _competitionGameTypeName.clear();
        _competitionCourtId.clear();
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select name,date,gameType,courtId from "
                    + DB_TABLE_Competition   + " where id='" + id +  "' order by date,name", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                _competitionName.add(res.getString(0));
                _competitionDate.add(res.getString(1));
                _competitionGameType.add(res.getString(2));
                // As in getCompetitionList, "1" shows Singles and any other type shows Doubles.
                if(res.getString(2).equals("1")){
                    _competitionGameTypeName.add(ctx.getResources().getString(R.string.Singles));
                }else{
                    _competitionGameTypeName.add(ctx.getResources().getString(R.string.Doubles));
                }
                _competitionCourtId.add(res.getString(3));
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getCompetitionData", e);
        }
    }

    /**
     * Loads one match's settings and set score. The defaults set first, such as _win = -1, are
     * what a caller sees when the match id is not found. _competitionId and _courtType are reused
     * as one-entry holders, which replaces any competition or court list they held.
     */
    public void getMatchInfo(Context ctx, String matchId) {

        try {
            _competitionId.clear();
            _courtType.clear();
            _player1Set = 0;
            _player2Set = 0;
            _advantageFlag = 0;
            _setCounts = 0;
            _win = -1;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select competitionId,courtType,player1Set,player2Set,advantageFlag,setCounts,win from " + DB_TABLE_Match
                    + " WHERE id='" + matchId + "'", null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                _competitionId.add(res.getString(0));
                // The court type is read as an integer and kept as text to fit the string list.
                _courtType.add(String.valueOf(res.getInt(1)));
                _player1Set = res.getInt(2);
                _player2Set = res.getInt(3);
                _advantageFlag = res.getInt(4);
                _setCounts = res.getInt(5);
                _win = res.getInt(6);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getMatchInfo", e);
        }
    }

    /**
     * Returns the service value stored on a game's summary row (point = -1), or 1 when no row is
     * found.
     */
    public int getTieBreakService(Context ctx, String matchId, int setNo, int gameNo) {
        int rtn = 1;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select service from " + DB_TABLE_MatchDetails
                    + " WHERE id='" + matchId + "' and setNo=" + String.valueOf(setNo)
                    + " and game=" + String.valueOf(gameNo) + " and point=-1" , null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getTieBreakService", e);
        }
        return(rtn);
    }

    /**
     * Counts wins, losses and draws in one player's finished singles matches; a courtType above 0
     * keeps only that court type. win is stored from side 1's view, so it is flipped when the
     * player is on side 2. For example, a player21 with win 2 counts a win, win 1 counts a loss,
     * and 0 is a draw either way.
     */
    public void getPlayerSinglesResult(Context ctx, String id, int courtType) {
        try {
            _winValue = 0;
            _lossValue = 0;
            _drawValue = 0;

            String sql;
            if(courtType > 0) {
                sql = "select player11,win from " + DB_TABLE_Match
                        + " where (player11='" + id + "' or player21='" + id + "') and type=1 and courtType=" + courtType + " and win <> -1";
            } else {
                sql = "select player11,win from " + DB_TABLE_Match
                        + " where (player11='" + id + "' or player21='" + id + "') and type=1 and win <> -1";
            }
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    String player11 = res.getString(0);
                    int win = res.getInt(1);
                    // A match that passes the filter has the player as player11 or player21, so
                    // the else branch is the player-21 case.
                    if(player11.equals(id)){
                        if(win == 1){
                            _winValue++;
                        }else if(win == 2){
                            _lossValue++;
                        }else if(win == 0){
                            _drawValue++;
                        }
                    }else{
                        if(win == 1){
                            _lossValue++;
                        }else if(win == 2){
                            _winValue++;
                        }else if(win == 0){
                            _drawValue++;
                        }
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerSinglesResult", e);
        }
    }

    /**
     * Same tally for doubles. An empty partner counts every finished doubles match the player was
     * in; otherwise only matches where the two were on the same side, in either slot order, are
     * counted. The player is on side 1 when found in player11 or player12, and then win 1 is a
     * win; on side 2 the codes are flipped.
     */
    public void getPlayerDoublesResult(Context ctx, String id, String partner, int courtType) {
        try {
            _winValue = 0;
            _lossValue = 0;
            _drawValue = 0;

            String sql;
            if(partner.length() == 0) {
                if(courtType > 0) {
                    sql = "select player11,player12,win from " + DB_TABLE_Match
                            + " where (player11='" + id + "' or player12='" + id + "' or player21='" + id + "' or player22='" + id + "') and type=2 and courtType=" + courtType + " and win <> -1";
                } else {
                    sql = "select player11,player12,win from " + DB_TABLE_Match
                            + " where (player11='" + id + "' or player12='" + id + "' or player21='" + id + "' or player22='" + id + "') and type=2 and win <> -1";
                }
            }else{
                if(courtType > 0) {
                    sql = "select player11,player12,win from " + DB_TABLE_Match
                            + " where ((player11='" + id + "' and player12='" + partner + "') or (player11='" + partner + "' and player12='" + id + "') or (player21='" + id + "' and player22='" + partner + "') or (player21='" + partner + "' and player22='" + id + "')) and type=2 and courtType=" + courtType + " and win <> -1";
                } else {
                    sql = "select player11,player12,win from " + DB_TABLE_Match
                            + " where ((player11='" + id + "' and player12='" + partner + "') or (player11='" + partner + "' and player12='" + id + "') or (player21='" + id + "' and player22='" + partner + "') or (player21='" + partner + "' and player22='" + id + "')) and type=2 and win <> -1";
                }
            }
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    String player11 = res.getString(0);
                    String player12 = res.getString(1);
                    int win = res.getInt(2);
                    if(player11.equals(id) || player12.equals(id)){
                        if(win == 1){
                            _winValue++;
                        }else if(win == 2){
                            _lossValue++;
                        }else if(win == 0){
                            _drawValue++;
                        }
                    }else{
                        if(win == 1){
                            _lossValue++;
                        }else if(win == 2){
                            _winValue++;
                        }else if(win == 0){
                            _drawValue++;
                        }
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerDoublesResult", e);
        }
    }

    /**
     * Totals one player's MatchSummary rows into the _player1* fields and works out the three
     * percentages. matchType 1 reads singles rows where the player is player1Id; any other value
     * reads doubles rows with the player in either id column. Totals start from zero, so a player
     * with no rows gets zeros and 0% rates.
     */
    public void getPlayerStatus(Context ctx, String id, int matchType, int courtType) {
        try {
            _player1Ace = 0;
            _player1BreakPoints = 0;
            _player1BreakPointsWon = 0;
            _player1DoubleFaults = 0;
            _player1FirstServiceIn = 0;
            _player1FirstServicePointsTotal = 0;
            _player1FirstServicePointsWon = 0;
            _player1FirstServiceTotal = 0;
            _player1NetPointsTotal = 0;
            _player1NetPointsWon = 0;
            _player1SecondServicePointsTotal = 0;
            _player1SecondServicePointsWon = 0;
            _player1TotalPointsWon = 0;
            _player1UnforcedErrors = 0;
            _player1Winners = 0;
            _player1FirstServiceInRate = 0;
            _player1FirstServicePointsWonRate = 0;
            _player1SecondServicePointsWonRate = 0;

            String sql;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            if(matchType == 1) {
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        + " where player1Id = '" + id + "' and matchType = 1";
            }else{
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        +  " where (player1Id = '" + id + "' or player2Id = '" + id + "') and matchType = 2";
            }
            // The court filter is appended after the type condition, so it narrows whichever
            // branch built the query.
            if(courtType > 0) {
                sql += " and courtType = " + courtType;
            }

            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _player1Ace += res.getInt(0);
                    _player1BreakPoints += res.getInt(1);
                    _player1BreakPointsWon += res.getInt(2);
                    _player1DoubleFaults += res.getInt(3);
                    _player1FirstServiceIn += res.getInt(4);
                    _player1FirstServicePointsTotal += res.getInt(5);
                    _player1FirstServicePointsWon += res.getInt(6);
                    _player1FirstServiceTotal += res.getInt(7);
                    _player1NetPointsTotal += res.getInt(8);
                    _player1NetPointsWon += res.getInt(9);
                    _player1SecondServicePointsTotal += res.getInt(10);
                    _player1SecondServicePointsWon += res.getInt(11);
                    _player1TotalPointsWon += res.getInt(12);
                    _player1UnforcedErrors += res.getInt(13);
                    _player1Winners += res.getInt(14);
                    res.moveToNext();
                }
            }
            res.close();

            if(_player1FirstServiceTotal != 0) {
                _player1FirstServiceInRate = (int) (_player1FirstServiceIn / (double) _player1FirstServiceTotal * 100);
            }
            if(_player1FirstServicePointsTotal != 0) {
                _player1FirstServicePointsWonRate = (int) (_player1FirstServicePointsWon / (double) _player1FirstServicePointsTotal * 100);
            }
            if(_player1SecondServicePointsTotal != 0) {
                _player1SecondServicePointsWonRate = (int) (_player1SecondServicePointsWon / (double) _player1SecondServicePointsTotal * 100);
            }

        } catch (Exception e) {
            Utility.catchError("getPlayerStatus", e);
        }
    }

    /**
     * Head-to-head statistics for two sides: the player side goes into the _player1* fields and
     * the opposing side into the _player2* fields. Both groups are zeroed here because the two
     * helpers only add to them, so the helpers must run after this reset.
     */
    public void getPlayerStatus(Context ctx, String player1, String player2, String opposite1, String opposite2, int matchType, int courtType) {
        try {
            _player1Ace = 0;
            _player1BreakPoints = 0;
            _player1BreakPointsWon = 0;
            _player1DoubleFaults = 0;
            _player1FirstServiceIn = 0;
            _player1FirstServicePointsTotal = 0;
            _player1FirstServicePointsWon = 0;
            _player1FirstServiceTotal = 0;
            _player1NetPointsTotal = 0;
            _player1NetPointsWon = 0;
            _player1SecondServicePointsTotal = 0;
            _player1SecondServicePointsWon = 0;
            _player1TotalPointsWon = 0;
            _player1UnforcedErrors = 0;
            _player1Winners = 0;
            _player1FirstServiceInRate = 0;
            _player1FirstServicePointsWonRate = 0;
            _player1SecondServicePointsWonRate = 0;

            _player2Ace = 0;
            _player2BreakPoints = 0;
            _player2BreakPointsWon = 0;
            _player2DoubleFaults = 0;
            _player2FirstServiceIn = 0;
            _player2FirstServicePointsTotal = 0;
            _player2FirstServicePointsWon = 0;
            _player2FirstServiceTotal = 0;
            _player2NetPointsTotal = 0;
            _player2NetPointsWon = 0;
            _player2SecondServicePointsTotal = 0;
            _player2SecondServicePointsWon = 0;
            _player2TotalPointsWon = 0;
            _player2UnforcedErrors = 0;
            _player2Winners = 0;
            _player2FirstServiceInRate = 0;
            _player2FirstServicePointsWonRate = 0;
            _player2SecondServicePointsWonRate = 0;

            getPlayer1Status(ctx, player1, player2, opposite1, opposite2, matchType, courtType);
            // The same query shape is reused by passing the opposing side as the player side,
            // which reads the summary rows stored with the opponents in player1Id and player2Id.
            getPlayer2Status(ctx, opposite1, opposite2, player1, player2, matchType, courtType);
        } catch (Exception e) {
            Utility.catchError("getPlayerStatus", e);
        }
    }

    /**
     * Adds to the _player1* fields the summary rows where this side is stored as the player side
     * against the given opponents. In doubles, each pair may sit in either order, so the query
     * accepts both orders of both pairs. It only adds, so getPlayerStatus zeroes the fields before
     * calling it.
     */
    private void getPlayer1Status(Context ctx, String player1, String player2, String opposite1, String opposite2, int matchType, int courtType) {
        try {
            String sql;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            if(matchType == 1) {
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        + " where player1Id = '" + player1 + "' and opposite1Id='" + opposite1 + "' and matchType = 1";
            }else{
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        + " where ((player1Id = '" + player1 + "' and player2Id = '" + player2 + "') or (player1Id = '" + player2 + "' and player2Id = '" + player1 + "')) "
                        + " and ((opposite1Id = '" + opposite1 + "' and opposite2Id = '" + opposite2 + "') or (opposite1Id = '" + opposite2 + "' and opposite2Id = '" + opposite1 + "')) "
                        + " and matchType = 2";
            }
            // The optional court filter applies to both the singles and the doubles query.
            if(courtType > 0) {
                sql += " and courtType = " + courtType;
            }

            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _player1Ace += res.getInt(0);
                    _player1BreakPoints += res.getInt(1);
                    _player1BreakPointsWon += res.getInt(2);
                    _player1DoubleFaults += res.getInt(3);
                    _player1FirstServiceIn += res.getInt(4);
                    _player1FirstServicePointsTotal += res.getInt(5);
                    _player1FirstServicePointsWon += res.getInt(6);
                    _player1FirstServiceTotal += res.getInt(7);
                    _player1NetPointsTotal += res.getInt(8);
                    _player1NetPointsWon += res.getInt(9);
                    _player1SecondServicePointsTotal += res.getInt(10);
                    _player1SecondServicePointsWon += res.getInt(11);
                    _player1TotalPointsWon += res.getInt(12);
                    _player1UnforcedErrors += res.getInt(13);
                    _player1Winners += res.getInt(14);
                    res.moveToNext();
                }
            }
            res.close();

            if(_player1FirstServiceTotal != 0) {
                _player1FirstServiceInRate = (int) (_player1FirstServiceIn / (double) _player1FirstServiceTotal * 100);
            }
            if(_player1FirstServicePointsTotal != 0) {
                _player1FirstServicePointsWonRate = (int) (_player1FirstServicePointsWon / (double) _player1FirstServicePointsTotal * 100);
            }
            if(_player1SecondServicePointsTotal != 0) {
                _player1SecondServicePointsWonRate = (int) (_player1SecondServicePointsWon / (double) _player1SecondServicePointsTotal * 100);
            }

        } catch (Exception e) {
            Utility.catchError("getPlayer1Status", e);
        }
    }

    /**
     * Mirror of getPlayer1Status that writes to the _player2* fields. getPlayerStatus passes the
     * opposing side as player1 and player2 here, so the rows read are those stored for that side.
     */
    private void getPlayer2Status(Context ctx, String player1, String player2, String opposite1, String opposite2, int matchType, int courtType) {
        try {
            String sql;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            if(matchType == 1) {
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        + " where player1Id = '" + player1 + "' and opposite1Id='" + opposite1 + "' and matchType = 1";
            }else{
                sql = "select ace,breakPointsTotal,breakPointsWon,doubleFaults,firstServiceIn,"
                        + "firstServicePointsTotal,firstServicePointsWon,firstServiceTotal,netPointsTotal,"
                        + "netPointsWon,secondServicePointsTotal,secondServicePointsWon,totalPointsWon,"
                        + "unforcedErrors,winners "
                        + "from " + DB_TABLE_MatchSummary
                        + " where ((player1Id = '" + player1 + "' and player2Id = '" + player2 + "') or (player1Id = '" + player2 + "' and player2Id = '" + player1 + "')) "
                        + " and ((opposite1Id = '" + opposite1 + "' and opposite2Id = '" + opposite2 + "') or (opposite1Id = '" + opposite2 + "' and opposite2Id = '" + opposite1 + "')) "
                        + " and matchType = 2";
            }
            if(courtType > 0) {
                sql += " and courtType = " + courtType;
            }

            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                for(int i=0; i < res_count; i++) {
                    _player2Ace += res.getInt(0);
                    _player2BreakPoints += res.getInt(1);
                    _player2BreakPointsWon += res.getInt(2);
                    _player2DoubleFaults += res.getInt(3);
                    _player2FirstServiceIn += res.getInt(4);
                    _player2FirstServicePointsTotal += res.getInt(5);
                    _player2FirstServicePointsWon += res.getInt(6);
                    _player2FirstServiceTotal += res.getInt(7);
                    _player2NetPointsTotal += res.getInt(8);
                    _player2NetPointsWon += res.getInt(9);
                    _player2SecondServicePointsTotal += res.getInt(10);
                    _player2SecondServicePointsWon += res.getInt(11);
                    _player2TotalPointsWon += res.getInt(12);
                    _player2UnforcedErrors += res.getInt(13);
                    _player2Winners += res.getInt(14);
                    res.moveToNext();
                }
            }
            res.close();

            if(_player2FirstServiceTotal != 0) {
                _player2FirstServiceInRate = (int) (_player2FirstServiceIn / (double) _player2FirstServiceTotal * 100);
            }
            if(_player2FirstServicePointsTotal != 0) {
                _player2FirstServicePointsWonRate = (int) (_player2FirstServicePointsWon / (double) _player2FirstServicePointsTotal * 100);
            }
            if(_player2SecondServicePointsTotal != 0) {
                _player2SecondServicePointsWonRate = (int) (_player2SecondServicePointsWon / (double) _player2SecondServicePointsTotal * 100);
            }

        } catch (Exception e) {
            Utility.catchError("getPlayer2Status", e);
        }
    }

    /**
     * Sums the sets one player won across matches, taking player1Set when the player is on side 1
     * and player2Set when on side 2. No win filter is applied, so matches that have not been
     * scored are included with their stored set counts.
     */
    public void getPlayerSet(Context ctx, String id, int matchType, int courtType) {
        try {
            _player1Set = 0;
            String sql;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            if(matchType == 1) {
                sql = "select player11,player21,player12,player22,player1Set,player2Set "
                        + "from " + DB_TABLE_Match
                        + " where (player11 = '" + id + "' or player21 = '" + id + "') and type = 1";
            }else{
                sql = "select player11,player21,player12,player22,player1Set,player2Set "
                        + "from " + DB_TABLE_Match
                        +  " where (player11 = '" + id + "' or player12 = '" + id + "' or player21 = '" + id + "' or player22 = '" + id + "') and type = 2";
            }
            if(courtType > 0) {
                sql += " and courtType = " + courtType;
            }

            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                // In singles, player12 and player22 stay "", so only player11 and player21 decide
                // the side.
                String player12 = "";
                String player22 = "";
                for(int i=0; i < res_count; i++) {
                    String player11 = res.getString(0);
                    String player21 = res.getString(1);
                    if(matchType == 2) {
                        player12 = res.getString(2);
                        player22 = res.getString(3);
                    }

                    if(player11.equals(id) || player12.equals(id)){
                        _player1Set += res.getInt(4);
                    } else if(player21.equals(id) || player22.equals(id)){
                        _player1Set += res.getInt(5);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerSet", e);
        }
    }

    /**
     * Head-to-head set totals, with the player side going into _player1Set and the opponents into
     * _player2Set. Singles accepts either side order. Doubles lists all eight layouts: each pair
     * in either slot order and on either side. For example, player1 stored as player21 with a 1-2
     * score adds 2 to _player1Set and 1 to _player2Set.
     */
    public void getPlayerSet(Context ctx, String player1, String player2, String opposite1, String opposite2, int matchType, int courtType) {
        try {
            _player1Set = 0;
            _player2Set = 0;
            String sql;
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            if(matchType == 1) {
                sql = "select player11,player12,player1Set,player2Set "
                        + "from " + DB_TABLE_Match
                        + " where ((player11 = '" + player1 + "' and player21 = '" + opposite1 + "')";
                sql += " or (player11 = '" + opposite1 + "' and player21 = '" + player1 + "')) and type = 1";
            }else{
                sql = "select player11,player12,player1Set,player2Set "
                        + "from " + DB_TABLE_Match
                        +  " where ((player11='" + player1 + "' and player12='" + player2 + "' and player21='" + opposite1 + "' and player22='" + opposite2 + "')";
                sql += " or (player11='" + player2 + "' and player12='" + player1 + "' and player21='" + opposite1 + "' and player22='" + opposite2 + "')";
                sql += " or (player11='" + player2 + "' and player12='" + player1 + "' and player21='" + opposite2 + "' and player22='" + opposite1 + "')";
                sql += " or (player11='" + player1 + "' and player12='" + player2 + "' and player21='" + opposite2 + "' and player22='" + opposite1 + "')";
                sql += " or (player11='" + opposite1 + "' and player12='" + opposite2 + "' and player21='" + player1 + "' and player22='" + player2 + "')";
                sql += " or (player11='" + opposite2 + "' and player12='" + opposite1 + "' and player21='" + player1 + "' and player22='" + player2 + "')";
                sql += " or (player11='" + opposite1 + "' and player12='" + opposite2 + "' and player21='" + player2 + "' and player22='" + player1 + "')";
                sql += " or (player11='" + opposite2 + "' and player12='" + opposite1 + "' and player21='" + player2 + "' and player22='" + player1 + "')"+ ") and type = 2";
            }
            if(courtType > 0) {
                sql += " and courtType = " + courtType;
            }

            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if( res_count > 0) {
                res.moveToFirst();
                String player12 = "";
                for(int i=0; i < res_count; i++) {
                    String player11 = res.getString(0);
                    if(matchType == 2) {
                        player12 = res.getString(1);
                    }

                    // In singles the second column is ignored, since player12 stays "", and the
                    // side is found from player1 alone.
                    if(player11.equals(player1) || player12.equals(player1)){
                        _player1Set += res.getInt(2);
                        _player2Set += res.getInt(3);
                    } else {
                        _player1Set += res.getInt(3);
                        _player2Set += res.getInt(2);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPlayerSet", e);
        }
    }

    /**
     * Lists each distinct opponent of one player in finished singles matches, in first-seen order,
     * with name and image. The player's own id is skipped in both columns, and checkOpposite drops
     * repeats.
     */
    public void getOppositeSingles(Context ctx, String id) {
        try {
            String sql;
            _oppositeId.clear();
            _oppositeName.clear();
            _oppositeImage.clear();
            sql = "select player11,player21 from " + DB_TABLE_Match
                    + " where (player11='" + id + "' or player21='" + id + "') and type=1 and win<>-1";
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if (res_count > 0) {
                res.moveToFirst();
                for (int i = 0; i < res_count; i++) {
                    String id11 = res.getString(0);
                    // Both columns are checked because the player can be on either side. The
                    // column that is not the player is the opponent.
                    if (!id11.equals(id)) {
                        checkOpposite(ctx, id11);
                    }
                    String id21 = res.getString(1);
                    if (!id21.equals(id)) {
                        checkOpposite(ctx, id21);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getOppositeSingles", e);
        }
    }

    /**
     * Appends an opponent unless its id is already listed. The name and image come from
     * getPlayerDetails, which replaces the shared player fields, so afterwards those fields hold
     * this opponent's data.
     */
    private void checkOpposite(Context ctx, String id) {
        try {
            boolean flag = true;
            if (_oppositeId.size() > 0) {
                for (int i=0; i < _oppositeId.size(); i++) {
                    if (id.equals(_oppositeId.get(i))) {
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                getPlayerDetails(ctx, id);
                _oppositeId.add(id);
                _oppositeName.add(_playerName.get(0));
                _oppositeImage.add(_playerImage.get(0));
            }
        } catch (Exception e) {
            Utility.catchError("checkOpposite", e);
        }
    }

    /**
     * Lists each distinct opposing pair that played finished doubles matches against the player
     * and the given partner. The side whose first player is neither of the two is taken as the
     * opposing side. checkOppositeDoubles stores its two players at the same index of the first
     * and second opposite lists.
     */
    public void getOppositeDoubles(Context ctx, String id, String partner) {
        try {
            _oppositeId.clear();
            _oppositeName.clear();
            _oppositeImage.clear();
            _oppositeId2.clear();
            _oppositeName2.clear();
            _oppositeImage2.clear();
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            String sql = "select player11,player12,player21,player22 from " + DB_TABLE_Match
                    + " where ((player11='" + id + "' and player12='" + partner + "') or (player11='" + partner + "' and player12='" + id + "')";
            sql += " or (player21='" + id + "' and player22='" + partner + "') or (player21='" + partner + "' and player22='" + id + "'))";
            sql += " and type=2 and win<>-1";
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if (res_count > 0) {
                res.moveToFirst();
                for (int i = 0; i < res_count; i++) {
                    String id11 = res.getString(0);
                    String id12 = res.getString(1);
                    if (!id11.equals(id) && !id11.equals(partner)) {
                        checkOppositeDoubles(ctx, id11, id12);
                    }

                    String id21 = res.getString(2);
                    String id22 = res.getString(3);
                    if (!id21.equals(id) && !id21.equals(partner)) {
                        checkOppositeDoubles(ctx, id21, id22);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getOppositeDoubles", e);
        }
    }
    /**
     * Adds an opposing pair with both players' names and images. Each getPlayerDetails call
     * overwrites the shared player fields, so index 0 is read right after the call for that player
     * and before the next call.
     */
    private void checkOppositeDoubles(Context ctx, String id, String partner) {
        try {
            boolean flag = true;
            if (_oppositeId.size() > 0) {
                for (int i=0; i < _oppositeId.size(); i++) {
                    // A pair is skipped if it is already listed, in either order. Both opposite
                    // lists must stay the same length for the index i.
                    if ((id.equals(_oppositeId.get(i)) && partner.equals(_oppositeId2.get(i))) || (partner.equals(_oppositeId.get(i)) && id.equals(_oppositeId2.get(i)))) {
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                getPlayerDetails(ctx, id);
                _oppositeId.add(id);
                _oppositeName.add(_playerName.get(0));
                _oppositeImage.add(_playerImage.get(0));
                getPlayerDetails(ctx, partner);
                _oppositeId2.add(partner);
                _oppositeName2.add(_playerName.get(0));
                _oppositeImage2.add(_playerImage.get(0));
            }
        } catch (Exception e) {
            Utility.catchError("checkOpposite", e);
        }
    }

    /**
     * Lists each distinct partner of one player in finished doubles matches, optionally limited to
     * one court type. Wherever the player sits, the other player on the same side is passed to
     * checkPartner, which drops repeats.
     */
    public void getPartner(Context ctx, String id, int courtType) {
        try {
            String sql;
            _partnerId.clear();
            _partnerName.clear();
            _partnerImage.clear();
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            sql = "select player11,player12,player21,player22 from " + DB_TABLE_Match
                    + " where (player11='" + id + "' or player12='" + id + "' or player21='" + id + "' or player22='" + id + "')";
            sql += " and type=2 and win<>-1";
            if(courtType > 0) {
                sql += " and courtType=" + courtType;
            }
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if (res_count > 0) {
                res.moveToFirst();
                for (int i = 0; i < res_count; i++) {
                    String id11 = res.getString(0);
                    String id12 = res.getString(1);
                    String id21 = res.getString(2);
                    String id22 = res.getString(3);
                    // The four tests cover each seat, and the player's seat decides which teammate
                    // is passed on.
                    if (id11.equals(id)) {
                        checkPartner(ctx, id12);
                    }
                    if (id12.equals(id)) {
                        checkPartner(ctx, id11);
                    }
                    if (id21.equals(id)) {
                        checkPartner(ctx, id22);
                    }
                    if (id22.equals(id)) {
                        checkPartner(ctx, id21);
                    }
                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getPartner", e);
        }
    }

    /**
     * Same duplicate check as checkOpposite, applied to the partner lists.
     */
    private void checkPartner(Context ctx, String id) {
        try {
            boolean flag = true;
            if (_partnerId.size() > 0) {
                for (int i=0; i < _partnerId.size(); i++) {
                    if (id.equals(_partnerId.get(i))) {
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                getPlayerDetails(ctx, id);
                _partnerId.add(id);
                _partnerName.add(_playerName.get(0));
                _partnerImage.add(_playerImage.get(0));
            }
        } catch (Exception e) {
            Utility.catchError("checkPartner", e);
        }
    }

    /**
     * Loads the finished singles matches between two players, newest first, with set scores turned
     * to id's point of view and the competition name of each match. Wins are counted from the set
     * scores: 2-1 for id adds to _player1WinCount, and level scores add to neither.
     */
    public void getWinLossRecords(Context ctx, String id, String opposite, int courtType) {
        try {
            _player1WinCount = 0;
            _player2WinCount = 0;
            _matchId.clear();
            _matchPlayer1Set.clear();
            _matchPlayer2Set.clear();
            _matchPlayer11Id.clear();
            _matchPlayer21Id.clear();
            _matchDate.clear();
            _competitionId.clear();
            _competitionName.clear();
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            String sql = "select id,player11,player1Set,player2Set,date,competitionId,player21 from " + DB_TABLE_Match;
            sql += " where ((player11='" + id + "' and player21='" + opposite + "') or (player11='" + opposite + "' and player21='" + id + "'))";
            sql += " and type=1 and win>=0";
            if(courtType > 0) {
                sql += " and courtType=" + String.valueOf(courtType);
            }
            // Dates are text, so the descending sort follows text order.
            sql += " order by date DESC";
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if (res_count > 0) {
                res.moveToFirst();
                for (int i = 0; i < res_count; i++) {
                    _matchId.add(res.getString(0));
                    _matchPlayer11Id.add(res.getString(1));
                    _matchPlayer21Id.add(res.getString(6));

                    String player11 = res.getString(1);
                    int player1Set = res.getInt(2);
                    int player2Set = res.getInt(3);
                    // When id is on side 2, the stored scores are swapped, so a stored 1-2 is
                    // listed as 2-1 and counted as id's win.
                    if (player11.equals(id)) {
                        _matchPlayer1Set.add(String.valueOf(player1Set));
                        _matchPlayer2Set.add(String.valueOf(player2Set));
                        if(player1Set > player2Set){
                            _player1WinCount++;
                        } else if(player1Set < player2Set){
                            _player2WinCount++;
                        }
                    } else {
                        _matchPlayer1Set.add(String.valueOf(player2Set));
                        _matchPlayer2Set.add(String.valueOf(player1Set));
                        if(player1Set > player2Set){
                            _player2WinCount++;
                        } else if(player1Set < player2Set){
                            _player1WinCount++;
                        }
                    }

                    _matchDate.add(res.getString(4));

                    String competitionId = res.getString(5);
                    String name = getCompetitionName(ctx, competitionId);
                    _competitionId.add(competitionId);
                    _competitionName.add(name);

                    res.moveToNext();
                }
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getWinLossRecords", e);
        }
    }

    /**
     * Doubles form of getWinLossRecords. The eight layouts cover each pair in either slot order
     * and on either side. Scores and win counts are turned to the side holding id, which is found
     * in player11 or player12.
     */
    public void getWinLossRecords(Context ctx, String id, String partner, String opposite, String opponent, int courtType) {
        try {
            _player1WinCount = 0;
            _player2WinCount = 0;
            _matchId.clear();
            _matchPlayer1Set.clear();
            _matchPlayer2Set.clear();
            _matchPlayer11Id.clear();
            _matchPlayer12Id.clear();
            _matchPlayer21Id.clear();
            _matchPlayer22Id.clear();
            _matchDate.clear();
            _competitionId.clear();
            _competitionName.clear();
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();

            String sql = "select id,player11,player12,player1Set,player2Set,date,competitionId,player21,player22 from " + DB_TABLE_Match;
            sql += " where ((player11='" + id + "' and player12='" + partner + "' and player21='" + opposite + "' and player22='" + opponent + "')";
            sql += " or (player11='" + partner + "' and player12='" + id + "' and player21='" + opposite + "' and player22='" + opponent + "')";
            sql += " or (player11='" + partner + "' and player12='" + id + "' and player21='" + opponent + "' and player22='" + opposite + "')";
            sql += " or (player11='" + id + "' and player12='" + partner + "' and player21='" + opponent + "' and player22='" + opposite + "')";
            sql += " or (player11='" + opposite + "' and player12='" + opponent + "' and player21='" + id + "' and player22='" + partner + "')";
            sql += " or (player11='" + opponent + "' and player12='" + opposite + "' and player21='" + id + "' and player22='" + partner + "')";
            sql += " or (player11='" + opponent + "' and player12='" + opposite + "' and player21='" + partner + "' and player22='" + id + "')";
            sql += " or (player11='" + opposite + "' and player12='" + opponent + "' and player21='" + partner + "' and player22='" + id + "'))";
            sql += " and type=2 and win>=0";
            if(courtType > 0) {
                sql += " and courtType=" + String.valueOf(courtType);
            }
            sql += " order by date DESC";
            Cursor res = retd.rawQuery(sql, null);
            int res_count = res.getCount();
            if (res_count > 0) {
                res.moveToFirst();
                for (int i = 0; i < res_count; i++) {
                    _matchId.add(res.getString(0));
                    _matchPlayer11Id.add(res.getString(1));
                    _matchPlayer12Id.add(res.getString(2));
                    _matchPlayer21Id.add(res.getString(7));
                    _matchPlayer22Id.add(res.getString(8));

                    String player11 = res.getString(1);
                    String player12 = res.getString(2);
                    int player1Set = res.getInt(3);
                    int player2Set = res.getInt(4);
                    // The side that holds id keeps the stored score order; otherwise the two set
                    // counts are swapped before being listed and counted.
                    if (player11.equals(id) || player12.equals(id)) {
                        _matchPlayer1Set.add(String.valueOf(player1Set));
                        _matchPlayer2Set.add(String.valueOf(player2Set));
                        if(player1Set > player2Set){
                            _player1WinCount++;
                        } else if(player1Set < player2Set){
                            _player2WinCount++;
                        }
                    } else {
                        _matchPlayer1Set.add(String.valueOf(player2Set));
                        _matchPlayer2Set.add(String.valueOf(player1Set));
                        if(player1Set > player2Set){
                            _player2WinCount++;
                        } else if(player1Set < player2Set){
                            _player1WinCount++;
                        }
                    }

                    _matchDate.add(res.getString(5));

                    String competitionId = res.getString(6);
                    String name = getCompetitionName(ctx, competitionId);
                    _competitionId.add(competitionId);
                    _competitionName.add(name);

                    res.moveToNext();
                }
            }
            res.close();

        } catch (Exception e) {
            Utility.catchError("getWinLossRecords", e);
        }
    }

    /**
     * Looks up one competition name, returning "" when the id has no row. getWinLossRecords calls
     * it once per match row.
     */
    private String getCompetitionName(Context ctx, String id) {
        String rtn = "";
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select name from " + DB_TABLE_Competition
                    + " where id='" + id + "'", null);

            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getString(0);
            }
            res.close();
        } catch (Exception e) {
            Utility.catchError("getCompetitionName", e);
        }
        return(rtn);
    }

    /**
     * Counts every Match row, whether finished or not.
     */
    public int getGameCount(Context ctx) {
        int rtn = 0;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select Count(*) from " + DB_TABLE_Match, null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
        } catch (Exception e) {
            Utility.catchError("getGameCount", e);
        }
        return(rtn);
    }

    /**
     * Counts every Player row.
     */
    public int getPlayerCount(Context ctx) {
        int rtn = 0;
        try {
            SQLiteDatabase retd = new DBHelper(ctx).getReadableDatabase();
            Cursor res = retd.rawQuery("select Count(*) from " + DB_TABLE_Player, null);
            if( res.getCount() > 0) {
                res.moveToFirst();
                rtn = res.getInt(0);
            }
        } catch (Exception e) {
            Utility.catchError("getPlayerCount", e);
        }
        return(rtn);
    }
}
