// Stand-in for Minecraft 1.20.1 (not the real game): a multiplayer server's data (never used here).
package net.minecraft.client.multiplayer;

/**
 * Empty, unlike the game's, which holds a name and an address.
 */
public class ServerData {
}
