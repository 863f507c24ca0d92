// Stand-in for a tenant's theme.
package de.braretix.onx.tenantdesign.model;

public class Theme {

  private final String _globalHighlightColor;

  public Theme(final String globalHighlightColor) {
    _globalHighlightColor = globalHighlightColor;
  }

  public String getGlobalHighlightColor() {
    return _globalHighlightColor;
  }
}
