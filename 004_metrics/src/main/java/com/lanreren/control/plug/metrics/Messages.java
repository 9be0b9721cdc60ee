/*
 * Looks up localized strings in the package's messages resource bundle, which is loaded once when
 * the class initializes. A missing key does not throw; it comes back wrapped in exclamation marks,
 * such as "!Plugin.NAME!".
 */
package com.lanreren.control.plug.metrics;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

@SuppressWarnings("nls")
public final class Messages {
   private static final String BUNDLE_NAME = "com.lanreren.control.plug.metrics.messages"; //$NON-NLS-1$

   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   private Messages() {
   }

   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
         return '!' + key + '!';
      }
   }

}
