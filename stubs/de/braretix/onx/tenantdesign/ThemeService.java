// Stand-in for the tenant design service: each tenant's theme, kept in memory.
package de.braretix.onx.tenantdesign;

import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.tenantdesign.model.Theme;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;
import org.springframework.stereotype.Service;

@Service("tenantThemeService")
public class ThemeService {

  private final Map<TenantId, Theme> _themes = new ConcurrentHashMap<>();

  public void setTheme(final TenantId tenantId, final Theme theme) {
    _themes.put(tenantId, theme);
  }

  public @Nullable Theme getTheme(final TenantId tenantId) {
    return _themes.get(tenantId);
  }
}
