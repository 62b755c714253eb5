/*
 * An empty abstract class with no fields or methods.
 */
package com.evvalio.matheditor;

public abstract class AbstractPlaceholder {
}
