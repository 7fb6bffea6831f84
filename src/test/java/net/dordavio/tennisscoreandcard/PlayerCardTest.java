/*
 * Runs the player card screens end to end: picking pictures from the gallery and a stubbed camera,
 * choosing the fields shown, then printing, sharing and ending back at the menu. Two shadows stand
 * in for hardware: JpegCamera returns a solid green JPEG when the shutter fires, and Printer
 * records the last print job instead of printing. Screens are driven by index into the
 * ImageButtons of a window, found with the pre-order walk in all, so button numbers depend on the
 * layout's view order. Stored pictures are read back through CommonData after each step to check
 * what the app saved.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerCardTest.JpegCamera.class, PlayerCardTest.Printer.class})
public class PlayerCardTest {

    /** Robolectric's camera, whose shutter hands over a real JPEG as a device's would. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The camera instance this shadow belongs to, handed to the callback as a real device
         * would.
         */
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    /** The print manager of a device with a printer: keeps the job it is handed. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * Static so a test can read the last job name and document adapter after app code has
         * called print.
         */
        static String job;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = name;
            adapter = documentAdapter;
            return null;
        }
    }

    // A 300x200 bitmap filled with one colour, so a pixel such as (5, 5) shows which picture ended
    // up where.
    private static Bitmap picture(int color) {
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    // Depth-first, pre-order walk: a parent is added before its children, and children in index
    // order, which fixes the indexes used by press.
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        // The instanceof test sits in the loop condition, so a leaf view simply ends the loop with
        // no children visited.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    private static void press(Activity a, int index) {
        // Clicks the index-th ImageButton in that pre-order list; for example press(pick, 4) is
        // the fifth ImageButton under pick's decor view.
        all(root(a), ImageButton.class, new ArrayList<>()).get(index).performClick();
        AppFlow.idle();
    }

    // Clicks the first view AppFlow finds with that exact text, then idles.
    private static void tap(Activity a, String text) {
        AppFlow.withText(root(a), text).performClick();
        AppFlow.idle();
    }

    @Test
    public void cardFromGalleryAndCameraIsShownPrintedSharedAndEnded() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MenuForSmartphone menu = AppFlow.startApp();
        // Players are inserted after the menu has started; the list opened from menu item 3 reads
        // them, and row 0 is taken to be p1.
        new CommonData().insertPlayerDetails(ctx, "p1", "Aiko Sato", "19900314", "JP", 1, 1, null);
        new CommonData().insertPlayerDetails(ctx, "p2", "Marc Roy", "19851102", "FR", 2, 2, null);
        AppFlow.click(root(menu), 3);
        PlayerListForSmartphone list = AppFlow.follow(menu, PlayerListForSmartphone.class);
        shadowOf((ListView) AppFlow.find(root(list), ListView.class)).performItemClick(0);
        SelectCardPictureForSmartphone pick = AppFlow.follow(list, SelectCardPictureForSmartphone.class);

        File file = new File(ctx.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ImageButton 1 on the picture screen opens the document picker, answered with the red
        // PNG.
        press(pick, 1);
        Intent open = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(pick).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppFlow.idle();
        CommonData stored = new CommonData();
        stored.getPlayerPictures(ctx, "p1");
        // After the first picture is added, the stored selection index is 0, so that picture is
        // the selected one.
        assertEquals(0, stored._playerPicturesSelectIndex);

        // The public Pictures directory is created before the camera flow runs, and one camera
        // with id 0 is registered for the app to open.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        press(pick, 0);
        CameraActivity camera = AppFlow.follow(pick, CameraActivity.class);
        CameraView preview = (CameraView) AppFlow.find(root(camera), CameraView.class);
        // No real surface ever appears under the test runner, so the texture listener is called by
        // hand to start the preview at 300x200.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 300, 200);
        // ImageButton 0 on the camera screen fires the shutter, which JpegCamera answers with the
        // green JPEG.
        press(camera, 0);
        AppFlow.finishTo(camera, pick, camera.getIntent());
        // JPEG is lossy, so the green channel is checked against a threshold instead of an exact
        // colour.
        assertTrue(Color.green(pictures(ctx).get(1).getPixel(5, 5)) > 200);

        // ImageButton 2 deletes the current picture after the dialog's positive button; the green
        // one at index 1 goes and the red one stays.
        press(pick, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(1, pictures(ctx).size());
        // With one picture left, ImageButton 4 is hidden and a prompt asks to select a photo.
        assertEquals(View.INVISIBLE, all(root(pick), ImageButton.class, new ArrayList<>()).get(4).getVisibility());
        assertNotNull(AppFlow.withText(root(pick), pick.getString(R.string.Please_select_photo)));
        AppFlow.click(root(pick), 0);
        press(pick, 4);

        SelectCardInfoForSmartphone info = AppFlow.follow(pick, SelectCardInfoForSmartphone.class);
        // Each tap toggles one field of the card; birthday, country and plays are all later
        // expected on the card.
        tap(info, "Birthday");
        tap(info, "Country");
        tap(info, "Plays");
        View ok = all(root(info), ImageButton.class, new ArrayList<>()).get(1);
        // The OK button is laid out square: its height equals its width.
        assertEquals(ok.getLayoutParams().height, ok.getLayoutParams().width);
        press(info, 1);
        ShowPlayerCardForSmartphone card = AppFlow.follow(info, ShowPlayerCardForSmartphone.class);
        View face = AppFlow.find(root(card), PlayerCardView.class);
        assertNotNull(AppFlow.withText(face, "Aiko Sato"));
        // The stored 19900314 is shown as month/day/two-digit year: 3/14/90.
        assertNotNull(AppFlow.withText(face, "Birthday:3/14/90"));
        assertNotNull(AppFlow.withText(face, "Plays:Right-handed,One-handed backhand"));
        List<ImageView> images = all(face, ImageView.class, new ArrayList<>());
        // assertSame checks the very bitmap instance kept in Utility for the country code JP, not
        // just equal pixels.
        assertSame(Utility._countryImage.get(Utility._countryId.indexOf("JP")), bitmap(images.get(0)));
        // Image 1 is the selected card picture, the red one left after the delete.
        assertEquals(Color.RED, bitmap(images.get(1)).getPixel(5, 5));

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.share";
        app.activityInfo.name = "Share";
        app.activityInfo.nonLocalizedLabel = "Share";
        // A fake share app is registered for ACTION_SEND of image/jpg, the type the card is
        // queried with.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpg"), app);
        // Icons of current apps are adaptive, not bitmaps.
        shadowOf(ctx.getPackageManager()).setApplicationIcon("org.example.share",
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new BitmapDrawable(picture(Color.BLUE))));
        ListView share = showShareList(card);
        // Row 0 of the share list is Print, and clicking it hands a job named after the app to
        // Printer.
        assertEquals("Print", share.getAdapter().getItem(0));
        shadowOf(share).performItemClick(0);
        assertEquals(card.getString(R.string.app_name), Printer.job);
        // The adapter's private mBitmap is read by reflection: a 260-pixel-high card whose
        // top-left pixel is the red photo.
        Field handed = Printer.adapter.getClass().getDeclaredField("mBitmap");
        handed.setAccessible(true);
        Bitmap print = (Bitmap) handed.get(Printer.adapter);
        assertEquals(260, print.getHeight());
        assertEquals(Color.RED, print.getPixel(5, 5));

        // The list is shown again because the print tap closed it; row 1 is the registered share
        // app.
        assertEquals("Share", showShareList(card).getAdapter().getItem(1));
        shadowOf(share).performItemClick(1);
        Intent sent = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.share", sent.getPackage());
        // The shared stream is a file URI whose path decodes to the same 260-pixel-high card.
        Bitmap jpeg = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(260, jpeg.getHeight());

        String facebook = ctx.getString(R.string.Package_Facebook);
        // The same ResolveInfo is re-registered under the package from R.string.Package_Facebook,
        // so row 1 now leads to that package.
        app.activityInfo.packageName = facebook;
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpg"), app);
        shadowOf(showShareList(card)).performItemClick(1);
        // Here the started intent carries the send intent in EXTRA_INTENT, and that one holds a
        // single stream.
        sent = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " " + facebook, sent.getAction() + " " + sent.getPackage());
        assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(card, card.getString(R.string.End));
        // End must finish every screen back to the menu; each is checked, then the runner returns
        // to the next one.
        Activity[] chain = {card, info, pick, list, menu};
        // Four steps for five screens, since chain[i + 1] is the screen returned to and the menu
        // itself must stay open.
        for (int i = 0; i < 4; i++) {
            assertTrue(chain[i].isFinishing());
            AppFlow.finishTo(chain[i], chain[i + 1], chain[i].getIntent());
        }
        assertFalse(menu.isFinishing());
    }

    @Test
    public void deletingTheProfilePictureOnTheCardScreenKeepsLaterEditsOfThePlayer() {
        Context ctx = RuntimeEnvironment.getApplication();
        CommonData data = new CommonData();
        // Mia starts with three stored pictures, red first, then green, then blue.
        data.insertPlayerDetails(ctx, "p1", "Mia", "", "JP", 1, 1, picture(Color.RED));
        data.insertPlayerPictures(ctx, "p1", 1, 1, picture(Color.RED));
        data.insertPlayerPictures(ctx, "p1", 2, 0, picture(Color.GREEN));
        data.insertPlayerPictures(ctx, "p1", 3, 0, picture(Color.BLUE));
        MenuForSmartphone menu = AppFlow.startApp();
        AppFlow.click(root(menu), 3);
        PlayerListForSmartphone list = AppFlow.follow(menu, PlayerListForSmartphone.class);
        shadowOf((ListView) AppFlow.find(root(list), ListView.class)).performItemClick(0);
        SelectCardPictureForSmartphone pick = AppFlow.follow(list, SelectCardPictureForSmartphone.class);
        AppFlow.click(root(pick), 0);
        // The first confirmed delete removes the red picture, so green moves to index 0.
        press(pick, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(Color.GREEN, pictures(ctx).get(0).getPixel(5, 5));
        press(pick, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // After the second confirmed delete, two pictures are expected to remain.
        assertEquals(2, pictures(ctx).size());

        // Menu item 4 opens settings, from where player registration reaches the same player by
        // another path.
        AppFlow.click(root(menu), 4);
        SettingSelectForSmartphone settings = AppFlow.follow(menu, SettingSelectForSmartphone.class);
        tap(settings, settings.getString(R.string.Player_registration));
        PlayerListForSmartphone players = AppFlow.follow(settings, PlayerListForSmartphone.class);
        shadowOf((ListView) AppFlow.find(root(players), ListView.class)).performItemClick(0);
        PlayerDetailsForSmartphone details = AppFlow.follow(players, PlayerDetailsForSmartphone.class);
        ((View) AppFlow.field(details, "_playerDetailsView", "_buttonEdit")).performClick();
        ((EditText) AppFlow.find(root(details), EditText.class)).setText("Mina");
        ((View) AppFlow.field(details, "_playerDetailsView", "_buttonOK")).performClick();
        AppFlow.idle();
        data.getPlayerDetails(ctx, "p1");
        // _playerName is a list, so one stored name prints as [Mina].
        assertEquals("[Mina]", data._playerName.toString());
    }

    @Test
    public void cameraIsGivenBackWhileItsScreenIsInTheBackground() {
        Context ctx = RuntimeEnvironment.getApplication();
        new CommonData().insertPlayerDetails(ctx, "p1", "Mia", "", "JP", 1, 1, null);
        MenuForSmartphone menu = AppFlow.startApp();
        AppFlow.click(root(menu), 3);
        PlayerListForSmartphone list = AppFlow.follow(menu, PlayerListForSmartphone.class);
        shadowOf((ListView) AppFlow.find(root(list), ListView.class)).performItemClick(0);
        SelectCardPictureForSmartphone pick = AppFlow.follow(list, SelectCardPictureForSmartphone.class);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        press(pick, 0);
        // The camera screen is built from the intent pick started, then given window focus, so its
        // lifecycle can be paused and resumed by hand.
        ActivityController<CameraActivity> shown = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup().windowFocusChanged(true);
        AppFlow.idle();
        CameraView preview = (CameraView) AppFlow.find(root(shown.get()), CameraView.class);
        SurfaceTexture surface = new SurfaceTexture(0);
        // The texture is set on the view as well as passed to the listener, so both hold the same
        // surface.
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 300, 200);
        // The open camera is read from the view's private camera field, before and after the
        // pause.
        Camera held = (Camera) AppFlow.field(preview, "camera");
        shown.pause();
        // Pausing the screen must release the camera, and resuming must store a new one that is
        // not released.
        assertTrue(shadowOf(held).isReleased());
        shown.resume();
        Camera reopened = (Camera) AppFlow.field(preview, "camera");
        assertTrue(reopened != null && !shadowOf(reopened).isReleased());
    }

    private static ListView showShareList(Activity card) {
        // ImageButton 1 on the card screen opens the share list; 100 ms of looper time lets it
        // appear before the first ListView is looked up.
        press(card, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ListView) AppFlow.find(root(card), ListView.class);
    }

    private static Bitmap bitmap(ImageView v) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static List<Bitmap> pictures(Context ctx) {
        // A fresh CommonData reads p1's pictures from storage each time, so the result shows what
        // the app saved.
        CommonData data = new CommonData();
        data.getPlayerPictures(ctx, "p1");
        return data._playerPictures;
    }
}
