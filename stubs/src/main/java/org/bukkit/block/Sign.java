package org.bukkit.block;

/**
 * Stand-in for the Bukkit API's sign state: its four lines, numbered 0 to 3.
 */
public interface Sign extends BlockState
{
	String getLine(int index);
}
