package me.peti446.SignWitchLink;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.ConsolePlayer;
import server.ConsoleServer;

/**
 * Runs the plugin in the server stand-in, as a server loads it, and reads what the player is
 * sent and what lands in plugins/SignWitchLink/config.yml.
 */
public class SignWitchLinkTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ConsoleServer server;
	private ConsolePlayer player;

	@Before
	public void enable() throws Exception
	{
		server = new ConsoleServer(folder.getRoot(), System.out);
		server.enable(new File("target/classes"));
		player = server.getPlayer();
	}

	private FileConfiguration config() throws Exception
	{
		FileConfiguration config = new YamlConfiguration();
		config.load(new File(folder.getRoot(), "plugins/SignWitchLink/config.yml"));
		return config;
	}

	@Test
	public void enableWritesTheDefaultsAndDisableRuns() throws Exception
	{
		FileConfiguration config = config();
		assertEquals("[Link]", config.getString("Config.Input Line 0"));
		assertEquals("&9[Link]", config.getString("Config.Output Line 0"));
		assertEquals("&5Right Click!", config.getString("Config.Output Line 3"));
		assertEquals("&6", config.getString("Config.Messages.Url ColorCode"));
		assertEquals("&bThis link bring your to -->", config.getString("Config.Messages.After BroadCast Url 1"));
		assertEquals("&5Click the url from the chat!", config.getString("Config.Messages.After BroadCast Url 2"));
		server.disable();
	}
}
