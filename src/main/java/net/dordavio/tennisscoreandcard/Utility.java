/*
 * Shared static helpers for the app's screens. They build layout params, borderless image buttons
 * and plain or rounded GradientDrawable backgrounds, convert between dp and px, map numbered
 * colour codes to ARGB ints, make timestamp strings and show a one-button alert. The class also
 * holds a country table as three parallel static lists (code, localized name, flag bitmap):
 * setCountry fills them and getCountryBitmap searches them by code, so setCountry has to run
 * before any lookup or every lookup gets the fallback image. The public static fields are app-wide
 * values that other code assigns; here only cornerRadius is read, by getGradientWithColor each
 * time it builds a drawable. Nothing is synchronized, so callers must keep reads and writes of the
 * lists and fields on one thread, normally the main thread that the view and dialog helpers need
 * anyway.
 */
package net.dordavio.tennisscoreandcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static, so the class is used without an instance, and every field below is
 * shared by the whole process for as long as the class stays loaded.
 */
public class Utility {
	/**
	 * These plain static fields start at 0 or false until other code assigns them; nothing guards
	 * them, so the last write wins.
	 */
	public static int baseLength;
	public static int buttonLength;
	/**
	 * Corner radius in pixels, copied into each drawable that getGradientWithColor builds.
	 * Drawables made while it is still 0 keep square corners, and changing it later doesn't
	 * reshape drawables that already exist, because each one stores its own copy of the value.
	 */
	public static int cornerRadius;
	public static boolean smartphoneFlag;
	public static boolean mapTouch;
	/**
	 * Non-final and starts at 20, so any code may change it at run time, and readers see whatever
	 * value was written last.
	 */
	public static int maxPhotoCnt = 20;

	/**
	 * Opaque colours (Color.rgb fixes alpha at 255), computed once when the class loads. They
	 * aren't final, so another assignment changes them for every later reader.
	 */
	public static int Color_Orange = Color.rgb(237, 125, 49);
	/**
	 * Same ARGB value that getColor returns for code 11.
	 */
	public static int Color_DarkGreen = Color.rgb(0, 128, 0);

	/**
	 * Parallel lists that only setCountry fills: element i of _countryId, _countryName and
	 * _countryImage describes the same country. Any code that adds, removes or reorders entries
	 * must do it to all three at the same index, or lookups return another country's flag.
	 */
	public static List<String> _countryId = new ArrayList<String>();
	public static List<String> _countryName = new ArrayList<String>();
	/**
	 * Holds every decoded flag bitmap. Because the list is static, these bitmaps stay in memory
	 * until setCountry clears them or the process ends.
	 */
	public static List<Bitmap> _countryImage = new ArrayList<Bitmap>();
	
