/*
 * Checks, under Robolectric, that launching the app through AppFlow.startApp leaves the expected
 * shared state and menu screen. Preferences are seeded before a start to drive the court
 * background counter, the purchase flag and the rate-prompt counter. Assertions read Utility's
 * static fields, stored preferences, the next started activity and the latest dialog.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    /**
     * The purchase test expects null here when the layout holds no banner.
     */
    private static AdView banner(Activity menu) {
        View found = AppFlow.find(menu.getWindow().getDecorView(), AdView.class);
        return (AdView) found;
    }

    @Test
    public void startMeasuresTheScreenFillsTheCountriesAndOpensTheMenu() {
        MenuForSmartphone menu = AppFlow.startApp();
        assertTrue(Utility.smartphoneFlag);
        assertEquals(Utility.baseLength / 10, Utility.buttonLength);
        // The country lists are parallel: an index found in _countryId picks the matching name and
        // image.
        assertEquals(249, Utility._countryId.size());
        assertEquals(249, Utility._countryImage.size());
        assertEquals("Japan", Utility._countryName.get(Utility._countryId.indexOf("JP")));
        assertTrue(banner(menu).isShown());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MenuForSmartphone menu = AppFlow.startApp();
        Class<?>[] screens = {CompetitionListForSmartphone.class, WatchTypeSelectForSmartphone.class,
                PlayerListForSmartphone.class, SettingSelectForSmartphone.class, BuyInAppPurchase.class};
        // Ids 1 to 5 map to screens[id - 1]; for example, id 3 should start
        // PlayerListForSmartphone.
        for (int id = 1; id <= 5; id++) {
            AppFlow.click(menu.getWindow().getDecorView(), id);
            assertEquals(screens[id - 1].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void courtBackgroundAdvancesAtEachLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeded at 4, courtNo should step to 5 on one start and wrap to 2 on the next.
        CommonClass.saveIntPreference(context, "courtNo", 4);
        AppFlow.startApp();
        assertEquals(5, CommonClass.getIntPreferences(context, "courtNo"));
        AppFlow.startApp();
        assertEquals(2, CommonClass.getIntPreferences(context, "courtNo"));
    }

    @Test
    public void purchasedAppHidesTheBanner() {
        CommonClass.saveIntPreference(RuntimeEnvironment.getApplication(), "appPurchase", 1);
        // A stored appPurchase of 1 should leave no AdView in the menu at all, not just a hidden
        // one.
        assertNull(banner(AppFlow.startApp()));
    }

    @Test
    public void ratePromptShowsAfterMoreThanTwentyLaunches() {
        Context context = RuntimeEnvironment.getApplication();
        // Seeded at 20, the first start should raise the count to 21 without a dialog, and the
        // second should show one.
        context.getSharedPreferences("tennisscorecard", Context.MODE_PRIVATE).edit()
                .putInt("appStoreCount", 20).commit();
        AppFlow.startApp();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(21, context.getSharedPreferences("tennisscorecard", Context.MODE_PRIVATE)
                .getInt("appStoreCount", 0));
        AppFlow.startApp();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
