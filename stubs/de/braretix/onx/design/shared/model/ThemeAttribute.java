// Stand-in for one attribute of a design theme.
package de.braretix.onx.design.shared.model;

import org.jspecify.annotations.Nullable;

public class ThemeAttribute {

  private final ThemeAttributeType _attributeType;

  private final @Nullable String _value;

  public ThemeAttribute(final ThemeAttributeType attributeType, final @Nullable String value) {
    _attributeType = attributeType;
    _value = value;
  }

  public ThemeAttributeType getAttributeType() {
    return _attributeType;
  }

  public @Nullable String getValue() {
    return _value;
  }
}
