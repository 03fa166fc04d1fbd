// Stand-in for the Minecraft 1.8 server: a plugin's config.yml, where a dotted path is nested sections.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileConfiguration
{
    private Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    /**
     * Bukkit's FileConfiguration is abstract and loads through YamlConfiguration, not through a
     * File constructor.
     */
    public FileConfiguration(File file)
    {
        if (file.exists())
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
            {
                Object loaded = new Yaml().load(reader);
                if (loaded instanceof Map)
                    root = (Map<String, Object>) loaded;
            } catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
    }

    /** The options are kept on the config itself. */
    public FileConfiguration options()
    {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults)
    {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public void addDefault(String path, Object value)
    {
        defaults.put(path, value);
    }

    /**
     * Sees only loaded or set values, not defaults; in Bukkit 1.8 contains also finds defaults.
     */
    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public int getInt(String path)
    {
        Object value = contains(path) ? get(path) : defaults.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * A null value is stored here; Bukkit removes the key instead.
     */
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++)
        {
            if (!(section.get(keys[i]) instanceof Map))
                section.put(keys[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(keys[i]);
        }
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path)
    {
        Object value = root;
        for (String key : path.split("\\."))
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    public void save(File file)
    {
        if (copyDefaults)
            for (Map.Entry<String, Object> entry : defaults.entrySet())
                if (!contains(entry.getKey()))
                    set(entry.getKey(), entry.getValue());
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
        {
            new Yaml(dumperOptions).dump(root, writer);
        } catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
