// Stand-in for Minecraft 1.20.1 (not the real game): an entity's value of one attribute: base plus ADDITION modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            // Unlike the real class, MULTIPLY_BASE and MULTIPLY_TOTAL modifiers are ignored and
            // the sum is not clamped to a range.
            if (m.getOperation() == AttributeModifier.Operation.ADDITION) value += m.getAmount();
        }
        return value;
    }

    public double m_22115_() {
        return base;
    }

    public void m_22100_(double value) {
        base = value;
    }

    public void m_22118_(AttributeModifier modifier) {
        modifiers.put(modifier.getId(), modifier);
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }
}
