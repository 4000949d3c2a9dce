/*
 * Checks the bitmaps BitmapFactoryHelper.createBackground builds at a requested size. With the
 * last argument 0, the value is a number followed by '@' and a kind: a colour (kind 0), a mipmap
 * id (kind 1), or kind 2, which gives null. With 1 and no value, it gives a transparent bitmap.
 * With 2, the value is an image file path whose picture is centre-cropped.
 */
package app.widget.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dallaria.qnxzj.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The card backgrounds for each background kind.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFactoryHelperTest {
    /**
     * The Robolectric application, used for resources and for a cache directory to write the
     * picture into.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builtInBackgrounds() {
        // (40, 20) is the centre of the 80x40 result.
        Bitmap fill = BitmapFactoryHelper.createBackground(80, 40, Color.RED + "@0", context, 0);
        assertEquals(80, fill.getWidth());
        assertEquals(Color.RED, fill.getPixel(40, 20));
        Bitmap art = BitmapFactoryHelper.createBackground(80, 40, R.mipmap.solid_01 + "@1", context, 0);
        assertEquals(40, art.getHeight());
        // kind 2 leaves the renderer its own background.
        assertNull(BitmapFactoryHelper.createBackground(80, 40, "-1@2", context, 0));
        // Alpha 0 at the centre means a fully transparent pixel.
        Bitmap none = BitmapFactoryHelper.createBackground(80, 40, null, context, 1);
        assertEquals(0, Color.alpha(none.getPixel(40, 20)));
    }

    @Test
    public void pictureBackgroundIsCentreCropped() throws Exception {
        // 200x100: red left quarter, green middle half, blue right quarter.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                picture.setPixel(x, y, Color.RED);
                picture.setPixel(199 - x, y, Color.BLUE);
            }
        }
        // The picture goes through a PNG file because this background kind takes a file path.
        File file = new File(context.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A square takes the middle half: all green.
        Bitmap square = BitmapFactoryHelper.createBackground(50, 50, file.getAbsolutePath(), context, 2);
        assertEquals(50, square.getWidth());
        // Cropping 200x100 to a square keeps x 50 to 149, which is all green, scaled to 50 wide.
        // Pixels 2 and 47 sit near both edges. A squeeze of the whole picture would put red and
        // blue there instead.
        assertEquals(Color.GREEN, square.getPixel(2, 25));
        assertEquals(Color.GREEN, square.getPixel(47, 25));
        // A path with no file behind it gives null.
        assertNull(BitmapFactoryHelper.createBackground(50, 50, file.getAbsolutePath() + ".gone", context, 2));
    }
}
