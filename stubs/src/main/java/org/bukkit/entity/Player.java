// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
