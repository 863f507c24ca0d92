// Stand-in for the server version service, read from the properties file.
package de.braretix.onx.server.business;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class JucoServerVersionService {

  private final String _currentVersion;

  public JucoServerVersionService(@Value("${serverVersion}") final String currentVersion) {
    _currentVersion = currentVersion;
  }

  public String getCurrentVersion() {
    return _currentVersion;
  }
}
