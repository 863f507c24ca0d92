// Stand-in for the signed-in request: its user, locale and tenant, built by the caller.
package de.braretix.onx.authorization.business;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

public class AuthorizationContext {

  private final PersonId _userId;

  private final String _locale;

  private final @Nullable TenantId _tenantId;

  public AuthorizationContext(final PersonId userId, final String locale,
      final @Nullable TenantId tenantId) {
    _userId = userId;
    _locale = locale;
    _tenantId = tenantId;
  }

  public PersonId getUserId() {
    return _userId;
  }

  public String getLocale() {
    return _locale;
  }

  public Optional<TenantId> getOptionalTenantId() {
    return Optional.ofNullable(_tenantId);
  }

  /**
   * @throws java.util.NoSuchElementException when the request has no tenant
   */
  public TenantId getTenantId() {
    return getOptionalTenantId().orElseThrow();
  }
}
