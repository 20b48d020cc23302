package com.pelvetro.call;

import java.io.Serializable;

/**
 * One phone row of a contact: name, number and photo uri. Serializable, so it travels as an
 * intent extra.
 */
public class Contact implements Serializable {

    private final String name;
    private final String number;
    private final String photoUri;

    public Contact(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
