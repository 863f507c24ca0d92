// Stand-in for the platform's tenant id.
package de.braretix.onx.container.shared.model;

public record TenantId(String id) {}
