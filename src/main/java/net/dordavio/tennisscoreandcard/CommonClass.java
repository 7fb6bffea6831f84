/*
 * Static helpers for the app: court type codes 1 to 5 are turned into a display name, a color or a
 * drawable id, and string and int values are kept in one private preferences file named
 * "tennisscoreandcard". The GradientDrawable builders all round their corners by
 * Utility.cornerRadius, and the two background colors are the stops of the screen gradient that
 * CompetitionGameListForSmartphone builds.
 */
package net.dordavio.tennisscoreandcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class CommonClass {
    /**
     * Both background colors have alpha 100 of 255, so the gradient is partly see-through; they
     * differ only in blue (212 against 51).
     */
    public static int COLOR_BACKGROUND1 = Color.argb(100, 115, 252, 212);
    public static int COLOR_BACKGROUND2 = Color.argb(100, 115, 252, 51);

    public static int textSizeValue = 16;

    /**
     * Codes 1 to 5 map to hard, clay, grass, artificial grass and carpet; any other code returns
     * an empty string.
     */
    public static String getCourtTypeName(Context context, int type){
        String ret = "";
        if(type == 1){
            ret = context.getString(R.string.HARD);
        }else if(type == 2){
            ret = context.getString(R.string.CLAY);
        }else if(type == 3){
            ret = context.getString(R.string.GRASS);
        }else if(type == 4){
            ret = context.getString(R.string.ARTIFICIAL_GRASS);
        }else if(type == 5){
            ret = context.getString(R.string.CARPET);
        }
        return ret;
    }

    /**
     * Only codes 1, 2 and 5 have their own color; 3, 4 and any unknown code share green rgb(0,
     * 128, 0), so type 4 gives the same color as type 3.
     */
    public static int getCourtColor(int type){
        int ret;
        if(type == 1){
            ret = Color.rgb(0, 125, 252);
        }else if(type == 2){
            ret = Color.rgb(204, 0, 0);
        }else if(type == 5){
            ret = Color.rgb(255, 110, 207);
        }else{
            ret = Color.rgb(0, 128, 0);
        }
        return ret;
    }

    /**
     * Errors go to Utility.catchError and are not thrown. The boolean that commit() returns is
     * ignored, so a failed write goes unreported.
     */
    public static void saveStringPreference(Context context, String key, String value){
        try {
            SharedPreferences shared;
            SharedPreferences.Editor editor;
            shared = context.getSharedPreferences("tennisscoreandcard", context.MODE_PRIVATE);
            editor = shared.edit();
            editor.putString(key, value);
            editor.commit();
        }catch (Exception ex){
            Utility.catchError("saveStringPreference", ex);
        }
    }

    /**
     * A missing key and a stored empty string both return "", so a caller can't tell them apart.
     */
    public static String getStringPreferences(Context context, String key){
        String value = "";
        try {
            SharedPreferences shared;
            shared = context.getSharedPreferences("tennisscoreandcard", context.MODE_PRIVATE);
            value = shared.getString(key, "");
        }catch (Exception ex){
            Utility.catchError("getStringPreferences", ex);
        }
        return value;
    }

    public static void saveIntPreference(Context context, String key, int value){
        try {
            SharedPreferences shared;
            SharedPreferences.Editor editor;
            shared = context.getSharedPreferences("tennisscoreandcard", context.MODE_PRIVATE);
            editor = shared.edit();
            editor.putInt(key, value);
            editor.commit();
        }catch (Exception ex){
            Utility.catchError("saveIntPreference", ex);
        }
    }

    /**
     * A missing key returns 0. A key that holds a non-int value makes getInt throw
     * ClassCastException, which is caught here, so the result is also 0.
     */
    public static int getIntPreferences(Context context, String key){
        int value = 0;
        try {
            SharedPreferences shared;
            shared = context.getSharedPreferences("tennisscoreandcard", context.MODE_PRIVATE);
            value = shared.getInt(key, 0);
        }catch (Exception ex){
            Utility.catchError("getIntPreferences", ex);
        }
        return value;
    }

    /**
     * Unlike the other preference helpers, there is no try/catch, so any exception reaches the
     * caller. Removing an absent key changes nothing.
     */
    public static void deletePreferences(Context context, String key){
        SharedPreferences data = context.getSharedPreferences("tennisscoreandcard", context.MODE_PRIVATE);
        data.edit().remove(key).commit();
    }

    /**
     * Stroke width 0 with a fully transparent color, so only the rounded fill shows.
     */
    public static GradientDrawable getGradient1(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * Sets no fill color, only the invisible stroke and the corner radius.
     */
    public static GradientDrawable getGradient2(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * Two-stop linear gradient running from the top-left corner to the bottom-right corner.
     */
    public static GradientDrawable getGradient3(int color1, int color2){
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] { color1, color2 });
        gradientDrawable.setStroke(0, Color.argb(0, 255, 255, 255));
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * Outline only: the stroke is set but no fill color.
     */
    public static GradientDrawable getGradient4(int strokeWidth, int strokeColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(Utility.cornerRadius);
        return gradientDrawable;
    }

    /**
     * Uses the same grouping as getCourtColor, so codes 3, 4 and any unknown code all get the
     * grass image.
     */
    public static int getCourtBitmap(int type){
        int ret;
        if(type == 1){
            ret = R.drawable.hardcourt3;
        }else if(type == 2){
            ret = R.drawable.claycourt3;
        }else if(type == 5){
            ret = R.drawable.carpetcourt3;
        }else{//type == 3 || type == 4
            ret = R.drawable.grasscourt3;
        }
        return ret;
    }
}
