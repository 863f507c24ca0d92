// Stand-in for the tenant service: tenants by id, kept in memory.
package de.braretix.onx.tenant.business;

import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class TenantService {

  private final Map<TenantId, Tenant> _tenants = new ConcurrentHashMap<>();

  public void putTenant(final TenantId tenantId, final Tenant tenant) {
    _tenants.put(tenantId, tenant);
  }

  public Optional<Tenant> getTenantById(final TenantId tenantId) {
    return Optional.ofNullable(_tenants.get(tenantId));
  }
}
