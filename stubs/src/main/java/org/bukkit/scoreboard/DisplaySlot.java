// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
