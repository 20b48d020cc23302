/*
 * Robolectric tests for ContactsActivity and its three pages. Each test seeds the ContactsRepo
 * singleton, whose lists outlive a single test, and then builds the activity. page switches the
 * pager and returns the shown page's list, and find walks the view tree to reach the SearchView or
 * dialog widgets. The tests cover tab titles and counts, search filtering and reset, the row
 * buttons and both back paths.
 */
package com.pelvetro.call;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    private ContactsActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        // Three contacts in All and one favourite; the result is cleared so that a search from
        // another test cannot leak in.
        ContactsRepo.getInstance().saveAllContactsInRepo(new ArrayList<>(Arrays.asList(
                new Contact("John Doe", "555-0111", null), new Contact("Mark John", "555-0155", null),
                new Contact("Sally Doe", "555-0177", null))));
        ContactsRepo.getInstance().saveFavContactsInRepo(Arrays.asList(new Contact("Sally Doe", "555-0177", null)));
        ContactsRepo.getInstance().saveResultInRepo(null);
        activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    private RecyclerView page(int index) {
        pager.setCurrentItem(index);
        idleMainLooper();
        // Idling lets the pager create the page's view; both list pages use the rv_all id.
        return ((PageAdapter) pager.getAdapter()).getCurrent().getView().findViewById(R.id.rv_all);
    }

    @Test
    public void tabsAreTitledAndListTheRepo() {
        assertEquals("Contacts", activity.getSupportActionBar().getTitle());
        assertEquals("Search", pager.getAdapter().getPageTitle(0));
        assertEquals("All", pager.getAdapter().getPageTitle(1));
        assertEquals("Favourites", pager.getAdapter().getPageTitle(2));
        assertTrue(((PageAdapter) pager.getAdapter()).getCurrent() instanceof SearchContactFragment);
        assertEquals(3, page(1).getAdapter().getItemCount());
        assertEquals(1, page(2).getAdapter().getItemCount());
    }

    @Test
    public void searchViewFiltersTheShownListPageAndResetsOnClose() {
        // Lets the options menu, and so the SearchView, be created before the test looks for it.
        idleMainLooper();
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // Typed while the voice page is current, so it is ignored and All still lists all three
        // below.
        search.setQuery("zzz", false);
        RecyclerView all = page(1);
        assertEquals(3, all.getAdapter().getItemCount());

        // Uppercase JO still keeps two of the three names, so matching is not case sensitive.
        search.setQuery("JO", false);
        assertEquals(2, all.getAdapter().getItemCount());
        ArrayList<Contact> reloaded = new ArrayList<>(ContactsRepo.getInstance().getAllContactsFromRepo());
        reloaded.add(new Contact("Pat", "555-0100", null));
        ContactsRepo.getInstance().saveAllContactsInRepo(reloaded);
        // Clearing the query brings back the three contacts the page held, not the four now in the
        // repo.
        search.setQuery("", false);
        assertEquals(3, all.getAdapter().getItemCount());
        // Closing the search view resets the list from the repo, which now holds four contacts.
        search.setIconified(true);
        assertEquals(4, all.getAdapter().getItemCount());

        RecyclerView favourites = page(2);
        // Filtering on the favourites page works on that page's own list, where the one favourite
        // does not match.
        search.setQuery("jo", false);
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    @Test
    public void rowButtonsCallAndText() {
        RecyclerView all = page(1);
        // Row 1 is the second seeded contact. Its call button opens the call screen with that
        // Contact under KEY_CONTACT, and SMS passes its number as the address extra.
        View row = all.findViewHolderForAdapterPosition(1).itemView;
        ShadowActivity shadow = shadowOf(activity);

        row.findViewById(R.id.btn_call).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Mark John", ((Contact) call.getSerializableExtra("KEY_CONTACT")).getName());

        row.findViewById(R.id.btn_sms).performClick();
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("555-0155", sms.getStringExtra("address"));
    }

    @Test
    public void backShowsTheRatingPromptWhileItIsOn() {
        // The rating prompt is on in fresh preferences, so back shows RatingBarDialog and the
        // activity stays open.
        activity.onBackPressed();
        idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1) instanceof BaseActivity.RatingBarDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOtherwiseAsksTheExitScreenAndFinishesOnYes() {
        // With the prompt off, back opens ExitActivity for a result, and only RESULT_OK finishes
        // the activity.
        PrefUtils.setShowRateDialog(activity, false);
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        Intent exit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadow.receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search of the view tree that returns the first view of the type, the root
     * included, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
