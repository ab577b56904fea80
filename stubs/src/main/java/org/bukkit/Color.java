// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

public enum Color {
    RED, BLUE, GREEN, YELLOW, WHITE
}
