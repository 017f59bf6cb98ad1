package com.dallazo.samedayphoto.util;

import com.dallazo.samedayphoto.R;

/**
 * Maps a menu item id to its navigation action.
 */
public class NavItemMapper {

    /**
     * The toolbar's up arrow is UP and the menu's next item NEXT; the bottom navigation items are
     * HOME, CONTACT and SHARE. Any other id is UP, never null, since callers switch on the result.
     */
    public static NavItem fromId(int menuItemId) {
        if (menuItemId == R.id.action_next) {
            return NavItem.NEXT;
        } else if (menuItemId == R.id.nav_home) {
            return NavItem.HOME;
        } else if (menuItemId == R.id.nav_contact) {
            return NavItem.CONTACT;
        } else if (menuItemId == R.id.nav_share) {
            return NavItem.SHARE;
        }
        return NavItem.UP;
    }
}
