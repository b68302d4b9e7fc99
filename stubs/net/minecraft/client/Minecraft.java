// Stand-in for Minecraft 1.20.1 (not the real game): the client, with its open screen and console lines.
package net.minecraft.client;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /**
     * The game works the GUI size out from the window and the GUI scale; this stub fixes it at 427
     * by 240.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font(); // font
    public MinecraftServer singleplayerServer; // set by the launcher
    private Screen screen;
    private double mouseX, mouseY;

    // getInstance
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // setScreen: opens and initialises it, or closes with null
    public void m_91152_(Screen screen) {
        // Unlike the game, the old screen gets no removed() call and no opening or closing events
        // are posted, and null leaves no screen open, where the game opens the title screen when
        // no world is loaded.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    public Screen getScreen() {
        return screen;
    }

    // hasSingleplayerServer
    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    // getCurrentServer: never on a multiplayer server here
    public ServerData m_91089_() {
        return null;
    }

    // a line from the launcher's console; false when it is not a screen line
    public boolean consoleLine(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "options" -> m_91152_(new OptionsScreen());
                case "click", "scroll", "key", "type" -> {
                    if (screen != null) {
                        toScreen(words[0], line.trim().substring(words[0].length()).trim(), words);
                    }
                }
                default -> {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            System.out.println("usage: options | click <x> <y> | scroll <delta> | key <code> | type <text>");
        }
        printScreen();
        return true;
    }

    private void toScreen(String verb, String rest, String[] words) {
        switch (verb) {
            case "click" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                screen.m_6375_(mouseX, mouseY, 0);
            }
            case "scroll" -> screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[1]));
            case "key" -> screen.m_7933_(Integer.parseInt(words[1]), 0, 0);
            default -> rest.chars().forEach(c -> screen.m_5534_((char) c, 0));
        }
    }

    private void printScreen() {
        if (screen == null) {
            System.out.println("no screen is open");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
        List<GuiGraphics.Text> strings = graphics.strings().stream()
                .sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x))
                .toList();
        System.out.println("screen " + screen.getClass().getSimpleName() + " (" + GUI_WIDTH + "x" + GUI_HEIGHT + "):");
        for (GuiGraphics.Text text : strings) {
            System.out.println("  x=" + text.x() + " y=" + text.y() + "  " + text.text());
        }
    }
}
