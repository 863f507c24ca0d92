// Stand-in for the app switcher's kinds of app.
package de.braretix.onx.appswitcher.model;

public enum JustAppType {
  CORE,
  EXTERNAL
}
