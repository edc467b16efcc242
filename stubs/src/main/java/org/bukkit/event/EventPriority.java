// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.event;

/** Handlers run from the lowest to the highest; MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
