// Stand-in for Minecraft 1.20.1 (not the real game): a sound; playing one does nothing here.
package net.minecraft.sounds;

public class SoundEvent {
}
