// Stand-in for Minecraft 1.20.1 (not the real game): a one-line text box.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font != null ? font : Minecraft.m_91087_().f_91062_;
    }

    // setMaxLength
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    // setValue
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    // getValue
    public String m_94155_() {
        return value;
    }

    // a click inside focuses it, a click outside unfocuses it
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        focused = button == 0 && m_5953_(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end of the text is handled; the game's box also moves a cursor and
        // handles Delete and selection keys.
        if (!focused || keyCode != 259) { // Backspace
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // The game also refuses § and DEL, and it inserts at the cursor, where this stub only
        // refuses control characters and always appends.
        if (!focused || codePoint < ' ') {
            return false;
        }
        if (value.length() < maxLength) {
            value += codePoint;
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280488_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
