/*
 * Starts the app the way the launcher does and prints the captions of the menu buttons with ids 1
 * to 4. It then draws the whole decor view into a bitmap and writes it as a PNG under target.
 * Native graphics mode lets the draw call paint real pixels.
 */
package net.dordavio.tennisscoreandcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The host's part: starts the app as the launcher would and shows its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MenuForSmartphone menu = AppFlow.startApp();
        View root = menu.getWindow().getDecorView();
        for (int id = 1; id <= 4; id++) {
            System.out.println("Menu button: " + ((Button) root.findViewById(id)).getText());
        }
        // The bitmap takes the decor view's laid-out size, which setup in AppFlow has already
        // measured.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
