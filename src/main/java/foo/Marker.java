/*
 * Declares no members; implementing it only tags a type.
 */
package foo;

public interface Marker
{
}
