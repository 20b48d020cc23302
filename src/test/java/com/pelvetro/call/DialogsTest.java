/*
 * Robolectric tests for the rating, feedback and exit dialogs of BaseActivity, driven from a
 * ContactsActivity. shown checks that the newest fragment is the expected dialog type and returns
 * its AlertDialog, and press clicks one of its buttons. Both idle the main looper so that a dialog
 * opened by a click is present for the next step. Each test follows one path of buttons and checks
 * the started intent, the rating prompt setting or whether the activity finishes.
 */
package com.pelvetro.call;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Expected data of the store intent started by the rate and exit dialogs.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.app";
    private ContactsActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    }

    /** The dialog fragment shown last. */
    private AlertDialog shown(Class<? extends DialogFragment> type) {
        idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment last = fragments.get(fragments.size() - 1);
        // Fails the test if the newest fragment is of another type, for example when a click
        // opened no dialog.
        assertEquals(type, last.getClass());
        return (AlertDialog) ((DialogFragment) last).getDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void highRatingLeadsToTheStore() {
        activity.onBackPressed();
        // With the rating bar left untouched, positive leads to RateAppDialog, whose positive
        // opens the store and turns the prompt off.
        press(shown(BaseActivity.RatingBarDialog.class), DialogInterface.BUTTON_POSITIVE);
        press(shown(BaseActivity.RateAppDialog.class), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(PrefUtils.showRateDialog(activity));
    }

    @Test
    public void lowRatingLeadsToFeedbackThatSendsTheText() {
        activity.onBackPressed();
        AlertDialog rating = shown(BaseActivity.RatingBarDialog.class);
        // A rating of 3.5 sends positive to the feedback dialog instead, whose typed text becomes
        // EXTRA_TEXT of an ACTION_SEND intent.
        ContactsActivityTest.find(rating.getWindow().getDecorView(), RatingBar.class).setRating(3.5f);
        press(rating, DialogInterface.BUTTON_POSITIVE);

        AlertDialog feedback = shown(BaseActivity.SendEmailDialog.class);
        ContactsActivityTest.find(feedback.getWindow().getDecorView(), EditText.class).setText("Too slow");
        press(feedback, DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A fresh feedback dialog, to check that negative only dismisses it.
        BaseActivity.SendEmailDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        feedback = shown(BaseActivity.SendEmailDialog.class);
        press(feedback, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(feedback.isShowing());
    }

    @Test
    public void dontRemindTurnsThePromptOffAndFinishes() {
        activity.onBackPressed();
        // Neutral on the rating dialog turns the prompt off and finishes the activity.
        press(shown(BaseActivity.RatingBarDialog.class), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(PrefUtils.showRateDialog(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogRatesStaysOrExits() {
        BaseActivity.ExitDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        AlertDialog exit = shown(BaseActivity.ExitDialog.class);
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        BaseActivity.ExitDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        exit = shown(BaseActivity.ExitDialog.class);
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Neutral on the exit dialog finishes the activity, whereas negative above only dismissed
        // it.
        BaseActivity.ExitDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        press(shown(BaseActivity.ExitDialog.class), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }
}
