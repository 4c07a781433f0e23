/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.soltavan.roundball.service;

class ServiceMarker {
}
