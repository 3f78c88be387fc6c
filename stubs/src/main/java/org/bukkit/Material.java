package org.bukkit;

/**
 * Stand-in for the Bukkit API's block materials: the three sign kinds the plugins test for.
 */
public enum Material
{
	SIGN, SIGN_POST, WALL_SIGN
}
