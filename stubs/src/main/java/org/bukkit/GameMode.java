// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

public enum GameMode {
    SURVIVAL, ADVENTURE, SPECTATOR
}
