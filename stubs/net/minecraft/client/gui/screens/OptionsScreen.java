// Stand-in for Minecraft 1.20.1 (not the real game): the options screen, with only its title and "完成".
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    public OptionsScreen() {
        super(Component.m_237113_("选项"));
    }

    @Override
    protected void m_7856_() {
        // Only the done button is added; the game's options screen holds many more controls.
        m_142416_(Button.m_253074_(Component.m_237113_("完成"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ - 27, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String text = title.getString();
        graphics.m_280488_(f_96547_, text, (f_96543_ - f_96547_.m_92895_(text)) / 2, 15, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
