// Stand-in for the Minecraft server's API (Bukkit/Spigot): not the real server.
// A plug-in with a name, a version and a data folder whose config.yml the configuration reads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description;
    private final String name;
    private final File dataFolder;
    private FileConfiguration config;

    public JavaPlugin(String name, String version, File dataFolder) {
        this.name = name;
        this.description = new PluginDescriptionFile(name, version);
        this.dataFolder = dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Unlike Bukkit, this stub sets no defaults from a bundled config.yml, and a read error throws
     * UncheckedIOException where Bukkit logs it and keeps an empty configuration.
     */
    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.isFile()) {
            config = new YamlConfiguration();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            config = YamlConfiguration.loadConfiguration(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }
}
