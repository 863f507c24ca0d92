/*
 * Contract for getting a caller's context theme, and for turning a design theme together with a
 * set of available apps into one.
 */
package de.braretix.context.api.business;

import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.design.shared.model.Theme;

public interface ContextThemeService {

  ContextTheme getTheme(AuthorizationContext authCtx);

  ContextTheme convertDesignTheme(Theme theme, Iterable<UserAppConfig> availableApps);
}
