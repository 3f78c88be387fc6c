package org.bukkit;

/**
 * Stand-in for the Bukkit API's chat colours: the colours the plugins name, each written as the
 * section sign and its code.
 */
public enum ChatColor
{
	DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), DARK_GRAY('8'), BLUE('9'),
	AQUA('b'), RED('c'), BOLD('l');

	private static final char COLOR_CHAR = '\u00A7';
	// every colour and format code a chat line may carry
	private static final String CODES = "0123456789abcdefklmnor";

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "" + COLOR_CHAR + code;
	}

	private static boolean isCode(char c)
	{
		return CODES.indexOf(Character.toLowerCase(c)) >= 0;
	}

	// Turns altColorChar plus a code, such as "&9", into a colour
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++)
		{
			if (chars[i] == altColorChar && isCode(chars[i + 1]))
			{
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	// Drops every colour and format code
	public static String stripColor(String text)
	{
		// A null text throws here, while Bukkit's stripColor returns null.
		StringBuilder plain = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			if (text.charAt(i) == COLOR_CHAR && i + 1 < text.length() && isCode(text.charAt(i + 1)))
				i++;
			else
				plain.append(text.charAt(i));
		}
		return plain.toString();
	}
}
