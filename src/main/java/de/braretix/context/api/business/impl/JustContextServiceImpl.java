/*
 * Assembles the per-request JustContext for the authenticated user: locale, user, server version,
 * tenant id and name, translation settings, a flag from the injected Teams property, the default
 * site title, the upload size limit in bytes, and whether the tenant has AI settings enabled. Each
 * tenant-dependent value is resolved from the optional tenant id. Without a tenant, the tenant id,
 * name and translation language are null and both tenant flags are false.
 */
package de.braretix.context.api.business.impl;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.google.common.collect.ImmutableMap;

import de.braretix.context.api.business.JustContextService;
import de.braretix.context.api.model.JustContext;
import de.braretix.onx.ai.kafka.KafkaTenantAiSettingsConsumer;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.person.business.PersonSettingService;
import de.braretix.onx.server.business.JucoServerVersionService;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;
import de.braretix.onx.translation.business.TranslationService;
import de.braretix.onx.translation.model.TranslationLanguage;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.unit.DataSize;

@Service
public class JustContextServiceImpl
    implements JustContextService
{
    private final Settings                       _settings;
    private final JucoServerVersionService       _jucoServerVersionService;
    private final TenantService                  _tenantService;
    private final TranslationService             _translationService;
    /**
     * Read once from the microsoftTeamsEnabled property at construction and passed unchanged into
     * every context.
     */
    private final Boolean                        _microsoftTeamsEnabled;
    private final PersonSettingService           _personSettingService;
    private final KafkaTenantAiSettingsConsumer  _kafkaTenantAiSettingsConsumer;

    @Autowired
    public JustContextServiceImpl(final Settings settings,
                                  final JucoServerVersionService jucoServerVersionService,
                                  final TenantService tenantService,
                                  final TranslationService translationService,
                                  final PersonSettingService personSettingService,
                                  @Value("${microsoftTeamsEnabled}") final Boolean microsoftTeamsEnabled,
                                  final KafkaTenantAiSettingsConsumer kafkaTenantAiSettingsConsumer)
    {
        _settings = settings;
        _jucoServerVersionService = jucoServerVersionService;
        _tenantService = tenantService;
        _translationService = translationService;
        _microsoftTeamsEnabled = microsoftTeamsEnabled;
        _personSettingService = personSettingService;
        _kafkaTenantAiSettingsConsumer = kafkaTenantAiSettingsConsumer;
    }

    @Override
    public JustContext getContext(final AuthorizationContext authContext)
    {
        final Optional<TenantId> tenantId = authContext.getOptionalTenantId();
        // This is empty both when there is no tenant id and when the tenant service finds no
        // tenant for it, so tenantName below is null in either case.
        final Optional<Tenant> tenant = tenantId.flatMap(_tenantService::getTenantById);
        final String tenantName = tenant.map(Tenant::getName).orElse(null);
        // filter(...).isPresent() calls the translation service only when a tenant id exists, and
        // yields false otherwise.
        final boolean translationEnabled = tenantId.filter(_translationService::isTranslationEnabled).isPresent();
        // The user's language is looked up only when translation is enabled; it is null otherwise,
        // or when the user has none set.
        final TranslationLanguage translationLanguage =
                translationEnabled ? _personSettingService.getTranslationLanguage(
                        authContext.getUserId()).orElse(null) : null;
        // Spring DataSize parses the configured text with binary units, for example "10MB" gives
        // 10 * 1024 * 1024 = 10485760 bytes. Text without a unit counts as bytes, and text that
        // cannot be parsed throws IllegalArgumentException.
        final long maxUploadFileSize =
                DataSize.parse(_settings.driveUploadMaxFileSize().getStringValue()).toBytes();

        final boolean tenantHasAiSettingsEnabled =
                tenantId.filter(_kafkaTenantAiSettingsConsumer::tenantAiSettingsEnabled).isPresent();

        // The arguments are positional, so their order must match the JustContext constructor.
        return new JustContext(
                authContext.getLocale(),
                authContext.getUserId(),
                _jucoServerVersionService.getCurrentVersion(),
                tenantId.orElse(null),
                tenantName,
                getFeatureToggles(),
                _microsoftTeamsEnabled,
                translationEnabled,
                translationLanguage,
                _settings.getDefaultSiteTitle(),
                maxUploadFileSize,
                tenantHasAiSettingsEnabled
        );
    }

    /**
     * The builder gets no entries, so every context carries an empty feature-toggle map.
     */
    private ImmutableMap<String, Boolean> getFeatureToggles()
    {
        return ImmutableMap.<String, Boolean>builder().build();
    }
}
