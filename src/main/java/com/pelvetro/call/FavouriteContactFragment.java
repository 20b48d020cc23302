/*
 * Lists the starred contacts held in ContactsRepo in a vertical list and passes each row's call
 * and SMS taps to the host activity. The host must implement OnRowButtonsActionClick. A search
 * filters the favourites loaded here by a case-insensitive name match and swaps the matches into
 * the adapter. resetListAfterSearch reads the full list from the repo again. The adapter exists
 * only if the repo returned a non-null list in onCreateView, and canResetList records that.
 */
package com.pelvetro.call;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FavouriteContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {

    private static final String TAG = LogUtils.makeLogTag(FavouriteContactFragment.class);
    private RecyclerView contactList;
    private ContactsAdapter contactsAdapter;
    private BaseFragment.OnRowButtonsActionClick actionCallback;
    private List<Contact> favContacts;
    private boolean canResetList = false;


    public FavouriteContactFragment(){}

    /**
     * The arguments bundle is empty; it is set only so the fragment has arguments.
     */
    public static FavouriteContactFragment newInstance() {
        Bundle b = new Bundle();
        FavouriteContactFragment frag = new FavouriteContactFragment();
        frag.setArguments(b);
        return (frag);
    }

    /**
     * Does nothing when no favourites were loaded. Rows with a null name are skipped. For example,
     * "an" keeps "Anna" and "Dan". An empty string matches every non-null name.
     */
    @Override
    public void filterContactsByString(@NonNull String string) {
        List<Contact> filteredContacts = new ArrayList<>();
        if (favContacts != null) {
            for (Contact c : favContacts) {
                String name = c.getName();
                if (name != null && StringUtils.containsIgnoreCase(name, string)) {
                    filteredContacts.add(c);
                }
            }
            // The adapter now shows only the matches, so row positions refer to the filtered list.
            contactsAdapter.swap(filteredContacts);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        // The cast is checked on attach, so a host without the callback fails here and not on the
        // first button tap.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnRowButtonsActionClick so we can send events to the host
            actionCallback = (OnRowButtonsActionClick) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        contactList = view.findViewById(R.id.rv_all);
        // A null result leaves the adapter unset, and both filtering and reset then do nothing.
        favContacts = ContactsRepo.getInstance().getFavContactsFromRepo();
        if (favContacts != null) {
            contactsAdapter = new ContactsAdapter(favContacts, this.getActivity(), this);
            // This is the only place canResetList becomes true. It guards resetListAfterSearch
            // against a null adapter.
            canResetList = true;
        }
        contactList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        contactList.setItemAnimator(new DefaultItemAnimator());
        // If no adapter was created, a null adapter is set and the list shows nothing.
        contactList.setAdapter(contactsAdapter);
        return view;
    }


    @Override
    public void onMyCallButtonClicked(int position) {
        // The position indexes the list the adapter currently shows, so a tap in a filtered list
        // reaches the filtered contact.
        actionCallback.onCallButtonClick(contactsAdapter.getItem(position));
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        actionCallback.onSmsButtonClick(contactsAdapter.getItem(position));
    }

    @Override
    public void resetListAfterSearch() {
        // Reads the repo again, so favourites saved after the view was created also appear.
        if (canResetList) {
            favContacts = ContactsRepo.getInstance().getFavContactsFromRepo();
            contactsAdapter.swap(favContacts);
        }
    }
}
