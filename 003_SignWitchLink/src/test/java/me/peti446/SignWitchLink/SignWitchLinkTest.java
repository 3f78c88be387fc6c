/*
 * Tests that load the compiled plugin into a ConsoleServer rooted in a temporary folder, then act
 * as a player through commands, sign writes and sign clicks. Each test checks the chat replies and
 * the Links section saved in config.yml. enable() gives every test a fresh root and a newly
 * enabled plugin, so no links carry over between tests. Each helper clears the player's messages
 * before acting, so its return value covers that action alone. config() rereads the file each
 * time, so assertions see what was written to disk.
 */
package me.peti446.SignWitchLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.block.Sign;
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
	/**
	 * Every plugin message begins with this prefix, so expected strings are built by concatenating
	 * onto it.
	 */
	private static final String TAG = "§9[SignWitchLink] ";
	private static final String DENIED = TAG + "§cYou dont have permissions to use this command!";
	private static final String USAGE = "/swl <add|change|remove|reload|help>";

	/**
	 * A new empty root per test, deleted afterwards, so the plugin writes config.yml anew each
	 * time.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ConsoleServer server;
	private ConsolePlayer player;
	private File configFile;

	@Before
	public void enable() throws Exception
	{
		server = new ConsoleServer(folder.getRoot(), System.out);
		// Resolved against the working directory, so the main classes must already be compiled.
		server.enable(new File("target/classes"));
		player = server.getPlayer();
		configFile = new File(folder.getRoot(), "plugins/SignWitchLink/config.yml");
	}

	/**
	 * Loads a new YamlConfiguration from disk on each call, so changes the plugin has not saved
	 * are not seen.
	 */
	private FileConfiguration config() throws Exception
	{
		FileConfiguration config = new YamlConfiguration();
		config.load(configFile);
		return config;
	}

	// What the player is sent since the last command, click or sign
	private String messages()
	{
		return String.join("\n", player.getMessages());
	}

	private String command(String line)
	{
		player.getMessages().clear();
		// Sent as the player, whose message list the clear above and messages() below depend on.
		server.command(line);
		return messages();
	}

	private String click()
	{
		player.getMessages().clear();
		server.click();
		return messages();
	}

	// The sign's lines as the handlers left them, joined by |
	private String sign(String... lines)
	{
		player.getMessages().clear();
		Sign sign = server.writeSign(lines);
		// The lines are joined with |, so one assertion covers the whole sign.
		return sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3);
	}

	@Test
	public void enableWritesTheDefaultsAndDisableRuns() throws Exception
	{
		FileConfiguration config = config();
		assertEquals("[Link]", config.getString("Config.Input Line 0"));
		// Defaults are stored with section-sign colour codes already in them, rather than & codes.
		assertEquals("§9[Link]", config.getString("Config.Output Line 0"));
		assertEquals("§5Right Click!", config.getString("Config.Output Line 3"));
		assertEquals("§6", config.getString("Config.Messages.Url ColorCode"));
		assertEquals("§bThis link bring your to -->", config.getString("Config.Messages.After BroadCast Url 1"));
		assertEquals("§5Click the url from the chat!", config.getString("Config.Messages.After BroadCast Url 2"));
		// There is no assertion after disable; the test only needs it to run without throwing.
		server.disable();
	}

	@Test
	public void addStoresANewLinkOnly() throws Exception
	{
		player.setOp(true);
		assertEquals(TAG + "§6shop§b Created!", command("/swl add shop http://shop.test"));
		assertEquals("http://shop.test", config().getString("Links.shop"));
		assertEquals(TAG + "§6shop§c already exists!", command("/signwitchlink add shop http://other.test"));
		assertEquals("http://shop.test", config().getString("Links.shop"));
		assertEquals(TAG + "§cPlease enter a <urlname> and <url>!", command("/swl add"));
		assertEquals(TAG + "§cPlease enter a <url>!", command("/swl add docs"));
		assertFalse(config().contains("Links.docs"));
		// from the server console, which is no player
		server.command(server.getConsole(), "/swl add docs http://docs.test");
		assertEquals(TAG + "§6docs§b Created!", String.join("\n", server.getConsole().getMessages()));
	}

	@Test
	public void changeAndRemoveTouchOnlyKnownLinks() throws Exception
	{
		player.setOp(true);
		command("/swl add shop http://shop.test");
		assertEquals(TAG + "§6shop§b changed!", command("/swl change shop http://new.test"));
		assertEquals("http://new.test", config().getString("Links.shop"));
		assertEquals(TAG + "§6docs§c don't exist!", command("/swl change docs http://docs.test"));
		assertEquals(TAG + "§6shop§b removed!", command("/swl remove shop"));
		assertFalse(config().contains("Links.shop"));
		assertEquals(TAG + "§6shop§c don't exist!", command("/swl remove shop"));
	}

	@Test
	public void eachCommandNeedsItsPermission() throws Exception
	{
		// With no permission at all, a bare /swl is already denied.
		assertEquals(DENIED, command("/swl"));
		player.grant("signwitchlink.use");
		assertEquals(TAG + "§bInvaild command!\n" + TAG + "§bUse§2 /swl ? §bfor see the help page", command("/swl"));
		String[] commands = { "?", "add shop http://shop.test", "change shop http://new.test", "remove shop", "reload" };
		for (String line : commands)
			assertEquals(DENIED, command("/swl " + line));
		assertFalse(config().contains("Links.shop"));
		player.grant("signwitchlink.use.help");
		String help = command("/swl ?");
		assertEquals(7, player.getMessages().size());
		assertEquals(help, command("/swl help"));
	}

	@Test
	public void reloadReadsTheConfigFile() throws Exception
	{
		player.setOp(true);
		Files.write(configFile.toPath(), "Links:\n  docs: http://docs.test\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		assertEquals(TAG + "§bConfig reloaded!\n" + USAGE, command("/swl reload"));
		assertEquals(TAG + "§6docs§c already exists!", command("/swl add docs http://docs.test"));
	}

	@Test
	public void aLinkSignNeedsAKnownNameAndThePermission() throws Exception
	{
		player.setOp(true);
		command("/swl add shop http://shop.test");
		assertEquals("§9[Link]|shop|x|§5Right Click!", sign("[link]", "shop", "x", "y"));
		assertEquals(TAG + "§bSign Created!\n" + TAG + "§bThis sign is linked to §6shop", messages());
		assertEquals("||x|", sign("[Link]", "docs", "x", "y"));
		assertEquals(TAG + "§cThe <UrlName> §6docs§c don't exist!", messages());
		// With an empty name the sign comes back completely blank.
		assertEquals("|||", sign("[Link]", "", "", "y"));
		assertEquals(TAG + "§cPlease enter a <UrlName>", messages());
		player.setOp(false);
		// Without op or grants, creating the sign is refused and all four lines are blanked.
		assertEquals("|||", sign("[Link]", "shop", "", "y"));
		assertEquals(TAG + "§cYou dont have permissions to create this sign!", messages());
	}

	@Test
	public void clickingALinkSignSendsItsUrl() throws Exception
	{
		player.setOp(true);
		command("/swl add shop http://shop.test");
		// click() acts on this sign, the last one written.
		sign("[Link]", "shop", "", "");
		assertEquals(TAG + "§6§lhttp://shop.test\n" + TAG + "§bThis link bring your to --> §6shop\n" + TAG + "§5Click the url from the chat!", click());
		command("/swl remove shop");
		// The sign still exists but its name was removed, so the name is looked up again on every
		// click.
		assertEquals(TAG + "§cThe <UrlName> §6shop§c don't exist!", click());
		player.setOp(false);
		// Clicking needs a permission of its own, separate from creating.
		assertEquals(TAG + "§cYou dont have permissions to use this sign!", click());
	}
}
