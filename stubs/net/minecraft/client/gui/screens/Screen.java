// Stand-in for Minecraft 1.20.1 (not the real game): a screen holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font

    protected Screen(Component title) {
        this.title = title;
    }

    // called by Minecraft when the screen is opened: clears the widgets, then init
    public void init(Minecraft minecraft, int width, int height) {
        widgets.clear();
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = minecraft.f_91062_;
        m_7856_();
    }

    // init
    protected void m_7856_() {
    }

    // addRenderableWidget
    public <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    // render: draws the widgets
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    // renderBackground
    public void m_280273_(GuiGraphics graphics) {
    }

    // mouseClicked: the first widget that takes it
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            // The game also focuses the widget that takes the click; this stub does not.
            if (widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    // keyPressed: Escape closes, other keys go to a focused widget
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The game checks shouldCloseOnEsc() first; here Escape always closes.
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.m_93696_() && widget.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    // charTyped: to a focused widget
    public boolean m_5534_(char codePoint, int modifiers) {
        for (AbstractWidget widget : widgets) {
            if (widget.m_93696_() && widget.m_5534_(codePoint, modifiers)) {
                return true;
            }
        }
        return false;
    }

    // mouseScrolled
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    // onClose
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
