/*
 * Shows every contact from the shared ContactsRepo in a vertical RecyclerView and narrows the list
 * while the user searches. onCreateView loads the list and builds the adapter.
 * filterContactsByString swaps in the contacts whose names match, ignoring case, and
 * resetListAfterSearch reloads the full list from the repo. Call and SMS taps on a row arrive
 * through the ClickHandler methods, which look up the contact at that row and pass it to the host
 * activity captured in onAttach.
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

public class AllContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {

    private static final String TAG = LogUtils.makeLogTag(AllContactFragment.class);
    private RecyclerView contactList;
    /**
     * The full list as last read from the repo; filtering builds a new list instead of editing
     * this one.
     */
    private List<Contact> allContacts;
    private ContactsAdapter contactsAdapter;
    private OnRowButtonsActionClick actionCallback;
    /**
     * Set only when onCreateView got a non-null list and built the adapter; resetListAfterSearch
     * checks it, so it never swaps into a missing adapter.
     */
    private boolean canResetList = false;

    public AllContactFragment() {
    }

    public static AllContactFragment newInstance() {

        Bundle args = new Bundle();

        AllContactFragment fragment = new AllContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filter list after user's input
     *
     * @param newText user's written query
     */
    @Override
    public void filterContactsByString(@NonNull String newText) {
        // Example: with the names Anna, Hannah and Bob, the query "AN" keeps Anna and Hannah, in
        // their original order, and drops Bob.
        List<Contact> filteredList = new ArrayList<>();

        if (allContacts != null) {
            for (Contact c : allContacts) {

                String name = c.getName();

                // Contacts with a null name are left out of every filtered result.
                if (name != null && StringUtils.containsIgnoreCase(name, newText)) {
                    filteredList.add(c);
                }
            }
            // When no list was loaded, the method does nothing and the adapter keeps what it
            // showed.
            contactsAdapter.swap(filteredList);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnRowButtonsActionClick; otherwise attaching fails
            // with a ClassCastException carrying the activity's description.
            actionCallback = (OnRowButtonsActionClick) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, parent, false);

        contactList = view.findViewById(R.id.rv_all);

        // The repo is a singleton, so this call and resetListAfterSearch read the same source.
        allContacts = ContactsRepo.getInstance().getAllContactsFromRepo();

        if (allContacts != null) {
            contactsAdapter = new ContactsAdapter(allContacts, getActivity(), this);
            canResetList = true;
        }

        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(getActivity());

        contactList.setLayoutManager(myLayoutManager);
        contactList.setItemAnimator(new DefaultItemAnimator());
        // If the repo returned null, the adapter is still null here and the list is shown empty.
        contactList.setAdapter(contactsAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMyCallButtonClicked(int position) {
        // position refers to the list currently shown, which may be filtered, so the contact is
        // read from the adapter rather than from allContacts.
        actionCallback.onCallButtonClick(contactsAdapter.getItem(position));
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        actionCallback.onSmsButtonClick(contactsAdapter.getItem(position));
    }

    /**
     * reset contacts list after closing search view
     */
    @Override
    public void resetListAfterSearch() {
        if (canResetList) {
            // Re-reads the repo, so changes made since the view was created show up after the
            // search closes.
            allContacts = ContactsRepo.getInstance().getAllContactsFromRepo();
            contactsAdapter.swap(allContacts);
        }
    }

}
