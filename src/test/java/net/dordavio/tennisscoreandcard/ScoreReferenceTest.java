/*
 * Robolectric tests of the read-only Score Reference screens. fixtures() stores five players, two
 * courts, three competitions and seven matches straight through CommonData. It uses match() to
 * repeat the insert and update calls the scoring screens make. Each test starts from the menu,
 * goes in by competition or by player, and compares the shown texts of each screen, joined by '|',
 * with a fixed string. The unfinished matches m2 and m7 get no end status and no summary rows, and
 * the assertions expect them to be left out of the game lists, partners and opponents. The view
 * helpers walk the tree depth-first, so texts and image buttons come back in layout order.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreReferenceTest {
    /**
     * Shared by fixtures() and every test; match() reads its _player1... and _player2... fields as
     * plain results of the summary calls.
     */
    private static final CommonData DB = new CommonData();

    /**
     * Turns a digit char into its value and 'x' into -1, so '2' gives 2.
     */
    private static int v(char c) {
        return c == 'x' ? -1 : c - '0';
    }

    /**
     * One match written with the CommonData calls the app makes: insertMatch (NewMatch), set, game
     * and point rows (MatchMain) and, once ended, updateMatchStatus and the two MatchSummary rows
     * SummaryView saves from the whole-match figures. ids "p11,p12,p21,p22"; sets "6-4,6-3"; break
     * points per set "bp1 won1 bp2 won2" (missing sets: none); each point "SFCWwEnN": server, 1st
     * serve, 2nd serve, won by, winner by, unforced error by, net 1, net 2 ('x' = -1), in set 1 or,
     * after a '/', set 2.
     */
    private static void match(String id, String comp, String date, int court, String ids, boolean ended,
                              String sets, String bp, String... pts) {
        Context c = RuntimeEnvironment.getApplication();
        // The -1 limit keeps trailing empty fields: "A,,B," gives four entries with p[1] and p[3]
        // empty, where a plain split would drop them and make p[3] throw.
        String[] p = ids.split(",", -1);
        // An empty second id makes the match singles (1); otherwise it is doubles (2).
        int type = p[1].isEmpty() ? 1 : 2;
        DB.insertMatch(c, id, comp, date, type, court, p[0], p[1], p[2], p[3]);
        String[] s = sets.split(",");
        int s1 = 0, s2 = 0;
        for (int set = 1; set <= s.length; set++) {
            int g1 = Integer.parseInt(s[set - 1].split("-")[0]), g2 = Integer.parseInt(s[set - 1].split("-")[1]);
            DB.insertSetStatus(c, id, set, g1, g2);
            // Set counts come from the game scores, and an even set adds to neither side.
            s1 += g1 > g2 ? 1 : 0;
            s2 += g1 < g2 ? 1 : 0;
            // Each set takes its own four chars of bp, and a set past the end of bp gets "0000";
            // "21101010" gives "2110" for set 1 and "1010" for set 2.
            String b = bp.length() < set * 4 ? "0000" : bp.substring(set * 4 - 4, set * 4);
            // Each set's break points go on one game-1 row, passed in the order bp1, bp2, won1,
            // won2, so "2110" is sent as 2, 1, 1, 0.
            DB.insertGameStatus(c, id, set, 1, 1, 1, 0, 0, 0, 0, v(b.charAt(0)), v(b.charAt(2)), v(b.charAt(1)), v(b.charAt(3)), 0, 0);
        }
        // Point numbers run on across sets and every point goes in game 1, so in m1 the first
        // point of set 2 is number 5.
        int n = 0;
        for (String q : pts) {
            // A leading '/' puts the point in set 2, and the '/' is then stripped so that the
            // eight chars line up from index 0.
            int set = q.charAt(0) == '/' ? 2 : 1;
            q = q.replace("/", "");
            n++;
            // The row is first inserted with only the server and then rewritten in full.
            DB.insertPointStatus(c, id, set, 1, n, 1, v(q.charAt(0)), 0, 0, 0, 0, 0, 0);
            // The winner and unforced-error chars each become a pair of 0/1 flags, one flag per
            // side, so '0' sets neither; "2x120100" gives server 2, first serve -1, second serve
            // 1, won by 2, no winner flag and the side-1 unforced-error flag.
            DB.updatePointStatus(c, id, set, 1, n, 1, v(q.charAt(0)), v(q.charAt(1)), v(q.charAt(2)),
                    q.charAt(4) == '1' ? 1 : 0, q.charAt(4) == '2' ? 1 : 0, v(q.charAt(6)), v(q.charAt(7)),
                    q.charAt(5) == '1' ? 1 : 0, q.charAt(5) == '2' ? 1 : 0, v(q.charAt(3)), 0);
        }
        // Unfinished matches stop here, without an end status or MatchSummary rows; the assertions
        // below expect m2 and m7 to be absent from every list.
        if (!ended) {
            return;
        }
        DB.updateMatchStatus(c, id, s1, s2);
        // These two calls fill the DB fields that both inserts below read, so they must come
        // first.
        DB.getPointSummary(c, id, 0);
        DB.getGameSummary(c, id, 0);
        DB.insertMatchSummary(c, id, type, court, p[0], p[1], p[2], p[3], DB._player1Ace, DB._player1DoubleFaults,
                DB._player1FirstServiceTotal, DB._player1FirstServiceIn, DB._player1FirstServicePointsTotal,
                DB._player1FirstServicePointsWon, DB._player1SecondServicePointsTotal, DB._player1SecondServicePointsWon,
                DB._player1Winners, DB._player1UnforcedErrors, DB._player1NetPointsTotal, DB._player1NetPointsWon,
                DB._player1BreakPoints, DB._player1BreakPointsWon, DB._player1TotalPointsWon);
        // The second row holds side 2's view: its players come first, side 1 becomes the
        // opposites, and the player-2 figures are used.
        DB.insertMatchSummary(c, id, type, court, p[2], p[3], p[0], p[1], DB._player2Ace, DB._player2DoubleFaults,
                DB._player2FirstServiceTotal, DB._player2FirstServiceIn, DB._player2FirstServicePointsTotal,
                DB._player2FirstServicePointsWon, DB._player2SecondServicePointsTotal, DB._player2SecondServicePointsWon,
                DB._player2Winners, DB._player2UnforcedErrors, DB._player2NetPointsTotal, DB._player2NetPointsWon,
                DB._player2BreakPoints, DB._player2BreakPointsWon, DB._player2TotalPointsWon);
    }

    private static void fixtures() {
        Context c = RuntimeEnvironment.getApplication();
        for (String n : new String[] {"Ann", "Bea", "Cal", "Dan", "Eve"}) {
            // Each id is the first letter of the name, so "A,,B," in match() means Ann against
            // Bea.
            DB.insertPlayerDetails(c, n.substring(0, 1), n, "19900101", "JP", 1, 1, null);
        }
        DB.insertCourtDetails(c, "h", "Centre", 1, null);
        DB.insertCourtDetails(c, "k", "Park", 2, null);
        DB.insertCompetition(c, "o", "Open", "20240501", 1, "h");
        DB.insertCompetition(c, "u", "Cup", "20240601", 1, "k");
        DB.insertCompetition(c, "p", "Pairs", "20240701", 2, "h");
        // m1, m3, m4, m5 and m6 are ended, and m4's sets 6-2 and 3-6 make it 1-1; m3 and m6 store
        // Ann's side second.
        match("m1", "o", "20240501", 1, "A,,B,", true, "6-4,6-3", "21101010",
                "12010000", "1xx20000", "21011010", "2x120100", "/1x1220x0", "/22020000");
        match("m2", "o", "20240501", 1, "A,,C,", false, "6-2", "", "/11010000");
        match("m3", "u", "20240601", 2, "B,,A,", true, "6-3,4-6,6-2", "", "11020020");
        match("m4", "u", "20240602", 2, "A,,B,", true, "6-2,3-6", "", "21020000");
        match("m5", "p", "20240701", 1, "A,B,C,D", true, "6-4", "1100", "12010000");
        match("m6", "p", "20240702", 1, "C,E,B,A", true, "6-3", "0011", "21010000");
        match("m7", "p", "20240703", 1, "A,D,B,C", false, "6-1", "", "/11010000");
    }

    /**
     * Adds the parent before its children, so out follows layout order; out is filled in place and
     * also returned.
     */
    private static List<View> all(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The shown texts of the screen, in layout order, each followed by '|'. */
    private static String texts(Activity a) {
        StringBuilder b = new StringBuilder();
        for (View t : all(a.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // Hidden text views add nothing, not even their '|'.
            b.append(t.isShown() ? ((TextView) t).getText() + "|" : "");
        }
        return b.toString();
    }

    private static void tap(Activity a, String text) {
        AppFlow.withText(a.getWindow().getDecorView(), text).performClick();
        AppFlow.idle();
    }

    private static void row(Activity a, int pos) {
        ListView lv = (ListView) AppFlow.find(a.getWindow().getDecorView(), ListView.class);
        // Uses the first ListView in the tree; pos serves as both position and id, and getChildAt
        // needs that row to be laid out.
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        AppFlow.idle();
    }

    private static List<View> imageButtons(Activity a) {
        return all(a.getWindow().getDecorView(), ImageButton.class, new ArrayList<>());
    }

    /** Presses an image button: 0 is Back, 1 is Next (or Cancel). */
    private static void press(Activity a, int n) {
        imageButtons(a).get(n).performClick();
        AppFlow.idle();
    }

    /** Menu → Score Reference → the given way in. */
    private static WatchTypeSelectForSmartphone scoreReference(String way) {
        MenuForSmartphone menu = AppFlow.startApp();
        // The fixtures are written after the app has started and before Score Reference opens.
        fixtures();
        // Menu entry 2 leads to Score Reference.
        AppFlow.click(menu.getWindow().getDecorView(), 2);
        WatchTypeSelectForSmartphone watch = AppFlow.follow(menu, WatchTypeSelectForSmartphone.class);
        tap(watch, way);
        return watch;
    }

    private static CompetitionGameListForSmartphone openCompetition() {
        CompetitionListForSmartphone comps = AppFlow.follow(scoreReference("By competition"), CompetitionListForSmartphone.class);
        // Row 0 below is Open, which holds m1 and the unfinished m2.
        assertEquals("Singles|Doubles|5/1/24 Open[Singles]|6/1/24 Cup[Singles]|7/1/24 Pairs[Doubles]|", texts(comps));
        assertEquals(1, imageButtons(comps).size()); // Back only: no "+"
        row(comps, 0);
        return AppFlow.follow(comps, CompetitionGameListForSmartphone.class);
    }

    private static PlayerResultsForSmartphone ann() {
        PlayerListForSmartphone players = AppFlow.follow(scoreReference("By player"), PlayerListForSmartphone.class);
        assertEquals("Ann|Bea|Cal|Dan|Eve|", texts(players));
        // Only Back is present here too, with no add button.
        assertEquals(1, imageButtons(players).size());
        row(players, 0);
        return AppFlow.follow(players, PlayerResultsForSmartphone.class);
    }

    /** Ann's doubles → Partner → Bea: the pair's results. */
    private static PlayerResultsForSmartphone annAndBea(PlayerResultsForSmartphone ann) {
        tap(ann, "Doubles");
        // The doubles results are m5 (won) and m6 (lost); with no draw, the Draw row is not shown.
        assertEquals("Ann|Singles|Doubles|Win|1|Loss|1|Stats|Surface|Partner|", texts(ann));
        tap(ann, "Partner");
        OppositeListForSmartphone partners = AppFlow.follow(ann, OppositeListForSmartphone.class);
        assertEquals("Bea|", texts(partners)); // Dan's match with Ann is unfinished
        row(partners, 0);
        return AppFlow.follow(partners, PlayerResultsForSmartphone.class);
    }

    /** Opponents → the opponent in this row: the head-to-head screen. */
    private static OppositeResultForSmartphone headToHead(PlayerResultsForSmartphone who, int opponent) {
        tap(who, "Opponents");
        OppositeListForSmartphone opponents = AppFlow.follow(who, OppositeListForSmartphone.class);
        row(opponents, opponent);
        return AppFlow.follow(opponents, OppositeResultForSmartphone.class);
    }

    @Test
    public void byCompetitionListsFinishedMatchesAndOpensTheirReadOnlySummary() {
        CompetitionGameListForSmartphone games = openCompetition();
        // Only m1 appears, because m2 in the same competition is unfinished.
        assertEquals("|Open|5/1/24|Singles|Hard|Centre|Match|Ann|2 - 0|Bea|", texts(games));
        row(games, 0);
        SummaryForSmartphone sum = AppFlow.follow(games, SummaryForSmartphone.class);
        // Set 1 holds m1's first four points: the won-by chars 1, 2, 1, 2 give 2 points each, and
        // bp "2110" gives break points 1/2 against 0/1.
        assertEquals("SET 1 SUMMARY|6|-|4|Ann|Bea|1|Aces|0|1|Double Faults|0|50(1/2)|1st Serve IN %|50(1/2)|"
                + "100(1/1)|1st Serve PTS WON %|0(0/1)|0(0/0)|2nd Serve PTS WON %|100(1/1)|1|Winners|0|"
                + "1|Unforced Errors|0|1/1|Net Points Won|0/0|1/2|Break Points Won|0/1|2|Total Points Won|2|", texts(sum));
        press(sum, 1);
        assertEquals("SET 2 SUMMARY|6|-|3|Ann|Bea|0|Aces|1|0|Double Faults|0|0(0/1)|1st Serve IN %|100(1/1)|"
                + "0(0/0)|1st Serve PTS WON %|100(1/1)|0(0/1)|2nd Serve PTS WON %|0(0/0)|0|Winners|1|"
                + "0|Unforced Errors|0|0/1|Net Points Won|0/0|0/1|Break Points Won|0/1|0|Total Points Won|2|", texts(sum));
        press(sum, 1);
        // The match page sums both sets: Bea's 4 points are her 2 from set 1 plus both set-2
        // points, and set 2's "1010" raises the break points to 1/3 and 0/2.
        assertEquals("MATCH SUMMARY|2|-|0|6 - 4\n6 - 3|Ann|Bea|1|Aces|1|1|Double Faults|0|33(1/3)|1st Serve IN %|66(2/3)|"
                + "100(1/1)|1st Serve PTS WON %|50(1/2)|0(0/1)|2nd Serve PTS WON %|100(1/1)|1|Winners|1|"
                + "1|Unforced Errors|0|1/2|Net Points Won|0/0|1/3|Break Points Won|0/2|2|Total Points Won|4|", texts(sum));
        // The match page's extra set-count row still leaves its last row above Back and Next.
        View total = AppFlow.withText(sum.getWindow().getDecorView(), "4");
        assertTrue(total.getBottom() + " <= " + imageButtons(sum).get(1).getTop(),
                total.getBottom() <= imageButtons(sum).get(1).getTop());
    }

    @Test
    public void readOnlyMatchListStaysFinishedOnlyAfterASummary() {
        CompetitionGameListForSmartphone games = openCompetition();
        row(games, 0);
        SummaryForSmartphone sum = AppFlow.follow(games, SummaryForSmartphone.class);
        // Back from the summary returns to the game list, which must still hold only m1.
        press(sum, 0);
        AppFlow.finishTo(sum, games, sum.getIntent());
        assertEquals("|Open|5/1/24|Singles|Hard|Centre|Match|Ann|2 - 0|Bea|", texts(games));
    }

    @Test
    public void byPlayerShowsResultsSurfacesStatsPartnersAndHeadToHead() {
        PlayerResultsForSmartphone ann = ann();
        // These are singles only: m1 won, m3 lost and m4 a 1-1 draw.
        String all = "Ann|Singles|Doubles|Win|1|Loss|1|Draw|1|Stats|Surface|Opponents|";
        assertEquals(all, texts(ann));
        tap(ann, "Stats");
        PlayerSummaryForSmartphone stats = AppFlow.follow(ann, PlayerSummaryForSmartphone.class);
        // The 4 sets are 2 from m1 plus 1 each from m3 and m4.
        assertEquals("Stats: all matches|Ann|Games|3|Wins|1|Sets|4|Aces|1|Double Faults|1|1st Serve IN%|33(1/3)|"
                + "1st Serve PTS WON %|100(1/1)|2nd Serve PTS WON %|0(0/1)|Winners|1|Unforced Errors|1|"
                + "Net Points Won|1/2|Break Points Won|1/3|Total Points Won|3|", texts(stats));
        press(stats, 1);
        // Averages show whole numbers, so 4 sets over 3 matches shows as 1 and the single ace as
        // 0.
        assertEquals("Stats: average per match|Ann|Sets|1|Aces|0|Double Faults|0|1st Serve IN%|0(0/1)|"
                + "1st Serve PTS WON %|0(0/0)|2nd Serve PTS WON %|0(0/0)|Winners|0|Unforced Errors|0|"
                + "Net Points Won|0/0|Break Points Won|0/1|Total Points Won|1|", texts(stats));
        tap(ann, "Surface");
        SurfaceListForSmartphone surfaces = AppFlow.follow(ann, SurfaceListForSmartphone.class);
        // Row 1 is Clay, and the next assertion limits it to m3's loss and m4's draw.
        row(surfaces, 1);
        AppFlow.finishTo(surfaces, ann, surfaces.getIntent());
        assertEquals("Ann|Clay|Singles|Win|0|Loss|1|Draw|1|Stats|Surface|Opponents|", texts(ann));
        // Back clears the surface filter.
        press(ann, 0);
        assertEquals(all, texts(ann));

        tap(ann, "Opponents");
        OppositeListForSmartphone opponents = AppFlow.follow(ann, OppositeListForSmartphone.class);
        assertEquals("Bea|", texts(opponents)); // Cal's match with Ann is unfinished
        row(opponents, 0);
        OppositeResultForSmartphone h2h = AppFlow.follow(opponents, OppositeResultForSmartphone.class);
        // Matches are listed newest first, each score from Ann's side: m3, stored 2-1 for Bea,
        // reads 1 - 2, and the m4 draw counts for neither in the 1 - 1 tally.
        assertEquals("Ann|Bea|1|-|1|6/2/24 Cup|1 - 1|6/1/24 Cup|1 - 2|5/1/24 Open|2 - 0|Stats|Surface|", texts(h2h));
        // Row 0 is m4, whose first set was 6-2.
        row(h2h, 0);
        SummaryForSmartphone sum = AppFlow.follow(h2h, SummaryForSmartphone.class);
        assertTrue(texts(sum).startsWith("SET 1 SUMMARY|6|-|2|Ann|Bea|"));
        tap(h2h, "Stats");
        OppositeSummaryForSmartphone both = AppFlow.follow(h2h, OppositeSummaryForSmartphone.class);
        // Across m1, m3 and m4, Ann has 1 win and 4 sets and Bea 1 win and 3 sets.
        assertEquals("Stats: all matches|Ann|Bea|1|Wins|1|4|Sets|3|1|Aces|1|1|Double Faults|0|33(1/3)|1st Serve IN %|"
                + "80(4/5)|100(1/1)|1st Serve PTS WON %|50(2/4)|0(0/1)|2nd Serve PTS WON %|100(1/1)|1|Winners|1|"
                + "1|Unforced Errors|0|1/2|Net Points Won|0/1|1/3|Break Points Won|0/2|3|Total Points Won|5|", texts(both));
        press(both, 1);
        assertEquals("Stats: average per match|Ann|Bea|1|Sets|1|0|Aces|0|0|Double Faults|0|0(0/1)|1st Serve IN %|"
                + "100(1/1)|0(0/0)|1st Serve PTS WON %|0(0/1)|0(0/0)|2nd Serve PTS WON %|0(0/0)|0|Winners|0|"
                + "0|Unforced Errors|0|0/0|Net Points Won|0/0|0/1|Break Points Won|0/0|1|Total Points Won|1|", texts(both));

        // Reuses the same Ann screen, switching it to Doubles and then following Partner.
        assertEquals("Ann|Bea|Win|1|Loss|1|Stats|Surface|Opponents|", texts(annAndBea(ann)));
    }

    @Test
    public void opposingPairsSharingAPlayerAreEachListed() {
        PlayerResultsForSmartphone pair = annAndBea(ann());
        tap(pair, "Opponents");
        OppositeListForSmartphone opponents = AppFlow.follow(pair, OppositeListForSmartphone.class);
        // m5 and m6 give two pairs that both include Cal, and each pair has its own row.
        assertEquals("Cal|Dan|Cal|Eve|", texts(opponents));
        row(opponents, 1);
        OppositeResultForSmartphone h2h = AppFlow.follow(opponents, OppositeResultForSmartphone.class);
        // Names alternate between the two sides, and Ann and Bea lost m6 0-1.
        assertEquals("Ann|Cal|Bea|Eve|0|-|1|7/2/24 Pairs|0 - 1|Stats|Surface|", texts(h2h));
    }

    @Test
    public void headToHeadSummaryShowsEachStoredSideUnderItsOwnNames() {
        PlayerResultsForSmartphone ann = ann();
        OppositeResultForSmartphone h2h = headToHead(ann, 0);
        row(h2h, 1); // m3: Bea, stored on side 1, beat Ann 2-1
        SummaryForSmartphone sum = AppFlow.follow(h2h, SummaryForSmartphone.class);
        assertTrue(texts(sum), texts(sum).startsWith("SET 1 SUMMARY|6|-|3|Bea|Ann|"));
        // Three Nexts move through sets 2 and 3 to the match page.
        press(sum, 1);
        press(sum, 1);
        press(sum, 1);
        assertTrue(texts(sum), texts(sum).startsWith("MATCH SUMMARY|2|-|1|6 - 3\n4 - 6\n6 - 2|Bea|Ann|"));

        // Row 1 of the pair's opponents is Cal and Eve.
        OppositeResultForSmartphone doubles = headToHead(annAndBea(ann), 1);
        row(doubles, 0); // m6: Cal and Eve, stored on side 1, beat Bea and Ann
        SummaryForSmartphone both = AppFlow.follow(doubles, SummaryForSmartphone.class);
        assertTrue(texts(both), texts(both).startsWith("SET 1 SUMMARY|6|-|3|Cal|Bea|Eve|Ann|"));
    }
}
