// Compile-only stand-in for an obfuscated internal of the VelveTec geolocation SDK (the SDK cannot
// be had), with just the members com/velvetec/internal/GeorequestXMLOmittedException.java calls.
// It decodes nothing and keeps nothing: every member does nothing.
package com.velvetec.internal;

public final class onBind {
    public static void BuildConfig(Object[] args, int a, int b, int c) {
    }

    public void BuildConfig(String value) {
    }

    public void BuildConfig(long value) {
    }

    public void valueOf(String value) {
    }

    public void e1(long value) {
    }

    public void values(long value) {
    }

    public void BoundaryCalculationWorker(long value) {
    }

    public void BoundaryCalculationWorker(Exception e) {
    }
}
