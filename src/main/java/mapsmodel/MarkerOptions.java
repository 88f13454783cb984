/*
 * Final class without members; it holds no state and defines no behavior.
 */
package mapsmodel;

public final class MarkerOptions {
}
