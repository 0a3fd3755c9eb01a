// Stand-in for AppUpdater's AppUpdaterError (com.github.javiersantos:AppUpdater), which no registry
// serves here: why the stand-in's look-up of the latest version failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    /** The system property appupdater.source is unset, or its file can't be read. */
    SOURCE_UNAVAILABLE,
    /** The file has no usable latestVersion, or its url is malformed. */
    SOURCE_INVALID
}
