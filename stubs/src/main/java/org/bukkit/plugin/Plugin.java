// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    Logger getLogger();

    PluginDescriptionFile getDescription();

    String getName();
}
