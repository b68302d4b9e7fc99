// Stand-in for Minecraft 1.20.1 (not the real game): the attributes the mod and the stand-in mobs use.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * No defaults or value ranges, unlike Minecraft.
     */
    public static final Attribute f_22276_ = new Attribute("max_health"); // MAX_HEALTH
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range");
    public static final Attribute f_22278_ = new Attribute("knockback_resistance"); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = new Attribute("movement_speed"); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = new Attribute("attack_damage"); // ATTACK_DAMAGE
    public static final Attribute f_22284_ = new Attribute("armor"); // ARMOR
    public static final Attribute f_22285_ = new Attribute("armor_toughness"); // ARMOR_TOUGHNESS
}
