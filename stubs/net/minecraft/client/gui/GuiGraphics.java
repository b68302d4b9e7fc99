// Stand-in for Minecraft 1.20.1 (not the real game): keeps the strings drawn, at their places on screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Text(String text, int x, int y) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Text> strings = new ArrayList<>();

    // drawString
    public void m_280488_(Font font, String text, int x, int y, int colour) {
        // The colour is ignored; the game draws the text in it.
        strings.add(new Text(text, Math.round(x + pose.x()), Math.round(y + pose.y())));
    }

    // fill: nothing is kept
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    // pose
    public PoseStack m_280168_() {
        return pose;
    }

    public List<Text> strings() {
        return strings;
    }
}
