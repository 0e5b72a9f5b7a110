// Compile-only stand-in for an obfuscated internal of the VelveTec geolocation SDK (the SDK cannot
// be had), with just the members com/velvetec/internal/GeorequestXMLOmittedException.java calls.
// It decodes nothing: the lookup finds nothing and building a method is not supported.
package com.velvetec.internal;

public final class valueOf {
    public static Object valueOf(int key) {
        return null;
    }

    public static Object e1(int a, int b, char c, int d, boolean e, String name, Class[] parameterTypes) {
        throw new UnsupportedOperationException();
    }
}
