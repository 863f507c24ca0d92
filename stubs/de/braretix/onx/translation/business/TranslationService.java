// Stand-in for the translation service: the tenants with translation enabled, kept in memory.
package de.braretix.onx.translation.business;

import de.braretix.onx.container.shared.model.TenantId;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class TranslationService {

  private final Set<TenantId> _enabledTenants = ConcurrentHashMap.newKeySet();

  public void setTranslationEnabled(final TenantId tenantId, final boolean enabled) {
    if (enabled) {
      _enabledTenants.add(tenantId);
    } else {
      _enabledTenants.remove(tenantId);
    }
  }

  public boolean isTranslationEnabled(final TenantId tenantId) {
    return _enabledTenants.contains(tenantId);
  }
}
