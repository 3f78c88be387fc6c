/*
 * Tests that load the compiled plugin into a ConsoleServer rooted in a temporary folder and drive
 * it as a player with commands, sign writes and clicks. They check the replies, the log records
 * captured from the SignWitchLink logger, and the files config.yml and links.yml. A loopback HTTP
 * server, shared by all tests, serves the update feed built by feed(version); its body is read on
 * each request from the static field feed. enable() attaches the log handler and sets the feed
 * before start(), so the update check made while the plugin is enabled sees both. start() can run
 * several times in one test with different roots; each run replaces server, plugin, player and
 * data.
 */
package me.peti446.SignWitchLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import server.ConsolePlayer;
import server.ConsoleServer;

/**
 * Runs the plugin in the server stand-in, as a server loads it, and reads what the player is
 * sent, what the plugin logs and what lands in plugins/SignWitchLink/. The update feed is served
 * on this machine, where the surefire setting jdk.net.hosts.file points its host.
 */
public class SignWitchLinkTest
{
	private static final String TAG = "§9[SignWitchLink] ";
	private static final String DENIED = TAG + "§cYou dont have permissions to use this command!";
	private static final String USAGE = "/swl <add|change|remove|reload|help>";

	/**
	 * Static so it is bound once per class, because port 80 cannot be bound twice.
	 */
	private static HttpServer feedServer;
	/**
	 * Volatile because the HTTP server's thread reads this value while test threads set it.
	 */
	private static volatile String feed;
	/**
	 * Counts feed requests, so a test can prove that no update check was made.
	 */
	private static final AtomicInteger feedReads = new AtomicInteger();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Logger logger = Logger.getLogger("SignWitchLink");
	private final List<String> log = new ArrayList<String>();
	/**
	 * Collects each record's raw message; a handler is created per test instance, so every test
	 * starts with an empty log.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void publish(LogRecord record)
		{
			log.add(record.getMessage());
		}

		@Override
		public void flush()
		{
		}

		@Override
		public void close()
		{
		}
	};
	private ConsoleServer server;
	private SignWitchLink plugin;
	private ConsolePlayer player;
	private File data;

	// The feed laid out as the update check reads it: the channel's title, then the latest file
	private static String feed(String version)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\">\n<channel>\n"
				+ "\t<title>SignWitchLink files feed</title>\n"
				+ "\t<item>\n\t\t<title>SignWitchLink v " + version + "</title>\n"
				+ "\t\t<link>http://dev.bukkit.org/server-mods/signwitchlink/files/" + version + "/</link>\n"
				+ "\t</item>\n</channel>\n</rss>\n";
	}

	@BeforeClass
	public static void serveFeed() throws IOException
	{
		// A backlog of 0 means the system default; binding port 80 may need privileges on some
		// machines.
		feedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		feedServer.createContext("/server-mods/signwitchlink/files.rss", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				feedReads.incrementAndGet();
				// The body is built at request time, so changing feed before a start changes what
				// that start reads; the length header matches the byte count.
				byte[] body = feed.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		feedServer.start();
	}

	@AfterClass
	public static void stopFeed()
	{
		// A delay of 0 stops the server without waiting for exchanges still in progress.
		feedServer.stop(0);
	}

	@Before
	public void enable() throws Exception
	{
		logger.addHandler(handler);
		// the version in plugin.yml
		feed = feed("1.0");
		start(folder.getRoot());
	}

	@After
	public void removeHandler()
	{
		// Removing the handler stops later tests' records from reaching this instance's list
		// through the named logger.
		logger.removeHandler(handler);
	}

	private void start(File root) throws Exception
	{
		server = new ConsoleServer(root, System.out);
		plugin = (SignWitchLink) server.enable(new File("target/classes"));
		player = server.getPlayer();
		// Reassigned by every start, so load, read and write follow the latest root.
		data = new File(root, "plugins/SignWitchLink");
	}

	private FileConfiguration load(String name) throws Exception
	{
		FileConfiguration config = new YamlConfiguration();
		config.load(new File(data, name));
		return config;
	}

	private String read(String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	private void write(String name, String text) throws IOException
	{
		// Replaces the whole file rather than appending.
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	// What the player is sent since the last command, click or sign
	private String messages()
	{
		return String.join("\n", player.getMessages());
	}

	private String command(String line)
	{
		player.getMessages().clear();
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
		return sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3);
	}

	@Test
	public void enableWritesTheDefaultsAndDisableSavesTheLinks() throws Exception
	{
		FileConfiguration config = load("config.yml");
		// The default of false makes a missing key fail the check.
		assertTrue(config.getBoolean("Config.Check Updates", false));
		assertEquals("[Link]", config.getString("Config.Input Line 0"));
		assertEquals("&9[Link]", config.getString("Config.Output Line 0"));
		assertEquals("&f", config.getString("Config.Color Line 1"));
		assertEquals("&5Right Click!", config.getString("Config.Output Line 3"));
		assertEquals("&6", config.getString("Config.Messages.Url ColorCode"));
		assertEquals("&bThis link bring your to -->", config.getString("Config.Messages.After BroadCast Url 1"));
		assertEquals("&5Click the url from the chat!", config.getString("Config.Messages.After BroadCast Url 2"));
		// The exact text is checked: the empty section is written in flow style as {} even though
		// block style is set.
		assertEquals("Links: {}\n", read("links.yml"));
		plugin.linkscfg.set("Links.docs", "http://docs.test");
		server.disable();
		assertEquals("http://docs.test", load("links.yml").getString("Links.docs"));
		// a links.yml that cannot be read is not written over
		write("links.yml", "Links:\n  docs: [http://docs.test\n");
		start(folder.getRoot());
		server.disable();
		assertEquals("Links:\n  docs: [http://docs.test\n", read("links.yml"));
	}

	@Test
	public void addStoresANewLinkOnly() throws Exception
	{
		player.setOp(true);
		assertEquals(TAG + "§6shop§b Created!", command("/swl add shop http://shop.test"));
		// Links now live in links.yml instead of config.yml.
		assertEquals("http://shop.test", load("links.yml").getString("Links.shop"));
		assertEquals(TAG + "§6shop§c already exists!", command("/signwitchlink add shop http://other.test"));
		assertEquals("http://shop.test", load("links.yml").getString("Links.shop"));
		assertEquals(TAG + "§cPlease enter a <urlname> and <url>!", command("/swl add"));
		assertEquals(TAG + "§cPlease enter a <url>!", command("/swl add docs"));
		assertFalse(load("links.yml").contains("Links.docs"));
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
		assertEquals("http://new.test", load("links.yml").getString("Links.shop"));
		assertEquals(TAG + "§6docs§c don't exist!", command("/swl change docs http://docs.test"));
		assertEquals(TAG + "§6shop§b removed!", command("/swl remove shop"));
		assertFalse(load("links.yml").contains("Links.shop"));
		assertEquals(TAG + "§6shop§c don't exist!", command("/swl remove shop"));
	}

	@Test
	public void eachCommandNeedsItsPermissionOrAnOperator() throws Exception
	{
		assertEquals(DENIED, command("/swl"));
		player.grant("signwitchlink.use");
		assertEquals(TAG + "§bInvaild command!\n" + TAG + "§bUse§2 /swl ? §bfor see the help page", command("/swl"));
		String[] commands = { "?", "add shop http://shop.test", "change shop http://new.test", "remove shop", "reload" };
		for (String line : commands)
			assertEquals(DENIED, command("/swl " + line));
		assertFalse(load("links.yml").contains("Links.shop"));
		player.grant("signwitchlink.use.help");
		String help = command("/swl ?");
		assertEquals(7, player.getMessages().size());
		assertEquals(help, command("/swl help"));
	}

	@Test
	public void reloadReadsBothFiles() throws Exception
	{
		player.setOp(true);
		write("links.yml", "Links:\n  docs: http://docs.test\n");
		// Only the input-line value changes, so the rest of config.yml stays as the plugin wrote
		// it.
		write("config.yml", read("config.yml").replace("Input Line 0: '[Link]'", "Input Line 0: '[Web]'"));
		assertEquals(TAG + "§bConfig reloaded!\n" + USAGE, command("/swl reload"));
		assertEquals(TAG + "§6docs§c already exists!", command("/swl add docs http://docs.test"));
		assertEquals("§9[Link]|§fdocs||§5Right Click!", sign("[Web]", "docs", "", ""));
	}

	@Test
	public void aLinkSignNeedsANameThatIsKnownAndThePermission() throws Exception
	{
		player.setOp(true);
		command("/swl add shop http://shop.test");
		assertEquals("§9[Link]|§fshop|x|§5Right Click!", sign("[link]", "shop", "x", "y"));
		assertEquals(TAG + "§bSign Created!\n" + TAG + "§bThis sign is linked to §6shop", messages());
		assertEquals("[Link]|§4Enter <Url|§4Name>|", sign("[Link]", "", "x", "y"));
		assertEquals(TAG + "§cPlease enter a <UrlName>", messages());
		assertEquals("[Link]|§4Invalid <Url|§4Name>|", sign("[Link]", "docs", "x", "y"));
		assertEquals(TAG + "§cThe <UrlName> §6docs§c don't exist!", messages());
		player.setOp(false);
		assertEquals("[Link]|§4No Permission|x|", sign("[Link]", "shop", "x", "y"));
		assertEquals(TAG + "§cYou dont have permissions to create this sign!", messages());
	}

	@Test
	public void clickingALinkSignSendsItsUrl() throws Exception
	{
		player.setOp(true);
		command("/swl add shop http://shop.test");
		sign("[Link]", "shop", "", "");
		assertEquals(TAG + "§6§lhttp://shop.test\n" + TAG + "§bThis link bring your to --> §6shop\n" + TAG + "§5Click the url from the chat!", click());
		command("/swl remove shop");
		assertEquals(TAG + "§cThe <UrlName> §6§fshop§c don't exist!", click());
		player.setOp(false);
		assertEquals(TAG + "§cYou dont have permissions to use this sign!", click());
	}

	@Test
	public void theUpdateCheckComparesTheLatestVersionOfTheFeed() throws Exception
	{
		// the start before this test read a feed of the plugin's own version
		assertTrue(log.toString().contains("Your version is up-to-date!"));
		log.clear();
		feed = feed("9.9");
		// A fresh root gives a default config with checks on, and 9.9 is newer than 1.0, so the
		// new version and its link are logged.
		start(folder.newFolder());
		assertTrue(log.toString().contains("There is a new version available!"));
		assertTrue(log.toString().contains("http://dev.bukkit.org/server-mods/signwitchlink/files/9.9/"));
		// The count is taken before a start that must not contact the feed.
		int reads = feedReads.get();
		File root = folder.newFolder();
		data = new File(root, "plugins/SignWitchLink");
		data.mkdirs();
		write("config.yml", "Config:\n  Check Updates: false\n");
		start(root);
		assertEquals(reads, feedReads.get());
	}
}
