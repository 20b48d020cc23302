/*
 * Contract of the contact store for three lists: all contacts, favourites and a search result.
 * Each list has save and get; the result also has update.
 */
package com.pelvetro.call;

import java.util.List;

public interface RepoOperations {

    void saveAllContactsInRepo(List<Contact> contacts);

    void saveFavContactsInRepo(List<Contact> contacts);

    List<Contact> getAllContactsFromRepo();

    List<Contact> getFavContactsFromRepo();

    void updateResultInRepo(List<Contact> contacts);

    void saveResultInRepo(List<Contact> contacts);

    List<Contact> getResultFromRepo();
}
