/*
 * Tests ContextThemeService by seeding app configs, tenants and tenant design themes into the
 * beans of a fresh Spring context, then checking the per-app and global attributes of the returned
 * ContextTheme. The tenant path combines the tenant's design colour and logo id with the
 * configured apps. A request without a tenant gets the "default" design theme. convertDesignTheme
 * works only on the theme and the app list it is given. The tests also cover attributes without
 * values and the rules of the tenant lookup.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.braretix.context.api.ContextApiConfiguration;
import de.braretix.context.api.business.ContextThemeService;
import de.braretix.context.api.model.ContextAppThemeAttributes;
import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserCoreAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeAttribute;
import de.braretix.onx.design.shared.model.ThemeAttributeType;
import de.braretix.onx.design.shared.model.ThemeId;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ContextThemeServiceImplTest {

  private static final TenantId TENANT = new TenantId("acme");

  /**
   * JUnit makes a new instance per test method, so each test gets its own context and the
   * in-memory beans never carry data between tests.
   */
  private final AnnotationConfigApplicationContext _context =
      new AnnotationConfigApplicationContext(ContextApiConfiguration.class);

  /**
   * Taken from the same context that the helpers seed, so seeded data is visible to the service.
   */
  private final ContextThemeService _service = _context.getBean(ContextThemeService.class);

  @AfterEach
  void close() {
    _context.close();
  }

  @Test
  void tenantRequestGetsTheTenantTheme() {
    addApps(new UserCoreAppConfig(CoreApp.DRIVE, "DOCUMENT,7", "#111", "#222", InitialVisibility.VISIBLE),
        new UserCoreAppConfig(CoreApp.CHAT, null, "#333", "#444", InitialVisibility.VISIBLE),
        wiki(null));
    putTenant(TENANT, "logo-1");

    final ContextTheme theme = _service.getTheme(request(TENANT));

    // Tenant themes carry no theme id, unlike the design themes below.
    assertNull(theme.getThemeId());
    // "DOCUMENT,7" loses its "DOCUMENT," prefix and becomes the preview image URL ending in 7.
    assertAttributes("#111", "/drive/api/previews/image/7", "#222", theme, "drive");
    assertAttributes("#333", "/appswitcher/logos/chat.svg", "#444", theme, "chat");
    // Calendar was never added, yet the tenant path includes it with "#fb8c00" for both colours
    // and an empty icon URL.
    assertAttributes("#fb8c00", "", "#fb8c00", theme, "calendar");
    // An external app has no app colour (null). With no icon reference it keeps its own default
    // URL "/wiki.png".
    assertAttributes("#555", "/wiki.png", null, theme, "wiki");
    // The tenant theme colour "#0af" goes under the notification count key, and the logo id is
    // added beside it.
    assertEquals(Map.of("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR", "#0af", "TENANT_LOGO_ID",
        "logo-1"), theme.getGlobalThemeAttributes());
  }

  @Test
  void requestWithoutTenantGetsTheDefaultDesignTheme() {
    addApps(new UserCoreAppConfig(CoreApp.CHAT, null, "#333", "#444", InitialVisibility.VISIBLE));

    final ContextTheme theme = _service.getTheme(request(null));

    assertEquals(new ThemeId("default"), theme.getThemeId());
    // Only configured apps appear here; the calendar entry seen on the tenant path is absent.
    assertEquals(Set.of("chat"), theme.getAppThemeAttributes().keySet());
    assertAttributes("#43a047", "/appswitcher/logos/chat.svg", "#43a047", theme, "chat");
    assertEquals(Map.of("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR", "#e2001a"),
        theme.getGlobalThemeAttributes());
  }

  @Test
  void designThemeIsConvertedForTheGivenApps() {
    final Theme designTheme = new Theme(new ThemeId("dark"), List.of(
        new ThemeAttribute(ThemeAttributeType.DRIVE_APP_COLOR, "#008"),
        new ThemeAttribute(ThemeAttributeType.BRAND_LOGO, "brand.svg")));
    final List<UserAppConfig> apps = List.of(
        new UserCoreAppConfig(CoreApp.DRIVE, "DOCUMENT,7", "#111", "#222", InitialVisibility.VISIBLE),
        new UserCoreAppConfig(CoreApp.CHAT, null, "#333", "#444", InitialVisibility.VISIBLE),
        wiki("DOCUMENT,9"));

    // Nothing is seeded, so the result depends only on the arguments.
    final ContextTheme theme = _service.convertDesignTheme(designTheme, apps);

    assertEquals(new ThemeId("dark"), theme.getThemeId());
    // Drive takes DRIVE_APP_COLOR "#008" for both colours and its default logo, ignoring the icon
    // reference "DOCUMENT,7".
    assertAttributes("#008", "/appswitcher/logos/drive.svg", "#008", theme, "drive");
    // Chat has no attribute in the theme and falls back to "#000".
    assertAttributes("#000", "/appswitcher/logos/chat.svg", "#000", theme, "chat");
    // The external app keeps its own "#555", and unlike the core apps its icon reference
    // "DOCUMENT,9" still becomes a preview URL.
    assertAttributes("#555", "/drive/api/previews/image/9", null, theme, "wiki");
    // An attribute that is not an app colour becomes a global attribute keyed by its enum name.
    assertEquals(Map.of("BRAND_LOGO", "brand.svg"), theme.getGlobalThemeAttributes());
  }

  @Test
  void designThemeAttributeWithoutValueIsLeftOut() {
    final Theme designTheme = new Theme(new ThemeId("light"), List.of(
        new ThemeAttribute(ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR, "#fff"),
        new ThemeAttribute(ThemeAttributeType.BRAND_LOGO, null)));

    // The null BRAND_LOGO value is left out of the map rather than mapped to null; an empty app
    // list is accepted.
    assertEquals(Map.of("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR", "#fff"),
        _service.convertDesignTheme(designTheme, List.of()).getGlobalThemeAttributes());
  }

  @Test
  void tenantLogoIdNeedsAKnownTenantWithALogo() {
    final TenantId unknown = new TenantId("unknown");
    _context.getBean(de.braretix.onx.tenantdesign.ThemeService.class)
        .setTheme(unknown, new de.braretix.onx.tenantdesign.model.Theme("#0af"));
    // A design theme alone is not enough: the TenantService has no tenant under this id, so
    // getTheme throws.
    assertThrows(NoSuchElementException.class, () -> _service.getTheme(request(unknown)));

    putTenant(TENANT, null);
    // A tenant whose logo id is null gives no TENANT_LOGO_ID key at all.
    assertEquals(Set.of("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR"),
        _service.getTheme(request(TENANT)).getGlobalThemeAttributes().keySet());
  }

  private void addApps(final UserAppConfig... apps) {
    for (final UserAppConfig app : apps) {
      _context.getBean(AppConfigService.class).addAppConfig(app);
    }
  }

  /**
   * Registers both the tenant and its design theme "#0af", which is what the tenant-path
   * assertions expect.
   */
  private void putTenant(final TenantId tenantId, final String logoId) {
    _context.getBean(TenantService.class).putTenant(tenantId, new Tenant("Acme", logoId));
    _context.getBean(de.braretix.onx.tenantdesign.ThemeService.class)
        .setTheme(tenantId, new de.braretix.onx.tenantdesign.model.Theme("#0af"));
  }

  /**
   * An icon of null makes the theme use the default "/wiki.png".
   */
  private static UserExternalAppConfig wiki(final String icon) {
    return new UserExternalAppConfig(new AppId("wiki"), icon, "/wiki.png", "#555",
        InitialVisibility.VISIBLE, Set.of(AdaExternalAppConfigClient.DESKTOP));
  }

  private static AuthorizationContext request(final TenantId tenantId) {
    // Only the tenant differs between requests; the person and the "en" locale stay fixed.
    return new AuthorizationContext(new PersonId("alice"), "en", tenantId);
  }

  private static void assertAttributes(final String homeScreenColor, final String iconUrl,
      final String appColor, final ContextTheme theme, final String appKey) {
    // If the app key is missing, get returns null and the next line fails with a
    // NullPointerException, not an assertion message.
    final ContextAppThemeAttributes attributes = theme.getAppThemeAttributes().get(appKey);
    assertEquals(homeScreenColor, attributes.getAppHomeScreenColor());
    assertEquals(iconUrl, attributes.getAppIconUrl());
    assertEquals(appColor, attributes.getAppColor());
  }
}
