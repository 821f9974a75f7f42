package com.oblafen.change.voice;

/**
 * The build's constants, which Android's Gradle build generates; this build has one variant, with no
 * product flavor.
 */
public final class BuildConfig {
    public static final String FLAVOR = "";
}
