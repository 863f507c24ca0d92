// Stand-in for the person settings: home screen layouts and translation languages, kept in memory.
package de.braretix.onx.person.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.translation.model.TranslationLanguage;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class PersonSettingService {

  private final Map<PersonId, Map<TenantId, ImmutableList<ImmutableList<AppId>>>> _homeScreenApps =
      new ConcurrentHashMap<>();

  private final Map<PersonId, TranslationLanguage> _translationLanguages =
      new ConcurrentHashMap<>();

  /**
   * The stored layout, or an empty list when none is stored.
   */
  public ImmutableList<ImmutableList<AppId>> getHomeScreenApps(
      final PersonId personId, final TenantId tenantId) {
    return _homeScreenApps.getOrDefault(personId, Map.of())
        .getOrDefault(tenantId, ImmutableList.of());
  }

  public void setHomeScreenApps(final PersonId personId,
      final ImmutableList<ImmutableList<AppId>> homeScreenApps, final TenantId tenantId) {
    _homeScreenApps.computeIfAbsent(personId, id -> new ConcurrentHashMap<>())
        .put(tenantId, homeScreenApps);
  }

  /**
   * Drops the person's stored layouts in every tenant.
   */
  public void deleteHomeScreenApps(final PersonId personId) {
    _homeScreenApps.remove(personId);
  }

  public void setTranslationLanguage(final PersonId personId, final TranslationLanguage language) {
    _translationLanguages.put(personId, language);
  }

  public Optional<TranslationLanguage> getTranslationLanguage(final PersonId personId) {
    return Optional.ofNullable(_translationLanguages.get(personId));
  }
}
