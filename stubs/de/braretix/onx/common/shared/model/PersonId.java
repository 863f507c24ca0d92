// Stand-in for the platform's person id.
package de.braretix.onx.common.shared.model;

public record PersonId(String id) {}
