// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit;

public class Location {

    public final double x, y, z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
