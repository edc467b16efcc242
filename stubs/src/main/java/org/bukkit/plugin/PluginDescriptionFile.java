// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.plugin;

public class PluginDescriptionFile {

    private final String name;
    private final String version;

    public PluginDescriptionFile(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
