/*
 * Final class with no fields or methods; only its type can be used.
 */
package mapsmodel;

public final class CircleOptions {
}
