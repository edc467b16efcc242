// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.permissions;

public interface Permissible {

    boolean hasPermission(String name);
}
