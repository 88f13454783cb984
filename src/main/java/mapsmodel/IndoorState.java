/*
 * Final class with no members; it carries no data, only a type.
 */
package mapsmodel;

public final class IndoorState {
}
