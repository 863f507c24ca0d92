// Stand-in for the app switcher's configuration of one app as a user sees it.
package de.braretix.onx.appswitcher.model;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;

import org.jspecify.annotations.Nullable;

public abstract class UserAppConfig {

  private final AppId _appId;

  private final @Nullable String _icon;

  private final String _homeScreenAppColor;

  private final InitialVisibility _initialVisibility;

  protected UserAppConfig(final AppId appId, final @Nullable String icon,
      final String homeScreenAppColor, final InitialVisibility initialVisibility) {
    _appId = appId;
    _icon = icon;
    _homeScreenAppColor = homeScreenAppColor;
    _initialVisibility = initialVisibility;
  }

  public AppId getAppId() {
    return _appId;
  }

  public abstract JustAppType getType();

  /**
   * An icon reference such as "DOCUMENT,&lt;id&gt;", or null for the app's default icon.
   */
  public @Nullable String getIcon() {
    return _icon;
  }

  public String getHomeScreenAppColor() {
    return _homeScreenAppColor;
  }

  public InitialVisibility getInitialVisibility() {
    return _initialVisibility;
  }

  public abstract <T> T visit(Visitor<T> visitor);

  public interface Visitor<T> {
    T visitCoreApp(UserCoreAppConfig config);

    T visitExternalApp(UserExternalAppConfig config);
  }
}
