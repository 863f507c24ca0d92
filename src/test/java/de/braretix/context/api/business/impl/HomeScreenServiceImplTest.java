/*
 * Tests HomeScreenServiceImpl both through its public read, save and delete calls and through its
 * layout helpers called directly. A layout is a list of pages, each a list of AppIds. Each test
 * instance builds its own Spring context, and before each test drive is added as FORCED and chat
 * as VISIBLE, in that order. Direct writes to PersonSettingService check that the service cleans
 * layouts on both read and save. Page capacities of 8 then 12 and the ten default pages follow
 * from the assertions.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.ImmutableList;

import de.braretix.context.api.ContextApiConfiguration;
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
import de.braretix.onx.person.business.PersonSettingService;

import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class HomeScreenServiceImplTest {

  private static final AdaExternalAppConfigClient DESKTOP = AdaExternalAppConfigClient.DESKTOP;

  private static final AppId DRIVE = new AppId("drive");

  private static final AppId CHAT = new AppId("chat");

  private static final AuthorizationContext ALICE =
      new AuthorizationContext(new PersonId("alice"), "en", new TenantId("acme"));

  private final AnnotationConfigApplicationContext _context =
      new AnnotationConfigApplicationContext(ContextApiConfiguration.class);

  /**
   * The implementation type, not the interface, is needed for the helper methods called below.
   */
  private final HomeScreenServiceImpl _service = _context.getBean(HomeScreenServiceImpl.class);

  private final PersonSettingService _personSettings = _context.getBean(PersonSettingService.class);

  @BeforeEach
  void addApps() {
    // Config order matters: the default first page lists the apps in it, so [drive, chat].
    final AppConfigService appConfigs = _context.getBean(AppConfigService.class);
    appConfigs.addAppConfig(
        new UserCoreAppConfig(CoreApp.DRIVE, null, "#111", "#222", InitialVisibility.FORCED));
    appConfigs.addAppConfig(
        new UserCoreAppConfig(CoreApp.CHAT, null, "#333", "#444", InitialVisibility.VISIBLE));
  }

  @AfterEach
  void close() {
    _context.close();
  }

  @Test
  void storedLayoutIsCleanedOnRead() {
    // Written past the service, so the stored layout is uncleaned. Reading drops "gone" and
    // appends forced drive, giving [chat, drive], [].
    _personSettings.setHomeScreenApps(ALICE.getUserId(),
        layout(ImmutableList.of(CHAT, new AppId("gone")), ImmutableList.of()), ALICE.getTenantId());

    assertEquals(layout(ImmutableList.of(CHAT, DRIVE), ImmutableList.of()),
        _service.getHomeScreenApps(ALICE, DESKTOP));
  }

  @Test
  void layoutIsStoredCleanedForTheUserAndTenant() {
    // Cleaning also happens on save: [gone], [chat] is stored as [drive], [chat], keyed by the
    // user and the tenant.
    _service.setHomeScreenApps(ALICE, layout(ImmutableList.of(new AppId("gone")), ImmutableList.of(CHAT)));

    assertEquals(layout(ImmutableList.of(DRIVE), ImmutableList.of(CHAT)),
        _personSettings.getHomeScreenApps(ALICE.getUserId(), ALICE.getTenantId()));
  }

  @Test
  void deletedLayoutGivesTheDefaultBack() {
    _service.setHomeScreenApps(ALICE, layout(ImmutableList.of(CHAT)));

    _service.deleteHomeScreenApps(ALICE);

    final ImmutableList<ImmutableList<AppId>> homeScreen = _service.getHomeScreenApps(ALICE, DESKTOP);
    // The deleted layout is replaced by the ten-page default.
    assertEquals(10, homeScreen.size());
    assertEquals(ImmutableList.of(DRIVE, CHAT), homeScreen.get(0));
  }

  @Test
  void overflowMovesToTheFrontOfTheNextPageAndPastTheLastPageIsDropped() {
    final ImmutableList<AppId> ten = ids("a", 10);
    final ImmutableList<AppId> three = ids("b", 3);

    final ImmutableList<ImmutableList<AppId>> balanced =
        _service.balanceHomeScreenPages(layout(ten, three));

    // Page 0 holds 8, so a0 to a7 stay, and a8 and a9 move ahead of b0 to b2 on page 1.
    assertEquals(ten.subList(0, 8), balanced.get(0));
    assertEquals(ImmutableList.builder().addAll(ten.subList(8, 10)).addAll(three).build(),
        balanced.get(1));
    // With no next page, the overflow a8 of a single page of nine is dropped.
    assertEquals(layout(ids("a", 8)), _service.balanceHomeScreenPages(layout(ids("a", 9))));
  }

  @Test
  void forcedAppsFillFreeSlotsPageByPageAndTheRestIsDropped() {
    final ImmutableList<AppId> forced = ids("f", 3);

    final ImmutableList<ImmutableList<AppId>> merged =
        _service.mergeAdditionalForcedIntoHomeScreenApps(layout(ids("a", 7), ids("b", 11)), forced);

    // Page 0 has 7 of its 8 slots used, so f0 lands at index 7. Page 1 has 11 of 12, so f1 lands
    // at index 11. No slot is left for f2, and the total stays 8 + 12.
    assertEquals(forced.get(0), merged.get(0).get(7));
    assertEquals(forced.get(1), merged.get(1).get(11));
    assertEquals(8 + 12, merged.get(0).size() + merged.get(1).size());
  }

  @Test
  void defaultLayoutLeavesOutInvisibleAppsAndHasTenPages() {
    final ImmutableList<AppId> visible = ids("a", 21);
    final ImmutableList.Builder<UserAppConfig> apps = ImmutableList.builder();
    visible.forEach(id -> apps.add(external(id, InitialVisibility.VISIBLE, Set.of(DESKTOP))));
    apps.add(external(new AppId("hidden"), InitialVisibility.INVISIBLE, Set.of(DESKTOP)));

    final ImmutableList<ImmutableList<AppId>> defaults = _service.getDefaultApps(apps.build());

    assertEquals(10, defaults.size());
    // 21 visible apps split 8, 12 and 1; pages 3 to 9 stay empty, and the INVISIBLE app appears
    // nowhere.
    assertEquals(visible.subList(0, 8), defaults.get(0));
    assertEquals(visible.subList(8, 20), defaults.get(1));
    assertEquals(visible.subList(20, 21), defaults.get(2));
    assertEquals(ImmutableList.of(), defaults.get(3));

    final AuthorizationContext noTenant = new AuthorizationContext(ALICE.getUserId(), "en", null);
    _service.setHomeScreenApps(ALICE, layout(ImmutableList.of(CHAT)));
    // The layout was saved under the tenant, so this request with a null tenant does not see it
    // and gets the default [drive, chat].
    assertEquals(ImmutableList.of(DRIVE, CHAT), _service.getHomeScreenApps(noTenant, DESKTOP).get(0));
  }

  @Test
  void mobileOnlyExternalAppIsForcedOnMobileOnly() {
    final AppId scanner = new AppId("scanner");
    final ImmutableList<UserAppConfig> apps = ImmutableList.of(
        external(scanner, InitialVisibility.VISIBLE, Set.of(AdaExternalAppConfigClient.MOBILE)));

    // A VISIBLE external app missing from the layout counts as additionally forced, but only for a
    // client it is configured for.
    assertEquals(ImmutableList.of(scanner), _service.getAdditionalForcedApps(
        layout(ImmutableList.of(CHAT)), apps, AdaExternalAppConfigClient.MOBILE));
    assertEquals(ImmutableList.of(),
        _service.getAdditionalForcedApps(layout(ImmutableList.of(CHAT)), apps, DESKTOP));
  }

  /**
   * Needed for a generic varargs parameter; copyOf keeps the pages in argument order.
   */
  @SafeVarargs
  private static ImmutableList<ImmutableList<AppId>> layout(final ImmutableList<AppId>... pages) {
    return ImmutableList.copyOf(pages);
  }

  private static ImmutableList<AppId> ids(final String prefix, final int count) {
    // For example ("a", 3) gives a0, a1, a2.
    return IntStream.range(0, count)
        .mapToObj(i -> new AppId(prefix + i))
        .collect(ImmutableList.toImmutableList());
  }

  private static UserExternalAppConfig external(final AppId id,
      final InitialVisibility visibility, final Set<AdaExternalAppConfigClient> clients) {
    // The icon is null, and the default URL is "/" + id + ".png".
    return new UserExternalAppConfig(id, null, "/" + id.getId() + ".png", "#555", visibility, clients);
  }
}
