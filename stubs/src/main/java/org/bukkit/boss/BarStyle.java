// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
