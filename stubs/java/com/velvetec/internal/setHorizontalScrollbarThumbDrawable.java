// Compile-only stand-in for an obfuscated internal of the VelveTec geolocation SDK (the SDK cannot
// be had), named as com/velvetec/core/ErrorMessages.java calls it: a plain index holder. It decodes
// nothing.
package com.velvetec.internal;

public final class setHorizontalScrollbarThumbDrawable {
    public int BuildConfig;
}
