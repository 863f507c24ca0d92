// Stand-in for the app switcher's app id; Jackson reads and writes it as a plain string.
package de.braretix.onx.appswitcher.shared.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public record AppId(@JsonValue String id) {

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public AppId {}

  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    return "APP," + id;
  }
}
