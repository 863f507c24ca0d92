/*
 * Builds a user's paged home screen of app ids. The stored layout is first filtered to apps the
 * user can still use, then excess apps on each page are pushed forward, and forced apps not yet
 * shown fill the free slots. When no apps are stored, a default layout is built from all apps not
 * marked invisible. Reads go through getHomeScreenApps with the caller's client. Writes go through
 * setHomeScreenApps, which runs the same normalization with the desktop client before storing, so
 * what is stored is already filtered and balanced. Pages hold at most eight apps on the first page
 * and twelve on later ones.
 */
package de.braretix.context.api.business.impl;

import static com.google.common.collect.ImmutableList.toImmutableList;
import static com.google.common.collect.ImmutableSet.toImmutableSet;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import de.braretix.context.api.business.HomeScreenService;
import de.braretix.onx.ada.model.AdaExternalAppConfigClient;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserCoreAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.person.business.PersonSettingService;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HomeScreenServiceImpl
    implements HomeScreenService
{
    /**
     * Default layouts are padded to this page count; stored layouts keep the number of pages they
     * came with.
     */
    private static final int MAX_HOME_SCREEN_PAGES = 10;
    /**
     * These caps are shared by balancing, forced-app merging and the default layout; page 0 always
     * uses the smaller one.
     */
    private static final int MAX_APPS_ON_FIRST_PAGE = 8;
    private static final int MAX_APPS_ON_OTHER_PAGES = 12;

    private final PersonSettingService _personSettingsService;
    private final AppConfigService     _appConfigService;

    @Autowired
    public HomeScreenServiceImpl(final PersonSettingService personSettingsService,
                                 final AppConfigService appConfigService)
    {
        _personSettingsService = personSettingsService;
        _appConfigService = appConfigService;
    }

    @Override
    public ImmutableList<ImmutableList<AppId>> getHomeScreenApps(final AuthorizationContext authContext,
                                                                 final AdaExternalAppConfigClient client)
    {
        final PersonId personId = authContext.getUserId();
        final Optional<TenantId> tenantId = authContext.getOptionalTenantId();

        final ImmutableList<UserAppConfig> allAvailableApps = _appConfigService.getAvailableAppConfigs(authContext, client);

        // Without a tenant no stored layout is read, so this empty list makes
        // createHomeScreenConfiguration return the default layout.
        ImmutableList<ImmutableList<AppId>> homeScreenApps = ImmutableList.of();
        if (tenantId.isPresent())
        {
            homeScreenApps = _personSettingsService.getHomeScreenApps(personId, tenantId.get());
        }

        return createHomeScreenConfiguration(homeScreenApps, allAvailableApps, client);
    }

    @Override
    public void setHomeScreenApps(final AuthorizationContext authContext,
                                  final ImmutableList<ImmutableList<AppId>> homeScreenApps)
    {
        // This overload takes no client, and forced apps below are judged for DESKTOP, so the
        // mobile-only rule in IsForcedAppVisitor never adds apps on this path.
        final ImmutableList<UserAppConfig> allAvailableApps = _appConfigService.getAvailableAppConfigs(authContext);

        final ImmutableList<ImmutableList<AppId>> newHomeScreenAppConfiguration =
                createHomeScreenConfiguration(homeScreenApps, allAvailableApps, AdaExternalAppConfigClient.DESKTOP);
        // The normalized layout is stored, not the raw input; unlike the read path, this needs a
        // tenant id from getTenantId rather than the optional one.
        _personSettingsService.setHomeScreenApps(authContext.getUserId(), newHomeScreenAppConfiguration,
                                                 authContext.getTenantId());
    }

    @Override
    public void deleteHomeScreenApps(final AuthorizationContext authContext)
    {
        // Only the user id is passed, with no tenant id, unlike the store call in
        // setHomeScreenApps.
        _personSettingsService.deleteHomeScreenApps(authContext.getUserId());
    }

    @VisibleForTesting
    ImmutableList<ImmutableList<AppId>> createHomeScreenConfiguration(final ImmutableList<ImmutableList<AppId>> homeScreenApps,
                                                                      final ImmutableList<UserAppConfig> availableApps,
                                                                      final AdaExternalAppConfigClient client)
    {
        // This is true both when there are no pages and when every page is empty, since allMatch
        // on an empty stream is true; for example [[], []] gives the default layout.
        final boolean showDefaultHomeScreen = homeScreenApps.stream().allMatch(AbstractCollection::isEmpty);
        if (showDefaultHomeScreen)
        {
            return getDefaultApps(availableApps);
        }
        else
        {
            // The order of steps matters. Unavailable apps are dropped first, so balancing counts
            // only apps that stay. Forced apps are looked up after balancing, so they are matched
            // against the final pages and only fill slots still free.
            final ImmutableList<ImmutableList<AppId>> availableHomeScreenApps =
                    getAvailableHomeScreenApps(homeScreenApps, availableApps);

            final ImmutableList<ImmutableList<AppId>> balancedHomeScreenPages = balanceHomeScreenPages(availableHomeScreenApps);

            final ImmutableList<AppId> additionalForcedApps = getAdditionalForcedApps(balancedHomeScreenPages, availableApps, client);

            return mergeAdditionalForcedIntoHomeScreenApps(balancedHomeScreenPages, additionalForcedApps);
        }
    }

    /**
     * Keeps the page count and pushes each page's excess to the front of the next page. Example:
     * pages of 10 and 5 apps give page 0 its first 8 apps, and page 1 becomes the 2 carried apps
     * followed by its own 5, so 7 in all. Excess still left after the last page is not added to
     * the result.
     */
    @VisibleForTesting
    ImmutableList<ImmutableList<AppId>> balanceHomeScreenPages(final ImmutableList<ImmutableList<AppId>> homeScreenApps)
    {
        final List<AppId> remainingAppsToPlace = new ArrayList<>();
        final List<ImmutableList<AppId>> mergedHomeScreenApps = new ArrayList<>();

        for (int pageIndex = 0; pageIndex < homeScreenApps.size(); pageIndex++)
        {
            final List<AppId> mutablePage = new ArrayList<>(homeScreenApps.get(pageIndex));
            final int maxAppsOnPage = (pageIndex == 0) ? MAX_APPS_ON_FIRST_PAGE : MAX_APPS_ON_OTHER_PAGES;

            final int numberOfRemainingAppsToPlace = remainingAppsToPlace.size();
            if (numberOfRemainingAppsToPlace > 0)
            {
                // Carried apps go first, so they stay ahead of this page's own apps.
                mutablePage.addAll(0, remainingAppsToPlace);
                remainingAppsToPlace.clear();
            }
            final boolean pageHasTooManyApps = mutablePage.size() > maxAppsOnPage;
            if (pageHasTooManyApps)
            {
                final List<AppId> overflowingApps = mutablePage.subList(maxAppsOnPage, mutablePage.size());
                // The sublist is a view on mutablePage, so it is copied into the carry list before
                // the page is shrunk.
                remainingAppsToPlace.addAll(overflowingApps);
                mutablePage.removeAll(overflowingApps);
            }
            mergedHomeScreenApps.add(ImmutableList.copyOf(mutablePage));
        }
        return ImmutableList.copyOf(mergedHomeScreenApps);
    }

    /**
     * Walks the pages in order and fills each page's free slots with forced apps in their given
     * order; the page count never grows. Example: with pages of 6 and 12 apps and 3 forced apps,
     * page 0 has 2 free slots and takes the first two, page 1 has none, and the third forced app
     * is not placed.
     */
    @VisibleForTesting
    ImmutableList<ImmutableList<AppId>> mergeAdditionalForcedIntoHomeScreenApps(final ImmutableList<ImmutableList<AppId>> homeScreenApps,
                                                                                final ImmutableList<AppId> additionalForcedApps)
    {
        if (additionalForcedApps.isEmpty())
        {
            // The input is returned as is, without copying its pages.
            return homeScreenApps;
        }
        final List<AppId> remainingForcedAppsToAdd = new ArrayList<>(additionalForcedApps);
        final List<ImmutableList<AppId>> mergedHomeScreenApps = new ArrayList<>();

        for (int pageIndex = 0; pageIndex < homeScreenApps.size(); pageIndex++)
        {
            final List<AppId> mutablePage = new ArrayList<>(homeScreenApps.get(pageIndex));

            // This is zero or less only when a page already holds its cap or more; the check below
            // then skips the page.
            final int freeSlotsOnPage = (pageIndex == 0)
                    ? MAX_APPS_ON_FIRST_PAGE - mutablePage.size()
                    : MAX_APPS_ON_OTHER_PAGES - mutablePage.size();

            final int numberOfRemainingAppsToPlace = remainingForcedAppsToAdd.size();

            if (numberOfRemainingAppsToPlace > 0 && freeSlotsOnPage > 0)
            {
                if (numberOfRemainingAppsToPlace <= freeSlotsOnPage)
                {
                    mutablePage.addAll(remainingForcedAppsToAdd);
                    remainingForcedAppsToAdd.clear();
                }
                else
                {
                    final List<AppId> appsToPlace = remainingForcedAppsToAdd.subList(0, freeSlotsOnPage);
                    mutablePage.addAll(appsToPlace);
                    remainingForcedAppsToAdd.removeAll(appsToPlace);
                }
            }
            mergedHomeScreenApps.add(ImmutableList.copyOf(mutablePage));
        }
        return ImmutableList.copyOf(mergedHomeScreenApps);
    }

    /**
     * Takes every app not marked INVISIBLE, in availableApps order, puts the first 8 on page 0,
     * splits the rest into pages of 12, then pads with empty pages up to ten. Example: 30 apps
     * give pages of 8, 12 and 10, and pagesToAdd = 10 - 1 - 2 = 7, so ten pages in all. With no
     * apps the result is ten empty pages.
     */
    @VisibleForTesting
    ImmutableList<ImmutableList<AppId>> getDefaultApps(final ImmutableList<UserAppConfig> availableApps)
    {
        final ImmutableList<AppId> defaultApps = availableApps.stream()
                .filter(availableApp -> availableApp.getInitialVisibility() != InitialVisibility.INVISIBLE)
                .map(UserAppConfig::getAppId)
                .collect(toImmutableList());

        final ImmutableList<AppId> firstPage;
        final ImmutableList<ImmutableList<AppId>> otherPages;
        if (defaultApps.size() <= MAX_APPS_ON_FIRST_PAGE)
        {
            firstPage = defaultApps;
            otherPages = ImmutableList.of();
        }
        else
        {
            firstPage = defaultApps.subList(0, MAX_APPS_ON_FIRST_PAGE);
            final ImmutableList<AppId> remainingDefaultApps = defaultApps.subList(MAX_APPS_ON_FIRST_PAGE, defaultApps.size());
            // Lists.partition returns views, so each chunk is copied into an immutable list; the
            // last chunk may hold fewer than 12 apps.
            otherPages = Lists.partition(remainingDefaultApps, MAX_APPS_ON_OTHER_PAGES).stream()
                    .map(ImmutableList::copyOf)
                    .collect(toImmutableList());
        }

        final ImmutableList.Builder<ImmutableList<AppId>> pagedDefaultAppsBuilder = ImmutableList.<ImmutableList<AppId>>builder()
                .add(firstPage)
                .addAll(otherPages);
        // This goes negative above 8 + 9 * 12 = 116 apps; the loop then adds nothing and the
        // result has more than ten pages.
        final int pagesToAdd = MAX_HOME_SCREEN_PAGES - 1 - otherPages.size();
        for (int i = 0; i < pagesToAdd; i++)
        {
            pagedDefaultAppsBuilder.add(ImmutableList.of());
        }
        return pagedDefaultAppsBuilder.build();
    }

    /**
     * Removes ids that are not in availableApps from each page, keeping the page count and the
     * order within pages; a page can end up empty, and balancing may then move carried apps into
     * it.
     */
    @VisibleForTesting
    ImmutableList<ImmutableList<AppId>> getAvailableHomeScreenApps(final ImmutableList<ImmutableList<AppId>> homeScreenApps,
                                                                   final ImmutableList<UserAppConfig> availableApps)
    {
        final ImmutableSet<AppId> availableAppIds = availableApps.stream()
                .map(UserAppConfig::getAppId)
                .collect(toImmutableSet());

        return homeScreenApps.stream()
                .map(page -> page.stream()
                        .filter(availableAppIds::contains)
                        .collect(toImmutableList()))
                .collect(toImmutableList());
    }

    /**
     * Returns the app ids the visitor marks as forced for the client that are not already on any
     * page, in availableApps order, so a forced app the user has already placed keeps its
     * position.
     */
    @VisibleForTesting
    ImmutableList<AppId> getAdditionalForcedApps(final ImmutableList<ImmutableList<AppId>> homeScreenApps,
                                                 final ImmutableList<UserAppConfig> availableApps,
                                                 final AdaExternalAppConfigClient client)
    {
        final ImmutableSet<AppId> validUserAppIdsSet = homeScreenApps.stream()
                .flatMap(Collection::stream)
                .collect(toImmutableSet());

        return availableApps.stream()
                .filter(app -> app.visit(new IsForcedAppVisitor(client)))
                .map(UserAppConfig::getAppId)
                .filter(Predicate.not(validUserAppIdsSet::contains))
                .collect(toImmutableList());
    }

    /**
     * Decides, per app type, whether an app must appear on the home screen for the requested
     * client.
     */
    private static final class IsForcedAppVisitor
        implements UserAppConfig.Visitor<Boolean>
    {
        private final AdaExternalAppConfigClient _requestedClient;

        private IsForcedAppVisitor(final AdaExternalAppConfigClient requestedClient)
        {
            _requestedClient = requestedClient;
        }

        @Override
        public Boolean visitCoreApp(final UserCoreAppConfig config)
        {
            return config.getInitialVisibility() == InitialVisibility.FORCED;
        }

        @Override
        public Boolean visitExternalApp(final UserExternalAppConfig config)
        {
            // && binds tighter than ||, so an external app is forced when it is marked FORCED, or
            // when the request comes from MOBILE and the app's client set is exactly {MOBILE}; an
            // app listing both MOBILE and DESKTOP does not qualify.
            return config.getInitialVisibility() == InitialVisibility.FORCED
                    || _requestedClient == AdaExternalAppConfigClient.MOBILE
                    && config.getClients().equals(Set.of(AdaExternalAppConfigClient.MOBILE));
        }
    }
}
