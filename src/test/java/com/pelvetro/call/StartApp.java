package com.pelvetro.call;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.AppListServer;
import standin.ContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do: mvn -B test -Dtest=StartApp. Launches MenuActivity with the
 * contacts and app-list stand-ins, presses Start and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        AppListServer server = new AppListServer();
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            // The user grants the permissions the menu asks for.
            ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
            shadowOf(menu.getApplication()).grantPermissions(request.requestedPermissions);
            menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[7]);
            Wait.until(() -> !ContactsRepo.getInstance().isAllContactListEmpty());
            print(menu);
            menu.findViewById(R.id.btn_start).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            print(Robolectric.buildActivity(ContactsActivity.class, next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first in child order, printing each TextView with non-empty text;
     * buttons extend TextView, so their labels print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
