// Stand-in for Minecraft 1.20.1 (not the real game): a widget, a box on the screen with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;
    protected boolean focused;
    public boolean f_93623_ = true; // active

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    // render: the message, centred in the box
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the message text is drawn; the game also draws the widget's background and hover
        // state.
        drawCentred(graphics, message.getString());
    }

    protected void drawCentred(GuiGraphics graphics, String text) {
        Font font = Minecraft.m_91087_().f_91062_;
        graphics.m_280488_(font, text, x + (width - font.m_92895_(text)) / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    // mouseClicked: a left click inside while active
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    // isMouseOver
    public boolean m_5953_(double mouseX, double mouseY) {
        // Unlike the game, there is no visible flag, so only active is checked.
        return f_93623_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    // setMessage
    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    // setX
    public void m_252865_(int x) {
        this.x = x;
    }

    // setY
    public void m_253211_(int y) {
        this.y = y;
    }

    // isFocused
    public boolean m_93696_() {
        return focused;
    }

    // keyPressed
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    // charTyped
    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }
}
