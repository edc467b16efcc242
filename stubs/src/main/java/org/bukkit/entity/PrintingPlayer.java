// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
// The host's part: a player that prints what it is sent and hears, with the permissions the caller grants.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Sound;

public class PrintingPlayer implements Player {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final Location location = new Location();

    public PrintingPlayer(String name, String... permissions) {
        this.name = name;
        this.permissions.addAll(List.of(permissions));
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (sound != null) {
            System.out.println("[" + name + " hears] " + sound);
        }
    }
}
