/*
 * Robolectric tests that drive the competition screens as a user would. Courts, players,
 * competitions and matches are first seeded through CommonData. Screens are then reached from the
 * menu with AppFlow.follow, and buttons are pressed by walking private field paths to their views.
 * Each child screen is closed with AppFlow.finishTo, which hands its result to the screen that
 * started it, so results flow back up the same chain. Checks either flatten the texts shown on
 * screen into one string, or read stored rows back through CommonData getters and the lists they
 * fill.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {

    /**
     * Used both as the CommonData context and to resolve the expected resource strings, so
     * assertions match whatever locale the runner uses.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Walks the field path, for example list → _competitionListView → _buttonAdd, and clicks the
     * view at its end. It then drains the main looper so that posted work runs and any started
     * activity is recorded before the next step.
     */
    private static void tap(Object owner, String... path) {
        ((View) AppFlow.field(owner, path)).performClick();
        AppFlow.idle();
    }

    /** All texts under {@code v}, "|"-joined; for a list, its rows one a line. */
    private static String texts(View v) {
        // List rows are built from the adapter with getView(i, null, lv) rather than from laid-out
        // children, so every row is included even when off screen. Each row ends with a newline;
        // two rows give "d18 Spring Open[Singles]|\nd20 Autumn Cup[Doubles]|\n".
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                s.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
            }
            return s.toString();
        }
        // Buttons and EditTexts are TextViews too, so they contribute their text plus "|" and are
        // not searched further.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        // Any other view contributes the texts of its children in child order. A view that is not
        // a ViewGroup fails the loop test at once and yields "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Used right after a validation tap that shows a message instead of moving on to the next
     * screen.
     */
    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * m is a calendar month starting at 1, while DatePicker months start at 0. pickDate(2024, 5,
     * 18) therefore sets May 18, which the form later passes on as "20240518". The positive button
     * is what delivers the date to the form's listener.
     */
    private static void pickDate(int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    /** Taps a row of the list with id 100 in {@code screen}, or of the list in this field path. */
    private static void pickRow(Object screen, int position, String... path) {
        // Court and NewMatch screens expose their list as the view with id 100. The competition
        // list is instead reached through its field path.
        ListView lv = (ListView) (path.length > 0 ? AppFlow.field(screen, path)
                : ((Activity) screen).getWindow().getDecorView().findViewById(100));
        // The position doubles as the row id, and no row view is passed.
        lv.performItemClick(null, position, position);
        AppFlow.idle();
    }

    private static CompetitionGameListForSmartphone openFirst(CompetitionListForSmartphone list) {
        // Row 0 is whichever competition the list shows first.
        pickRow(list, 0, "_competitionListView", "_listView1");
        return AppFlow.follow(list, CompetitionGameListForSmartphone.class);
    }

    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    private static CompetitionListForSmartphone openList() {
        MenuForSmartphone menu = AppFlow.startApp();
        // Menu button id 1 is the one that starts the competition list.
        AppFlow.click(menu.getWindow().getDecorView(), 1);
        return AppFlow.follow(menu, CompetitionListForSmartphone.class);
    }

    /** "+" in the list, then name, date, court (first in CourtSelect Mode 2) and type. */
    private static InputNewScoreForSmartphone fill(CompetitionListForSmartphone list, String name, int day, boolean doubles) {
        tap(list, "_competitionListView", "_buttonAdd");
        // The EditText with id 200 takes the competition name; the list later shows it in the row
        // text.
        InputNewScoreForSmartphone in = AppFlow.follow(list, InputNewScoreForSmartphone.class);
        ((EditText) in.findViewById(200)).setText(name);
        tap(in, "_inputNewScoreView", "_buttonDate");
        pickDate(2024, 5, day);
        tap(in, "_inputNewScoreView", "_buttonCourt");
        // Row 0 of the court list is picked, and finishTo brings the chosen court back to the
        // form.
        CourtSelectForSmartphone courts = AppFlow.follow(in, CourtSelectForSmartphone.class);
        pickRow(courts, 0);
        // courts was launched with the intent the form started, so its getIntent lets
        // receiveResult match the form's pending request.
        AppFlow.finishTo(courts, in, courts.getIntent());
        // Without this tap the competition is saved as singles, as the "[Singles]" rows in the
        // list show.
        if (doubles) {
            tap(in, "_inputNewScoreView", "_buttonDoubles");
        }
        return in;
    }

    /** Next opens NewMatch; Back there returns to the form, and with {@code list} Back again. */
    private static NewMatchForSmartphone nextAndBack(InputNewScoreForSmartphone in, CompetitionListForSmartphone list) {
        tap(in, "_inputNewScoreView", "_buttonNext");
        NewMatchForSmartphone match = AppFlow.follow(in, NewMatchForSmartphone.class);
        tap(match, "_newMatchView", "_buttonBack");
        AppFlow.finishTo(match, in, match.getIntent());
        // With a null list the form stays open, so a caller can edit it and press Next again.
        if (list != null) {
            tap(in, "_inputNewScoreView", "_buttonBack");
            AppFlow.finishTo(in, list, in.getIntent());
        }
        return match;
    }

    @Test
    public void j5CompetitionsAreMadeListedSearchedFilteredAndOpened() {
        CommonData data = new CommonData();
        // Seeds one court of type 2 and two players; the new form and the match list read these
        // rows.
        data.insertCourtDetails(ctx(), "c1", "Riverside", 2, null);
        data.insertPlayerDetails(ctx(), "p1", "Ann", "", "JP", 1, 1, null);
        data.insertPlayerDetails(ctx(), "p2", "Bea", "", "JP", 1, 1, null);
        CompetitionListForSmartphone list = openList();

        tap(list, "_competitionListView", "_buttonAdd");
        InputNewScoreForSmartphone in = AppFlow.follow(list, InputNewScoreForSmartphone.class);
        // The name is checked before the court: an empty form reports the missing name, and a
        // named form without a court reports the missing court.
        tap(in, "_inputNewScoreView", "_buttonNext");
        assertEquals(ctx().getString(R.string.Please_input_competition_name), alert());
        ((EditText) in.findViewById(200)).setText("Spring Open");
        tap(in, "_inputNewScoreView", "_buttonNext");
        assertEquals(ctx().getString(R.string.Please_select_court), alert());
        // Backing out of this incomplete form must save nothing, since the list later holds only
        // the two competitions made through fill.
        tap(in, "_inputNewScoreView", "_buttonBack");
        AppFlow.finishTo(in, list, in.getIntent());

        NewMatchForSmartphone m = nextAndBack(fill(list, "Spring Open", 18, false), list);
        // NewMatch receives the date as a yyyyMMdd string and the court type of the court picked
        // in fill.
        assertEquals("20240518", m.getIntent().getStringExtra("dateValue"));
        assertEquals(2, m.getIntent().getIntExtra("courtType", 0));
        nextAndBack(fill(list, "Autumn Cup", 20, true), list);
        View lv = (View) AppFlow.field(list, "_competitionListView", "_listView1");
        String d18 = Utility.formatDate("20240518", ctx());
        String d20 = Utility.formatDate("20240520", ctx());
        // Each row is the formatted date, a space, the name and the type in brackets.
        assertEquals(d18 + " Spring Open[Singles]|\n" + d20 + " Autumn Cup[Doubles]|\n", texts(lv));

        SearchView search = (SearchView) AppFlow.field(list, "_competitionListView", "_searchBar");
        // Submitting "Autumn" leaves only the Autumn Cup row.
        search.setQuery("Autumn", true);
        assertEquals(d20 + " Autumn Cup[Doubles]|\n", texts(lv));
        // The query is cleared without submitting. The first Singles tap then hides singles rows,
        // and the second brings them back; the Doubles tap then hides the doubles row.
        search.setQuery("", false);
        tap(list, "_competitionListView", "_buttonSingles");
        assertEquals(d20 + " Autumn Cup[Doubles]|\n", texts(lv));
        tap(list, "_competitionListView", "_buttonSingles");
        tap(list, "_competitionListView", "_buttonDoubles");
        assertEquals(d18 + " Spring Open[Singles]|\n", texts(lv));

        // Loads the competitions into data._competitionId so that the first id read can own the
        // new match.
        data.getCompetitionList(ctx());
        // Match m1 pits p1 against p2, with the second partner of each side left empty; the game
        // list shows it as "Ann|0 - 0|Bea|".
        data.insertMatch(ctx(), "m1", data._competitionId.get(0), "20240518", 1, 2, "p1", "", "p2", "");
        String shown = shown(openFirst(list));
        assertTrue(shown, shown.contains("Spring Open|" + d18 + "|Singles|"));
        // Court type 2 is displayed as the CLAY string next to the court name.
        assertTrue(shown, shown.contains(ctx().getString(R.string.CLAY) + "|Riverside|"));
        assertTrue(shown, shown.contains("Ann|0 - 0|Bea|"));
    }

    @Test
    public void matchListTurnedBeforeItsFirstFocusShowsItsMatch() {
        CommonData data = new CommonData();
        data.insertCourtDetails(ctx(), "c1", "Riverside", 1, null);
        data.insertCompetition(ctx(), "k1", "Cup", "20240518", 1, "c1");
        data.insertPlayerDetails(ctx(), "p1", "Ann", "", "JP", 1, 1, null);
        data.insertPlayerDetails(ctx(), "p2", "Bea", "", "JP", 1, 1, null);
        data.insertMatch(ctx(), "m1", "k1", "20240518", 1, 1, "p1", "", "p2", "");
        CompetitionListForSmartphone list = openList();
        pickRow(list, 0, "_competitionListView", "_listView1");
        // followTurned rotates the device after setup but before the window first gains focus; the
        // competition and its match must still be drawn.
        String shown = shown(AppFlow.followTurned(list, CompetitionGameListForSmartphone.class).get());
        assertTrue(shown, shown.contains("Cup|") && shown.contains("Ann|0 - 0|Bea|"));
    }

    @Test
    public void secondNextAfterBackSavesTheEditsToTheSameCompetition() {
        new CommonData().insertCourtDetails(ctx(), "c1", "Riverside", 2, null);
        CompetitionListForSmartphone list = openList();
        InputNewScoreForSmartphone in = fill(list, "Spring", 18, false);
        // The first Next saves "Spring", Back returns to the still-open form, and the rename is
        // then saved by a second Next.
        nextAndBack(in, null);
        ((EditText) in.findViewById(200)).setText("Spring Open");
        nextAndBack(in, list);
        // A single row with the new name shows that the second Next updated the same competition
        // instead of adding one.
        assertEquals(Utility.formatDate("20240518", ctx()) + " Spring Open[Singles]|\n",
                texts((View) AppFlow.field(list, "_competitionListView", "_listView1")));
    }

    @Test
    public void newMatchAfterChangeTakesTheChangedDate() {
        CommonData data = new CommonData();
        data.insertCourtDetails(ctx(), "c1", "Riverside", 2, null);
        data.insertCompetition(ctx(), "k1", "Spring", "20240518", 1, "c1");
        CompetitionGameListForSmartphone games = openFirst(openList());
        // Change reopens the competition in the form; Next then hands the edits straight back to
        // the game list without opening NewMatch.
        tap(games, "_competitionGameView", "_buttonChange");
        InputNewScoreForSmartphone in = AppFlow.follow(games, InputNewScoreForSmartphone.class);
        ((EditText) in.findViewById(200)).setText("Spring Open");
        tap(in, "_inputNewScoreView", "_buttonDate");
        // Sets June 1, which becomes "20240601".
        pickDate(2024, 6, 1);
        tap(in, "_inputNewScoreView", "_buttonNext");
        AppFlow.finishTo(in, games, in.getIntent());
        assertTrue(shown(games).contains("Spring Open|" + Utility.formatDate("20240601", ctx()) + "|"));
        tap(games, "_competitionGameView", "_buttonAdd");
        // The Add button must pass the changed date, not the one first stored, to the next screen.
        assertEquals("20240601", shadowOf(games).getNextStartedActivity().getStringExtra("dateValue"));
    }

    /** Competition "Cup" of this type (1 singles, 2 doubles) with Ann, Bea and Cid, opened. */
    private static CompetitionGameListForSmartphone cupWithPlayers(int type) {
        // The court has type 1. Each player's id equals their name, so the players list as Ann,
        // Bea and Cid.
        CommonData data = new CommonData();
        data.insertCourtDetails(ctx(), "c1", "Riverside", 1, null);
        data.insertCompetition(ctx(), "k1", "Cup", "20240518", type, "c1");
        for (String name : new String[] {"Ann", "Bea", "Cid"}) {
            data.insertPlayerDetails(ctx(), name, name, "", "JP", 1, 1, null);
        }
        return openFirst(openList());
    }

    @Test
    public void j6DoublesMatchIsPairedStartedAndGivenItsFormat() {
        // A fresh CommonData is used here only to read stored rows back after the screens have
        // saved them.
        CommonData data = new CommonData();
        CompetitionGameListForSmartphone games = cupWithPlayers(2);
        tap(games, "_competitionGameView", "_buttonAdd");
        NewMatchForSmartphone nm = AppFlow.follow(games, NewMatchForSmartphone.class);
        // The "+" on NewMatch opens PlayerDetails; Dee is saved there and handed back, so id 100
        // then lists four players.
        tap(nm, "_newMatchView", "_buttonAdd");
        PlayerDetailsForSmartphone pd = AppFlow.follow(nm, PlayerDetailsForSmartphone.class);
        ((EditText) AppFlow.find(pd.getWindow().getDecorView(), EditText.class)).setText("Dee");
        tap(pd, "_playerDetailsView", "_buttonOK");
        AppFlow.finishTo(pd, nm, pd.getIntent());
        assertEquals("Ann|\nBea|\nCid|\nDee|\n", texts(nm.findViewById(100)));
        // Row 0 is picked twice per side. Because the sides end up as Ann/Bea against Cid/Dee,
        // each chosen player must leave the list and the next one must move up to row 0.
        for (int side = 0; side < 2; side++) {
            pickRow(nm, 0);
            // One partner is not a pair: Next waits for the second.
            assertEquals(View.INVISIBLE, ((View) AppFlow.field(nm, "_newMatchView", "_buttonNext")).getVisibility());
            pickRow(nm, 0);
            tap(nm, "_newMatchView", "_buttonNext");
        }
        assertTrue(shown(nm).contains("Ann|Bea|Cid|Dee|Start|"));
        tap(nm, "_newMatchView", "_buttonStart");
        // Reads the stored match of k1. Its _matchWin is -1 and Dee is the second player of side
        // two; each list prints one element, so exactly one match was stored.
        data.getMatchList(ctx(), "k1");
        assertEquals("[-1] [Dee]", data._matchWin + " " + data._matchPlayer22Name);

        GameMethodForSmartphone gm = AppFlow.follow(nm, GameMethodForSmartphone.class);
        assertTrue(shown(gm).contains("Ann/Bea|"));
        // The taps are no advantage, down, up twice, player 2 to serve first, and start. After
        // them the stored advantage flag reads 0 and the set count reads 5.
        for (String b : new String[] {"_buttonNoAdvantage", "_buttonDown", "_buttonUp", "_buttonUp", "_buttonPlayer2", "_buttonGameStart"}) {
            tap(gm, "_gameMethodView", b);
        }
        data.getMatchInfo(ctx(), data._matchId.get(0));
        assertEquals("0 5", data._advantageFlag + " " + data._setCounts);
        Intent main = shadowOf(gm).getNextStartedActivity();
        assertEquals(MatchMainForSmartphone.class.getName(), main.getComponent().getClassName());
        // The _buttonPlayer2 tap reaches MatchMain as firstService 2.
        assertEquals(2, main.getIntExtra("firstService", 0));
    }

    @Test
    public void backToSideOneShowsNextForItsChosenPlayer() {
        CompetitionGameListForSmartphone games = cupWithPlayers(1);
        tap(games, "_competitionGameView", "_buttonAdd");
        NewMatchForSmartphone nm = AppFlow.follow(games, NewMatchForSmartphone.class);
        pickRow(nm, 0);
        // Ann is chosen for side one, Next moves on to side two, and Back returns to side one,
        // where Next must be visible again for Ann.
        tap(nm, "_newMatchView", "_buttonNext");
        tap(nm, "_newMatchView", "_buttonBack");
        assertEquals(View.VISIBLE, ((View) AppFlow.field(nm, "_newMatchView", "_buttonNext")).getVisibility());
    }

    @Test
    public void startAgainKeepsOneMatchWithTheLastSidesAndTheListShowsItAfterBack() {
        CommonData data = new CommonData();
        CompetitionGameListForSmartphone games = cupWithPlayers(1);
        tap(games, "_competitionGameView", "_buttonAdd");
        NewMatchForSmartphone nm = AppFlow.follow(games, NewMatchForSmartphone.class);
        for (int side = 0; side < 2; side++) {
            pickRow(nm, 0);
            tap(nm, "_newMatchView", "_buttonNext");
        }
        tap(nm, "_newMatchView", "_buttonStart");
        GameMethodForSmartphone gm = AppFlow.follow(nm, GameMethodForSmartphone.class);
        // Back out of GameMethod into the same NewMatch. The Back and Cancel1 taps there, followed
        // by row 1, make Cid the second side instead of Bea.
        tap(gm, "_gameMethodView", "_buttonBack");
        AppFlow.finishTo(gm, nm, gm.getIntent());
        tap(nm, "_newMatchView", "_buttonBack");
        tap(nm, "_newMatchView", "_buttonCancel1");
        pickRow(nm, 1);
        tap(nm, "_newMatchView", "_buttonNext");
        tap(nm, "_newMatchView", "_buttonStart");
        data.getMatchList(ctx(), "k1");
        // Each list prints as one bracketed name, so the second Start updated the one stored match
        // rather than adding another.
        assertEquals("[Ann] [Cid]", data._matchPlayer11Name + " " + data._matchPlayer21Name);

        // Three Backs lead out of NewMatch, whose finish returns to the game list, and the list
        // then shows the updated pairing.
        for (int step = 0; step < 3; step++) {
            tap(nm, "_newMatchView", "_buttonBack");
        }
        AppFlow.finishTo(nm, games, nm.getIntent());
        assertTrue(shown(games), shown(games).contains("Ann|0 - 0|Cid|"));
    }

    @Test
    public void threeMatchesStopNewScoresAndHideTheTrashUntilPurchased() {
        CommonData data = new CommonData();
        data.insertCourtDetails(ctx(), "c1", "Riverside", 1, null);
        data.insertCompetition(ctx(), "k1", "Cup", "20240518", 1, "c1");
        // Three matches without players are already stored; while the appPurchase preference is
        // not set, this is enough for Add to be refused.
        for (int i = 1; i <= 3; i++) {
            data.insertMatch(ctx(), "m" + i, "k1", "20240518", 1, 1, "", "", "", "");
        }
        CompetitionListForSmartphone list = openList();
        tap(list, "_competitionListView", "_buttonAdd");
        assertEquals(ctx().getString(R.string.you_cannot_register_scores) + "\n"
                + ctx().getString(R.string.purchase_register_scores), alert());
        // The positive button of the refusal starts BuyInAppPurchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        AppFlow.follow(list, BuyInAppPurchase.class);
        CompetitionGameListForSmartphone games = openFirst(list);
        // While unpaid, the trash button has been detached from the layout.
        assertNull(((View) AppFlow.field(games, "_competitionGameView", "_buttonDelete")).getParent());

        // Once appPurchase is 1, Add opens the form and the trash button works.
        CommonClass.saveIntPreference(ctx(), "appPurchase", 1);
        list = openList();
        tap(list, "_competitionListView", "_buttonAdd");
        AppFlow.follow(list, InputNewScoreForSmartphone.class);
        games = openFirst(list);
        tap(games, "_competitionGameView", "_buttonDelete");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        AppFlow.finishTo(games, list, games.getIntent());
        assertEquals("", texts((View) AppFlow.field(list, "_competitionListView", "_listView1")));
    }
}
