// Stand-in for the admin settings, read from the properties file.
package com.ellebex.toro.admin.shared.server.superoperty;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Settings {

  private final SettingValue _driveUploadMaxFileSize;

  private final String _defaultSiteTitle;

  public Settings(@Value("${driveUploadMaxFileSize}") final String driveUploadMaxFileSize,
      @Value("${defaultSiteTitle}") final String defaultSiteTitle) {
    _driveUploadMaxFileSize = new SettingValue(driveUploadMaxFileSize);
    _defaultSiteTitle = defaultSiteTitle;
  }

  /**
   * A size string such as "10MB".
   */
  public SettingValue driveUploadMaxFileSize() {
    return _driveUploadMaxFileSize;
  }

  public String getDefaultSiteTitle() {
    return _defaultSiteTitle;
  }

  public static class SettingValue {

    private final String _stringValue;

    public SettingValue(final String stringValue) {
      _stringValue = stringValue;
    }

    public String getStringValue() {
      return _stringValue;
    }
  }
}
