/*
 * Final class with no fields or methods; it serves only as a type.
 */
package mapsmodel;

public final class TileOverlayOptions {
}
