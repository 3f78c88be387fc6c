package server;

import java.io.PrintStream;

import org.bukkit.entity.Player;

/**
 * Part of the server stand-in: the one player at the console.
 */
public class ConsolePlayer extends ConsoleSender implements Player
{
	public ConsolePlayer(PrintStream out)
	{
		super(out);
	}
}
