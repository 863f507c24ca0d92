// Stand-in for the translation module's languages.
package de.braretix.onx.translation.model;

public enum TranslationLanguage {
  ENGLISH,
  GERMAN,
  FRENCH
}
