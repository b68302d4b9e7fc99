// Stand-in for Forge 47 (not the real loader): a config spec kept in a TOML file through night-config.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /** Opens the file, puts each missing or invalid value back to its default with its comment, and saves it. */
    public void load(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null || value.read(raw) == null) config.set(value.path, value.def);
            config.setComment(value.path, value.comment);
        }
        config.save();
        this.file = config;
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            path.addLast(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(pathOf(name), def, comment));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(pathOf(name), def, comment + "\nRange: " + min + " ~ " + max,
                    raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(pathOf(name), def, comment + "\nRange: " + min + " ~ " + max,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final String comment;
        private final Function<Object, T> reader;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T def, String comment, Function<Object, T> reader) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.reader = reader;
        }

        private T read(Object raw) {
            return reader.apply(raw);
        }

        public List<String> getPath() {
            return path;
        }

        /** The value in the loaded file, or the default before it has loaded. */
        public T get() {
            if (spec == null || spec.file == null) return def;
            // Reads and checks the file value on each call; the real value caches it until it is
            // set.
            T value = read(spec.file.get(path));
            return value == null ? def : value;
        }

        /** Changes the value and writes the file. */
        public void set(T value) {
            // Writes the file at once; the real set only changes the value in memory and needs a
            // separate save.
            spec.file.set(path, value);
            save();
        }

        public void save() {
            spec.file.save();
        }

        public T getDefault() {
            return def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, Function<Object, Integer> reader) {
            super(path, def, comment, reader);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, Function<Object, Double> reader) {
            super(path, def, comment, reader);
        }
    }
}
