// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerEvent {
    public PlayerPortalEvent(Player player) {
        super(player);
    }
}
