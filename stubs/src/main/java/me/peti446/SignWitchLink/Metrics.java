package me.peti446.SignWitchLink;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MCStats statistics client that 002 starts, whose service cannot be reached:
 * it sends nothing.
 */
public class Metrics
{
	public Metrics(JavaPlugin plugin) throws IOException
	{
	}

	public void start()
	{
	}
}
