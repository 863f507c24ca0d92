package de.braretix.context.api.model;

import com.google.common.collect.ImmutableMap;

import de.braretix.onx.design.shared.model.ThemeId;

import org.jspecify.annotations.Nullable;

/**
 * Immutable theme snapshot; the maps are stored as passed, so callers must not pass null for them.
 */
public class ContextTheme {

  /**
   * Null when no theme ID is set, while the maps may still carry attributes.
   */
  private final @Nullable ThemeId _themeId;

  /**
   * Keyed by a string per app; an app without an entry has no custom attributes here.
   */
  private final ImmutableMap<String, ContextAppThemeAttributes> _appThemeAttributes;

  /**
   * Plain string pairs that apply across all apps.
   */
  private final ImmutableMap<String, String> _globalThemeAttributes;

  public ContextTheme(final @Nullable ThemeId themeId,
      final ImmutableMap<String, ContextAppThemeAttributes> appThemeAttributes,
      final ImmutableMap<String, String> globalThemeAttributes) {
    _themeId = themeId;
    _appThemeAttributes = appThemeAttributes;
    _globalThemeAttributes = globalThemeAttributes;
  }

  /**
   * The ID of the theme.
   *
   * @return the theme ID
   */
  public @Nullable ThemeId getThemeId() {
    return _themeId;
  }

  /**
   * Custom attributes for apps.
   *
   * @return app specific attributes
   */
  public ImmutableMap<String, ContextAppThemeAttributes> getAppThemeAttributes() {
    return _appThemeAttributes;
  }

  /**
   * Custom attributes that apply to the whole application.
   *
   * @return global attributes
   */
  public ImmutableMap<String, String> getGlobalThemeAttributes() {
    return _globalThemeAttributes;
  }
}
