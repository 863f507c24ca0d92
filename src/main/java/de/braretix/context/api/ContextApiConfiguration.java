package de.braretix.context.api;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Joins the context services with the platform services they use, and loads their settings.
 */
@Configuration
@ComponentScan({"de.braretix", "com.ellebex.toro"})
@PropertySource("classpath:context-api.properties")
public class ContextApiConfiguration {}
