/*
 * Robolectric tests that score matches through the real screens. fixtures() stores players, a
 * court and one competition, and newMatch() walks Enter Score, NewMatch and GameMethod to reach
 * MatchMain. play() turns a short token string into taps on MatchMain's buttons and closes each
 * point with OK. Views are reached by field-name paths through AppFlow.field, and score(), page()
 * and shown() read labels back into one-line strings for comparison. Other tests reopen, revise or
 * delete a stored match, and two of them query the MatchSummary and MatchDetails tables of
 * tennisscore.db to check what was saved.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static void tap(Object owner, String... path) {
        View v = (View) AppFlow.field(owner, path);
        // Fails with the field name if the view is hidden, instead of clicking something the user
        // could not reach.
        assertTrue(path[path.length - 1] + " not shown", v.isShown());
        v.performClick();
        AppFlow.idle();
    }

    private static void row(Object owner, int position, String... path) {
        ListView lv = (ListView) AppFlow.field(owner, path);
        // Clicks by position with no row view, so the row does not need to be laid out.
        lv.performItemClick(null, position, position);
        AppFlow.idle();
    }

    private static String text(Object owner, String... path) {
        return ((TextView) AppFlow.field(owner, path)).getText().toString();
    }

    /** Players p1..p4, a court and one competition, as fixtures. */
    private static void fixtures(boolean doubles) {
        CommonData data = new CommonData();
        data.insertCourtDetails(ctx(), "c1", "Centre", 2, null);
        // Singles gets two players and doubles four, and the competition type follows the same
        // choice, 2 for doubles.
        for (int i = 1; i <= (doubles ? 4 : 2); i++) {
            data.insertPlayerDetails(ctx(), "p" + i, "P" + i, "", "JP", 1, 1, null);
        }
        data.insertCompetition(ctx(), "k1", "Open", "20240501", doubles ? 2 : 1, "c1");
    }

    /** Menu → Enter Score → the competition. */
    private static CompetitionGameListForSmartphone competition() {
        MenuForSmartphone menu = AppFlow.startApp();
        // Menu entry 1 leads to Enter Score, and the competition is row 0 of its list.
        AppFlow.click(menu.getWindow().getDecorView(), 1);
        CompetitionListForSmartphone list = AppFlow.follow(menu, CompetitionListForSmartphone.class);
        row(list, 0, "_competitionListView", "_listView1");
        return AppFlow.follow(list, CompetitionGameListForSmartphone.class);
    }

    /** ... → "+" → NewMatch (first players in the list) → GameMethod → GAME START; side 1 serves. */
    private static MatchMainForSmartphone newMatch(boolean doubles, boolean noAd, int sets) {
        fixtures(doubles);
        CompetitionGameListForSmartphone games = competition();
        tap(games, "_competitionGameView", "_buttonAdd");
        NewMatchForSmartphone nm = AppFlow.follow(games, NewMatchForSmartphone.class);
        // For each side, picks row 0 once per player, then Next.
        for (int side = 0; side < 2; side++) {
            row(nm, 0, "_newMatchView", "_listView1");
            if (doubles) {
                row(nm, 0, "_newMatchView", "_listView1");
            }
            tap(nm, "_newMatchView", "_buttonNext");
        }
        tap(nm, "_newMatchView", "_buttonStart");
        GameMethodForSmartphone gm = AppFlow.follow(nm, GameMethodForSmartphone.class);
        if (noAd) {
            tap(gm, "_gameMethodView", "_buttonNoAdvantage");
        }
        // Only 1 taps Down; any other value keeps the screen's starting format, which callers pass
        // as 3.
        if (sets == 1) {
            tap(gm, "_gameMethodView", "_buttonDown");
        }
        tap(gm, "_gameMethodView", "_buttonGameStart");
        return AppFlow.follow(gm, MatchMainForSmartphone.class);
    }

    /**
     * Plays points, one token each, then OK: A ace, F 1st-serve fault, D 2nd-serve fault, S
     * 2nd-serve ace, W winner, N net won, M net lost, U unforced error, P points won; these
     * last five take the side (W1, U2, ...). A plain "1"/"2" is a rally point to that side.
     */
    private static void play(MatchMainForSmartphone m, String points) {
        Object v = AppFlow.field(m, "_matchMainView");
        // trim and the " +" split let repeated strings carry a trailing space.
        for (String t : points.trim().split(" +")) {
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                // W, N, M, U and P read the next char as their side and skip past it, so "FU1"
                // taps 1stServiceFault and then UnforcedErrorPlayer1.
                String side = "WNMUP".indexOf(c) >= 0 ? "" + t.charAt(++i) : "";
                // Any other char becomes PointsWonPlayer plus that char, so a bare "2" taps
                // PointsWonPlayer2.
                String b = c == 'A' ? "1stServiceAce" : c == 'F' ? "1stServiceFault" : c == 'D' ? "2ndServiceFault"
                        : c == 'S' ? "2ndServiceAce" : c == 'W' ? "WinnerPlayer" + side
                        : c == 'N' ? "NetplayPlayer" + side + "Success" : c == 'M' ? "NetplayPlayer" + side + "Mistake"
                        : c == 'U' ? "UnforcedErrorPlayer" + side : "PointsWonPlayer" + (side.isEmpty() ? c : side);
                tap(v, "_button" + b);
            }
            // OK is tapped once per token, so each token is exactly one point.
            tap(v, "_buttonOK");
        }
    }

    /** "points | games per set | Set s Game g | server" as MatchMain shows them. */
    private static String score(MatchMainForSmartphone m) {
        Object v = AppFlow.field(m, "_matchMainView");
        // Side 1 is the server while its ball icon is visible, and side 2 otherwise.
        String server = ((View) AppFlow.field(v, "_imageTennisBall1")).getVisibility() == View.VISIBLE ? "1" : "2";
        return text(v, "_labelPlayer1Game") + "-" + text(v, "_labelPlayer2Game") + " | "
                + text(v, "_labelGameCounts").replace("\n", ", ") + " | " + text(v, "_labelSetGame") + " | " + server;
    }

    /** Checks the open dialog shows {@code res} and, for a two-button one, presses OK. */
    private static void dialog(int res) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(AppFlow.withText(d.getWindow().getDecorView(), ctx().getString(res)) != null);
        // Two-button dialogs are confirmed with the positive button, and any other dialog is
        // dismissed.
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            d.dismiss();
        }
        AppFlow.idle();
    }

    /** NEXT SET / END with its confirm dialog; returns the Summary it opens. */
    private static SummaryForSmartphone endSet(MatchMainForSmartphone m, int question) {
        tap(m, "_matchMainView", "_buttonNextSet");
        dialog(question);
        return AppFlow.follow(m, SummaryForSmartphone.class);
    }

    /** Summary Next on an unfinished match: back to MatchMain in the next set. */
    private static void nextSet(MatchMainForSmartphone m, SummaryForSmartphone s) {
        tap(s, "_summaryView", "_buttonNext");
        AppFlow.finishTo(s, m, s.getIntent());
    }

    @Test
    public void j7SinglesMatchIsScoredPointByPointToItsEnd() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        Object v = AppFlow.field(m, "_matchMainView");
        play(m, "A W1 U2");
        assertEquals("40-0 | 0 - 0 | Set 1 Game 1 | 1", score(m));
        // The fourth point wins game 1, and service passes to side 2.
        play(m, "1");
        assertEquals("0-0 | 1 - 0 | Set 1 Game 2 | 2", score(m));
        play(m, "1 1 1 2 2 2");
        assertEquals("40-40 | 1 - 0 | Set 1 Game 2 | 2", score(m));
        play(m, "N1");
        assertEquals("AD-40 | 1 - 0 | Set 1 Game 2 | 2", score(m));
        play(m, "W2");
        assertEquals("40-40 | 1 - 0 | Set 1 Game 2 | 2", score(m));
        // FD is a double fault by the server, side 2, which gives side 1 the advantage back; M2
        // then loses the net point and the game for side 2.
        play(m, "FD");
        assertEquals("AD-40 | 1 - 0 | Set 1 Game 2 | 2", score(m));
        play(m, "M2");
        assertEquals("0-0 | 2 - 0 | Set 1 Game 3 | 1", score(m));
        // A tie-break at 2-0 is refused with a message.
        tap(v, "_buttonTieBreak");
        dialog(R.string.Tie_break_cannot);
        // While locked, a tap leaves OK hidden, so no point can be entered.
        tap(v, "_buttonLock");
        tap(v, "_button1stServiceAce");
        assertEquals(View.INVISIBLE, ((View) AppFlow.field(v, "_buttonOK")).getVisibility());
        tap(v, "_buttonLock");
        play(m, "1");
        assertEquals("15-0 | 2 - 0 | Set 1 Game 3 | 1", score(m));
        tap(v, "_buttonBack");
        assertEquals("0-0 | 2 - 0 | Set 1 Game 3 | 1", score(m));
        // Side 2 breaks side 1's serve to make 2 - 1.
        play(m, "P2 2 2 2");
        assertEquals("0-0 | 2 - 1 | Set 1 Game 4 | 2", score(m));
        play(m, "A A A A");
        assertEquals("0-0 | 2 - 2 | Set 1 Game 5 | 1", score(m));
        // Back after the game-winning ace reopens game 4 at 0-40.
        tap(v, "_buttonBack");
        assertEquals("0-40 | 2 - 1 | Set 1 Game 4 | 2", score(m));
        // OK with no new button records the undone ace again, making 2 - 2; the four repeats below
        // each add one game per side and so reach 6 - 6.
        tap(v, "_buttonOK");
        play(m, "1 1 1 1 2 2 2 2 ".repeat(4));
        assertEquals("0-0 | 6 - 6 | Set 1 Game 13 | 1", score(m));
        // At 6-6 the tie-break is allowed, and after its first point service passes to side 2.
        tap(v, "_buttonTieBreak");
        play(m, "1");
        assertEquals("1-0 | 6 - 6 | Set 1 Game 13 | 2", score(m));
        // Side 1 wins six of these eleven points and side 2 five, making 7-5; the set stays open
        // until NEXT SET.
        play(m, "2 1 2 1 2 1 2 1 2 1 1");
        assertEquals("7-5 | 6 - 6 | Set 1 Game 13 | 1", score(m));
        nextSet(m, endSet(m, R.string.want_to_next_set));
        // The won tie-break becomes the 7 - 6 set.
        assertEquals("0-0 | 7 - 6, 0 - 0 | Set 2 Game 1 | 2", score(m));
        // The service change puts side 1 on serve for set 2.
        tap(v, "_buttonServiceChange");
        // Four aces win game 1 for side 1. FD is then side 2's double fault, 15 to side 1, so 3 of
        // the 19 ones finish game 2 and the other 16 win four more games, making 6 - 0.
        play(m, "A A A A FD" + " 1".repeat(19));
        assertEquals("0-0 | 7 - 6, 6 - 0 | Set 2 Game 7 | 1", score(m));
        // With two sets won, the NEXT SET button reads End.
        assertEquals(ctx().getString(R.string.End), text(v, "_buttonNextSet"));
        SummaryForSmartphone s = endSet(m, R.string.want_to_end_game);
        tap(s, "_summaryView", "_buttonNext");
        assertTrue(page(s).startsWith("MATCH SUMMARY 2-0"));
    }

    /**
     * Label name stems in page order, each with a Player1 and a Player2 label.
     */
    private static final String[] STATS = {"Ace", "DoubleFaults", "FirstServiceIn", "FirstServicePointsWon",
            "SecondServicePointsWon", "Winner", "UnforcedError", "NetPointsWon", "BreakPointsWon", "TotalPointsWon"};

    /** The Summary page shown: title, games or sets, then each stat as "side 1 : side 2". */
    private static String page(SummaryForSmartphone s) {
        Object v = AppFlow.field(s, "_summaryView");
        StringBuilder b = new StringBuilder(text(v, "_labelTitle") + " " + text(v, "_labelGameCountsPlayer1")
                + "-" + text(v, "_labelGameCountsPlayer2"));
        for (String k : STATS) {
            b.append(" | ").append(text(v, "_label" + k + "Player1")).append(" : ").append(text(v, "_label" + k + "Player2"));
        }
        return b.toString();
    }

    @Test
    public void j8SummaryShowsTheCountsPerSetAndMatchAndSavesThem() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        // All eight points fall in game 1, served by side 1. The three F taps are first-serve
        // faults, so 5 of 8 first serves go in, shown as 62.
        play(m, "A FD FP1 W2 N1 FU1 M2 U2");
        SummaryForSmartphone s = endSet(m, R.string.want_to_next_set);
        // The second-serve figure 1/2 comes from FP1 (won) and FU1 (lost); FD counts as a double
        // fault instead.
        assertEquals("SET 1 SUMMARY 1-0 | 1 : 0 | 1 : 0 | 62(5/8) : 0(0/0) | 80(4/5) : 0(0/0) | 50(1/2) : 0(0/0)"
                + " | 0 : 1 | 1 : 1 | 1/1 : 0/1 | 0/0 : 0/0 | 5 : 3", page(s));
        nextSet(m, s);
        // Side 2 serves set 2, and side 1 leads 40-0, 40-15 and 40-30 before W1, which gives 3
        // break points with 1 won.
        play(m, "1 1 1 2 FS W1");
        s = endSet(m, R.string.want_to_end_game);
        assertEquals("SET 2 SUMMARY 1-0 | 0 : 1 | 0 : 0 | 0(0/0) : 83(5/6) | 0(0/0) : 20(1/5) | 0(0/0) : 100(1/1)"
                + " | 1 : 0 | 0 : 0 | 0/0 : 0/0 | 1/3 : 0/0 | 4 : 2", page(s));
        tap(s, "_summaryView", "_buttonNext");
        // The match page adds both sets, so side 1 has 5 + 4 = 9 points.
        assertEquals("MATCH SUMMARY 2-0 | 1 : 1 | 1 : 0 | 62(5/8) : 83(5/6) | 80(4/5) : 20(1/5) | 50(1/2) : 100(1/1)"
                + " | 1 : 1 | 1 : 1 | 1/1 : 0/1 | 1/3 : 0/0 | 9 : 5", page(s));
        View perSet = (View) AppFlow.field(s, "_summaryView", "_labelGameCountsSub");
        assertTrue(perSet.isShown());
        assertEquals("1 - 0\n1 - 0", ((TextView) perSet).getText().toString());
        // One saved row per side, ordered so that p1's row comes first; the columns put net and
        // break points won before their totals.
        Cursor c = ctx().openOrCreateDatabase("tennisscore.db", 0, null).rawQuery("select player1Id,opposite1Id,ace,"
                + "doubleFaults,firstServiceTotal,firstServiceIn,firstServicePointsWon,secondServicePointsWon,winners,"
                + "unforcedErrors,netPointsWon,netPointsTotal,breakPointsWon,breakPointsTotal,totalPointsWon"
                + " from MatchSummary order by player1Id", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                rows.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
            }
        }
        assertEquals("p1,p2,1,1,8,5,4,1,1,1,1,1,1,3,9;p2,p1,1,0,6,5,1,1,1,1,0,1,0,0,5;", rows.toString());
    }

    /** Opens the competition's first match on Match. */
    private static MatchForSmartphone reopen(CompetitionGameListForSmartphone games) {
        // Row 0 is the competition's only match.
        row(games, 0, "_competitionGameView", "_listView1");
        return AppFlow.follow(games, MatchForSmartphone.class);
    }

    /** "Revise this game score": MatchMain resumed, after its delayed redraw of the games. */
    private static MatchMainForSmartphone revise(MatchForSmartphone match) {
        tap(match, "_matchView", "_buttonEdit");
        MatchMainForSmartphone m = AppFlow.follow(match, MatchMainForSmartphone.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return m;
    }

    /** Match screen: players, sets, games and whether it says the match is not finished. */
    private static String shown(MatchForSmartphone match) {
        Object v = AppFlow.field(match, "_matchView");
        Object during = AppFlow.field(v, "_labelDuringTheGame");
        // When the during-the-game field is null nothing is appended, as for the ended match
        // below.
        return text(v, "_labelPlayer11Name") + " " + text(v, "_labelSetCount") + " " + text(v, "_labelPlayer21Name")
                + " | " + text(v, "_labelGameCount").replace("\n", ", ")
                + (during == null ? "" : " | " + ((TextView) during).getText());
    }

    @Test
    public void j10MatchesReopenResumeInSetsOneAndTwoAndDelete() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        play(m, "1 1");
        // competition() restarts the app from the menu, and the two points stay stored.
        MatchForSmartphone match = reopen(competition());
        String notEnded = ctx().getString(R.string.This_game_not_ended);
        assertEquals("P1 0   -   0 P2 | 0 - 0 | " + notEnded, shown(match));
        m = revise(match);
        // Revise restores 30-0 with side 1 serving.
        assertEquals("30-0 | 0 - 0 | Set 1 Game 1 | 1", score(m));
        play(m, "1 1");
        nextSet(m, endSet(m, R.string.want_to_next_set));
        play(m, "2");
        assertEquals("0-15 | 1 - 0, 0 - 0 | Set 2 Game 1 | 2", score(m));
        match = reopen(competition());
        // Reopened during set 2, the Match screen lists only set 1's 1 - 0.
        assertEquals("P1 0   -   0 P2 | 1 - 0 | " + notEnded, shown(match));
        m = revise(match);
        assertEquals("0-15 | 1 - 0, 0 - 0 | Set 2 Game 1 | 2", score(m));
        play(m, "1 1 1 1");
        assertEquals("0-0 | 1 - 0, 1 - 0 | Set 2 Game 2 | 1", score(m));
        SummaryForSmartphone s = endSet(m, R.string.want_to_end_game);
        tap(s, "_summaryView", "_buttonNext");
        assertTrue(page(s).startsWith("MATCH SUMMARY 2-0"));
        match = reopen(competition());
        assertEquals("P1 2   -   0 P2 | 1 - 0, 1 - 0", shown(match));
        // Delete has no parent view until the appPurchase preference is set to 1.
        assertEquals(null, ((View) AppFlow.field(match, "_matchView", "_buttonDelete")).getParent());
        CommonClass.saveIntPreference(ctx(), "appPurchase", 1);
        CompetitionGameListForSmartphone games = competition();
        match = reopen(games);
        tap(match, "_matchView", "_buttonDelete");
        dialog(R.string.Do_you_delete_this_game);
        AppFlow.finishTo(match, games, match.getIntent());
        // After the delete the game list is empty.
        assertEquals(0, ((ListView) AppFlow.field(games, "_competitionGameView", "_listView1")).getCount());
    }

    @Test
    public void noAdTieBreakGoesToItsWinner() {
        // Doubles, no advantage, one set.
        MatchMainForSmartphone m = newMatch(true, true, 1);
        play(m, "1 1 1 2 2 2");
        assertEquals("40-40 | 0 - 0 | Set 1 Game 1 | 1", score(m));
        // At 40-40, a single deciding point gives game 1 to side 2; side 1 then wins game 2, and
        // side 1 serves game 3.
        play(m, "2 1 1 1 1");
        assertEquals("0-0 | 1 - 1 | Set 1 Game 3 | 1", score(m));
        tap(m, "_matchMainView", "_buttonTieBreak");
        // Side 1 leads the tie-break 3-1 when the set is ended, and the set summary counts that as
        // a game, 2-1.
        play(m, "1 2 1 1");
        SummaryForSmartphone s = endSet(m, R.string.want_to_end_game);
        assertTrue(page(s), page(s).startsWith("SET 1 SUMMARY 2-1"));
        tap(s, "_summaryView", "_buttonNext");
        assertTrue(page(s), page(s).startsWith("MATCH SUMMARY 1-0"));
    }

    @Test
    public void setAfterTieBreakStartsAtPointOneSoUndoStaysInIt() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        // The tie-break starts at 0-0, and two points to side 1 then end set 1 at 1 - 0.
        tap(m, "_matchMainView", "_buttonTieBreak");
        play(m, "1 1");
        nextSet(m, endSet(m, R.string.want_to_next_set));
        play(m, "1");
        // Back after set 2's first point stays in set 2 and does not return into set 1's
        // tie-break.
        tap(m, "_matchMainView", "_buttonBack");
        assertEquals("0-0 | 1 - 0, 0 - 0 | Set 2 Game 1 | 2", score(m));
    }

    @Test
    public void resumeInsideTieBreakKeepsItsServers() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        tap(m, "_matchMainView", "_buttonTieBreak");
        play(m, "1");
        m = revise(reopen(competition()));
        // After one tie-break point side 2 serves, and resuming keeps that server.
        assertEquals("1-0 | 0 - 0 | Set 1 Game 1 | 2", score(m));
        play(m, "1");
        nextSet(m, endSet(m, R.string.want_to_next_set));
        assertEquals("0-0 | 1 - 0, 0 - 0 | Set 2 Game 1 | 2", score(m));
    }

    @Test
    public void pointsPlayedAgainAfterBackCountOnceInTheGameTotals() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        play(m, "1");
        tap(m, "_matchMainView", "_buttonBack");
        // OK after Back plays the undone point again.
        tap(m, "_matchMainView", "_buttonOK");
        play(m, "1 1 1");
        tap(m, "_matchMainView", "_buttonBack");
        tap(m, "_matchMainView", "_buttonOK");
        // The game's totals row has point -1; four points for side 1 must read 4-0, with the
        // replayed points counted only once.
        Cursor c = ctx().openOrCreateDatabase("tennisscore.db", 0, null).rawQuery("select player1TotalPointsWon,"
                + "player2TotalPointsWon from MatchDetails where setNo = 1 and game = 1 and point = -1", null);
        c.moveToFirst();
        assertEquals("4-0", c.getInt(0) + "-" + c.getInt(1));
    }

    @Test
    public void backKeyFromSetSummaryGoesOnToTheNextSet() {
        MatchMainForSmartphone m = newMatch(false, false, 3);
        play(m, "1 1 1 1");
        SummaryForSmartphone s = endSet(m, R.string.want_to_next_set);
        // The system Back key on a set summary resumes MatchMain in set 2, and NEXT SET is hidden
        // there.
        s.onBackPressed();
        AppFlow.finishTo(s, m, s.getIntent());
        assertEquals("0-0 | 1 - 0, 0 - 0 | Set 2 Game 1 | 2", score(m));
        assertEquals(View.INVISIBLE, ((View) AppFlow.field(m, "_matchMainView", "_buttonNextSet")).getVisibility());
    }
}
