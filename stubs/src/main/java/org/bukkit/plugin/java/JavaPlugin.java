package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API's plugin base class. The server hands it its description, data
 * folder and class loader through init before onEnable; the config is config.yml in the data
 * folder, read on first use.
 */
public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;

	// Called by the server once it has loaded the plugin
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public Logger getLogger()
	{
		// Bukkit gives a PluginLogger that prefixes the plugin name; this is a plain logger.
		return Logger.getLogger(description.getName());
	}

	// A file inside the plugin's own jar, or null
	public InputStream getResource(String name)
	{
		URL url = loader.findResource(name);
		try
		{
			return url == null ? null : url.openStream();
		} catch (IOException e)
		{
			return null;
		}
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig()
	{
		// Unlike Bukkit, this does not set the jar's config.yml as defaults.
		config = new YamlConfiguration();
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
		{
			try
			{
				config.load(file);
			} catch (Exception e)
			{
				getLogger().severe("Could not load " + file + ": " + e);
			}
		}
	}

	public void saveConfig()
	{
		File file = new File(dataFolder, "config.yml");
		try
		{
			getConfig().save(file);
		} catch (IOException e)
		{
			getLogger().severe("Could not save " + file + ": " + e);
		}
	}
}
