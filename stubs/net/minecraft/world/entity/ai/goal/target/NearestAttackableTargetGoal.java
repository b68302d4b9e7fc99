// Stand-in for Minecraft 1.20.1 (not the real game): sets a mob's target to the nearest accepted living entity within its follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final Predicate<LivingEntity> predicate;
    @Nullable
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> predicate) {
        // interval, mustSee and mustReach are ignored here; the real goal searches only on random
        // ticks set by interval, and can require sight and a reachable path.
        this.mob = mob;
        this.targetType = targetType;
        this.predicate = predicate == null ? e -> true : predicate;
    }

    @Override
    public boolean m_8036_() {
        AttributeInstance follow = mob.m_21051_(Attributes.FOLLOW_RANGE);
        double range = follow == null ? 16 : follow.m_22135_();
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range),
                        e -> e != mob && e.m_6084_() && e.m_20270_(mob) <= range && predicate.test(e))
                .stream().min(Comparator.comparingDouble(e -> e.m_20280_(mob))).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() {
        mob.setTarget(found);
    }

    @Override
    public void m_8037_() {
        mob.setTarget(found);
    }

    @Override
    public void m_8041_() {
        mob.setTarget(null);
    }
}
