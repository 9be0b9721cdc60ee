/*
 * Looks up localized texts in the plugin's resource bundle; a missing key comes back wrapped in
 * exclamation marks, such as "!status.id!", so it shows up visibly instead of throwing.
 */
package com.lanreren.control.plug.documents;

import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

@NullMarked
public final class Messages {
  
  private Messages() {}
  
  private static final String BUNDLE_NAME = "com.lanreren.control.plug.documents.messages"; //$NON-NLS-1$

  /**
   * Loaded once at class initialization; ResourceBundle.getBundle throws MissingResourceException
   * if the bundle itself cannot be found.
   */
  private static final @Nullable ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  public static String getString(String pKey) {
    try {
      String value = Objects.requireNonNull(RESOURCE_BUNDLE).getString(pKey);
      return Objects.requireNonNull(value);
    } catch (MissingResourceException e) {
      return '!' + pKey + '!';
    }
  }
}
