/*
 * Runs the same steps once for each entry of rows. An entry holds the label's string, the row to
 * tap, the check mark that must show and the other row's mark that must stay hidden. A new page is
 * built for each entry, so the first pass's pick cannot carry into the second.
 */
package com.baidu.searchbox.account.userinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gender page, opened as the profile pages open it with no gender yet: it shows a Male and a
 * Female row, and a tap at a row's middle marks that row as picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUserGenderActivityTest {

    @Test
    public void tapOnEachRowPicksIt() {
        Application app = RuntimeEnvironment.getApplication();
        int[][] rows = {{R.string.account_user_gender_male_text, R.id.personal_gender_male,
                R.id.personal_gender_male_selected, R.id.personal_gender_female_selected},
                {R.string.account_user_gender_female_text, R.id.personal_gender_female,
                R.id.personal_gender_female_selected, R.id.personal_gender_male_selected}};
        for (int[] row : rows) {
            // A gender extra of -1 opens the page with nothing picked.
            Intent intent = new Intent(app, AccountUserGenderActivity.class).putExtra("extra_data_gender_key", -1);
            AccountUserGenderActivity page = Robolectric.buildActivity(AccountUserGenderActivity.class, intent)
                    .setup().get();
            // The row's label must be on screen before it is tapped.
            assertNotNull(TextViews.findOnScreen(page.getWindow().getDecorView(), app.getString(row[0])));
            // Taps the row view itself; its check mark should then show.
            Taps.tap(page.findViewById(row[1]));
            assertEquals(View.VISIBLE, page.findViewById(row[2]).getVisibility());
            assertEquals(View.GONE, page.findViewById(row[3]).getVisibility());
        }
    }
}
