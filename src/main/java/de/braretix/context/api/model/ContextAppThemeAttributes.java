package de.braretix.context.api.model;

import org.jspecify.annotations.Nullable;

/**
 * Immutable holder of one app's theme values; only the app color may be null, meaning no override.
 */
public class ContextAppThemeAttributes {

  /**
   * Kept as given; no format check is made on colors or the icon URL.
   */
  private final String _appHomeScreenColor;

  private final String _appIconUrl;

  private final @Nullable String _appColor;

  public ContextAppThemeAttributes(final String appHomeScreenColor, final String appIconUrl,
      final @Nullable String appColor) {
    _appHomeScreenColor = appHomeScreenColor;
    _appIconUrl = appIconUrl;
    _appColor = appColor;
  }

  /**
   * The color used as a primary color for the application.
   *
   * @return a color or <code>null</code> if not overridden.
   */
  public @Nullable String getAppColor() {
    return _appColor;
  }

  /**
   * The icon URL that represents the application
   *
   * @return a URL to the icon
   */
  public String getAppIconUrl() {
    return _appIconUrl;
  }

  /**
   * The color used as a home screen color for the app.
   *
   * @return a color
   */
  public String getAppHomeScreenColor() {
    return _appHomeScreenColor;
  }

}
