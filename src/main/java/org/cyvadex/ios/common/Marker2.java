/*
 * A package-private interface with no members, usable only as a type within this package.
 */
package org.cyvadex.ios.common;

interface Marker2 {
}
