// Stand-in for the platform's core apps.
package de.braretix.onx.appswitcher.shared.model;

import de.braretix.onx.design.shared.model.ThemeAttributeType;

public enum CoreApp {
  DRIVE("drive", ThemeAttributeType.DRIVE_APP_COLOR),
  CHAT("chat", ThemeAttributeType.CHAT_APP_COLOR),
  CALENDAR("calendar", ThemeAttributeType.CALENDAR_APP_COLOR);

  private final String _simpleName;

  private final ThemeAttributeType _themeAttributeType;

  CoreApp(final String simpleName, final ThemeAttributeType themeAttributeType) {
    _simpleName = simpleName;
    _themeAttributeType = themeAttributeType;
  }

  public String getSimpleName() {
    return _simpleName;
  }

  public ThemeAttributeType getThemeAttributeType() {
    return _themeAttributeType;
  }
}
