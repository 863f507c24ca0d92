/*
 * Checks that a default Jackson ObjectMapper reads a JSON object's "appId" string into the AppId
 * of a LastUsedJustApp.
 */
package de.braretix.context.api.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.braretix.onx.appswitcher.shared.model.AppId;

import org.junit.jupiter.api.Test;

class LastUsedJustAppTest {

  @Test
  void isReadFromJson() throws Exception {
    final LastUsedJustApp app =
        new ObjectMapper().readValue("{\"appId\":\"chat\"}", LastUsedJustApp.class);

    assertEquals(new AppId("chat"), app.getAppId());
  }
}
