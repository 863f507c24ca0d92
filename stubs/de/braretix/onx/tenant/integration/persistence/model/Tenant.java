// Stand-in for a stored tenant.
package de.braretix.onx.tenant.integration.persistence.model;

import org.jspecify.annotations.Nullable;

public class Tenant {

  private final String _name;

  private final @Nullable String _logoId;

  public Tenant(final String name, final @Nullable String logoId) {
    _name = name;
    _logoId = logoId;
  }

  public String getName() {
    return _name;
  }

  public @Nullable String getLogoId() {
    return _logoId;
  }
}
