/*
 * Robolectric tests for CallScreenActivity. open builds the screen from the intent IntentManager
 * makes for a contact and runs it to resumed, and set writes a boolean preference under a key
 * taken from string resources. The tests then press buttons or advance the main looper clock and
 * check which activity was started and whether the screen is finishing.
 */
package com.pelvetro.call;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    private CallScreenActivity open() {
        Intent intent = IntentManager.getCallActivityIntent(RuntimeEnvironment.getApplication(),
                new Contact("John Doe", "555-0111", null));
        // setup() takes the activity through create, start and resume, so any auto call has
        // already been posted when it returns.
        return Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
    }

    /**
     * Preferences persist across open calls within one test, so a later open sees the changed
     * setting.
     */
    private void set(int key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(key), value).apply();
    }

    @Test
    public void okCallsOrDialsTheNumberAndFinishes() {
        CallScreenActivity screen = open();
        assertEquals("John Doe", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("555-0111", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        screen.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0111", call.getDataString());
        assertTrue(screen.isFinishing());

        set(R.string.key_show_dial_window_before_call, true);
        // With the dial window setting on, OK starts a dial intent instead of a direct call.
        screen = open();
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void abortFinishesWithoutCalling() {
        set(R.string.key_auto_call, true);
        CallScreenActivity screen = open();
        screen.findViewById(R.id.btn_abort).performClick();
        assertTrue(screen.isFinishing());
        // Advances the clock by ten seconds; an auto call still posted with a shorter delay would
        // have started an activity by now.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void autoCallFiresAfterTheDelay() {
        set(R.string.key_auto_call, true);
        // The delay is stored as the string 2, so the screen waits two seconds, or 2000 ms.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.key_time_before_call), "2").apply();
        CallScreenActivity screen = open();
        // At 1900 ms the runnable is still pending, so no activity has started and the screen is
        // not finishing.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The further 100 ms reaches exactly 2000 ms, so the auto call fires, starts ACTION_CALL
        // and finishes the screen.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
