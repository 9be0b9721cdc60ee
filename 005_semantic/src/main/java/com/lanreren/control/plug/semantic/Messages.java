package com.lanreren.control.plug.semantic;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jspecify.annotations.NullMarked;

/**
 * Localization helper for this plugin: it loads strings from
 * {@code messages.properties} file (the possibly localized files are then
 * in {@code messages_<langCode>.properties} files).
 * 
 */
@NullMarked
public final class Messages {
  /**
   * The bundle is loaded once when the class is initialized; if the base messages bundle is
   * missing, that initialization fails rather than a later lookup.
   */
  private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle("com.lanreren.control.plug.semantic.messages"); //$NON-NLS-1$

  private Messages() {}

  /**
   * Gets a string for the given key from this plugin's resource bundle or
   * returns the key enclosed in '!' if there is no such key in the bundle.
   * 
   * @param pKey message key
   * @return string for the given key or fallback string
   */
  public static String getString(String pKey) {
    try {
      return RESOURCE_BUNDLE.getString(pKey);
    } catch (MissingResourceException e) {
      // A missing key yields a visible marker instead of an exception, e.g. "Plugin.NAME" becomes
      // "!Plugin.NAME!".
      return '!' + pKey + '!';
    }
  }
}
