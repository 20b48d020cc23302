/*
 * Single, eagerly created instance that keeps three lists by reference: all contacts, favourites
 * and the last voice search result. Save calls replace a list outright, and get calls return that
 * same object, so a caller that changes a returned list changes what every other reader sees.
 */
package com.pelvetro.call;

import java.util.List;

/**
 * Holds the contact lists for the whole app. Each list is null until it is saved.
 */
public class ContactsRepo implements RepoOperations {

    private static final ContactsRepo INSTANCE = new ContactsRepo();

    private List<Contact> allContacts;
    private List<Contact> favContacts;
    private List<Contact> result;

    private ContactsRepo() {
    }

    public static ContactsRepo getInstance() {
        return INSTANCE;
    }

    /**
     * Null (not saved yet) and an empty saved list both count as empty.
     */
    public boolean isAllContactListEmpty() {
        return allContacts == null || allContacts.isEmpty();
    }

    public boolean isFavContactListEmpty() {
        return favContacts == null || favContacts.isEmpty();
    }

    @Override
    public void saveAllContactsInRepo(List<Contact> contacts) {
        allContacts = contacts;
    }

    @Override
    public void saveFavContactsInRepo(List<Contact> contacts) {
        favContacts = contacts;
    }

    @Override
    public List<Contact> getAllContactsFromRepo() {
        return allContacts;
    }

    @Override
    public List<Contact> getFavContactsFromRepo() {
        return favContacts;
    }

    /**
     * Same effect as saveResultInRepo: the result reference is replaced.
     */
    @Override
    public void updateResultInRepo(List<Contact> contacts) {
        result = contacts;
    }

    @Override
    public void saveResultInRepo(List<Contact> contacts) {
        result = contacts;
    }

    @Override
    public List<Contact> getResultFromRepo() {
        return result;
    }
}
