/*
 * Empty interface with no members; implementing it adds only a type, no methods.
 */
package device.identity;

public interface IdsMarkerA {
}
