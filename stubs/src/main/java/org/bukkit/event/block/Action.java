package org.bukkit.event.block;

/**
 * Stand-in for the Bukkit API's kinds of player interaction: the one the plugins handle.
 */
public enum Action
{
	/**
	 * Only RIGHT_CLICK_BLOCK here; Bukkit also has left, air and PHYSICAL actions.
	 */
	RIGHT_CLICK_BLOCK
}
