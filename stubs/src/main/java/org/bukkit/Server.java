package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API's server, as a plugin sees it.
 */
public interface Server
{
	PluginManager getPluginManager();
}
