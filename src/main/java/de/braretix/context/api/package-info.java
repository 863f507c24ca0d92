/**
 * Everything in this package is non-null by default unless annotated nullable.
 */
@NullMarked
package de.braretix.context.api;

import org.jspecify.annotations.NullMarked;
