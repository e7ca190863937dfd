/*
 * Drives ZoznamAppActivity under Robolectric and checks what it shows and what it starts. The
 * first test checks that the launcher grid lists portals in Portal enum order, each with its name
 * and icon, and that tapping an item starts SearchActivity for that portal. The second opens the
 * info dialog, checks its version text, follows the credits logo link and closes the dialog with
 * OK. Started activities are read from the activity's shadow, not launched, so each test inspects
 * only the intent that was requested.
 */
package sk.syberen.zoznamapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import sk.syberen.zoznamapp.R;
import sk.syberen.zoznamapp.rest.Portal;

@RunWith(RobolectricTestRunner.class)
public class ZoznamAppActivityTest {

    @Test
    public void launcherListsThePortalsAndOpensTheTappedOne() {
        ZoznamAppActivity activity = Robolectric.buildActivity(ZoznamAppActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The loop pairs grid position i with Portal.values()[i], so the adapter must list 21
        // portals in the enum's declaration order.
        assertEquals(21, grid.getAdapter().getCount());
        for (int i = 0; i < 21; i++) {
            // A null convertView makes the adapter build a fresh item view, so the check does not
            // depend on which rows the grid has laid out.
            android.view.View item = grid.getAdapter().getView(i, null, grid);
            Portal portal = Portal.values()[i];
            assertEquals(portal.getName(), ((TextView) item.findViewById(R.id.mainScreenPortalTitle)).getText());
            // The drawable's shadow reports the resource id it was loaded from, so the icon is
            // compared by resource, not by pixels.
            assertEquals(portal.getImage().intValue(),
                    shadowOf(((ImageView) item.findViewById(R.id.mainScreenPortalIcon)).getDrawable()).getCreatedFromResId());
        }

        // With the order checked above, position 16 is expected to open Portal.STAVABARI, the
        // seventeenth constant.
        grid.performItemClick(null, 16, 16);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Portal.STAVABARI, started.getSerializableExtra("portal"));
    }

    @Test
    public void infoButtonShowsCreditsWithVersionAndLinks() {
        ZoznamAppActivity activity = Robolectric.buildActivity(ZoznamAppActivity.class).setup().get();
        activity.findViewById(R.id.infoButton).performClick();
        // Runs queued main-looper work, such as showing the dialog, before the latest dialog is
        // fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Verzia 1.0", ((TextView) dialog.findViewById(R.id.version)).getText().toString());

        dialog.findViewById(R.id.creditsLogoA4y).performClick();
        // The logo is expected to start an ACTION_VIEW intent whose data is the credits_url_a4y
        // string resource.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.credits_url_a4y), link.getDataString());

        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
