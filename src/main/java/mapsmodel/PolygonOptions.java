/*
 * Final class with no fields or methods; only its type is usable.
 */
package mapsmodel;

public final class PolygonOptions {
}
