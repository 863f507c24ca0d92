/*
 * Builds a Spring context from ContextApiConfiguration, puts data into its in-memory platform
 * beans, then calls the theme, home screen and context services and prints each result as JSON.
 * The services and the seeding code share the same singleton beans, so everything put in before
 * the calls is what the services read. There are two requests. One has a tenant and gets the
 * tenant paths. The other has a null tenant and gets the default design theme and no tenant
 * values. The home screen calls run in this order: default layout, save, read the saved layout,
 * delete, then read the default again.
 */
package de.braretix.context.api.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;

import de.braretix.context.api.ContextApiConfiguration;
import de.braretix.context.api.business.ContextThemeService;
import de.braretix.context.api.business.HomeScreenService;
import de.braretix.context.api.business.JustContextService;
import de.braretix.context.api.model.LastUsedJustApp;
import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.ai.kafka.KafkaTenantAiSettingsConsumer;
import de.braretix.onx.appswitcher.business.AppConfigService;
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
import de.braretix.onx.person.business.PersonSettingService;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;
import de.braretix.onx.translation.business.TranslationService;
import de.braretix.onx.translation.model.TranslationLanguage;

import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the services, gives the platform stand-ins some data and prints what each service returns.
 */
public final class ContextApiExample {

  /**
   * Shared by print and by the final parse; a default mapper, so the output follows the result
   * classes' getters and Jackson annotations.
   */
  private static final ObjectMapper JSON = new ObjectMapper();

  public static void main(final String[] args) throws Exception {
    // Try-with-resources closes the context and its beans when main returns or throws.
    try (var context = new AnnotationConfigApplicationContext(ContextApiConfiguration.class)) {
      final TenantId tenantId = new TenantId("acme");
      // Per the theme tests, the tenant's logo id comes back as the TENANT_LOGO_ID global
      // attribute, so "logo-42" should appear there.
      context.getBean(TenantService.class).putTenant(tenantId, new Tenant("Smith & Sons", "logo-42"));
      // Fully qualified because the imported Theme is the design model class. Per the tests, this
      // colour becomes HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR in the tenant theme.
      context.getBean(de.braretix.onx.tenantdesign.ThemeService.class)
          .setTheme(tenantId, new de.braretix.onx.tenantdesign.model.Theme("#0055aa"));
      context.getBean(TranslationService.class).setTranslationEnabled(tenantId, true);
      context.getBean(KafkaTenantAiSettingsConsumer.class).consume(tenantId, true);
      final AuthorizationContext alice =
          new AuthorizationContext(new PersonId("alice"), "en_GB", tenantId);
      // A null tenant sends getTheme to the default design theme and leaves the tenant fields of
      // the context null.
      final AuthorizationContext guest =
          new AuthorizationContext(new PersonId("guest"), "de_DE", null);
      // Stored per person. The context tests report it only for a request whose tenant has
      // translation enabled, as set above.
      context.getBean(PersonSettingService.class)
          .setTranslationLanguage(alice.getUserId(), TranslationLanguage.GERMAN);

      final AppConfigService apps = context.getBean(AppConfigService.class);
      // The icon reference "DOCUMENT,4711" turns into the preview URL
      // "/drive/api/previews/image/4711" in the tenant theme. FORCED puts drive into the first
      // free home screen slot when a layout lacks it.
      apps.addAppConfig(new UserCoreAppConfig(CoreApp.DRIVE, "DOCUMENT,4711", "#112233", "#445566",
          InitialVisibility.FORCED));
      apps.addAppConfig(new UserCoreAppConfig(CoreApp.CHAT, null, "#778899", "#aabbcc",
          InitialVisibility.VISIBLE));
      // An external app offered only to DESKTOP clients, so it is part of the DESKTOP layouts
      // below.
      apps.addAppConfig(new UserExternalAppConfig(new AppId("wiki"), null, "/wiki/logo.png",
          "#334455", InitialVisibility.VISIBLE, Set.of(AdaExternalAppConfigClient.DESKTOP)));

      final ContextThemeService themes = context.getBean(ContextThemeService.class);
      print("tenant theme", themes.getTheme(alice));
      print("default theme", themes.getTheme(guest));
      final Theme designTheme = new Theme(new ThemeId("dark"), List.of(
          new ThemeAttribute(ThemeAttributeType.DRIVE_APP_COLOR, "#000080"),
          new ThemeAttribute(ThemeAttributeType.BRAND_LOGO, "brand.svg")));
      // The three app configs are passed in explicitly. Drive takes DRIVE_APP_COLOR for both of
      // its colours, and BRAND_LOGO becomes a global attribute.
      print("design theme", themes.convertDesignTheme(designTheme, apps.getAvailableAppConfigs(alice)));

      final HomeScreenService homeScreen = context.getBean(HomeScreenService.class);
      print("default layout", homeScreen.getHomeScreenApps(alice, AdaExternalAppConfigClient.DESKTOP));
      // Traced as in the service tests: "gone" is not a configured app and is dropped, and forced
      // drive fills the first page's free slot. The result is [wiki, drive], [chat].
      homeScreen.setHomeScreenApps(alice, ImmutableList.of(
          ImmutableList.of(new AppId("wiki"), new AppId("gone")), ImmutableList.of(new AppId("chat"))));
      print("saved layout", homeScreen.getHomeScreenApps(alice, AdaExternalAppConfigClient.DESKTOP));
      // After deletion, reading yields the default layout again.
      homeScreen.deleteHomeScreenApps(alice);
      print("after delete", homeScreen.getHomeScreenApps(alice, AdaExternalAppConfigClient.DESKTOP));

      // The tests expect the tenant name HTML-escaped, so "&" comes back as "&amp;".
      print("context", context.getBean(JustContextService.class).getContext(alice));
      print("last used app", JSON.readValue("{\"appId\":\"chat\"}", LastUsedJustApp.class));
    }
  }

  /**
   * Serialisation errors propagate out of main through its throws clause.
   */
  private static void print(final String label, final Object result) throws Exception {
    System.out.println(label + ": " + JSON.writeValueAsString(result));
  }
}
