// Stand-in for the app switcher's configured apps, kept in memory.
package de.braretix.onx.appswitcher.business;

import static com.google.common.collect.ImmutableList.toImmutableList;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.authorization.business.AuthorizationContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Service;

@Service
public class AppConfigService {

  private final List<UserAppConfig> _appConfigs = new CopyOnWriteArrayList<>();

  public void addAppConfig(final UserAppConfig appConfig) {
    _appConfigs.add(appConfig);
  }

  public ImmutableList<UserAppConfig> getAvailableAppConfigs(final AuthorizationContext authCtx) {
    return ImmutableList.copyOf(_appConfigs);
  }

  /**
   * The core apps and the external apps configured for the given client.
   */
  public ImmutableList<UserAppConfig> getAvailableAppConfigs(
      final AuthorizationContext authCtx, final AdaExternalAppConfigClient client) {
    return _appConfigs.stream()
        .filter(app -> !(app instanceof UserExternalAppConfig external)
            || external.getClients().contains(client))
        .collect(toImmutableList());
  }
}
