package com.lanreren.control.plug.blacklist;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jspecify.annotations.NonNull;

/**
 * This class supports localization with file stored at {@link #BUNDLE_NAME}
 * in resources.
 */
public final class Messages {
    private static final String BUNDLE_NAME = "com.lanreren.control.plug.blacklist.messages";
    /**
     * The bundle is loaded once at class initialization; if it is absent, the class fails to
     * initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
            ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * Gets string by key from external resource.
     *
     * @param pKey for translation
     * @return translated string
     */
    public static @NonNull String getString(String pKey) {
        try {
            return RESOURCE_BUNDLE.getString(pKey);
        } catch (MissingResourceException e) {
            // A missing key yields the visible "!KEY!" instead of an exception; it contains no
            // placeholders, so String.format calls still succeed.
            return '!' + pKey + '!';
        }
    }
}
