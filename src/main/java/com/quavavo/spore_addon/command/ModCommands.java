/*
 * Registers the spore_addon spawn command on Forge's RegisterCommandsEvent and runs it through
 * executeSpawn. The command takes a centre x y z, a count and a radius. executeSpawn checks the
 * caller and the limits, then, for each requested unit, picks a random point in a horizontal disc
 * around the centre and runs the spore_addon:spawn_verva function there through the server's
 * command dispatcher.
 */
package com.quavavo.spore_addon.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.quavavo.spore_addon.Spore_addon;

import java.util.Locale;
import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class ModCommands {

    /**
     * These runtime caps are tighter than the argument parser's ranges (count up to 500, radius 0
     * to 500), so values in between parse but are refused with a message and return 0.
     */
    private static final int MAX_COUNT = 100;
    private static final double MAX_RADIUS = 100.0; // 最大半径 100 格
    private static final double MIN_RADIUS = 1.0;   // 最小半径 1 格

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.m_82127_("spore_addon")
                        .then(Commands.m_82127_("spawn")
                                .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                                        .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg())
                                                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 500))
                                                                .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(0.0, 500.0))
                                                                        .executes(ModCommands::executeSpawn)
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
        );
    }

    public static int executeSpawn(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // The short-circuit order matters: m_230896_ is checked for null before m_7500_ is called
        // on it, and any failing check stops the command before the arguments are read.
        if (!source.m_230897_() || source.m_230896_() == null || !source.m_230896_().m_7500_()) {
            source.m_81352_(Component.m_237113_("§c只有创造模式玩家可以使用此命令"));
            return 0;
        }

        double x = DoubleArgumentType.getDouble(context, "x");
        double y = DoubleArgumentType.getDouble(context, "y");
        double z = DoubleArgumentType.getDouble(context, "z");
        int count = IntegerArgumentType.getInteger(context, "count");
        double radius = DoubleArgumentType.getDouble(context, "radius");

        if (count > MAX_COUNT) {
            source.m_81352_(Component.m_237113_("§c数量过多，最大数量为 " + MAX_COUNT));
            return 0;
        }
        if (radius > MAX_RADIUS) {
            source.m_81352_(Component.m_237113_("§c半径超过限制，最大半径为 " + MAX_RADIUS + " 格"));
            return 0;
        }
        // A radius of 0, which the parser accepts, is rejected here.
        if (radius < MIN_RADIUS) {
            source.m_81352_(Component.m_237113_("§c半径过小，最小半径为 " + MIN_RADIUS + " 格"));
            return 0;
        }

        ServerLevel level = source.m_81372_();
        Random random = new Random();

        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Angle and distance are drawn uniformly and independently, so points gather nearer
            // the centre than an even spread over the disc would give. For example, an angle of
            // π/2 and a distance of 3 give a dx of about 0 and a dz of 3.
            double distance = random.nextDouble() * radius;
            double dx = Math.cos(angle) * distance;
            double dz = Math.sin(angle) * distance;

            double spawnX = x + dx;
            double spawnZ = z + dz;
            // Only x and z are scattered; every spawn uses the same height, half a block above the
            // given y.
            double spawnY = y + 0.5;

            // 坐标须用点作小数分隔符，命令才能解析
            String command = String.format(Locale.ROOT,
                    "execute positioned %.2f %.2f %.2f run function spore_addon:spawn_verva",
                    spawnX, spawnY, spawnZ);
            // One command per unit runs with the caller's source, positioned by execute. The %.2f
            // format rounds coordinates to two decimals, so 10.456 becomes 10.46.
            level.m_7654_().m_129892_().m_230957_(source, command);
        }

        source.m_288197_(() -> Component.m_237113_("§a已生成 " + count + " 个保育体，分散在半径 " + radius + " 格内"), true);
        // Returns the requested count whether or not each function call succeeded, because the
        // results of the dispatched commands are not checked.
        return count;
    }
}
