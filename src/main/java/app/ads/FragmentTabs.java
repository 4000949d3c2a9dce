/*
 * Drives a tab bar over a single fragment container: switchTab shows the fragment of the chosen
 * class, hides all the others and repaints every icon and label. Fragments are created by
 * reflection the first time their tab is selected and cached in a slot array sized from the label
 * array. iconViews, textViews, normalIcons and selectedIcons must therefore share one length and
 * one index order.
 */
package app.ads;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTabs {
    public FragmentManager fragmentManage;
    public int containerId;
    public ImageView[] iconViews;
    public TextView[] textViews;
    public Fragment[] fragments;
    public int selectedColor;
    public int normalColor;
    public int[] selectedIcons;
    public int[] normalIcons;

    /**
     * The index is both the fragment slot and the highlighted tab; a fragment of the class already
     * present in any slot is reused, whatever its slot.
     */
    public void switchTab(final Class<? extends Fragment> fragmentClass, int index) {
        FragmentTransaction fragmentTransaction = fragmentManage.beginTransaction();
        boolean has = false;
        for (Fragment fm : this.fragments) {
            if (fm != null) {
                if (fragmentClass.isInstance(fm)) {
                    has = true;
                    fragmentTransaction.show(fm);
                } else {
                    fragmentTransaction.hide(fm);
                }
            }
        }

        if (!has) {
            try {
                // Needs a public no-argument constructor; if construction fails, the exception is
                // swallowed and no fragment is added, but the tab is still highlighted.
                Fragment newFragment = fragmentClass.getConstructor().newInstance();
                fragments[index] = newFragment;
                fragmentTransaction.add(containerId, newFragment);
            } catch (Exception e) {

            }
        }

        int len = iconViews.length;
        for (int i = 0; i < len; i++) {
            iconViews[i].setImageResource(normalIcons[i]);
            textViews[i].setTextColor(normalColor);
        }

        iconViews[index].setImageResource(selectedIcons[index]);
        textViews[index].setTextColor(selectedColor);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public FragmentTabs(ImageView[] iconViews, TextView[] textViews, FragmentActivity fragmentActivity, int containerId, int normalColor, int selectedColor, int[] normalIcons, int[] selectedIcons) {
        this.fragmentManage = fragmentActivity.getSupportFragmentManager();
        this.containerId = containerId;
        this.iconViews = iconViews;
        this.textViews = textViews;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.selectedIcons = selectedIcons;
        this.normalIcons = normalIcons;
        fragments = new Fragment[this.textViews.length];
    }
}
