// Stand-in for a design theme: an id and its attributes by type.
package de.braretix.onx.design.shared.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public class Theme {

  private final ThemeId _id;

  private final Map<ThemeAttributeType, ThemeAttribute> _attributes =
      new EnumMap<>(ThemeAttributeType.class);

  public Theme(final ThemeId id, final List<ThemeAttribute> attributes) {
    _id = id;
    attributes.forEach(attribute -> _attributes.put(attribute.getAttributeType(), attribute));
  }

  public ThemeId getId() {
    return _id;
  }

  public @Nullable ThemeAttribute getAttribute(final ThemeAttributeType type) {
    return _attributes.get(type);
  }
}
