/*
 * Contract for reading, storing and deleting a user's home screen apps, kept as a list of lists of
 * app ids. Every call is scoped by the caller's authorization context.
 */
package de.braretix.context.api.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;

public interface HomeScreenService {
  ImmutableList<ImmutableList<AppId>> getHomeScreenApps(
      AuthorizationContext authorizationContext, AdaExternalAppConfigClient appConfigClient);

  void setHomeScreenApps(
      AuthorizationContext authorizationContext,
      ImmutableList<ImmutableList<AppId>> homeScreenApps);

  void deleteHomeScreenApps(AuthorizationContext authorizationContext);
}
