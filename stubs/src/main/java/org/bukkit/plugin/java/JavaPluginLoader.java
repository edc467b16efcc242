// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.plugin.java;

import org.spigotmc.CustomTimingsHandler;

public class JavaPluginLoader {

    public static final CustomTimingsHandler pluginParentTimer = new CustomTimingsHandler("** Plugins", null);
}
