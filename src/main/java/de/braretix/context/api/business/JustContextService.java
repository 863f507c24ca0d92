package de.braretix.context.api.business;

import de.braretix.context.api.model.JustContext;
import de.braretix.onx.authorization.business.AuthorizationContext;

/**
 * Resolves the JustContext that belongs to one authorization context.
 */
public interface JustContextService {
  /**
   * Provides the JustContext for the given authorization context.
   *
   * @param authorizationContext The context containing identity and authorization information.
   * @return the JustContext for the given authorization context.
   */
  JustContext getContext(final AuthorizationContext authorizationContext);
}
