/*
 * Robolectric tests for the Settings screens that register courts and players. Each test enters
 * from the menu and reaches the screen by its button label. It then drives views found by field
 * path or by first view of a type, and passes results back to parents with the launch intents kept
 * in STARTED. Gallery and camera results are faked with small solid bitmaps of a chosen width.
 * That width is later read back from list rows or from stored pictures to tell which image ended
 * up where.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Courts and players, from Settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourtsAndPlayersTest {
    /**
     * Maps each screen opened through open() to the intent that started it. back() needs that
     * intent so the parent's receiveResult can match its pending request.
     */
    private static final Map<Activity, Intent> STARTED = new HashMap<>();
    private final Context app = RuntimeEnvironment.getApplication();

    /** Menu → Settings → the button labelled {@code label} → the screen it opens. */
    private static <T extends Activity> T settings(int label, Class<T> type) {
        // Menu button id 4 opens Settings. The registration button there is found by its label
        // text rather than by an id.
        MenuForSmartphone menu = AppFlow.startApp();
        AppFlow.click(menu.getWindow().getDecorView(), 4);
        Activity settings = AppFlow.follow(menu, SettingSelectForSmartphone.class);
        AppFlow.withText(settings.getWindow().getDecorView(), settings.getString(label)).performClick();
        return open(settings, type);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // The intent is only peeked here because AppFlow.follow then takes it off the queue with
        // getNextStartedActivity.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        T next = AppFlow.follow(from, type);
        STARTED.put(next, intent);
        return next;
    }

    private static void back(Activity child, Activity parent) {
        AppFlow.finishTo(child, parent, STARTED.get(child));
    }

    /**
     * Each name is looked up on the object reached so far, and the final cast is unchecked, so a
     * wrong type surfaces only where the result is used.
     */
    private static <T> T get(Object o, String... path) {
        for (String name : path) {
            o = ReflectionHelpers.getField(o, name);
        }
        return (T) o;
    }

    private static void tap(Object o, String... path) {
        ((View) get(o, path)).performClick();
        AppFlow.idle();
    }

    private static String text(Object o, String field) {
        return ((TextView) get(o, field)).getText().toString();
    }

    /**
     * Returns the first view of that type in a depth-first walk of the window, so a screen with
     * several EditTexts yields the first one.
     */
    private static <T extends View> T find(Activity a, Class<T> type) {
        return type.cast(AppFlow.find(a.getWindow().getDecorView(), type));
    }

    /**
     * Joins the adapter items with commas using their toString; an empty list gives "".
     */
    private static String rows(Activity a) {
        ListView l = find(a, ListView.class);
        String s = "";
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            s += (i > 0 ? "," : "") + l.getAdapter().getItem(i);
        }
        return s;
    }

    private static int imageWidth(Activity a, int row) {
        ListView l = find(a, ListView.class);
        // A fresh row view is built for the given row, and its picture is found by the tag
        // "image".
        ImageView img = (ImageView) l.getAdapter().getView(row, null, l).findViewWithTag("image");
        return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();
    }

    private static void pick(Activity a, int row) {
        find(a, ListView.class).performItemClick(null, row, row);
        AppFlow.idle();
    }

    /**
     * In standard dialog layouts, button1 is the positive button and button2 the negative one.
     */
    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppFlow.idle();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static byte[] image(int w, Bitmap.CompressFormat format) {
        // The picture is w wide and 30 high in one colour, so its width alone later identifies it:
        // 40 for the gallery picture and 60 for the camera one.
        Bitmap b = Bitmap.createBitmap(w, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFCC0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, 90, out);
        return out.toByteArray();
    }

    /** Hands back a PNG picked from the gallery, as the document picker would. */
    private static void gallery(Activity a, int w) throws Exception {
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        File f = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(image(w, Bitmap.CompressFormat.PNG));
        }
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppFlow.idle();
    }

    /**
     * CameraActivity on Robolectric's camera: the surface comes up, and the device answers the
     * shot with a JPEG (ShadowCamera's own takePicture hands back no bytes).
     */
    private static void camera(Activity a, int w) {
        // Registers camera 0 so that CameraActivity has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraActivity cam = open(a, CameraActivity.class);
        CameraView view = find(cam, CameraView.class);
        // Announces the preview surface with the view's own size, and then delivers the shot as
        // JPEG bytes of width w.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        view.onPictureTaken(image(w, Bitmap.CompressFormat.JPEG), null);
        // Passes CameraActivity's result back to the screen that opened it.
        back(cam, a);
    }

    @Test
    public void courtsAreRegisteredWithPhotosEditedAndDeleted() throws Exception {
        CourtSelectForSmartphone courts = settings(R.string.Court_registration, CourtSelectForSmartphone.class);
        String[] names = {"Center", "Park", "Hall"};
        // Center gets a gallery picture after an empty-name OK is refused, Park gets a camera
        // picture, and Hall gets none. Row i+1 of the details list picks each court's type.
        for (int i = 0; i < 3; i++) {
            AppFlow.click(courts.getWindow().getDecorView(), 2);
            CourtDetailsForSmartphone d = open(courts, CourtDetailsForSmartphone.class);
            Object v = get(d, "_courtDetailsView");
            if (i == 0) {
                tap(v, "_buttonOK");
                assertEquals(d.getString(R.string.Please_input_name), dialogText());
                tap(v, "_buttonPhoto");
                gallery(d, 40);
            } else if (i == 1) {
                tap(v, "_buttonCamera");
                camera(d, 60);
            }
            find(d, EditText.class).setText(names[i]);
            pick(d, i + 1);
            tap(v, "_buttonOK");
            back(d, courts);
            Thread.sleep(2);
        }
        // Courts are listed by name, not in the order they were saved. Row 0 is Center with its
        // 40-wide picture, and row 2 is Park with its 60-wide one.
        assertEquals("Center,Hall,Park", rows(courts));
        assertEquals(40, imageWidth(courts, 0));
        assertEquals(60, imageWidth(courts, 2));
        // Row 2 is Park, which is renamed to Lawn and given type row 4.
        pick(courts, 2);
        CourtDetailsForSmartphone d = open(courts, CourtDetailsForSmartphone.class);
        find(d, EditText.class).setText("Lawn");
        pick(d, 4);
        tap(d, "_courtDetailsView", "_buttonOK");
        back(d, courts);
        assertEquals("Center,Hall,Lawn", rows(courts));
        // The types read back as [2, 4, 5]: Center's row 1, Hall's row 3 and Lawn's row 4, each
        // stored as row plus one.
        assertEquals("[2, 4, 5]", get(courts, "_courtSelectView", "_courtType").toString());
        // Row 1 is Hall, which is deleted after the confirmation dialog is accepted.
        pick(courts, 1);
        d = open(courts, CourtDetailsForSmartphone.class);
        tap(d, "_courtDetailsView", "_buttonDelete");
        assertEquals(d.getString(R.string.Do_you_delete_court), dialogText());
        dialogButton(android.R.id.button1);
        back(d, courts);
        assertEquals("Center,Lawn", rows(courts));
    }

    @Test
    public void courtScreensTurnedBeforeAndAfterTheirFirstFocusKeepTheListAndTheTypedName() {
        new CommonData().insertCourtDetails(app, "1", "Clay One", 2, null);
        MenuForSmartphone menu = AppFlow.startApp();
        AppFlow.click(menu.getWindow().getDecorView(), 4);
        Activity settings = AppFlow.follow(menu, SettingSelectForSmartphone.class);
        AppFlow.withText(settings.getWindow().getDecorView(), settings.getString(R.string.Court_registration)).performClick();
        CourtSelectForSmartphone courts = AppFlow.followTurned(settings, CourtSelectForSmartphone.class).get();
        assertEquals("Clay One", rows(courts));
        pick(courts, 0);
        // The intent is peeked before followTurned takes it, since this screen is not registered
        // in STARTED.
        Intent intent = shadowOf(courts).peekNextStartedActivity();
        ActivityController<CourtDetailsForSmartphone> d = AppFlow.followTurned(courts, CourtDetailsForSmartphone.class);
        find(d.get(), EditText.class).setText("Clay Two");
        // A second turn happens after focus while the new name is typed but not saved; OK must
        // still store "Clay Two".
        AppFlow.turn(d);
        tap(d.get(), "_courtDetailsView", "_buttonOK");
        AppFlow.finishTo(d.get(), courts, intent);
        assertEquals("Clay Two", rows(courts));
    }

    @Test
    public void courtSearchFiltersTheList() {
        new CommonData().insertCourtDetails(app, "1", "Clay One", 2, null);
        new CommonData().insertCourtDetails(app, "2", "Hard Two", 1, null);
        CourtSelectForSmartphone courts = settings(R.string.Court_registration, CourtSelectForSmartphone.class);
        find(courts, SearchView.class).setQuery("Two", false);
        assertEquals("Hard Two", rows(courts));
        pick(courts, 0);
        // Picking row 0 of the filtered list opens court "2", the court that row shows, not the
        // first court overall.
        assertEquals("2", shadowOf(courts).getNextStartedActivity().getStringExtra("courtId"));
        find(courts, SearchView.class).setQuery("", false);
        assertEquals("Clay One,Hard Two", rows(courts));
    }

    @Test
    public void playersAreRegisteredViewedEditedAndSearched() throws Exception {
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        tap(players, "_playerListView", "_buttonAdd");
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        Object v = get(d, "_playerDetailsView");
        find(d, EditText.class).setText("Zed");
        // Zed gets a 60-wide camera picture and then a 40-wide gallery picture.
        tap(v, "_buttonCamera");
        camera(d, 60);
        tap(v, "_buttonPhoto");
        gallery(d, 40);
        ((List<View>) get(v, "_imageViews")).get(1).performClick();
        tap(v, "_buttonChange");
        // The first Change dialog is dismissed with its negative button; the second Change opens
        // the date picker.
        dialogButton(android.R.id.button2);
        tap(v, "_buttonChange");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(date.isShowing());
        // Month 4 counts from 0, so this is May 17 and is stored as "19900517".
        date.updateDate(1990, 4, 17);
        dialogButton(android.R.id.button1);
        tap(v, "_buttonCountryChange");
        CountrySelectForSmarpthone c = open(d, CountrySelectForSmarpthone.class);
        // The first match for "Slove" is the country code SI, which the details later show as
        // Slovenia.
        find(c, SearchView.class).setQuery("Slove", true);
        assertEquals("SI", find(c, ListView.class).getAdapter().getItem(0));
        pick(c, 0);
        back(c, d);
        // These two taps produce the play label as the two strings joined by a comma.
        tap(v, "_buttonLeftHand");
        tap(v, "_buttonTwoBackHand");
        tap(v, "_buttonOK");
        back(d, players);
        Thread.sleep(2);
        tap(players, "_playerListView", "_buttonAdd");
        d = open(players, PlayerDetailsForSmartphone.class);
        find(d, EditText.class).setText("Amy");
        tap(d, "_playerDetailsView", "_buttonOK");
        back(d, players);
        // Players are listed by name, so Amy comes before Zed even though Zed was saved first.
        assertEquals("Amy,Zed", rows(players));
        assertEquals(40, imageWidth(players, 1));

        pick(players, 1);
        d = open(players, PlayerDetailsForSmartphone.class);
        v = get(d, "_playerDetailsView");
        assertEquals("Zed", text(v, "_labelNameValue"));
        assertEquals(Utility.formatDate("19900517", d), text(v, "_labelBirthdayValue"));
        assertEquals("Slovenia", text(v, "_labelCountryValue"));
        assertEquals(d.getString(R.string.LEFT_HANDED) + "," + d.getString(R.string.TWO_HANDED_BACKHAND),
                text(v, "_labelPlayValue"));
        // Both of Zed's pictures were kept.
        assertEquals(2, ((List<?>) get(v, "_imageViews")).size());
        // After Edit and OK, the details screen stays open and shows the new name in place; Back
        // then returns to the list.
        tap(v, "_buttonEdit");
        find(d, EditText.class).setText("Bea");
        tap(v, "_buttonOK");
        assertEquals("Bea", text(v, "_labelNameValue"));
        tap(v, "_buttonBack");
        back(d, players);
        assertEquals("Amy,Bea", rows(players));
        // Submitting "Be" leaves only Bea.
        find(players, SearchView.class).setQuery("Be", true);
        assertEquals("Bea", rows(players));
    }

    @Test
    public void countryListTurnedBeforeItsFirstFocusStillPicksACountry() {
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        tap(players, "_playerListView", "_buttonAdd");
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        tap(d, "_playerDetailsView", "_buttonCountryChange");
        // The country list is turned before it first gains focus. A pick must still set the result
        // to the chosen code.
        CountrySelectForSmarpthone c = AppFlow.followTurned(d, CountrySelectForSmarpthone.class).get();
        find(c, SearchView.class).setQuery("Slove", true);
        pick(c, 0);
        assertEquals("SI", shadowOf(c).getResultIntent().getStringExtra("countryId"));
    }

    @Test
    public void playerTrashDeletesThePlayerAndItsPictures() {
        CommonData data = new CommonData();
        data.insertPlayerDetails(app, "1", "Ann", "", "JP", 1, 1, null);
        data.insertPlayerPictures(app, "1", 1, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        pick(players, 0);
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        // The trash button is followed directly by back, with no dialog step, and both the player
        // row and the player's stored pictures must be gone afterwards.
        tap(d, "_playerDetailsView", "_buttonDelete");
        back(d, players);
        assertEquals("", rows(players));
        data.getPlayerPictures(app, "1");
        assertEquals(0, data._playerPictures.size());
    }

    /**
     * The width serves as the marker for a picture, and the height is fixed at 8.
     */
    private static Bitmap wide(int w) {
        return Bitmap.createBitmap(w, 8, Bitmap.Config.ARGB_8888);
    }

    /**
     * Lists the stored picture widths followed by the profile picture index, for example
     * "20,30,profile 0".
     */
    private static String stored(CommonData data, String id) {
        data.getPlayerPictures(RuntimeEnvironment.getApplication(), id);
        String s = "";
        for (Bitmap b : data._playerPictures) {
            s += b.getWidth() + ",";
        }
        return s + "profile " + data._playerPicturesSelectIndex;
    }

    /** Edit → Select → mark the picture at {@code index} → trash → OK. */
    private static void deletePicture(Object v, int index) {
        tap(v, "_buttonEdit");
        tap(v, "_buttonSelect");
        ((List<View>) get(v, "_imageViews")).get(index).performClick();
        tap(v, "_buttonPhotoDel");
        tap(v, "_buttonOK");
    }

    @Test
    public void deletingPlayerPicturesKeepsTheProfilePictureAndRemovesOnlyTheMarkedOnes() {
        CommonData data = new CommonData();
        // Ann has pictures 10, 20 and 30 wide, and the 20-wide one is flagged as the profile
        // picture.
        data.insertPlayerDetails(app, "1", "Ann", "", "JP", 1, 1, wide(20));
        for (int i = 1; i <= 3; i++) {
            data.insertPlayerPictures(app, "1", i, i == 2 ? 1 : 0, wide(10 * i));
        }
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        pick(players, 0);
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        Object v = get(d, "_playerDetailsView");
        // Deleting the picture at index 0 removes the 10-wide one. The profile picture then moves
        // to index 0.
        deletePicture(v, 0);
        assertEquals("20,30,profile 0", stored(data, "1"));
        // Index 1 is now the 30-wide picture, so only the profile picture remains.
        deletePicture(v, 1);
        assertEquals("20,profile 0", stored(data, "1"));
    }

    @Test
    public void playerThatCannotBeSavedStaysInTheForm() {
        CommonData data = new CommonData();
        data.insertPlayerDetails(app, "1", "Ann", "", "JP", 1, 1, null);
        data.insertPlayerPictures(app, "1", 1, 0, wide(10));
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        pick(players, 0);
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        Object v = get(d, "_playerDetailsView");
        tap(v, "_buttonEdit");
        find(d, EditText.class).setText("Bo");
        // After OK on the renamed player, the view's _screenMode is expected to still read 3.
        tap(v, "_buttonOK");
        assertEquals(3, (int) get(v, "_screenMode"));
    }

    @Test
    public void emptyPlayerNameKeepsTheForm() {
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        tap(players, "_playerListView", "_buttonAdd");
        PlayerDetailsForSmartphone d = open(players, PlayerDetailsForSmartphone.class);
        tap(d, "_playerDetailsView", "_buttonOK");
        // With an empty name, OK shows the name message and the screen keeps running instead of
        // finishing.
        assertEquals(d.getString(R.string.Please_input_name), dialogText());
        assertFalse(d.isFinishing());
    }

    @Test
    public void fifthPlayerIsRefusedWhileUnpaid() {
        // Four players already exist and appPurchase is not set, so Add is refused with the two
        // purchase messages joined by a newline.
        for (int i = 1; i <= 4; i++) {
            new CommonData().insertPlayerDetails(app, "" + i, "P" + i, "", "JP", 1, 1, null);
        }
        PlayerListForSmartphone players = settings(R.string.Player_registration, PlayerListForSmartphone.class);
        tap(players, "_playerListView", "_buttonAdd");
        assertEquals(players.getString(R.string.you_cannot_register_players) + "\n"
                + players.getString(R.string.purchase_register_players), dialogText());
        // The positive button of the refusal starts BuyInAppPurchase.
        dialogButton(android.R.id.button1);
        assertEquals(BuyInAppPurchase.class.getName(),
                shadowOf(players).getNextStartedActivity().getComponent().getClassName());
    }
}
