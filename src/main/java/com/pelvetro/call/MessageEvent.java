/*
 * Wraps a contact list in one object; the list isn't copied.
 */
package com.pelvetro.call;

import java.util.List;

public class MessageEvent {
    public final List<Contact> contactList;

    public MessageEvent(List<Contact> contacts) {
        this.contactList = contacts;
    }
}
