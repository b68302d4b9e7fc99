// Stand-in for Minecraft 1.20.1 (not the real game): the integrated server: one overworld, commands and a task queue.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** The single player, once the launcher has put one in the world. */
    public ServerPlayer player;

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands m_129892_() {
        return commands;
    }

    /** The console's command source, at the world spawn. */
    public CommandSourceStack m_129893_() {
        // This is fixed at 0 64 0; the game uses the overworld's shared spawn position.
        return new CommandSourceStack(this, overworld, new Vec3(0, 64, 0), null, false);
    }

    /** Runs the task after the current tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public void runTicks(int count) {
        for (int i = 0; i < count; i++) tickServer();
    }
}
