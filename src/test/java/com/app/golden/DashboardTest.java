/*
 * These Robolectric tests cover the old dashboard against the local backend. One checks that the
 * categories become tabs, that the selected tab shows its games, and that a contact number opens a
 * send link. The other checks that the update dialog's positive button opens the download URL when
 * the server's version is newer.
 */
package com.app.golden;

import static com.app.golden.WebPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.golden.activity.DashboardActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestCase {

    @Test
    public void oldDashboardShowsCategoriesAsTabsWithTheirGames() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TabLayout tabs = dashboard.findViewById(R.id.game_tab);
        // Waits for both categories, for the last tab to be selected, and for both contact views,
        // all of which come from backend replies.
        idleUntil(() -> tabs.getTabCount() == 2 && tabs.getSelectedTabPosition() == 1
                && ((LinearLayout) dashboard.findViewById(R.id.layout_contact)).getChildCount() == 2);

        assertEquals("Sports", tabs.getTabAt(0).getText().toString());
        assertEquals("Casino", tabs.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_topGame).getVisibility());
        // The selected last tab shows that category's games.
        ViewPager games = dashboard.findViewById(R.id.game_vp);
        idleUntil(() -> games.findViewById(R.id.top_rated_game_rv) != null);
        // The selected last tab's pager page is bound later than the tabs, hence the second wait;
        // it lists one game.
        assertEquals(1, ((RecyclerView) games.findViewById(R.id.top_rated_game_rv)).getAdapter().getItemCount());

        LinearLayout numbers = dashboard.findViewById(R.id.layout_contact);
        // The second contact view shows its number, and clicking it opens the send link with that
        // number after an encoded plus sign.
        assertEquals("10000000032", text(numbers.getChildAt(1)));
        numbers.getChildAt(1).performClick();
        assertEquals("https://api.whatsapp.com/send/?phone=%2B10000000032", shadowOf(dashboard).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.advertise_tv).getVisibility());
    }

    @Test
    public void oldDashboardUpdateOpensTheAppUrl() {
        // Newer by its second part, which a decimal reading would take for 4.1
        backend.data().getAsJsonObject("app_version").addProperty("version", "4.10");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Here the update button starts an activity whose data is the download URL, instead of
        // enqueuing a download as the new dashboard does.
        assertEquals("https://downloads.example/golden444-debug.apk", shadowOf(dashboard).getNextStartedActivity().getDataString());
    }
}
