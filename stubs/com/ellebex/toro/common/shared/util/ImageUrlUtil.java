// Stand-in for the URLs of app logos and of uploaded icon images.
package com.ellebex.toro.common.shared.util;

import org.jspecify.annotations.Nullable;

public final class ImageUrlUtil {

  private ImageUrlUtil() {}

  public static String getAppSwitcherLogoUrl(final String appId) {
    return "/appswitcher/logos/" + appId + ".svg";
  }

  /**
   * The preview URL of an icon reference such as "DOCUMENT,&lt;id&gt;"; null for no icon.
   */
  public static @Nullable String getCustomAppSwitcherLogoUrl(final @Nullable String icon) {
    return icon != null ? "/drive/api/previews/image/" + icon.replace("DOCUMENT,", "") : null;
  }
}
