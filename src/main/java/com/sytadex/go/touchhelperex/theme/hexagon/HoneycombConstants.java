/*
 * Final class with no members.
 */
package com.sytadex.go.touchhelperex.theme.hexagon;

public final class HoneycombConstants {
}
