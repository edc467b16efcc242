// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.event;

public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
