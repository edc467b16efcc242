// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {

    boolean isList(String path);

    List<String> getStringList(String path);

    boolean isString(String path);

    String getString(String path);

    String getString(String path, String def);
}
