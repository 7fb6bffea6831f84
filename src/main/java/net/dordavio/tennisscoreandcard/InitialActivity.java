/*
 * Measures the display at startup, stores shared sizing values on Utility and CommonClass, and
 * then opens the menu screen. Button size comes from the shorter screen side: it is divided by 12
 * when the diagonal exceeds 6 inches and by 10 otherwise.
 */
package net.dordavio.tennisscoreandcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class InitialActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try{
            //get screen size
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            //得たwidthとheightのうち短い方をbaseLengthとする
            int width = size.x;
            int height = size.y;



            Utility.setCountry(this);

            // For example, a 1080 by 2340 phone gives baseLength 1080, buttonLength 108 and, after
            // integer division, cornerRadius 13.
            if(width < height){
                Utility.baseLength = width;
            }else{
                Utility.baseLength = height;
            }

            if(InitialActivity.this.isTablet(this)) {
                Utility.smartphoneFlag = false;
                Utility.buttonLength = Utility.baseLength / 12;
                Utility.cornerRadius = Utility.buttonLength/8;
                // Only tablets set the text size here; phones keep CommonClass's existing value.
                CommonClass.textSizeValue = 20;
            } else {
                Utility.smartphoneFlag = true;
                Utility.buttonLength = Utility.baseLength / 10;
                Utility.cornerRadius = Utility.buttonLength /8;
            }

            Intent intentOfSplash = new Intent(getApplication(), MenuForSmartphone.class);
            startActivityForResult(intentOfSplash, 1);

        }catch(Exception e){
            Utility.catchError("onCreate",e);
        }
    }

    private boolean isTablet(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixel counts divided by dots per inch give the physical width and height in inches; for
        // example, 3 by 5.5 inches gives a diagonal of about 6.26, which counts as a tablet.
        double x = metrics.widthPixels/metrics.xdpi;
        double y = metrics.heightPixels/metrics.ydpi;
        //diagonal in inches
        return Math.sqrt(x*x+y*y)>6;
    }
}
