/*
 * Stand-in for the ad library, which is not rebuilt here: it serves no ads and calls no server.
 * It holds only what AndroidGame uses.
 */
package com.google.ads;

public interface Ad {
}
