// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
