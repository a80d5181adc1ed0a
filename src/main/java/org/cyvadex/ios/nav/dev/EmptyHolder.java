/*
 * Declares no members, so it has only the implicit default constructor.
 */
package org.cyvadex.ios.nav.dev;

class EmptyHolder {
}
