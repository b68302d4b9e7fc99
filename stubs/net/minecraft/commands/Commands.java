// Stand-in for Minecraft 1.20.1 (not the real game): the server's command dispatcher with the few vanilla commands the mod uses.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Coordinates are plain words parsed by coordinate, so unlike the game there are no ^ local
     * coordinates, and integer x and z are not moved to the block centre as the game's summon and
     * execute positioned do.
     */
    public Commands() {
        // execute positioned <x> <y> <z> run <command...>
        dispatcher.register(m_82127_("execute")
                .then(m_82127_("positioned")
                        .then(m_82129_("x", StringArgumentType.word())
                                .then(m_82129_("y", StringArgumentType.word())
                                        .then(m_82129_("z", StringArgumentType.word())
                                                .then(m_82127_("run")
                                                        .then(m_82129_("command", StringArgumentType.greedyString())
                                                                .executes(this::executePositioned))))))));
        // function <namespace:path>
        dispatcher.register(m_82127_("function")
                .then(m_82129_("name", StringArgumentType.word())
                        .executes(this::runFunction)));
        // summon <entity> [<x> <y> <z>]
        dispatcher.register(m_82127_("summon")
                .then(m_82129_("entity", StringArgumentType.word())
                        .executes(context -> summon(context, context.getSource().getPosition()))
                        .then(m_82129_("x", StringArgumentType.word())
                                .then(m_82129_("y", StringArgumentType.word())
                                        .then(m_82129_("z", StringArgumentType.word())
                                                .executes(context -> summon(context, position(context))))))));
        // setblock <x> <y> <z> <block>
        dispatcher.register(m_82127_("setblock")
                .then(m_82129_("x", StringArgumentType.word())
                        .then(m_82129_("y", StringArgumentType.word())
                                .then(m_82129_("z", StringArgumentType.word())
                                        .then(m_82129_("block", StringArgumentType.word())
                                                .executes(this::setBlock))))));
    }

    private int setBlock(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = resourceLocation(StringArgumentType.getString(context, "block"));
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) {
            throw new CommandSyntaxException("Unknown block: " + id);
        }
        Vec3 pos = position(context);
        context.getSource().m_81372_().m_7731_(BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_), block.m_49966_(), 3);
        // Unlike the game, setting a block that is already there still reports success, and the
        // message gives no coordinates.
        context.getSource().m_288197_(() -> Component.m_237113_("Changed the block"), true);
        return 1;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** performPrefixedCommand: runs the line (a leading '/' is dropped); a failure goes to the source and gives 0. */
    public int m_230957_(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    private int executePositioned(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack moved = context.getSource().withPosition(position(context));
        return dispatcher.execute(StringArgumentType.getString(context, "command"), moved);
    }

    private int runFunction(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = resourceLocation(StringArgumentType.getString(context, "name"));
        // Functions are read from the classpath on each call, not loaded once from data packs as
        // in the game, so a bad line only shows up when it runs.
        String path = "data/" + id.m_135827_() + "/functions/" + id.m_135815_() + ".mcfunction";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Commands.class.getClassLoader();
        }
        List<String> lines = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                throw new CommandSyntaxException("Unknown function " + id);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new CommandSyntaxException("Could not read function " + id + ": " + e.getMessage());
        }
        CommandSourceStack quiet = context.getSource().m_81324_();
        for (String line : lines) {
            try {
                dispatcher.execute(line, quiet);
            } catch (CommandSyntaxException e) {
                // A failing line is skipped, as the function's output is suppressed anyway.
            }
        }
        // The count includes lines that failed.
        return lines.size();
    }

    private int summon(CommandContext<CommandSourceStack> context, Vec3 pos) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ResourceLocation id = resourceLocation(StringArgumentType.getString(context, "entity"));
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) {
            throw new CommandSyntaxException("Unknown entity: " + id);
        }
        ServerLevel level = source.m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        if (!level.m_7967_(entity)) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        // The game names the summoned entity by its display name; this names it by its id.
        source.m_288197_(() -> Component.m_237113_("Summoned new " + id), true);
        return 1;
    }

    /** The x, y, z arguments of the context, relative to the source position where written with '~'. */
    private static Vec3 position(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Vec3 base = context.getSource().getPosition();
        return new Vec3(
                coordinate(StringArgumentType.getString(context, "x"), base.f_82479_),
                coordinate(StringArgumentType.getString(context, "y"), base.f_82480_),
                coordinate(StringArgumentType.getString(context, "z"), base.f_82481_));
    }

    /** "~" is the base, "~1.5" the base plus 1.5, anything else a plain number. */
    private static double coordinate(String text, double base) throws CommandSyntaxException {
        boolean relative = text.startsWith("~");
        String number = relative ? text.substring(1) : text;
        if (relative && number.isEmpty()) {
            return base;
        }
        if (!number.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Invalid coordinate '" + text + "'");
        }
        double value = Double.parseDouble(number);
        return relative ? base + value : value;
    }

    private static ResourceLocation resourceLocation(String text) throws CommandSyntaxException {
        if (!text.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            throw new CommandSyntaxException("Invalid resource location: " + text);
        }
        return new ResourceLocation(text);
    }
}
