/*
 * Opens SettingsActivity with the intent the menu's Settings button starts. It then checks through
 * PrefUtils that the fragment tagged "settings" feeds the app its delay default, auto-call switch
 * and search tolerance.
 */
package com.pelvetro.call;

import android.content.Intent;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void valuesSetOnTheSettingsScreenReachPrefUtils() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_settings).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentByTag("settings");

        // The delay is stored as the text "3", which PrefUtils is expected to read as the number
        // 3.
        EditTextPreference delay = (EditTextPreference) screen.findPreference(settings.getString(R.string.key_time_before_call));
        assertEquals("3", delay.getText());
        assertEquals(3, PrefUtils.getDelayBeforeAutoCall(settings));

        assertFalse(PrefUtils.isAutoCallEnabled(settings));
        // The row at adapter position 0 is taken to be the auto-call preference; one click turns
        // it from off to on.
        screen.getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(PrefUtils.isAutoCallEnabled(settings));

        ((EditTextPreference) screen.findPreference(settings.getString(R.string.key_search_tolerance))).setText("0.5");
        // A delta of 0 is enough because 0.5 is exact in binary, so the parsed text equals it
        // exactly.
        assertEquals(0.5, PrefUtils.getSearchTolerance(settings), 0);
    }
}
