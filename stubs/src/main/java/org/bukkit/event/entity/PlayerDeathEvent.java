// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Paper's death event, which can be cancelled. */
public class PlayerDeathEvent extends Event {
    private final Player player;
    private boolean keepInventory;
    private String deathMessage;

    public PlayerDeathEvent(Player player, String deathMessage) {
        this.player = player;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    /** Experience is not held by the stand-in, so there is no level to keep. */
    public void setKeepLevel(boolean keepLevel) {
    }

    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }
}
