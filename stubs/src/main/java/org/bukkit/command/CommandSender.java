// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {

    void sendMessage(String message);

    void sendMessage(String[] messages);
}
