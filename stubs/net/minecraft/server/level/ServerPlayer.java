// Stand-in for Minecraft 1.20.1 (not the real game): the player on the server; its chat is printed and kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final List<String> messages = new ArrayList<>();

    public ServerPlayer(EntityType<? extends ServerPlayer> type, Level level) {
        super(type, level);
    }

    /**
     * actionBar is ignored; the game shows such text above the hotbar.
     */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println("[to player] " + message.getString());
    }

    /** What the player has been told, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = (ServerLevel) m_9236_();
        return new CommandSourceStack(level.m_7654_(), level, m_20182_(), this, false);
    }
}
