/*
 * Wraps the id of a single last-used app; Jackson builds it from JSON through the annotated
 * constructor, which reads the property named appId.
 */
package de.braretix.context.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import de.braretix.onx.appswitcher.shared.model.AppId;

public class LastUsedJustApp {

  private final AppId _appId;

  @JsonCreator
  public LastUsedJustApp(@JsonProperty("appId") final AppId appId) {
    _appId = appId;
  }

  public AppId getAppId() {
    return _appId;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass()).add("appId", _appId).toString();
  }
}
