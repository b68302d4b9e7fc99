// Stand-in for Minecraft 1.20.1 (not the real game): runs a mob's goals by priority; goals have no flags, so none blocks another.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        // Entries stay sorted, so lower priority numbers are checked and ticked first; the real
        // selector keeps goals in insertion order.
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public List<Goal> getGoals() {
        return entries.stream().map(e -> e.goal).toList();
    }

    public void tick() {
        for (Entry e : entries) {
            if (e.running && !e.goal.m_8045_()) {
                e.goal.m_8041_();
                e.running = false;
            }
        }
        for (Entry e : entries) {
            if (!e.running && e.goal.m_8036_()) {
                e.goal.m_8056_();
                e.running = true;
            }
        }
        for (Entry e : entries) {
            if (e.running) e.goal.m_8037_();
        }
    }
}
