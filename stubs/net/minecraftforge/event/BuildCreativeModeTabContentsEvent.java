// Stand-in for Forge 47 (not the real loader): asks mods to fill creative tabs (never fired here).
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
}
