package com.pelvetro.call;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ContactsProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void emptyRepo() {
        // Saving null into both lists is how these tests reset the repo. Without it, a list saved
        // by an earlier test, such as the single Zoe entry below, could satisfy a later test's
        // emptiness checks too early.
        ContactsRepo.getInstance().saveAllContactsInRepo(null);
        ContactsRepo.getInstance().saveFavContactsInRepo(null);
    }

    @Test
    public void menuShowsBannerAndOpensEachScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        // In tests, the expected AdView is the stub view, which loads no ad.
        assertTrue(((ViewGroup) menu.findViewById(R.id.banner_container2)).getChildAt(0) instanceof AdView);

        menu.findViewById(R.id.btn_start).performClick();
        // getNextStartedActivity removes and returns the oldest started intent, so checking right
        // after each click ties each intent to its own button.
        assertEquals(ContactsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.rate).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://developer.example/privacy-policy.html", policy.getDataString());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void labelsUseTheAssetFont() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TextView label = (TextView) ((ViewGroup) menu.findViewById(R.id.btn_start)).getChildAt(0);
        assertTrue(label instanceof MyTextView);
        assertNotNull(label.getTypeface());
        assertNotEquals(Typeface.DEFAULT, label.getTypeface());
    }

    @Test
    public void missingPermissionsAreAllRequestedAndTheAnswerToasted() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // With nothing granted, launch is expected to ask for all seven permissions in one
        // request; its code and names are handed back below as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(7, request.requestedPermissions.length);

        // A new int[7] is all zeros and PERMISSION_GRANTED is 0, so this answer grants every
        // permission.
        int[] answers = new int[7];
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        // Denying only the last of the seven (PERMISSION_DENIED is -1) is enough to switch the
        // toast to Permission Denied.
        answers[6] = PackageManager.PERMISSION_DENIED;
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // Android passes empty arrays when a request is interrupted; no toast is expected, so the
        // count stays at the two shown above.
        menu.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void grantedPermissionsAreNotRequestedAgain() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.SEND_SMS,
                        android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.RECORD_AUDIO);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertNull(shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void contactsLoadByNameWithoutNamelessRowsOrRepeatedNumbers() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // First launch: the contacts load once the user grants the request.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[7]);
        // Both lists are awaited, since either may fill first; Wait fails the test after ten
        // seconds.
        Wait.until(() -> !ContactsRepo.getInstance().isFavContactListEmpty()
                && !ContactsRepo.getInstance().isAllContactListEmpty());

        List<Contact> all = ContactsRepo.getInstance().getAllContactsFromRepo();
        assertEquals(Arrays.asList("Anna Smith", "Bob Jones", "Carol White", "John Doe", "Mark Johnson"), names(all));
        assertEquals("+1 555-0100", all.get(0).getNumber());
        assertEquals(Arrays.asList("Anna Smith", "Carol White"),
                names(ContactsRepo.getInstance().getFavContactsFromRepo()));
    }

    @Test
    public void firstLoadWinsAndAnsweringTheRequestLoadsNoRowTwice() throws Exception {
        List<Contact> loaded = new ArrayList<>(Arrays.asList(new Contact("Zoe", "1", null)));
        ContactsRepo.getInstance().saveAllContactsInRepo(loaded);
        // Only READ_CONTACTS is granted, so the provider can be read at launch while the six
        // others still produce a request, answered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Wait.until(() -> !ContactsRepo.getInstance().isFavContactListEmpty());
        // assertSame shows the launch load kept the pre-filled list object instead of replacing
        // it.
        assertSame(loaded, ContactsRepo.getInstance().getAllContactsFromRepo());

        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        // Answering after contacts are already loaded must not add second copies: after the looper
        // idles, exactly the two favourites are expected.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[7]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Anna Smith", "Carol White"),
                names(ContactsRepo.getInstance().getFavContactsFromRepo()));
    }

    /**
     * Maps contacts to their names in list order, for comparison with expected lists;
     * package-private so VoiceSearchTest can reuse it.
     */
    static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }
}
