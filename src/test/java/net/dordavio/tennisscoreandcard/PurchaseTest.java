/*
 * Checks the in-app purchase screen reached from menu item 5, with and without a billing service
 * to bind to. Without one, Buy starts nothing, Restore reports that nothing was restored, the
 * purchase preference stays 0 and the menu banner stays shown. With a stub bound for the billing
 * intent, the screen lists the item's details, Restore saves the purchase and finishes, and the
 * menu hides its banner once focus returns. Stub answers are built by answer as a success code
 * plus a one-item list.
 */
package net.dordavio.tennisscoreandcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Clicks the view showing the string resource's text, then idles.
     */
    private static void tap(Activity a, int text) {
        AppFlow.withText(root(a), a.getString(text)).performClick();
        AppFlow.idle();
    }

    /**
     * Message of the latest alert dialog; it throws if no dialog has been shown.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Bundle answer(String key, String item) {
        // Response code 0 stands for success; the one item is wrapped in a list under the key the
        // caller names.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList(key, new ArrayList<>(List.of(item)));
        return bundle;
    }

    private static String text(Activity buy) {
        // The first TextView on the buy screen holds the whole prompt, followed by any item
        // details.
        return ((TextView) AppFlow.find(root(buy), TextView.class)).getText().toString();
    }

    private static BuyInAppPurchase openFromMenu(MenuForSmartphone menu) {
        AppFlow.click(root(menu), 5);
        BuyInAppPurchase buy = AppFlow.follow(menu, BuyInAppPurchase.class);
        // The prompt starts with the buy question and the already-purchased note, joined by a
        // newline.
        assertTrue(text(buy).startsWith(buy.getString(R.string.Do_you_buy_this_Purchase) + "\n"
                + buy.getString(R.string.If_you_have_already_purchased)));
        return buy;
    }

    @Test
    public void unpaidStoreBuysAndRestoresNothingAndTheBannerStays() {
        Context ctx = RuntimeEnvironment.getApplication();
        MenuForSmartphone menu = AppFlow.startApp();
        BuyInAppPurchase buy = openFromMenu(menu);
        tap(buy, R.string.Buy);
        // No service is bound in this test, so Buy starts no activity and raises no dialog.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(buy, R.string.Restore);
        assertEquals(buy.getString(R.string.Purchases_not_restored), message());
        // The appPurchase preference stays 0 when nothing was restored.
        assertEquals(0, CommonClass.getIntPreferences(ctx, "appPurchase"));

        assertTrue(AppFlow.find(root(menu), AdView.class).isShown());
    }

    @Test
    public void paidStoreRestoresThePurchaseAndTheMenuHidesTheBanner() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The bind intent carries the billing action and package; the runner answers that bind
        // with the stub below.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.Stub() {
                    public Bundle getSkuDetails(int version, String name, String type, Bundle skus) {
                        // Details are returned in the JSON-like form the screen parses; title,
                        // price and description then end its text, one per line.
                        return answer("DETAILS_LIST", "{title:'Full version',price:'$1.99',description:'No limits'}");
                    }

                    public Bundle getBuyIntent(int version, String name, String sku, String type, String payload) {
                        return null;
                    }

                    public Bundle getPurchases(int version, String name, String type, String token) {
                        // The only owned item is cancellationofrestriction, which Restore turns
                        // into appPurchase 1.
                        return answer("INAPP_PURCHASE_ITEM_LIST", "cancellationofrestriction");
                    }
                });
        MenuForSmartphone menu = AppFlow.startApp();
        BuyInAppPurchase buy = openFromMenu(menu);
        assertTrue(text(buy).endsWith("Full version\n$1.99\nNo limits\n"));
        tap(buy, R.string.Restore);
        assertEquals(buy.getString(R.string.Purchases_restored), message());
        // Confirming the restored message finishes the buy screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertTrue(buy.isFinishing());
        assertEquals(1, CommonClass.getIntPreferences(ctx, "appPurchase"));
        AppFlow.finishTo(buy, menu, buy.getIntent());
        // The test hands focus back to the menu itself; the banner's GONE state is checked only
        // after that.
        menu.onWindowFocusChanged(true);
        assertEquals(View.GONE, AppFlow.find(root(menu), AdView.class).getVisibility());
    }
}
