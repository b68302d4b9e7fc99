// Stand-in for Minecraft 1.20.1 (not the real game): the sounds the mod hands on.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12346_ = new SoundEvent();
    public static final SoundEvent f_12347_ = new SoundEvent();
    public static final SoundEvent f_11913_ = new SoundEvent();
    public static final SoundEvent f_12323_ = new SoundEvent();
    public static final SoundEvent f_12384_ = new SoundEvent();
}
