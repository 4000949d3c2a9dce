/*
 * Checks the main screen and the gallery through Robolectric. The tests cover tab switching
 * between fragments with their pressed colours and icons, and the quit dialog on back. They also
 * check that the countdown category page renders its eight variant images, and that a gallery
 * preview opens the editor with a WidgetConfig matching the preview's tag. The tests read
 * MainActivity's tabManager, textsIds and imagesIds, and the fragments' views, directly instead of
 * searching the view tree.
 */
package com.dallaria.qnxzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.widget.model.WidgetConfig;

import com.dallaria.qnxzj.fragments.GalleryFragment;
import com.dallaria.qnxzj.fragments.MyWidgetsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Main screen (tabs, quit dialog), a category page and the template pick of the gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets posted work, such as fragment transactions, finish before a
        // test inspects the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tabSwitchShowsTheFragmentAndThePressedLook() {
        MainActivity main = startMain();
        // The second tab button maps to fragments[1]; idling again applies the show and hide it
        // starts.
        main.findViewById(R.id.tabs_btn_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.tabManager.fragments[0].isHidden());
        assertTrue(main.tabManager.fragments[1] instanceof MyWidgetsFragment);
        assertTrue(main.tabManager.fragments[1].isVisible());
        // Colour and icon are checked on both the new and the old tab, so a switch that only
        // restyles the pressed tab would fail.
        assertEquals(main.getColor(R.color.tabtxtColorPressed), main.textsIds[1].getCurrentTextColor());
        assertEquals(main.getColor(R.color.tabtxtColor), main.textsIds[0].getCurrentTextColor());
        assertEquals(R.mipmap.tab_jia_p, shadowOf(main.imagesIds[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.tab_ri_n, shadowOf(main.imagesIds[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backShowsTheQuitDialogCancelStaysSureCloses() {
        MainActivity main = startMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.adsLayout));

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The same Dialog object shows again on the second back press, so the quit dialog is kept
        // and reused rather than rebuilt.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void countdownCategoryPageDrawsEveryVariant() {
        ShowWidgetActivity page = Robolectric.buildActivity(ShowWidgetActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        int[] ids = {R.id.iv_new_year, R.id.iv_new_year_half, R.id.iv_year_month, R.id.iv_year_month_half,
                R.id.iv_new_year_count, R.id.iv_new_year_half_count, R.id.iv_year_month_count, R.id.iv_year_month_half_count};
        for (int id : ids) {
            ImageView view = page.findViewById(id);
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
        }
        // the wide variant is drawn at the span width of its view
        ImageView wide = page.findViewById(R.id.iv_new_year_half);
        // The wide variant's bitmap width must equal the activity's spanWidth exactly.
        assertEquals(page.spanWidth, ((BitmapDrawable) wide.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingAPreviewOpensTheEditorWithItsTypeAndShape() {
        MainActivity main = startMain();
        GalleryFragment gallery = (GalleryFragment) main.tabManager.fragments[0];
        View preview = gallery.imageSmall2;
        // A preview's tag has the form "type@shape", so index 0 is the type and index 1 the shape
        // the editor must receive.
        String[] tag = preview.getTag().toString().split("@");
        preview.performClick();

        // Read without waiting, so the click must start the editor synchronously.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WidgetEditActivity.class.getName(), next.getComponent().getClassName());
        WidgetConfig config = (WidgetConfig) next.getSerializableExtra("widgetBean");
        assertEquals(Integer.parseInt(tag[0]), config.type);
        assertEquals(Integer.parseInt(tag[1]), config.shape);
        // imageSmall2 is expected to be a shape 1 preview, so the shape is pinned as well as the
        // tag round trip.
        assertEquals(1, config.shape);
    }
}
