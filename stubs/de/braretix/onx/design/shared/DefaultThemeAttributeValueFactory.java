// Stand-in for the design module's default theme attribute values.
package de.braretix.onx.design.shared;

import de.braretix.onx.design.shared.model.ThemeAttributeType;

import java.util.Optional;

public enum DefaultThemeAttributeValueFactory implements ThemeAttributeType.Visitor<Optional<String>> {
  INSTANCE;

  @Override
  public Optional<String> visitHorizontalNavigationNotificationCountColor() {
    return Optional.of("#e2001a");
  }

  @Override
  public Optional<String> visitBrandLogo() {
    return Optional.empty();
  }

  @Override
  public Optional<String> visitDriveAppColor() {
    return Optional.of("#1e88e5");
  }

  @Override
  public Optional<String> visitChatAppColor() {
    return Optional.of("#43a047");
  }

  @Override
  public Optional<String> visitCalendarAppColor() {
    return Optional.of("#fb8c00");
  }
}
