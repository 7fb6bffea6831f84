/*
 * Drives the app from its menu through a played one-game match to the match info screen, then
 * checks what that screen shares, prints and deletes. The static helpers form one chain:
 * toMatchInfo seeds players, a court, a competition and a match, then clicks through each screen,
 * and share and tickAndOk carry on to the picture roll. installImageSender registers a fake
 * receiving app in the package manager before the flow starts, so the share list can offer it.
 * Buttons are pressed by reading private view fields reflectively, and every press or row tap
 * idles the app before the next step.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** MatchInfo, reached from the Summary of a match played on MatchMain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone screen: the default one gives too small a drawing cache for the 889x500 score card.
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PlayerCardTest.Printer.class)
public class MatchInfoTest {

    /**
     * The window's decor view is the root that AppFlow searches for views and text.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Returns the first view of the given type under the activity's root, as AppFlow.find decides.
     */
    private static View view(Activity a, Class<?> type) {
        return AppFlow.find(root(a), type);
    }

    /**
     * Reads the named private field of a view holder by reflection and clicks it, so a field
     * rename breaks the test at run time rather than at compile time.
     */
    private static void press(Object holder, String field) {
        ((View) ReflectionHelpers.getField(holder, field)).performClick();
        AppFlow.idle();
    }

    /**
     * Clicks a row through the ListView itself, using the row index as both position and id; the
     * null view is allowed because only the position matters to the listener.
     */
    private static void tapRow(View list, int row) {
        ((ListView) list).performItemClick(null, row, row);
        AppFlow.idle();
    }

    /** Plays a one-set match of one game (four aces), then Summary → Next → Next. */
    private static MatchInfoForSmartphone toMatchInfo(int type) {
        // Every row below is written to the app's store before the menu starts, so the lists
        // opened later read them.
        Context c = RuntimeEnvironment.getApplication();
        CommonData d = new CommonData();
        String[] names = {"Ann", "Bea", "Cid", "Dan"};
        for (int i = 0; i < 4; i++) {
            // Ids p0 to p3 map to Ann, Bea, Cid and Dan; singles use p0 against p2, and doubles
            // add p1 and p3 as partners.
            d.insertPlayerDetails(c, "p" + i, names[i], "19900101", "JP", 1, 1, null);
        }
        d.insertCourtDetails(c, "c", "Centre", 1, null);
        d.insertCompetition(c, "k", "Open", "20240501", type, "c");
        // Type 2 gives each side a partner; any other type passes empty strings for the partner
        // ids.
        d.insertMatch(c, "m", "k", "20240501", type, 1, "p0", type == 2 ? "p1" : "", "p2", type == 2 ? "p3" : "");
        MenuForSmartphone menu = AppFlow.startApp();
        // Menu item 1 opens the competition list; row 0 is the only competition and then the only
        // match.
        AppFlow.click(root(menu), 1);
        CompetitionListForSmartphone list = AppFlow.follow(menu, CompetitionListForSmartphone.class);
        tapRow(view(list, ListView.class), 0);
        CompetitionGameListForSmartphone games = AppFlow.follow(list, CompetitionGameListForSmartphone.class);
        tapRow(view(games, ListView.class), 0);
        MatchForSmartphone match = AppFlow.follow(games, MatchForSmartphone.class);
        // The match screen is left by the text of its button, not by an id.
        AppFlow.withText(root(match), "Edit score").performClick();
        GameMethodForSmartphone method = AppFlow.follow(match, GameMethodForSmartphone.class);
        // On the game method screen the down button is pressed before game start.
        press(view(method, GameMethodView.class), "_buttonDown");
        press(view(method, GameMethodView.class), "_buttonGameStart");
        MatchMainForSmartphone main = AppFlow.follow(method, MatchMainForSmartphone.class);
        Object score = view(main, MatchMainView.class);
        // Four first-service aces take one game: 15, 30, 40, game.
        for (int i = 0; i < 4; i++) {
            press(score, "_button1stServiceAce");
            press(score, "_buttonOK");
        }
        // Next set raises a confirmation dialog, and its positive button must be clicked before
        // the summary opens.
        press(score, "_buttonNextSet");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        SummaryForSmartphone summary = AppFlow.follow(main, SummaryForSmartphone.class);
        // Summary's Next is pressed twice: the second press leads on to the match info screen.
        press(view(summary, SummaryView.class), "_buttonNext");
        press(view(summary, SummaryView.class), "_buttonNext");
        return AppFlow.follow(summary, MatchInfoForSmartphone.class);
    }

    /** Share icon → the row of the share list → PictureRoll. */
    private static PictureRollForSmarpthone share(MatchInfoForSmartphone info, int row) {
        // The share list is looked up by id 100 in the info window, and its row 0 must be Print,
        // so row 1 and later are the other targets.
        press(view(info, MatchInfoView.class), "_buttonShare");
        View list = root(info).findViewById(100);
        assertEquals("Print", ((ListView) list).getItemAtPosition(0));
        tapRow(list, row);
        return AppFlow.follow(info, PictureRollForSmarpthone.class);
    }

    /** Waits for the rendered images, ticks one and presses OK. */
    private static void tickAndOk(PictureRollForSmarpthone roll, int slot) {
        // Advances the main looper 100 ms so the delayed rendering of the images runs before any
        // slot is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Slots are found by view id equal to their index, so slot 0 is the first image.
        root(roll).findViewById(slot).performClick();
        press(view(roll, PictureRollView.class), "_buttonOK");
    }

    /** Installs an app whose activity takes ACTION_SEND of images. */
    private static ShadowPackageManager installImageSender(String pkg) throws Exception {
        // Returns the shadow package manager so the caller can also give the app an icon.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        apps.addActivityIfNotPresent(activity);
        apps.addIntentFilterForActivity(activity, filter);
        return apps;
    }

    @Test
    public void memoAndGalleryPhotoAreSharedToAnAppThatTakesImages() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ShadowPackageManager apps = installImageSender("org.notes");
        // Icons of current apps are adaptive, not bitmaps.
        apps.setApplicationIcon("org.notes", new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE),
                new BitmapDrawable(c.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        // Singles match: type 1.
        MatchInfoForSmartphone info = toMatchInfo(1);
        ((EditText) view(info, EditText.class)).setText("Windy day");
        // The photo button is expected to open the system document picker; the test answers it
        // with a 40x30 PNG from the cache directory.
        press(view(info, MatchInfoView.class), "_buttonPhoto");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File photo = new File(c.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as a file URI in the result data, as a document provider's
        // result would carry a URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppFlow.idle();

        // Row 1 follows Print; with only one sender installed it is the notes app the later
        // asserts expect.
        PictureRollForSmarpthone roll = share(info, 1);
        tickAndOk(roll, 3); // slots: score card, set 1, match, then the photo
        Intent sent = shadowOf(roll).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.notes", sent.getPackage());
        // The memo typed on the info screen travels as EXTRA_TEXT.
        assertEquals("Windy day", sent.getStringExtra(Intent.EXTRA_TEXT));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding into the options fills outMimeType and the size, so a 40x30 PNG read back as
        // image/jpeg 40x30 shows the photo was re-encoded as JPEG with its size kept.
        BitmapFactory.decodeStream(new FileInputStream(stream.getPath()), null, jpeg);
        assertEquals("image/jpeg 40x30", jpeg.outMimeType + " " + jpeg.outWidth + "x" + jpeg.outHeight);
    }

    @Test
    public void facebookGetsEverySelectedImageAsStreams() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The receiving package is read from the app's own string resource, so this test follows
        // that resource.
        String facebook = c.getString(R.string.Package_Facebook);
        installImageSender(facebook);
        PictureRollForSmarpthone roll = share(toMatchInfo(1), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Slot 0 is ticked here and slot 1 in tickAndOk, so two images are selected and two
        // streams are expected.
        root(roll).findViewById(0).performClick();
        tickAndOk(roll, 1);
        // The started intent carries the real send intent in EXTRA_INTENT, so the test unwraps it
        // before checking.
        Intent sent = shadowOf(roll).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(facebook, sent.getPackage());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deletedPhotoLeavesNoThumbnailBehind() {
        // Two pictures, numbered 1 and 2, are stored for match m before the app starts.
        for (int i = 1; i <= 2; i++) {
            new CommonData().insertPicturesData(RuntimeEnvironment.getApplication(), "m", i,
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        MatchInfoForSmartphone info = toMatchInfo(1);
        Object v = view(info, MatchInfoView.class);
        press(v, "_buttonSelect");
        // After select mode is entered, the view with id 300 is clicked to pick one picture for
        // deletion.
        root(info).findViewById(300).performClick();
        press(v, "_buttonDelete");
        // Only one child stays in the thumbnail container after deleting one of two pictures.
        assertEquals(1, ((android.view.ViewGroup) ReflectionHelpers.getField(v, "_relativeScroll")).getChildCount());
    }

    @Test
    public void doublesScoreCardShowsThePartnersAndGoesToPrint() {
        // Doubles match: type 2, and row 0 of the share list is Print.
        PictureRollForSmarpthone roll = share(toMatchInfo(2), 0);
        View card = AppFlow.find(root(roll), PrintMatch.class);
        // The partners Bea and Dan appear on the card only because type 2 stored them.
        assertNotNull(AppFlow.withText(card, "Bea"));
        assertNotNull(AppFlow.withText(card, "Dan"));
        tickAndOk(roll, 0);
        // The print shadow keeps the adapter it was handed; its mBitmap field is the rendered
        // score card, expected at 889x500.
        Bitmap printed = ReflectionHelpers.getField(PlayerCardTest.Printer.adapter, "mBitmap");
        assertEquals(889 + "x" + 500, printed.getWidth() + "x" + printed.getHeight());
    }
}
