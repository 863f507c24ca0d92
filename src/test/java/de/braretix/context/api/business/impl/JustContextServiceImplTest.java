/*
 * Tests JustContextService, which builds a JustContext from the request together with tenant,
 * translation, person, AI and property settings. Each test opens its own Spring context with
 * try-with-resources. The first two tests compare a request with a tenant against one without. The
 * last one puts its own property source ahead of the configuration's, before refresh, to supply a
 * bad upload size.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braretix.context.api.ContextApiConfiguration;
import de.braretix.context.api.business.JustContextService;
import de.braretix.context.api.model.JustContext;
import de.braretix.onx.ai.kafka.KafkaTenantAiSettingsConsumer;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.person.business.PersonSettingService;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;
import de.braretix.onx.translation.business.TranslationService;
import de.braretix.onx.translation.model.TranslationLanguage;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

class JustContextServiceImplTest {

  private static final PersonId ALICE = new PersonId("alice");

  private static final TenantId TENANT = new TenantId("acme");

  @Test
  void contextHoldsUserTenantAndSettings() {
    try (var context = new AnnotationConfigApplicationContext(ContextApiConfiguration.class)) {
      // The name has an ampersand so that the HTML escaping can be checked at the tenant name
      // assertion.
      context.getBean(TenantService.class).putTenant(TENANT, new Tenant("A&B", null));
      context.getBean(TranslationService.class).setTranslationEnabled(TENANT, true);
      context.getBean(PersonSettingService.class).setTranslationLanguage(ALICE, TranslationLanguage.GERMAN);
      context.getBean(KafkaTenantAiSettingsConsumer.class).consume(TENANT, true);

      final JustContext justContext = context.getBean(JustContextService.class)
          .getContext(new AuthorizationContext(ALICE, "de_DE", TENANT));

      assertEquals("de_DE", justContext.getLocale());
      assertEquals(ALICE, justContext.getUserId());
      assertEquals("1.0.0", justContext.getCurrentVersion());
      assertEquals(TENANT, justContext.getTenantId());
      assertEquals("A&amp;B", justContext.getTenantName());
      assertEquals(Map.of(), justContext.getToggles());
      assertFalse(justContext.isMicrosoftTeamsEnabled());
      assertTrue(justContext.isTranslationEnabled());
      assertEquals(TranslationLanguage.GERMAN, justContext.getTranslationLanguage());
      assertEquals("Workspace", justContext.getPlatformName());
      // 10 * 1024 * 1024 = 10,485,760 bytes, so a megabyte counts as 1024 * 1024 here; the long
      // literal keeps the product in long arithmetic.
      assertEquals(10L * 1024 * 1024, justContext.getMaxUploadFileSize());
      assertTrue(justContext.isAiSettingsEnabled());
    }
  }

  @Test
  void requestWithoutTenantGetsNoTenantValues() {
    try (var context = new AnnotationConfigApplicationContext(ContextApiConfiguration.class)) {
      // The person has a language, yet it must not show up without a tenant.
      context.getBean(PersonSettingService.class).setTranslationLanguage(ALICE, TranslationLanguage.GERMAN);

      final JustContext justContext = context.getBean(JustContextService.class)
          .getContext(new AuthorizationContext(ALICE, "en", null));

      assertNull(justContext.getTenantId());
      assertNull(justContext.getTenantName());
      assertFalse(justContext.isTranslationEnabled());
      // Null despite the GERMAN setting, because there is no tenant whose translation could be
      // enabled.
      assertNull(justContext.getTranslationLanguage());
      assertFalse(justContext.isAiSettingsEnabled());
    }
  }

  @Test
  void malformedUploadSizeFailsTheCall() {
    // Created empty so that the property source can be added before any configuration is
    // registered.
    try (var context = new AnnotationConfigApplicationContext()) {
      // addFirst gives this source precedence over the configuration's properties file.
      context.getEnvironment().getPropertySources().addFirst(
          new MapPropertySource("test", Map.of("driveUploadMaxFileSize", "ten megabytes")));
      context.register(ContextApiConfiguration.class);
      // Refresh succeeds with the bad value; the size is parsed only when getContext runs.
      context.refresh();
      final JustContextService service = context.getBean(JustContextService.class);

      assertThrows(IllegalArgumentException.class,
          () -> service.getContext(new AuthorizationContext(ALICE, "en", null)));
    }
  }
}
