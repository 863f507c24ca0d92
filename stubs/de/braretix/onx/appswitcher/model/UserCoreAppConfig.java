// Stand-in for the app switcher's configuration of a core app.
package de.braretix.onx.appswitcher.model;

import com.ellebex.toro.common.shared.util.ImageUrlUtil;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.design.shared.model.ThemeAttributeType;

import org.jspecify.annotations.Nullable;

public class UserCoreAppConfig extends UserAppConfig {

  private final CoreApp _app;

  private final String _appColor;

  public UserCoreAppConfig(final CoreApp app, final @Nullable String icon,
      final String homeScreenAppColor, final String appColor,
      final InitialVisibility initialVisibility) {
    super(new AppId(app.getSimpleName()), icon, homeScreenAppColor, initialVisibility);
    _app = app;
    _appColor = appColor;
  }

  public CoreApp getApp() {
    return _app;
  }

  public String getAppColor() {
    return _appColor;
  }

  public String getIconDefaultUrl() {
    return ImageUrlUtil.getAppSwitcherLogoUrl(_app.getSimpleName());
  }

  public ThemeAttributeType getThemeAttributeType() {
    return _app.getThemeAttributeType();
  }

  @Override
  public JustAppType getType() {
    return JustAppType.CORE;
  }

  @Override
  public <T> T visit(final Visitor<T> visitor) {
    return visitor.visitCoreApp(this);
  }
}
