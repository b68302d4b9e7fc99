/*
 * A menu of four stacked buttons. Three open the client, common and world config screens with this
 * menu as their parent, and the fourth goes back to the stored parent. The world button is enabled
 * only when m_91091_ is true or m_91089_ is non-null at the time the buttons are built. The title
 * is redrawn every frame in a colour that cycles through the hue wheel.
 */
package com.quavavo.spore_addon.client;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigMainScreen extends Screen {
    private final Screen parent;
    private Button clientBtn, commonBtn, serverBtn, exitBtn;

    protected ConfigMainScreen(Screen parent) {
        super(Component.m_237113_("示例作者的真菌附属配置"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int btnWidth = 200;
        int btnHeight = 20;
        int startY = 70;
        // The three menu buttons sit at y 70, 105 and 140, and the exit button sits 35 pixels
        // above the bottom edge.
        int spacing = 35;

        // 客户端配置按钮
        this.clientBtn = Button.m_253074_(
                        Component.m_237113_("§d§n客户端配置选项"),
                        button -> Minecraft.m_91087_().m_91152_(new ClientConfigScreen(this))
                )
                .m_252987_(centerX - btnWidth / 2, startY, btnWidth, btnHeight)
                .m_253136_();
        this.m_142416_(this.clientBtn);

        // 公用配置按钮
        this.commonBtn = Button.m_253074_(
                        Component.m_237113_("§b§n公用配置选项"),
                        button -> Minecraft.m_91087_().m_91152_(new CommonConfigScreen(this))
                )
                .m_252987_(centerX - btnWidth / 2, startY + spacing, btnWidth, btnHeight)
                .m_253136_();
        this.m_142416_(this.commonBtn);

        // 服务器配置按钮（检查世界加载状态）
        boolean canEditWorld = Minecraft.m_91087_().m_91091_() || Minecraft.m_91087_().m_91089_() != null;
        this.serverBtn = Button.m_253074_(
                        Component.m_237113_("§a§n世界配置选项"),
                        button -> Minecraft.m_91087_().m_91152_(new ServerConfigScreen(this))
                )
                .m_252987_(centerX - btnWidth / 2, startY + spacing * 2, btnWidth, btnHeight)
                .m_253136_();
        // Set once when the buttons are built. Later changes to those checks are not reflected
        // until this method runs again.
        this.serverBtn.f_93623_ = canEditWorld; // 未进入世界时禁用
        this.m_142416_(this.serverBtn);

        // 返回按钮
        this.exitBtn = Button.m_253074_(
                        Component.m_237113_("退出"),
                        button -> this.m_7379_()
                )
                .m_252987_(centerX - btnWidth / 2, this.f_96544_ - 35, btnWidth, btnHeight)
                .m_253136_();
        this.m_142416_(this.exitBtn);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // 渲染背景

        // 动态彩虹标题
        long time = System.currentTimeMillis();
        // The hue completes one cycle every 3600 ms, so 900 ms into a cycle gives 0.25.
        float hue = (time % 3600) / 3600.0f;
        // Uses full saturation and brightness. HSBtoRGB returns a packed int with its alpha byte
        // set to 255.
        int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        String title = "示例作者-Example的真菌感染：孢子附属配置项";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centred horizontally using the measured text width. For a screen width of 400 and a text
        // width of 200, the title starts at x 100.
        guiGraphics.m_280488_(this.f_96547_, title, (this.f_96543_ - titleWidth) / 2, 20, color);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Passes the stored parent to m_91152_, returning to the screen this menu was opened from.
        this.f_96541_.m_91152_(this.parent);
    }
}
