/*
 * Hosts a three-page ViewPager from PageAdapter and a search view added to the options menu. Each
 * query change goes to whatever page is current, and only list pages react to it. Row buttons on
 * the pages call back here to open the call screen or the SMS app. Back either shows the rating
 * prompt or opens ExitActivity for a result, and only an OK result finishes this activity.
 */
package com.pelvetro.call;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Tabs for voice search, all contacts and favourites, with a search view that filters the page
 * being shown.
 */
public class ContactsActivity extends BaseActivity implements BaseFragment.OnRowButtonsActionClick {

    /**
     * Request code that ties ExitActivity's result back to onActivityResult.
     */
    private static final int EXIT_REQUEST = 1;
    private PageAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setActionBar(getString(R.string.title_contacts));
        pageAdapter = new PageAdapter(getSupportFragmentManager(), this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(pageAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        MenuItem item = menu.add(R.string.search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's own handling, since filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed while the voice page is current is dropped, not kept, so a list page
                // switched to later still shows its full list.
                BaseFragmentWithContactList page = currentListPage();
                if (page != null) {
                    page.filterContactsByString(newText);
                }
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                BaseFragmentWithContactList page = currentListPage();
                if (page != null) {
                    page.resetListAfterSearch();
                }
                // Returning false lets the search view go on to clear and collapse itself after
                // the list has been reset.
                return false;
            }
        });
        return true;
    }

    /** The page being shown when it lists contacts, else null (the voice search page). */
    private BaseFragmentWithContactList currentListPage() {
        Fragment current = pageAdapter.getCurrent();
        return current instanceof BaseFragmentWithContactList ? (BaseFragmentWithContactList) current : null;
    }

    @Override
    public void onCallButtonClick(Contact data) {
        // Calls go through the confirmation screen rather than straight to the dialer, while SMS
        // opens the messaging app directly.
        startActivity(IntentManager.getCallActivityIntent(this, data));
    }

    @Override
    public void onSmsButtonClick(Contact data) {
        startActivity(IntentManager.getSMSAppIntent(data.getNumber()));
    }

    @Override
    public void onBackPressed() {
        // While the rating prompt is on, back shows it and nothing else; ExitActivity is reached
        // only once the prompt is off.
        if (PrefUtils.showRateDialog(this)) {
            RatingBarDialog.newInstance().show(getSupportFragmentManager(), null);
        } else {
            startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other result, leaves this screen open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
