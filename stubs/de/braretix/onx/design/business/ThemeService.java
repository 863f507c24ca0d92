// Stand-in for the design module's theme service: the default theme from the default values.
package de.braretix.onx.design.business;

import de.braretix.onx.design.shared.DefaultThemeAttributeValueFactory;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeAttribute;
import de.braretix.onx.design.shared.model.ThemeAttributeType;
import de.braretix.onx.design.shared.model.ThemeId;

import java.util.Arrays;

import org.springframework.stereotype.Service;

@Service
public class ThemeService {

  public Theme getDefaultTheme() {
    return new Theme(new ThemeId("default"), Arrays.stream(ThemeAttributeType.values())
        .map(type -> new ThemeAttribute(
            type, type.accept(DefaultThemeAttributeValueFactory.INSTANCE).orElse(null)))
        .toList());
  }
}
