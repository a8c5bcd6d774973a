package ad.customtabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that can show a Custom Tab.
 */
public class CustomTabsHelper {

  /**
   * The package of a browser that supports Custom Tabs, the user's default one first, or null
   * when none is installed.
   */
  public static String getCustomTabsPackage(Context context) {
    return CustomTabsClient.getPackageName(context, null);
  }
}
