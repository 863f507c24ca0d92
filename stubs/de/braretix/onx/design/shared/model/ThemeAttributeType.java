// Stand-in for the design module's theme attribute types.
package de.braretix.onx.design.shared.model;

public enum ThemeAttributeType {
  HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR,
  BRAND_LOGO,
  DRIVE_APP_COLOR,
  CHAT_APP_COLOR,
  CALENDAR_APP_COLOR;

  public <T> T accept(final Visitor<T> visitor) {
    return switch (this) {
      case HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR ->
          visitor.visitHorizontalNavigationNotificationCountColor();
      case BRAND_LOGO -> visitor.visitBrandLogo();
      case DRIVE_APP_COLOR -> visitor.visitDriveAppColor();
      case CHAT_APP_COLOR -> visitor.visitChatAppColor();
      case CALENDAR_APP_COLOR -> visitor.visitCalendarAppColor();
    };
  }

  public interface Visitor<T> {
    T visitHorizontalNavigationNotificationCountColor();

    T visitBrandLogo();

    T visitDriveAppColor();

    T visitChatAppColor();

    T visitCalendarAppColor();
  }
}