	/**
	 * Builds params for a child of a RelativeLayout that is placed by absolute offsets. pLeft and
	 * pTop become the left and top margins in pixels, measured from the parent's top-left corner.
	 * Width and height may be pixel sizes or the MATCH_PARENT / WRAP_CONTENT constants, which the
	 * constructor takes as they are. For example, getLayoutParams(10, 20, 100, 50) puts a 100 x 50
	 * px child 10 px from the left and 20 px from the top.
	 */
	public static RelativeLayout.LayoutParams getLayoutParams(int pLeft, int pTop, int pWidth, int pHeight) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pWidth, pHeight);
		// Margins rather than x/y translation set the position, so the parent's layout pass places
		// the child and touch areas follow it.
		params.leftMargin = pLeft;
		params.topMargin = pTop;
		// The one-argument addRule stores the rule with RelativeLayout.TRUE as its value, not with
		// the id of a sibling view.
		params.addRule(RelativeLayout.ALIGN_TOP);
		return params;
	}

	/**
	 * Returns a new ImageButton with the platform's default button look removed, so only its image
	 * shows. The caller still has to set the image, the layout params and any click listener.
	 */
	public static ImageButton MakeImageButton(Context pContext) {
		ImageButton btn = new ImageButton(pContext);
		// Zero padding lets the image fill the whole view instead of being inset by the padding of
		// the default background.
		btn.setPadding(0, 0, 0, 0);
		// Lets the view resize its bounds to keep the image's aspect ratio when one side is
		// wrap_content.
		btn.setAdjustViewBounds(true);
		// This transparent colour background lasts only until setBackground below replaces it, so
		// the final background is the GradientDrawable, not this colour.
		btn.setBackgroundColor(Color.argb(0, 255, 255, 255));
		// With no fill colour set, this GradientDrawable paints no fill.
		GradientDrawable gd = new GradientDrawable();
		// Zero width and alpha 0 together mean no border is drawn either.
		gd.setStroke(0, Color.argb(0, 255, 255, 255));
		// Replacing the default background also removes its pressed and focused state visuals, so
		// any touch feedback has to come from elsewhere, such as swapping in getSelectDrawable.
		btn.setBackground(gd);
		return btn;
	}

	/**
	 * Fully transparent fill (alpha 0) for the unselected state. A new drawable is returned on
	 * each call, so two views never share one mutable instance.
	 */
	public static GradientDrawable getUnselectDrawable() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.argb(0, 255, 255, 255));
		return gd;
	}

	/**
	 * Light-blue fill at alpha 100 of 255, about 39% opacity, so content behind it stays visible.
	 * It pairs with getUnselectDrawable when a view's selection is toggled.
	 */
	public static GradientDrawable getSelectDrawable() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.argb(100, 102, 204, 255));
		return gd;
	}

	/**
	 * Solid fill of col with rounded corners, using cornerRadius as it is at this moment. For
	 * example, with cornerRadius 12 and col Color_Orange the result is an opaque orange shape with
	 * a 12 px radius. If col has alpha below 255, the shape is see-through to the same degree.
	 */
	public static GradientDrawable getGradientWithColor(int col) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(col);
		// The zero-width transparent stroke leaves the shape without a visible border.
		gd.setStroke(0, Color.argb(0, 255, 255, 255));
		// cornerRadius is read here, so set it before building backgrounds; a value of 0 gives
		// square corners.
		gd.setCornerRadius(cornerRadius);
		return gd;
	}

	/**
	 * Decodes a drawable resource into a new bitmap. BitmapFactory scales it to the device density
	 * and returns null when the resource isn't a decodable image (a vector or other XML drawable,
	 * for example), so callers must handle null.
	 */
	public static Bitmap getBitmap(Context pContext, int pResId) {
		Bitmap bm = BitmapFactory.decodeResource(pContext.getResources(), pResId);
		return bm;
	}

	/**
	 * Draws any drawable, such as an app's adaptive icon, into a new bitmap of its own size (at
	 * least 1 x 1 px).
	 */
	public static Bitmap getBitmap(Drawable pDrawable) {
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no natural size,
		// such as a plain colour drawable, and createBitmap rejects sizes below 1; the clamp makes
		// such a drawable come out as a single pixel.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, pDrawable.getIntrinsicWidth()), Math.max(1, pDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		// A drawable paints only inside its bounds, so the bounds must cover the bitmap before
		// drawing. This call changes the bounds of the drawable passed in, which matters if the
		// same drawable is also shown in a view.
		pDrawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
		// The Canvas wraps bm directly, so drawing writes straight into bm's pixels; the ARGB_8888
		// config keeps transparent areas transparent.
		pDrawable.draw(new Canvas(bm));
		return bm;
	}

	/**
	 * Builds an id from the current time as a 17-character string: four-digit year, two-digit
	 * month and day, 24-hour hour, minute and second, then three-digit milliseconds, all in the
	 * device's default time zone. Ids from one clock sort in time order as plain strings. Two
	 * calls within the same millisecond return the same id, and a clock or time zone change can
	 * repeat ids or put them out of order.
	 */
	public static String getMyId() {
		Date dt = new Date();
		// The formatter is created on each call rather than shared, because SimpleDateFormat isn't
		// thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// new Date() holds the current time, so this string is fixed at the moment of the call.
		String id = df.format(dt);
		return id;
	}

	/**
	 * Today's date in the default time zone as eight digits, year then month then day. This is the
	 * same shape formatDate parses, so its output can be passed straight to formatDate for
	 * display.
	 */
	public static String getTodayDate() {
		Date dt = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Year-first digits mean these strings sort in date order as plain text.
		String strDate = df.format(dt);
		return strDate;
	}

	/**
	 * Turns an eight-digit year-month-day string, like the output of getTodayDate, into the user's
	 * short date format taken from the device's locale and settings. It returns an empty string
	 * when the text can't be parsed.
	 */
	public static String formatDate(String pDate, Context pContext) {
		// Parsing is lenient by default, so out-of-range parts roll over (month 13 becomes January
		// of the next year) instead of failing. parse(String) also reads from the start and
		// ignores any text after the date.
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMdd");
		Date date;
		try {
			// The parsed Date is midnight of that day in the default time zone, so formatting in
			// the same zone shows the same day.
			date = parseFormat.parse(pDate);
			// Two DateFormat types are in scope here: the java.text one is written out in full,
			// and the unqualified DateFormat is Android's helper, which follows the user's locale
			// and date-order setting.
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(pContext);
			return dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only after a ParseException, whose stack trace was printed. Callers get an empty
		// string instead of an exception and must check for it before showing the result.
		return "";
	}

	/**
	 * Converts density-independent pixels to physical pixels by multiplying by the display density
	 * (1.0 on a baseline screen). For example, at density 2.0, 24 dp gives 48.0 px. The result
	 * isn't rounded, so callers that need integer sizes must cast or round it.
	 */
	public static float convertDp2Px(float dp, Context c) {
		float px;
		// The density is read from the current resources on each call, so it follows configuration
		// changes.
		px = dp * c.getResources().getDisplayMetrics().density;
		return px;
	}

	/**
	 * Inverse of convertDp2Px. Dividing the int px by the float density is done in floating point,
	 * so no fraction is lost: at density 1.5, 30 px gives 20.0 dp.
	 */
	public static float convertPx2Dp(int px, Context c) {
		float dp;
		dp = px / c.getResources().getDisplayMetrics().density;
		return dp;
	}

	/**
	 * Maps a colour code from 1 to 25 to an opaque ARGB int, using the built-in Color constants
	 * where they exist and Color.rgb otherwise. For example, code 9 returns Color.rgb(0, 125,
	 * 252), while code 26, 0 or any negative code returns 0.
	 */
	public static int getColor(int pColor) {
		// 0 is fully transparent black (Color.TRANSPARENT). Because unknown codes return 0,
		// callers can't tell an unknown code from a deliberately transparent colour.
		int color = 0;
		// Each case ends with break, so exactly one assignment runs for a known code and none runs
		// for an unknown one.
		switch (pColor) {
		case 1: // 黒
			color = Color.BLACK;
			break;
		case 2: // ダークグレー
			color = Color.DKGRAY;
			break;
		case 3: // Gray
			color = Color.GRAY;
			break;
		case 4: // ライトグレー
			color = Color.LTGRAY;
			break;
		case 5: // Wite
			color = Color.WHITE;
			break;
		case 6: // Navy
			color = Color.rgb(0, 0, 128);
			break;
		case 7: // Purple
			color = Color.rgb(128, 0, 255);
			break;
		case 8: // Blue
			color = Color.BLUE;
			break;
		case 9: // Sky Blue
			color = Color.rgb(0, 125, 252);
			break;
		case 10: // シアン
			color = Color.CYAN;
			break;
		case 11: // Dark Green
			// Same value as the Color_DarkGreen field; changing one doesn't change the other.
			color = Color.rgb(0, 128, 0);
			break;
		case 12: // ライム
			color = Color.GREEN;
			break;
		case 13: // 明るい黄緑
			color = Color.rgb(196, 255, 102);
			break;
		case 14: // 明るい黄
			color = Color.rgb(252, 252, 102);
			break;
		case 15: // 黄
			color = Color.YELLOW;
			break;
		case 16: // Brown
			// Colours built with Color.rgb always have alpha 255, like the Color constants used in
			// the other cases.
			color = Color.rgb(125, 0, 0);
			break;
		case 17: // 茶
			color = Color.rgb(128, 64, 0);
			break;
		case 18: // オレンジ
			color = Color.rgb(255, 128, 0);
			break;
		case 19: // 明るいオレンジ
			color = Color.rgb(255, 204, 102);
			break;
		case 20: // サンドカラー
			color = Color.rgb(255, 191, 0);
			break;
		case 21: // Plum
			color = Color.rgb(112, 48, 160);
			break;
		case 22: // 明るい紫
			color = Color.rgb(216, 131, 255);
			break;
		case 23: // Rose
			color = Color.rgb(255, 138, 216);
			break;
		case 24: // 明るい赤
			color = Color.rgb(255, 102, 102);
			break;
		case 25: // 赤
			// Code 25 is the highest case. A new code needs its own case here, or it gets the
			// transparent default.
			color = Color.RED;
			break;
		}
		return color;
	}

	/**
	 * Blocks the calling thread for pMilliSecond ms, and on the main thread that freezes the UI for
	 * the same time. A negative value makes Thread.sleep throw IllegalArgumentException, which is
	 * not caught here.
	 */
	public static void sleep(int pMilliSecond) {
		try {
			// When Thread.sleep throws InterruptedException it clears the thread's interrupted
			// status, and the empty catch doesn't set it again. An interrupt therefore just ends
			// the wait early, and code further up can't detect that it happened.
			Thread.sleep(pMilliSecond);
		} catch (InterruptedException e) {
		}
	}

	public static void catchError(String pMethodName, Exception e) {
	}

	/**
	 * Shows a dialog with a title, a message and one OK button, whose label comes from the
	 * R.string.OK resource. show() returns at once instead of waiting for the user. pContext must
	 * be able to host a window, such as a running Activity, and the call must be made on the main
	 * thread.
	 */
	public static void showAlert(Context pContext, String pTitle, String pMessage) {
		AlertDialog.Builder ad = new AlertDialog.Builder(pContext);
		ad.setTitle(pTitle);
		ad.setMessage(pMessage);
		// The null listener means pressing OK only dismisses the dialog; nothing is called back.
		ad.setPositiveButton(pContext.getString(R.string.OK), null);
		// create() builds the dialog and show() attaches it to pContext's window. If that Activity
		// has already finished, showing fails with a window error.
		ad.create().show();
	}

	/**
	 * Rebuilds the country table from scratch. The three lists are cleared, then each entry
	 * appends, always in the same order, an ISO 3166 two-letter code, its name read from string
	 * resources in the current locale, and a decoded flag bitmap, so index i stays aligned across
	 * the lists. Every flag is decoded again on each call, on the calling thread, which takes time
	 * and keeps all bitmaps in memory. Calling it again, for example after a locale change,
	 * refreshes the names.
	 */
	public static void setCountry(Context pContext) {
		// Clearing first keeps repeated calls from duplicating entries. Between this clear and the
		// last add, a reader on another thread would see a partial table, and getCountryBitmap
		// would return the fallback for codes not yet added.
		_countryId.clear();
		_countryName.clear();
		_countryImage.clear();
		// Fetched once so that every decodeResource call below reuses it.
		Resources resources = pContext.getResources();

		// The three adds for one country must stay together and in this order, so that each list
		// grows by exactly one entry per country.
		_countryId.add("AF");
		_countryName.add(pContext.getString(R.string.Afgahanistan));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_afghanistan));
		_countryId.add("AX");
		_countryName.add(pContext.getString(R.string.Aland_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_aland));
		_countryId.add("AL");
		_countryName.add(pContext.getString(R.string.Albania));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_albania));
		_countryId.add("DZ");
		_countryName.add(pContext.getString(R.string.Algeria));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_algeria));
		_countryId.add("AS");
		_countryName.add(pContext.getString(R.string.American_Samoa));
		_countryImage.add(BitmapFactory
				.decodeResource(resources, R.drawable.flag_of_american_samoa));
		_countryId.add("AD");
		_countryName.add(pContext.getString(R.string.Andorra));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_andorra));
		_countryId.add("AO");
		_countryName.add(pContext.getString(R.string.Angola));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_angola));
		_countryId.add("AI");
		_countryName.add(pContext.getString(R.string.Anguilla));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_anguilla));
		_countryId.add("AQ");
		_countryName.add(pContext.getString(R.string.Antarctica));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_antarctica));
		_countryId.add("AG");
		_countryName.add(pContext.getString(R.string.Antigua_and_Barbuda));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_antigua_and_barbuda));
		_countryId.add("AR");
		_countryName.add(pContext.getString(R.string.Argentina));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_argentina));
		_countryId.add("AM");
		_countryName.add(pContext.getString(R.string.Armenia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_armenia));
		_countryId.add("AW");
		_countryName.add(pContext.getString(R.string.Aruba));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_aruba));
		_countryId.add("AU");
		_countryName.add(pContext.getString(R.string.Australia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_australia));
		_countryId.add("AT");
		_countryName.add(pContext.getString(R.string.Austria));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_austria));
		_countryId.add("AZ");
		_countryName.add(pContext.getString(R.string.Azerbaijan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_azerbaijan));
		_countryId.add("BS");
		_countryName.add(pContext.getString(R.string.Bahamas));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_bahamas));
		_countryId.add("BH");
		_countryName.add(pContext.getString(R.string.Bahrain));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bahrain));
		_countryId.add("BD");
		_countryName.add(pContext.getString(R.string.Bangladesh));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bangladesh));
		_countryId.add("BB");
		_countryName.add(pContext.getString(R.string.Barbados));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_barbados));
		_countryId.add("BY");
		_countryName.add(pContext.getString(R.string.Belarus));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_belarus));
		_countryId.add("BE");
		_countryName.add(pContext.getString(R.string.Belgium));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_belgium));
		_countryId.add("BZ");
		_countryName.add(pContext.getString(R.string.Belize));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_belize));
		_countryId.add("BJ");
		_countryName.add(pContext.getString(R.string.Benin));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_benin));
		_countryId.add("BM");
		_countryName.add(pContext.getString(R.string.Bermuda));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bermuda));
		_countryId.add("BT");
		_countryName.add(pContext.getString(R.string.Bhutan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bhutan));
		_countryId.add("BO");
		_countryName.add(pContext.getString(R.string.Bolivia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bolivia));
		_countryId.add("BQ");
		_countryName.add(pContext.getString(R.string.Bonaire));
		// Bonaire gets the Netherlands flag resource, so its bitmap looks the same as the one for
		// NL further down, though it is a separate decoded copy.
		_countryImage.add(BitmapFactory
				.decodeResource(resources, R.drawable.flag_of_the_netherlands));
		_countryId.add("BA");
		_countryName.add(pContext.getString(R.string.Bosnia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_bosnia_and_herzegovina));
		_countryId.add("BW");
		_countryName.add(pContext.getString(R.string.Botswana));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_botswana));
		_countryId.add("BV");
		_countryName.add(pContext.getString(R.string.Bouvet_Island));
		// Bouvet Island reuses the Norway flag resource; this decodes a second Bitmap object,
		// distinct from the one added later for NO.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_norway));
		_countryId.add("BR");
		_countryName.add(pContext.getString(R.string.Brazil));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_brazil));
		_countryId.add("IO");
		_countryName.add(pContext.getString(R.string.British_Indian));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_british_indian_ocean_territory));
		_countryId.add("BN");
		_countryName.add(pContext.getString(R.string.Brunei));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_brunei));
		_countryId.add("BG");
		_countryName.add(pContext.getString(R.string.Bulgaria));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_bulgaria));
		_countryId.add("BF");
		_countryName.add(pContext.getString(R.string.Burkina_Faso));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_burkina_faso));
		_countryId.add("BI");
		_countryName.add(pContext.getString(R.string.Burundi));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_burundi));
		_countryId.add("CV");
		_countryName.add(pContext.getString(R.string.Cabo_Verde));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cape_verde));
		_countryId.add("KH");
		_countryName.add(pContext.getString(R.string.Cambodia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cambodia));
		_countryId.add("CM");
		_countryName.add(pContext.getString(R.string.Cameroon));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cameroon));
		_countryId.add("CA");
		_countryName.add(pContext.getString(R.string.Canada));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_canada));
		_countryId.add("KY");
		_countryName.add(pContext.getString(R.string.Cayman_Islands));
		_countryImage.add(BitmapFactory
				.decodeResource(resources, R.drawable.flag_of_the_cayman_islands));
		_countryId.add("CF");
		_countryName.add(pContext.getString(R.string.Central_African_Republic));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_central_african_republic));
		_countryId.add("TD");
		_countryName.add(pContext.getString(R.string.Chad));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_chad));
		_countryId.add("CL");
		_countryName.add(pContext.getString(R.string.Chile));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_chile));
		_countryId.add("CN");
		_countryName.add(pContext.getString(R.string.China));
		// A lookup for CN returns the bitmap decoded here; the separate TW entry further down uses
		// a different resource.
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_peoples_republic_of_china));
		_countryId.add("CX");
		_countryName.add(pContext.getString(R.string.Christmas_Island));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_christmas_island));
		_countryId.add("CC");
		_countryName.add(pContext.getString(R.string.Cocos_Keeling_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_cocos_keeling_islands));
		_countryId.add("CO");
		_countryName.add(pContext.getString(R.string.Colombia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_colombia));
		_countryId.add("KM");
		_countryName.add(pContext.getString(R.string.Comoros));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_comoros));
		_countryId.add("CG");
		_countryName.add(pContext.getString(R.string.Congo));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_republic_of_the_congo));
		_countryId.add("CD");
		_countryName.add(pContext.getString(R.string.Congo_Democratic));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_democratic_republic_of_the_congo));
		_countryId.add("CK");
		_countryName.add(pContext.getString(R.string.Cook_Islands));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_cook_islands));
		_countryId.add("CR");
		_countryName.add(pContext.getString(R.string.Costa_Rica));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_costa_rica_state));
		_countryId.add("CI");
		_countryName.add(pContext.getString(R.string.Cote_d_Ivoire));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cote_divoire));
		_countryId.add("HR");
		_countryName.add(pContext.getString(R.string.Croatia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_croatia));
		_countryId.add("CU");
		_countryName.add(pContext.getString(R.string.Cuba));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cuba));
		_countryId.add("CW");
		// The resource name contains a non-ASCII letter, which Java allows in identifiers; the
		// generated R field has to match it exactly, accent included.
		_countryName.add(pContext.getString(R.string.Curaçao));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_curacao));
		_countryId.add("CY");
		// As with every entry, the name comes from getString, so it is in the locale that is
		// active when setCountry runs.
		_countryName.add(pContext.getString(R.string.Cyprus));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_cyprus));
		_countryId.add("CZ");
		_countryName.add(pContext.getString(R.string.Czech_Republic));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_czech_republic));
		_countryId.add("DK");
		_countryName.add(pContext.getString(R.string.Denmark));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_denmark));
		_countryId.add("DJ");
		_countryName.add(pContext.getString(R.string.Djibouti));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_djibouti));
		_countryId.add("DM");
		_countryName.add(pContext.getString(R.string.Dominica));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_dominica));
		_countryId.add("DO");
		_countryName.add(pContext.getString(R.string.Dominican_Republic));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_dominican_republic));
		_countryId.add("EC");
		_countryName.add(pContext.getString(R.string.Ecuador));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_ecuador));
		_countryId.add("EG");
		_countryName.add(pContext.getString(R.string.Egypt));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_egypt));
		_countryId.add("SV");
		_countryName.add(pContext.getString(R.string.El_Salvador));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_el_salvador));
		_countryId.add("GQ");
		_countryName.add(pContext.getString(R.string.Equatorial_Guinea));
		_countryImage.add(BitmapFactory
				.decodeResource(resources, R.drawable.flag_of_equatorial_guinea));
		_countryId.add("ER");
		_countryName.add(pContext.getString(R.string.Eritrea));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_eritrea));
		_countryId.add("EE");
		_countryName.add(pContext.getString(R.string.Estonia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_estonia));
		_countryId.add("ET");
		_countryName.add(pContext.getString(R.string.Ethiopia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_ethiopia));
		_countryId.add("FK");
		_countryName.add(pContext.getString(R.string.Falkland_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_falkland_islands));
		_countryId.add("FO");
		_countryName.add(pContext.getString(R.string.Faroe_Islands));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_faroe_islands));
		_countryId.add("FJ");
		_countryName.add(pContext.getString(R.string.Fiji));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_fiji));
		_countryId.add("FI");
		_countryName.add(pContext.getString(R.string.Finland));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_finland));
		// The France flag resource decoded here is decoded again for several overseas codes below,
		// each time as its own Bitmap.
		_countryId.add("FR");
		_countryName.add(pContext.getString(R.string.France));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("GF");
		_countryName.add(pContext.getString(R.string.French_Guiana));
		// French Guiana uses the France flag, as do GP, MQ, YT, RE, MF, PM and WF below, so
		// lookups for these codes return images that look the same as the one for FR.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("PF");
		_countryName.add(pContext.getString(R.string.French_Polynesia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_french_polynesia));
		_countryId.add("TF");
		_countryName.add(pContext.getString(R.string.French_Southern_Territories));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_french_southern_and_antarctic_lands));
		_countryId.add("GA");
		_countryName.add(pContext.getString(R.string.Gabon));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_gabon));
		_countryId.add("GM");
		_countryName.add(pContext.getString(R.string.Gambia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_gambia));
		_countryId.add("GE");
		_countryName.add(pContext.getString(R.string.Georgia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_georgia));
		_countryId.add("DE");
		_countryName.add(pContext.getString(R.string.Germany));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_germany));
		_countryId.add("GH");
		_countryName.add(pContext.getString(R.string.Ghana));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_ghana));
		_countryId.add("GI");
		_countryName.add(pContext.getString(R.string.Gibraltar));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_gibraltar));
		_countryId.add("GR");
		_countryName.add(pContext.getString(R.string.Greece));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_greece));
		_countryId.add("GL");
		_countryName.add(pContext.getString(R.string.Greenland));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_greenland));
		_countryId.add("GD");
		_countryName.add(pContext.getString(R.string.Grenada));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_grenada));
		_countryId.add("GP");
		_countryName.add(pContext.getString(R.string.Guadeloupe));
		// Guadeloupe shares the France flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("GU");
		_countryName.add(pContext.getString(R.string.Guam));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guam));
		_countryId.add("GT");
		_countryName.add(pContext.getString(R.string.Guatemala));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guatemala));
		_countryId.add("GG");
		_countryName.add(pContext.getString(R.string.Guernsey));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guernsey));
		_countryId.add("GN");
		_countryName.add(pContext.getString(R.string.Guinea));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guinea));
		_countryId.add("GW");
		_countryName.add(pContext.getString(R.string.Guinea_Bissau));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guinea_bissau));
		_countryId.add("GY");
		_countryName.add(pContext.getString(R.string.Guyana));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_guyana));
		_countryId.add("HT");
		_countryName.add(pContext.getString(R.string.Haiti));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_haiti));
		_countryId.add("HM");
		_countryName.add(pContext.getString(R.string.Heard_Island_and_McDonald_Islands));
		// Heard Island and McDonald Islands get the blank drawable instead of a flag.
		// getCountryBitmap then returns this blank image for HM, not the tennis-ball fallback,
		// because the code is present in the table.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.blank));
		_countryId.add("VA");
		_countryName.add(pContext.getString(R.string.Holy_See));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_vatican_city));
		_countryId.add("HN");
		_countryName.add(pContext.getString(R.string.Honduras));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_honduras));
		_countryId.add("HK");
		_countryName.add(pContext.getString(R.string.Hong_Kong));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_hong_kong));
		_countryId.add("HU");
		_countryName.add(pContext.getString(R.string.Hungary));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_hungary));
		_countryId.add("IS");
		_countryName.add(pContext.getString(R.string.Iceland));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_iceland));
		_countryId.add("IN");
		_countryName.add(pContext.getString(R.string.India));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_india));
		_countryId.add("ID");
		_countryName.add(pContext.getString(R.string.Indonesia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_indonesia));
		_countryId.add("IR");
		_countryName.add(pContext.getString(R.string.Iran_Islamic_Republic_of));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_iran));
		_countryId.add("IQ");
		_countryName.add(pContext.getString(R.string.Iraq));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_iraq));
		_countryId.add("IE");
		_countryName.add(pContext.getString(R.string.Ireland));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_ireland));
		_countryId.add("IM");
		_countryName.add(pContext.getString(R.string.Isle_of_Man));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_the_isle_of_mann));
		_countryId.add("IL");
		_countryName.add(pContext.getString(R.string.Israel));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_israel));
		_countryId.add("IT");
		_countryName.add(pContext.getString(R.string.Italy));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_italy));
		_countryId.add("JM");
		_countryName.add(pContext.getString(R.string.Jamaica));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_jamaica));
		_countryId.add("JP");
		_countryName.add(pContext.getString(R.string.Japan));
		// A typical entry: the code, name and flag are appended at the same index, so
		// getCountryBitmap finds the bitmap added here when asked for this code.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_japan));
		_countryId.add("JE");
		_countryName.add(pContext.getString(R.string.Jersey));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_jersey));
		_countryId.add("JO");
		_countryName.add(pContext.getString(R.string.Jordan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_jordan));
		_countryId.add("KZ");
		_countryName.add(pContext.getString(R.string.Kazakhstan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_kazakhstan));
		_countryId.add("KE");
		_countryName.add(pContext.getString(R.string.Kenya));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_kenya));
		_countryId.add("KI");
		_countryName.add(pContext.getString(R.string.Kiribati));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_kiribati));
		_countryId.add("KP");
		_countryName.add(pContext.getString(R.string.Korea_Democratic));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_north_korea));
		_countryId.add("KR");
		_countryName.add(pContext.getString(R.string.Korea_Republic));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_south_korea));
		_countryId.add("KW");
		_countryName.add(pContext.getString(R.string.Kuwait));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_kuwait));
		_countryId.add("KG");
		_countryName.add(pContext.getString(R.string.Kyrgyzstan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_kyrgyzstan));
		_countryId.add("LA");
		_countryName.add(pContext.getString(R.string.Lao_People));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_laos));
		_countryId.add("LV");
		_countryName.add(pContext.getString(R.string.Latvia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_latvia));
		_countryId.add("LB");
		_countryName.add(pContext.getString(R.string.Lebanon));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_lebanon));
		_countryId.add("LS");
		_countryName.add(pContext.getString(R.string.Lesotho));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_lesotho));
		_countryId.add("LR");
		_countryName.add(pContext.getString(R.string.Liberia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_liberia));
		_countryId.add("LY");
		_countryName.add(pContext.getString(R.string.Libya));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_libya));
		_countryId.add("LI");
		_countryName.add(pContext.getString(R.string.Liechtenstein));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_liechtenstein));
		_countryId.add("LT");
		_countryName.add(pContext.getString(R.string.Lithuania));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_lithuania));
		_countryId.add("LU");
		_countryName.add(pContext.getString(R.string.Luxembourg));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_luxembourg));
		_countryId.add("MO");
		_countryName.add(pContext.getString(R.string.Macao));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_macau));
		_countryId.add("MK");
		_countryName.add(pContext.getString(R.string.Macedonia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_macedonia));
		_countryId.add("MG");
		_countryName.add(pContext.getString(R.string.Madagascar));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_madagascar));
		_countryId.add("MW");
		_countryName.add(pContext.getString(R.string.Malawi));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_malawi));
		_countryId.add("MY");
		_countryName.add(pContext.getString(R.string.Malaysia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_malaysia));
		_countryId.add("MV");
		_countryName.add(pContext.getString(R.string.Maldives));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_maldives));
		_countryId.add("ML");
		_countryName.add(pContext.getString(R.string.Mali));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mali));
		_countryId.add("MT");
		_countryName.add(pContext.getString(R.string.Malta));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_malta));
		_countryId.add("MH");
		_countryName.add(pContext.getString(R.string.Marshall_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_marshall_islands));
		_countryId.add("MQ");
		_countryName.add(pContext.getString(R.string.Martinique));
		// Martinique shares the France flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("MR");
		_countryName.add(pContext.getString(R.string.Mauritania));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mauritania));
		_countryId.add("MU");
		_countryName.add(pContext.getString(R.string.Mauritius));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mauritius));
		_countryId.add("YT");
		_countryName.add(pContext.getString(R.string.Mayotte));
		// Mayotte shares the France flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("MX");
		_countryName.add(pContext.getString(R.string.Mexico));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mexico));
		_countryId.add("FM");
		_countryName.add(pContext.getString(R.string.Micronesia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_federated_states_of_micronesia));
		_countryId.add("MD");
		_countryName.add(pContext.getString(R.string.Moldova_Republic_of));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_moldova));
		_countryId.add("MC");
		_countryName.add(pContext.getString(R.string.Monaco));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_monaco));
		_countryId.add("MN");
		_countryName.add(pContext.getString(R.string.Mongolia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mongolia));
		_countryId.add("ME");
		_countryName.add(pContext.getString(R.string.Montenegro));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_montenegro));
		_countryId.add("MS");
		_countryName.add(pContext.getString(R.string.Montserrat));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_montserrat));
		_countryId.add("MA");
		_countryName.add(pContext.getString(R.string.Morocco));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_morocco));
		_countryId.add("MZ");
		_countryName.add(pContext.getString(R.string.Mozambique));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_mozambique));
		_countryId.add("MM");
		_countryName.add(pContext.getString(R.string.Myanmar));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_myanmar));
		_countryId.add("NA");
		_countryName.add(pContext.getString(R.string.Namibia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_namibia));
		_countryId.add("NR");
		_countryName.add(pContext.getString(R.string.Nauru));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_nauru));
		_countryId.add("NP");
		_countryName.add(pContext.getString(R.string.Nepal));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_nepal));
		// The same Netherlands resource used for BQ above; both codes show identical images.
		_countryId.add("NL");
		_countryName.add(pContext.getString(R.string.Netherlands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_netherlands));
		_countryId.add("NC");
		_countryName.add(pContext.getString(R.string.New_Caledonia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_flnks));
		_countryId.add("NZ");
		_countryName.add(pContext.getString(R.string.New_Zealand));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_new_zealand));
		_countryId.add("NI");
		_countryName.add(pContext.getString(R.string.Nicaragua));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_nicaragua));
		_countryId.add("NE");
		_countryName.add(pContext.getString(R.string.Niger));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_niger));
		_countryId.add("NG");
		_countryName.add(pContext.getString(R.string.Nigeria));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_nigeria));
		_countryId.add("NU");
		_countryName.add(pContext.getString(R.string.Niue));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_niue));
		_countryId.add("NF");
		_countryName.add(pContext.getString(R.string.Norfolk_Island));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_norfolk_island));
		_countryId.add("MP");
		_countryName.add(pContext.getString(R.string.Northern_Mariana_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_northern_mariana_islands));
		// The same Norway resource used for BV above.
		_countryId.add("NO");
		_countryName.add(pContext.getString(R.string.Norway));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_norway));
		_countryId.add("OM");
		_countryName.add(pContext.getString(R.string.Oman));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_oman));
		_countryId.add("PK");
		_countryName.add(pContext.getString(R.string.Pakistan));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_pakistan));
		_countryId.add("PW");
		_countryName.add(pContext.getString(R.string.Palau));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_palau));
		_countryId.add("PS");
		_countryName.add(pContext.getString(R.string.Palestine));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_palestine));
		_countryId.add("PA");
		_countryName.add(pContext.getString(R.string.Panama));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_panama));
		_countryId.add("PG");
		_countryName.add(pContext.getString(R.string.Papua_New_Guinea));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_papua_new_guinea));
		_countryId.add("PY");
		_countryName.add(pContext.getString(R.string.Paraguay));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_paraguay));
		_countryId.add("PE");
		_countryName.add(pContext.getString(R.string.Peru));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_peru));
		_countryId.add("PH");
		_countryName.add(pContext.getString(R.string.Philippines));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_philippines));
		_countryId.add("PN");
		_countryName.add(pContext.getString(R.string.Pitcairn));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_pitcairn_islands));
		_countryId.add("PL");
		_countryName.add(pContext.getString(R.string.Poland));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_poland));
		_countryId.add("PT");
		_countryName.add(pContext.getString(R.string.Portugal));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_portugal));
		_countryId.add("PR");
		_countryName.add(pContext.getString(R.string.Puerto_Rico));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_puerto_rico));
		_countryId.add("QA");
		_countryName.add(pContext.getString(R.string.Qatar));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_qatar));
		_countryId.add("RE");
		// The resource name contains a non-ASCII letter, so the R field must match it exactly;
		// Réunion also shares the France flag.
		_countryName.add(pContext.getString(R.string.Réunion));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("RO");
		_countryName.add(pContext.getString(R.string.Romania));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_romania));
		_countryId.add("RU");
		_countryName.add(pContext.getString(R.string.Russian_Federation));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_russia));
		_countryId.add("RW");
		_countryName.add(pContext.getString(R.string.Rwanda));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_rwanda));
		_countryId.add("BL");
		// The resource name contains a non-ASCII letter; the flag resource uses plain ASCII.
		_countryName.add(pContext.getString(R.string.Saint_Barthélemy));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_saint_barthelemy));
		_countryId.add("SH");
		_countryName.add(pContext.getString(R.string.Saint_Helena));
		// Saint Helena uses the United Kingdom flag resource, the same one decoded later for GB.
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_kingdom));
		_countryId.add("KN");
		_countryName.add(pContext.getString(R.string.Saint_Kitts_and_Nevis));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_saint_kitts_and_nevis));
		_countryId.add("LC");
		_countryName.add(pContext.getString(R.string.Saint_Lucia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_saint_lucia));
		_countryId.add("MF");
		_countryName.add(pContext.getString(R.string.Saint_Martin));
		// Saint Martin and Saint Pierre and Miquelon below both share the France flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("PM");
		_countryName.add(pContext.getString(R.string.Saint_Pierre_and_Miquelon));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_france));
		_countryId.add("VC");
		_countryName.add(pContext.getString(R.string.Saint_Vincent_and_the_Grenadines));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_saint_vincent_and_the_grenadines));
		_countryId.add("WS");
		_countryName.add(pContext.getString(R.string.Samoa));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_samoa));
		_countryId.add("SM");
		_countryName.add(pContext.getString(R.string.San_Marino));
		_countryImage
				.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_san_marino));
		_countryId.add("ST");
		_countryName.add(pContext.getString(R.string.Sao_Tome_and_Principe));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_sao_tome_and_principe));
		_countryId.add("SA");
		_countryName.add(pContext.getString(R.string.Saudi_Arabia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_saudi_arabia));
		_countryId.add("SN");
		_countryName.add(pContext.getString(R.string.Senegal));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_senegal));
		_countryId.add("RS");
		_countryName.add(pContext.getString(R.string.Serbia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_serbia));
		_countryId.add("SC");
		_countryName.add(pContext.getString(R.string.Seychelles));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_seychelles));
		_countryId.add("SL");
		_countryName.add(pContext.getString(R.string.Sierra_Leone));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_sierra_leone));
		_countryId.add("SG");
		_countryName.add(pContext.getString(R.string.Singapore));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_singapore));
		_countryId.add("SX");
		_countryName.add(pContext.getString(R.string.Sint_Maarten));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_sint_maarten));
		_countryId.add("SK");
		_countryName.add(pContext.getString(R.string.Slovakia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_slovakia));
		_countryId.add("SI");
		_countryName.add(pContext.getString(R.string.Slovenia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_slovenia));
		_countryId.add("SB");
		_countryName.add(pContext.getString(R.string.Solomon_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_solomon_islands));
		_countryId.add("SO");
		_countryName.add(pContext.getString(R.string.Somalia));
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.flag_of_somalia));
		_countryId.add("ZA");
		_countryName.add(pContext.getString(R.string.South_Africa));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_south_africa));
		_countryId.add("GS");
		_countryName.add(pContext.getString(R.string.South_Georgia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_south_georgia_and_the_south_sandwich_islands));
		_countryId.add("SS");
		_countryName.add(pContext.getString(R.string.South_Sudan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_south_sudan));
		_countryId.add("ES");
		_countryName.add(pContext.getString(R.string.Spain));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_spain));
		_countryId.add("LK");
		_countryName.add(pContext.getString(R.string.Sri_Lanka));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_sri_lanka));
		_countryId.add("SD");
		_countryName.add(pContext.getString(R.string.Sudan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_sudan));
		_countryId.add("SR");
		_countryName.add(pContext.getString(R.string.Suriname));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_suriname));
		_countryId.add("SJ");
		_countryName.add(pContext.getString(R.string.Svalbard_and_Jan_Mayen));
		// Svalbard and Jan Mayen get the blank drawable, so a lookup for SJ returns the blank
		// image, not the tennis-ball fallback.
		_countryImage.add(BitmapFactory.decodeResource(resources, R.drawable.blank));
		_countryId.add("SZ");
		_countryName.add(pContext.getString(R.string.Swaziland));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_swaziland));
		_countryId.add("SE");
		_countryName.add(pContext.getString(R.string.Sweden));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_sweden));
		_countryId.add("CH");
		_countryName.add(pContext.getString(R.string.Switzerland));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_switzerland));
		_countryId.add("SY");
		_countryName.add(pContext.getString(R.string.Syrian_Arab_Republic));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_syria));
		_countryId.add("TW");
		// Taiwan's entry has its own resource, separate from the one used for CN.
		_countryName.add(pContext.getString(R.string.Taiwan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_republic_of_china));
		_countryId.add("TJ");
		_countryName.add(pContext.getString(R.string.Tajikistan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tajikistan));
		_countryId.add("TZ");
		_countryName.add(pContext.getString(R.string.Tanzania));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tanzania));
		_countryId.add("TH");
		_countryName.add(pContext.getString(R.string.Thailand));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_thailand));
		_countryId.add("TL");
		_countryName.add(pContext.getString(R.string.Timor_Leste));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_east_timor));
		_countryId.add("TG");
		_countryName.add(pContext.getString(R.string.Togo));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_togo));
		_countryId.add("TK");
		_countryName.add(pContext.getString(R.string.Tokelau));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tokelau));
		_countryId.add("TO");
		_countryName.add(pContext.getString(R.string.Tonga));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tonga));
		_countryId.add("TT");
		_countryName.add(pContext.getString(R.string.Trinidad_and_Tobago));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_trinidad_and_tobago));
		_countryId.add("TN");
		_countryName.add(pContext.getString(R.string.Tunisia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tunisia));
		_countryId.add("TR");
		_countryName.add(pContext.getString(R.string.Turkey));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_turkey));
		_countryId.add("TM");
		_countryName.add(pContext.getString(R.string.Turkmenistan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_turkmenistan));
		_countryId.add("TC");
		_countryName.add(pContext.getString(R.string.Turks_and_Caicos_Islands));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_turks_and_caicos_islands));
		_countryId.add("TV");
		_countryName.add(pContext.getString(R.string.Tuvalu));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_tuvalu));
		_countryId.add("UG");
		_countryName.add(pContext.getString(R.string.Uganda));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_uganda));
		_countryId.add("UA");
		_countryName.add(pContext.getString(R.string.Ukraine));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_ukraine));
		_countryId.add("AE");
		_countryName.add(pContext.getString(R.string.United_Arab_Emirates));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_arab_emirates));
		_countryId.add("GB");
		_countryName.add(pContext.getString(R.string.United_Kingdom));
		// The same resource used for SH above.
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_kingdom));
		_countryId.add("US");
		_countryName.add(pContext.getString(R.string.United_States));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_states));
		_countryId.add("UM");
		_countryName.add(pContext.getString(R.string.United_States_Minor));
		// United States Minor Outlying Islands reuse the United States flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_states));
		_countryId.add("UY");
		_countryName.add(pContext.getString(R.string.Uruguay));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_uruguay));
		_countryId.add("UZ");
		_countryName.add(pContext.getString(R.string.Uzbekistan));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_uzbekistan));
		_countryId.add("VU");
		_countryName.add(pContext.getString(R.string.Vanuatu));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_vanuatu));
		_countryId.add("VE");
		_countryName.add(pContext.getString(R.string.Venezuela_Bolivarian));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_venezuela));
		_countryId.add("VN");
		_countryName.add(pContext.getString(R.string.Viet_Nam));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_vietnam));
		_countryId.add("VG");
		_countryName.add(pContext.getString(R.string.Virgin_Islands_British));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_british_virgin_islands));
		_countryId.add("VI");
		_countryName.add(pContext.getString(R.string.Virgin_Islands_US));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_united_states_virgin_islands));
		_countryId.add("WF");
		_countryName.add(pContext.getString(R.string.Wallis_and_Futuna));
		// Wallis and Futuna share the France flag resource.
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_france));
		// EH comes after WF here. Order matters only to code that walks the lists by index;
		// getCountryBitmap scans for the code, so an entry's position doesn't change its result.
		_countryId.add("EH");
		_countryName.add(pContext.getString(R.string.Sahrawi_Arab));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_the_sahrawi_arab_democratic_republic));
		_countryId.add("YE");
		_countryName.add(pContext.getString(R.string.Yemen));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_yemen));
		_countryId.add("ZM");
		_countryName.add(pContext.getString(R.string.Zambia));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_zambia));
		// Last entry. An unknown code makes getCountryBitmap scan every entry down to here before
		// it falls back.
		_countryId.add("ZW");
		_countryName.add(pContext.getString(R.string.Zimbabwe));
		_countryImage.add(BitmapFactory.decodeResource(resources,
				R.drawable.flag_of_zimbabwe));
	}
	
	/**
	 * Looks up a flag by two-letter code with a linear scan of _countryId and returns the bitmap
	 * at the same index. When the code is absent or null, or setCountry hasn't run yet so the
	 * lists are empty, it returns the tennis-ball image instead. A match returns the same Bitmap
	 * object held in _countryImage, so recycling or drawing into it affects every later lookup of
	 * that code.
	 */
	public static Bitmap getCountryBitmap(Context pContext, String pCountryId) {
		Resources res = pContext.getResources();
		// The fallback is decoded on every call, even when a match is found, so each lookup costs
		// one decode, and each fallback is a new Bitmap that the caller holds on its own.
		Bitmap bmpDefault = BitmapFactory.decodeResource(res, R.drawable.tennisball);
		try {
			for (int i = 0; i < _countryId.size(); i++) {
				// Case-sensitive: "jp" doesn't find "JP". Because equals is called on the stored
				// code, a null pCountryId never matches and ends at the fallback. If a code were
				// listed twice, the first match would win.
				if (_countryId.get(i).equals(pCountryId)) {
					// Relies on _countryImage having an element at index i, which the paired adds
					// in setCountry provide.
					return _countryImage.get(i);
				}
			}
			// Reached when no stored code matches; the loop finished without returning.
			return bmpDefault;
		} catch (Exception e) {
			e.toString();
		}
		return bmpDefault;
	}
}
