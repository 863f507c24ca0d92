// Stand-in for the design module's theme id.
package de.braretix.onx.design.shared.model;

public record ThemeId(String id) {}
