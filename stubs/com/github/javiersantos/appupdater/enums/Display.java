// Stand-in for AppUpdater's Display (com.github.javiersantos:AppUpdater), which no registry serves
// here: the one way of telling the user that the app uses, a dialog.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
