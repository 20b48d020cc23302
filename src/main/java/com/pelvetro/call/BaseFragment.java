/*
 * A base fragment that declares the two callback interfaces hosts implement for contact rows and
 * for the call screen, and two helpers that build in-memory sample contact lists.
 */
package com.pelvetro.call;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        // Required empty public constructor
    }

    public interface OnRowButtonsActionClick {

        void onCallButtonClick(Contact data);

        void onSmsButtonClick(Contact data);
    }

    public interface OnCallScreenButtonsClick {

        void onOkButtonClick(Contact data);

        void onAbortButtonClick();
    }

    /**
     * Returns 20 separate Contact objects, all with the same name and number and no photo.
     */
    public List<Contact> mockContacts() {

        List<Contact> mockList = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            mockList.add(new Contact("John Doe", "123456789", null));
        }

        return mockList;
    }

    /**
     * Returns five contacts with distinct names and numbers in a fixed order, none with a photo.
     */
    public List<Contact> mockDifferentContacts() {
        List<Contact> mockList = new ArrayList<>();

        mockList.add(new Contact("John Doe", "887664551", null));
        mockList.add(new Contact("Sally Doe", "654990888", null));
        mockList.add(new Contact("Mark John", "636546891", null));
        mockList.add(new Contact("Pat Richards", "777556123", null));
        mockList.add(new Contact("Jenny Mitchelson", "645678912", null));

        return mockList;
    }


}
