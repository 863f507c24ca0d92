// Stand-in for the configured initial visibility of an app.
package de.braretix.onx.common.business.configfile.model;

public enum InitialVisibility {
  FORCED,
  VISIBLE,
  INVISIBLE
}
