package com.dallazo.samedayphoto.util;

/**
 * The navigation actions of the toolbar and the bottom navigation bar.
 */
public enum NavItem {
    SHARE, CONTACT, HOME, UP, NEXT
}
