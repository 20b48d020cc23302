// Stand-in for the SecureKeys library, which no registry serves: returns the value set for a key
// in secure-environment.properties (stubs/data) and decodes nothing.
package com.pelvetro.call;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SecureEnvironment {

    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = SecureEnvironment.class.getResourceAsStream("/secure-environment.properties")) {
            VALUES.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getString(String key) {
        return VALUES.getProperty(key);
    }
}
