package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Bukkit API's file configuration: values in nested sections named by dotted
 * paths, with defaults to fall back on. The file format is left to the subclass.
 */
public abstract class FileConfiguration
{
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public static class Options
	{
		private boolean copyDefaults;

		// With true, a save writes the defaults that are missing
		public Options copyDefaults(boolean value)
		{
			copyDefaults = value;
			return this;
		}
	}

	protected abstract String saveToString();

	protected abstract void loadFromString(String contents);

	public Options options()
	{
		return options;
	}

	public Object get(String path)
	{
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public boolean getBoolean(String path, boolean def)
	{
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	// A null value removes the key
	public void set(String path, Object value)
	{
		put(values, path, value);
	}

	public void addDefault(String path, Object value)
	{
		put(defaults, path, value);
	}

	// Replaces what is in memory with the file's contents
	public void load(File file) throws IOException
	{
		// A missing file throws NoSuchFileException here; Bukkit's load opens a FileInputStream
		// and throws FileNotFoundException.
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public void save(File file) throws IOException
	{
		if (options.copyDefaults)
			copyMissing(defaults, values);
		File folder = file.getAbsoluteFile().getParentFile();
		if (!folder.isDirectory() && !folder.mkdirs())
			throw new IOException("Cannot create " + folder);
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	private static Object find(Map<String, Object> root, String path)
	{
		Object node = root;
		for (String key : path.split("\\.", -1))
		{
			// an empty key, as in "Links.", names the section itself
			if (key.isEmpty())
				continue;
			if (!(node instanceof Map))
				return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> root, String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			Object child = section.get(keys[i]);
			if (!(child instanceof Map))
			{
				if (value == null)
					return;
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}

	// Copies the defaults that are missing into the values, keeping every value already set
	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to)
	{
		for (Map.Entry<String, Object> entry : from.entrySet())
		{
			Object have = to.get(entry.getKey());
			if (entry.getValue() instanceof Map && (have == null || have instanceof Map))
			{
				if (have == null)
				{
					have = new LinkedHashMap<String, Object>();
					to.put(entry.getKey(), have);
				}
				copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
			}
			else if (have == null)
				to.put(entry.getKey(), entry.getValue());
		}
	}
}
