/*
 * Final class with no members, carrying no data, just a type.
 */
package mapsmodel;

public final class PolylineOptions {
}
