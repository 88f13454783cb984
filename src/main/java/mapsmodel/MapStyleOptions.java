/*
 * Final class with no fields or methods, usable only as a type.
 */
package mapsmodel;

public final class MapStyleOptions {
}
