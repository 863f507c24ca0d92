/*
 * Holds one user's context as an immutable value: locale, user and tenant identity, feature
 * toggles, Teams, translation and AI flags, translation language, platform name and upload size
 * limit. The constructor copies each argument into a final field and changes only the tenant name.
 * The getters return the stored fields, and toString lists every field.
 */
package de.braretix.context.api.model;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.translation.model.TranslationLanguage;

import org.jspecify.annotations.Nullable;
import org.springframework.web.util.HtmlUtils;

@SuppressWarnings("squid:NoSonar")
public class JustContext {

  private final String _locale;

  private final PersonId _userId;

  /**
   * Guava's ImmutableMap cannot be modified through the reference getToggles returns, so callers
   * can share it without altering this context.
   */
  private final ImmutableMap<String, Boolean> _toggles;

  /**
   * Tenant id and tenant name are nullable independently; nothing here requires both present or
   * both absent.
   */
  private final @Nullable TenantId _tenantId;

  private final @Nullable String _tenantName;

  private final String _currentVersion;

  private final boolean _microsoftTeamsEnabled;

  private final boolean _translationEnabled;

  private final @Nullable TranslationLanguage _translationLanguage;

  private final String _platformName;

  /**
   * Stored as given; the constructor does no range check, so zero or a negative value reaches
   * getMaxUploadFileSize unchanged.
   */
  private final long _maxUploadFileSize;

  private final boolean _aiSettingsEnabled;

  /**
   * Arguments are positional, and microsoftTeamsEnabled and translationEnabled sit side by side,
   * so swapping them still compiles; parameters not marked nullable are not checked for null.
   */
  public JustContext(final String locale, final PersonId userId, final String currentVersion,
      final @Nullable TenantId tenantId, final @Nullable String tenantName,
      final ImmutableMap<String, Boolean> toggles, final boolean microsoftTeamsEnabled,
      final boolean translationEnabled, final @Nullable TranslationLanguage translationLanguage,
      final String platformName, final long maxUploadFileSize, final boolean aiSettingsEnabled) {
    _locale = locale;
    _userId = userId;
    _currentVersion = currentVersion;
    _tenantId = tenantId;
    // The tenant name is HTML-escaped once, here, so the getter and toString return the escaped
    // form, e.g. "A&B" becomes "A&amp;B". Escaping it again on output would double-encode it; null
    // stays null.
    _tenantName = tenantName != null ? HtmlUtils.htmlEscape(tenantName, "UTF-8") : null;
    _toggles = toggles;
    _microsoftTeamsEnabled = microsoftTeamsEnabled;
    _translationEnabled = translationEnabled;
    _translationLanguage = translationLanguage;
    _platformName = platformName;
    _maxUploadFileSize = maxUploadFileSize;
    _aiSettingsEnabled = aiSettingsEnabled;
  }

  public String getLocale() {
    return _locale;
  }

  public PersonId getUserId() {
    return _userId;
  }

  public ImmutableMap<String, Boolean> getToggles() {
    return _toggles;
  }

  public String getCurrentVersion() {
    return _currentVersion;
  }

  public @Nullable TenantId getTenantId() {
    return _tenantId;
  }

  /**
   * Returns the HTML-escaped name set in the constructor, not the raw input.
   */
  public @Nullable String getTenantName() {
    return _tenantName;
  }

  public boolean isMicrosoftTeamsEnabled() {
    return _microsoftTeamsEnabled;
  }

  public boolean isTranslationEnabled() {
    return _translationEnabled;
  }

  public boolean isAiSettingsEnabled() {
    return _aiSettingsEnabled;
  }

  public long getMaxUploadFileSize() {
    return _maxUploadFileSize;
  }

  public @Nullable TranslationLanguage getTranslationLanguage() {
    return _translationLanguage;
  }

  public String getPlatformName() {
    return _platformName;
  }

  @Override
  public String toString() {
    // Every field is included, so output built from this carries the user id, tenant and all
    // toggles.
    return MoreObjects.toStringHelper(getClass()).add("locale", _locale)
        .add("userId", _userId)
        .add("currentVersion", _currentVersion)
        .add("tenantId", _tenantId)
        .add("tenantName", _tenantName)
        .add("toggles", _toggles)
        .add("microsoftTeamsEnabled", _microsoftTeamsEnabled)
        .add("translationEnabled", _translationEnabled)
        .add("translationLanguage", _translationLanguage)
        .add("platformName", _platformName)
        .add("maxUploadFileSize", _maxUploadFileSize)
        .add("aiSettingsEnabled", _aiSettingsEnabled)
        .toString();
  }

}
