// Stand-in for Minecraft 1.20.1 (not the real game): who runs a command, where, and where its messages go.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    @Nullable
    private final ServerPlayer player;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position,
            @Nullable ServerPlayer player, boolean silent) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.player = player;
        this.silent = silent;
    }

    /** withSuppressedOutput: a copy that sends no messages. */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, level, position, player, true);
    }

    /** withLevel: a copy that runs in the given level. */
    public CommandSourceStack m_81327_(ServerLevel level) {
        return new CommandSourceStack(server, level, position, player, silent);
    }

    /** isPlayer */
    public boolean m_230897_() {
        return player != null;
    }

    /** getPlayer, or null for the console. */
    @Nullable
    public ServerPlayer m_230896_() {
        return player;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        // The game colours a failure red instead of adding a prefix, and a player here gets it
        // uncoloured.
        send(message, "[错误] ");
    }

    /** sendSuccess; the message is only built if it will be shown. Broadcasting to operators is not modelled. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        if (!silent) {
            send(message.get(), "");
        }
    }

    public Vec3 getPosition() {
        return position;
    }

    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(server, level, position, player, silent);
    }

    private void send(Component message, String consolePrefix) {
        if (silent) {
            return;
        }
        if (player != null) {
            player.m_5661_(message, false);
        } else {
            System.out.println(consolePrefix + message.getString());
        }
    }
}
