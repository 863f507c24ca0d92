/*
 * Builds the context theme for a caller along one of two paths, chosen by whether the
 * authorization context carries a tenant id. With a tenant, the tenant's design supplies the
 * highlight color and the tenant record supplies an optional logo id; per-app colors and icons
 * come from the caller's app configs, and default colors fill in any core app that is missing.
 * Without a tenant, the default design theme goes through convertDesignTheme, where visitors
 * derive each app's color and icon from the theme. The injected services are the only shared
 * state; nothing mutable is kept between calls.
 */
package de.braretix.context.api.business.impl;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.ellebex.toro.common.shared.util.ImageUrlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.context.api.business.ContextThemeService;
import de.braretix.context.api.model.ContextAppThemeAttributes;
import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.JustAppType;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserCoreAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.business.ThemeService;
import de.braretix.onx.design.shared.DefaultThemeAttributeValueFactory;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeAttribute;
import de.braretix.onx.design.shared.model.ThemeAttributeType;
import de.braretix.onx.tenant.business.TenantService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContextThemeServiceImpl implements ContextThemeService {

  /**
   * Only these attribute types are copied from a design theme into the global attributes; every
   * other attribute is ignored by convertGlobalThemeAttributes.
   */
  private static final ImmutableSet<ThemeAttributeType> GLOBAL_THEME_ATTRIBUTE_TYPES =
      ImmutableSet.of(
          ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR,
          ThemeAttributeType.BRAND_LOGO);

  /**
   * The tenant design service is fully qualified because its simple name clashes with the imported
   * design ThemeService.
   */
  private final de.braretix.onx.tenantdesign.ThemeService _themeService;

  private final AppConfigService _appConfigService;

  /**
   * Used only to fetch the default design theme when the caller has no tenant.
   */
  private final ThemeService _deprecatedThemeService;

  private final Settings _settings;

  private final TenantService _tenantService;

  @Autowired
  public ContextThemeServiceImpl(
      final de.braretix.onx.tenantdesign.ThemeService tenantThemeService,
      final AppConfigService appConfigService,
      final ThemeService themeService,
      final TenantService tenantService,
      final Settings settings) {
    _themeService = tenantThemeService;
    _appConfigService = appConfigService;
    _deprecatedThemeService = themeService;
    _tenantService = tenantService;
    _settings = settings;
  }

  @Override
  public ContextTheme getTheme(final AuthorizationContext authorizationContext) {
    final Optional<TenantId> tenantId = authorizationContext.getOptionalTenantId();

    // orElseGet defers the default-theme lookup, so it runs only when no tenant id is present.
    return tenantId
        .map(id -> getTenantTheme(authorizationContext, id))
        .orElseGet(() -> getDefaultTheme(authorizationContext));
  }

  private ContextTheme getDefaultTheme(final AuthorizationContext authCtx) {
    final Theme defaultTheme = _deprecatedThemeService.getDefaultTheme();

    return convertDesignTheme(defaultTheme, _appConfigService.getAvailableAppConfigs(authCtx));
  }

  /**
   * The result has a null theme id, unlike the default path, which keeps the design theme's id.
   * requireNonNull throws NullPointerException if the tenant service returns no theme.
   */
  private ContextTheme getTenantTheme(
      final AuthorizationContext authorizationContext, final TenantId tenantId) {
    final var theme = _themeService.getTheme(tenantId);

    final var tenantThemeAttributes =
        buildTenantThemeAttributes(tenantId, Objects.requireNonNull(theme));
    final var appThemeAttributes = buildAppThemeAttributes(authorizationContext);

    return new ContextTheme(null, appThemeAttributes, tenantThemeAttributes);
  }

  /**
   * Guava's builder throws IllegalArgumentException on build if a key repeats. An external app
   * whose stripped id equals a core app's simple name would therefore make this call fail.
   */
  private ImmutableMap<String, ContextAppThemeAttributes> buildAppThemeAttributes(
      final AuthorizationContext authorizationContext) {
    final ImmutableList<UserAppConfig> availableApps =
        _appConfigService.getAvailableAppConfigs(authorizationContext);

    final var appThemeAttributes = ImmutableMap.<String, ContextAppThemeAttributes>builder();

    appThemeAttributes.putAll(coreAppsWithColorsAndIcons(availableApps));
    appThemeAttributes.putAll(externalAppsWithColorsAndIcons(availableApps));

    return appThemeAttributes.build();
  }

  /**
   * The highlight color is stored under the same key that the design path uses for this attribute
   * type, so readers find it in the same place on both paths.
   */
  private ImmutableMap<String, String> buildTenantThemeAttributes(
      final TenantId tenantId, final de.braretix.onx.tenantdesign.model.Theme theme) {
    final var tenantThemeAttributes = ImmutableMap.<String, String>builder();

    tenantThemeAttributes.put(
        ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR.name(),
        theme.getGlobalHighlightColor());
    // A tenant id with no matching tenant aborts the whole theme lookup with
    // NoSuchElementException.
    final String logoId =
        _tenantService
            .getTenantById(tenantId)
            .orElseThrow(() -> new NoSuchElementException("No Tenant with TenantId:'" + tenantId + "'!"))
            .getLogoId();
    // ImmutableMap rejects null values, so a tenant without a logo leaves the key out rather than
    // mapping it to null.
    if (logoId != null) {
      tenantThemeAttributes.put("TENANT_LOGO_ID", logoId);
    }

    return tenantThemeAttributes.build();
  }

  /**
   * Build is called on the same builder twice: once to read which core apps already have entries,
   * and once after the defaults are added. Defaults go only to names that are absent, so the
   * second build sees no duplicate key.
   */
  private ImmutableMap<String, ContextAppThemeAttributes> coreAppsWithColorsAndIcons(
      final ImmutableList<UserAppConfig> availableApps) {
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appsWithColorsAndIcons =
        setAppsWithColorsAndIconsFromAda(availableApps);

    appsWithColorsAndIcons.putAll(
        addDefaultColorsForMissingCoreApps(appsWithColorsAndIcons.build().keySet()));

    return appsWithColorsAndIcons.build();
  }

  /**
   * Returns entries only for CoreApp constants whose simple name is missing from appIds. For
   * example, if configs cover just one core app, every other constant gets an entry whose home
   * screen color and app color are both its type's default, with an empty icon URL. A type without
   * a default throws NoSuchElementException.
   */
  private Map<String, ContextAppThemeAttributes> addDefaultColorsForMissingCoreApps(
      final Set<String> appIds) {
    final Map<String, ContextAppThemeAttributes> missingApps = new HashMap<>();

    Arrays.stream(CoreApp.values())
        .forEach(
            coreApp -> {
              // Matching uses the same simple-name key that setAppsWithColorsAndIconsFromAda
              // writes, so an app present in the configs keeps its configured values.
              if (appIds.stream().noneMatch(it -> it.equals(coreApp.getSimpleName()))) {
                final String defaultColor =
                    coreApp
                        .getThemeAttributeType()
                        .accept(DefaultThemeAttributeValueFactory.INSTANCE)
                        .orElseThrow(
                            () ->
                                new NoSuchElementException(
                                    "No APP_COLOR for app: '" + coreApp + "'!"));

                missingApps.put(
                    coreApp.getSimpleName(),
                    new ContextAppThemeAttributes(defaultColor, "", defaultColor));
              }
            });

    return missingApps;
  }

  /**
   * Returns the builder rather than a built map so the caller can append the default entries. Two
   * configs for the same CoreApp would give a duplicate key and make the later build fail.
   */
  private ImmutableMap.Builder<String, ContextAppThemeAttributes> setAppsWithColorsAndIconsFromAda(
      final ImmutableList<UserAppConfig> availableApps) {
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appsWithColorsAndIcons =
        ImmutableMap.builder();
    availableApps.stream()
        .filter(a -> a.getType() == JustAppType.CORE)
        .forEach(
            app -> {
              // The cast relies on CORE-typed configs being UserCoreAppConfig instances.
              final CoreApp coreAppType = ((UserCoreAppConfig) app).getApp();
              final String icon = app.getIcon();
              // A stored icon has its "DOCUMENT," part removed and is appended to the preview
              // path, e.g. "DOCUMENT,abc" becomes "/drive/api/previews/image/abc"; without an icon
              // the config's default URL is used.
              final String iconUrl =
                  icon != null
                      ? "/drive/api/previews/image/" + icon.replace("DOCUMENT,", "")
                      : ((UserCoreAppConfig) app).getIconDefaultUrl();
              final String appHomeScreenColor = app.getHomeScreenAppColor();

              // The arguments are, in order, the home screen color, the icon URL and the config's
              // app color.
              appsWithColorsAndIcons.put(
                  coreAppType.getSimpleName(),
                  new ContextAppThemeAttributes(
                      appHomeScreenColor, iconUrl, ((UserCoreAppConfig) app).getAppColor()));
            });
    return appsWithColorsAndIcons;
  }

  private ImmutableMap<String, ContextAppThemeAttributes> externalAppsWithColorsAndIcons(
      final ImmutableList<UserAppConfig> availableApps) {
    final List<UserExternalAppConfig> externalApps =
        availableApps.stream()
            .filter(app -> app.getType() == JustAppType.EXTERNAL)
            .map(UserExternalAppConfig.class::cast)
            .collect(Collectors.toList());

    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appsWithColorsAndIcons =
        ImmutableMap.builder();

    for (final UserExternalAppConfig externalApp : externalApps) {
      final String icon = externalApp.getIcon();

      final String iconUrl =
          icon != null
              ? "/drive/api/previews/image/" + icon.replace("DOCUMENT,", "")
              : externalApp.getIconDefaultUrl();

      // The key is the app id's string form with every "APP," removed. The third attribute is null
      // because no app color is taken for external apps here.
      appsWithColorsAndIcons.put(
          externalApp.getAppId().toString().replace("APP,", ""),
          new ContextAppThemeAttributes(externalApp.getHomeScreenAppColor(), iconUrl, null));
    }

    return appsWithColorsAndIcons.build();
  }

  /**
   * @param designTheme the theme from the design service to be converted
   * @param availableApps the apps for which the theme attributes should be generated
   */
  @Override
  public ContextTheme convertDesignTheme(
      final Theme designTheme, final Iterable<UserAppConfig> availableApps) {
    // Also serves the default-theme path through getDefaultTheme, where the apps are the caller's
    // available configs.
    final ImmutableMap<String, ContextAppThemeAttributes> appThemeAttributes =
        convertAppThemeAttributes(designTheme, availableApps);
    final ImmutableMap<String, String> globalThemeAttributes =
        convertGlobalThemeAttributes(designTheme);

    return new ContextTheme(designTheme.getId(), appThemeAttributes, globalThemeAttributes);
  }

  private ImmutableMap<String, ContextAppThemeAttributes> convertAppThemeAttributes(
      final Theme designTheme, final Iterable<UserAppConfig> availableApps) {
    final var appThemeAttributes = ImmutableMap.<String, ContextAppThemeAttributes>builder();
    // One visitor is reused for all apps; each config's visit call picks the core or external
    // branch.
    final UserAppConfig.Visitor<ContextAppThemeAttributes> visitor =
        new AppThemeAttributesVisitor(designTheme);
    for (final UserAppConfig app : availableApps) {
      // Keys here are AppId.getId() for both kinds of app, whereas the tenant path keys core apps
      // by simple name and external apps by their stripped string form.
      appThemeAttributes.put(app.getAppId().getId(), app.visit(visitor));
    }
    return appThemeAttributes.build();
  }

  /**
   * A missing attribute or a null value is skipped, so the map may be empty; keys are the
   * attribute type names.
   */
  private ImmutableMap<String, String> convertGlobalThemeAttributes(final Theme designTheme) {
    final var globalThemeAttributes = ImmutableMap.<String, String>builder();
    for (final var themeAttributeType : GLOBAL_THEME_ATTRIBUTE_TYPES) {
      final var themeAttribute = designTheme.getAttribute(themeAttributeType);
      if (themeAttribute != null) {
        final String value = themeAttribute.getValue();
        if (value != null) {
          globalThemeAttributes.put(themeAttribute.getAttributeType().name(), value);
        }
      }
    }
    return globalThemeAttributes.build();
  }

  /**
   * Combines a color visitor and an icon visitor into one attribute set per app.
   */
  private static final class AppThemeAttributesVisitor
      implements UserAppConfig.Visitor<ContextAppThemeAttributes> {
    private final AppColorVisitor _color;

    private final AppIconVisitor _icon;

    public AppThemeAttributesVisitor(final Theme designTheme) {
      _color = new AppColorVisitor(designTheme);
      _icon = new AppIconVisitor();
    }

    @Override
    public ContextAppThemeAttributes visitCoreApp(final UserCoreAppConfig config) {
      // Both color arguments come from the same theme attribute lookup, so a core app's first and
      // third values are always equal.
      return new ContextAppThemeAttributes(
          _color.visitCoreApp(config),
          _icon.visitCoreApp(config),
          _color.visitCoreApp(config)); // TODO App color!=highlight color!
    }

    @Override
    public ContextAppThemeAttributes visitExternalApp(final UserExternalAppConfig config) {
      return new ContextAppThemeAttributes(
          _color.visitExternalApp(config), _icon.visitExternalApp(config), null);
    }
  }

  /**
   * For a core app, the color is read from the design theme attribute for its type; for an
   * external app, it is read from the app's own config.
   */
  private static final class AppColorVisitor implements UserAppConfig.Visitor<String> {
    private final Theme _designTheme;

    public AppColorVisitor(final Theme designTheme) {
      _designTheme = designTheme;
    }

    @Override
    public String visitCoreApp(final UserCoreAppConfig config) {
      // A missing attribute and an attribute with a null value both leave the Optional empty, so
      // both cases yield "#000".
      return Optional.ofNullable(_designTheme.getAttribute(config.getThemeAttributeType()))
          .map(ThemeAttribute::getValue)
          // TODO Remove when all themes have the attributed defined
          .orElse("#000");
    }

    @Override
    public String visitExternalApp(final UserExternalAppConfig config) {
      return config.getHomeScreenAppColor();
    }
  }

  /**
   * Icon URLs come from ImageUrlUtil: core apps by app id, external apps by their configured icon.
   * The tenant path builds preview URLs itself instead.
   */
  private static final class AppIconVisitor implements UserAppConfig.Visitor<String> {

    @Override
    public String visitCoreApp(final UserCoreAppConfig config) {
      return ImageUrlUtil.getAppSwitcherLogoUrl(config.getAppId().getId());
    }

    @Override
    public String visitExternalApp(final UserExternalAppConfig config) {
      return ImageUrlUtil.getCustomAppSwitcherLogoUrl(config.getIcon());
    }
  }
}
