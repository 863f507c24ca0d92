// Stand-in for the consumer of tenant AI settings messages; no broker runs, callers hand them in.
package de.braretix.onx.ai.kafka;

import de.braretix.onx.container.shared.model.TenantId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class KafkaTenantAiSettingsConsumer {

  private final Map<TenantId, Boolean> _aiSettingsEnabled = new ConcurrentHashMap<>();

  public void consume(final TenantId tenantId, final boolean enabled) {
    _aiSettingsEnabled.put(tenantId, enabled);
  }

  /**
   * False until a message for the tenant says otherwise.
   */
  public boolean tenantAiSettingsEnabled(final TenantId tenantId) {
    return _aiSettingsEnabled.getOrDefault(tenantId, false);
  }
}
