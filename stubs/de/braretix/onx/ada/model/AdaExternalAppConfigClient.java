// Stand-in for the clients an external app can be configured for.
package de.braretix.onx.ada.model;

public enum AdaExternalAppConfigClient {
  DESKTOP,
  MOBILE
}
