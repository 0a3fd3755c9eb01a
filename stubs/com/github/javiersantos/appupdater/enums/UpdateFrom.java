// Stand-in for AppUpdater's UpdateFrom (com.github.javiersantos:AppUpdater), which no registry serves
// here: the one source the app asks for. The stand-in reads it from a local file (see AppUpdaterUtils).
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
