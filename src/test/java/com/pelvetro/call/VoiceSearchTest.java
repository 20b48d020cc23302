/*
 * Tests ContactsActivity's voice search against four contacts saved in ContactsRepo before launch.
 * speak() plays the device's part: it presses Speak, takes the recogniser intent and returns two
 * alternatives, with the phrase second. The tests expect results to be the contacts with names
 * close to the phrase, best first. The key_auto_pick and key_one_contact preferences are expected
 * to decide whether only one contact is kept and whether a call screen starts.
 */
package com.pelvetro.call;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    private ContactsActivity activity;
    private ShadowActivity shadow;

    @Before
    public void open() {
        ContactsRepo.getInstance().saveAllContactsInRepo(Arrays.asList(new Contact("John Doe", "555-0111", null),
                new Contact("Jon Snow", "555-0122", null), new Contact("Mark John", "555-0155", null),
                new Contact("Sally Doe", "555-0177", null)));
        // This earlier one-contact result is expected to show when the screen opens, as the item
        // count of 1 below checks.
        ContactsRepo.getInstance().saveResultInRepo(Arrays.asList(new Contact("Sally Doe", "555-0177", null)));
        activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** Presses Speak and answers the recogniser's intent as the device would. */
    private void speak(String phrase) {
        activity.findViewById(R.id.btn_speak).performClick();
        Intent recognise = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        // The same start is also queued among started activities; popping it here leaves later
        // getNextStartedActivity checks seeing only what the result triggers.
        shadow.getNextStartedActivity();
        // No contact is near "zebra", so any match asserted later must come from the second
        // alternative.
        shadow.receiveResult(recognise, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("zebra", phrase))));
    }

    private void set(int key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(key), value).apply();
    }

    @Test
    public void closeNamesMatchBestFirstAndFarOnesNot() {
        set(R.string.key_auto_pick, false);
        RecyclerView list = activity.findViewById(R.id.rv_result);
        assertEquals(1, list.getAdapter().getItemCount());

        speak("jon");
        // Jon Snow, holding the exact word, is expected first; Sally Doe has no word near "jon"
        // and is dropped.
        assertEquals(Arrays.asList("Jon Snow", "John Doe", "Mark John"),
                MenuActivityTest.names(ContactsRepo.getInstance().getResultFromRepo()));
        assertEquals(3, list.getAdapter().getItemCount());
        assertNull(shadow.getNextStartedActivity());

        speak("sally dough");
        assertEquals(Arrays.asList("Sally Doe"), MenuActivityTest.names(ContactsRepo.getInstance().getResultFromRepo()));
        // A phrase close to no name is expected to empty the list rather than keep the previous
        // result.
        speak("jennifer");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void onlyOneKeepsTheBestAndAutoPickCallsIt() {
        set(R.string.key_one_contact, true);
        // With key_one_contact on, only the best match is kept, and a call screen opens carrying
        // it as the KEY_CONTACT extra.
        speak("jon");
        assertEquals(Arrays.asList("Jon Snow"), MenuActivityTest.names(ContactsRepo.getInstance().getResultFromRepo()));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Jon Snow", ((Contact) call.getSerializableExtra("KEY_CONTACT")).getName());
    }
}
