// Stand-in for Minecraft 1.20.1 (not the real game): a slider whose value (0..1) is set by a click.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_; // value, 0..1

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    // updateMessage
    protected abstract void m_5695_();

    // applyValue
    protected abstract void m_5697_();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // The game leaves a 4-pixel margin at each end.
        f_93577_ = Math.max(0.0, Math.min(1.0, (mouseX - x) / width));
        m_5697_();
        m_5695_();
    }
}
