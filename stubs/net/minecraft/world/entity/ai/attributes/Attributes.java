// Stand-in for Minecraft 1.20.1 (not the real game): the attributes the mod and the stand-in mobs use.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20); // MAX_HEALTH
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32);
    public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.25); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = new Attribute("attack_damage", 2); // ATTACK_DAMAGE
    public static final Attribute f_22284_ = new Attribute("armor", 0); // ARMOR
    public static final Attribute f_22285_ = new Attribute("armor_toughness", 0); // ARMOR_TOUGHNESS
}
