// Stand-in for the app switcher's configuration of an external app.
package de.braretix.onx.appswitcher.model;

import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;

import java.util.Set;

import org.jspecify.annotations.Nullable;

public class UserExternalAppConfig extends UserAppConfig {

  private final String _iconDefaultUrl;

  private final Set<AdaExternalAppConfigClient> _clients;

  public UserExternalAppConfig(final AppId appId, final @Nullable String icon,
      final String iconDefaultUrl, final String homeScreenAppColor,
      final InitialVisibility initialVisibility, final Set<AdaExternalAppConfigClient> clients) {
    super(appId, icon, homeScreenAppColor, initialVisibility);
    _iconDefaultUrl = iconDefaultUrl;
    _clients = Set.copyOf(clients);
  }

  public String getIconDefaultUrl() {
    return _iconDefaultUrl;
  }

  public Set<AdaExternalAppConfigClient> getClients() {
    return _clients;
  }

  @Override
  public JustAppType getType() {
    return JustAppType.EXTERNAL;
  }

  @Override
  public <T> T visit(final Visitor<T> visitor) {
    return visitor.visitExternalApp(this);
  }
}
