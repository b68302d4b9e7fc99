/*
 * Shows the shared config options as collapsible ConfigGroup panels, at present one group holding
 * a single boolean toggle bound to Config.COMMON.enableVervaDatapack. Groups are drawn under a
 * vertical translation of -scrollOffset. Both rendering and click routing add scrollOffset to the
 * mouse y, so each group's hit tests line up with the shifted drawing. The reset button calls
 * resetToDefault on every group, and the other button runs m_7379_, which hands the stored parent
 * to m_91152_.
 */
package com.quavavo.spore_addon.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quavavo.spore_addon.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CommonConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigGroup> groups = new ArrayList<>();
    /**
     * Pixels the group area is shifted up; the wheel handler keeps it between 0 and maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;

    protected CommonConfigScreen(Screen parent) {
        super(Component.m_237113_("公用配置"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.groups.clear();

        // 配置组：全局设置
        ConfigGroup generalGroup = new ConfigGroup("全局设置");
        generalGroup.addBooleanToggle("启用保育体数据包", Config.COMMON.enableVervaDatapack);
        this.groups.add(generalGroup);

        // 配置区域滚动计算
        int totalHeight = this.groups.size() * 150;
        // Each group is budgeted 150 pixels and 80 pixels of height are held back for the title
        // and buttons. With one group and f_96544_ = 200 this gives 150 - 120 = 30 pixels of
        // scroll; with f_96544_ of 230 or more it is 0.
        this.maxScroll = Math.max(0, totalHeight - (this.f_96544_ - 80));

        int btnWidth = 100;
        int btnHeight = 20;
        int spacing = 10;
        // Centres the two 100-wide buttons with a 10-pixel gap between them. With f_96543_ = 400,
        // startX = 200 - 100 - 5 = 95, so they span 95 to 195 and 205 to 305.
        int startX = this.f_96543_ / 2 - btnWidth - spacing / 2;

        // 保存并退出按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("保存并退出"),
                button -> this.m_7379_()
        ).m_252987_(startX, this.f_96544_ - 30, btnWidth, btnHeight).m_253136_());

        // 重置按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("恢复默认"),
                button -> this.groups.forEach(ConfigGroup::resetToDefault)
        ).m_252987_(startX + btnWidth + spacing, this.f_96544_ - 30, btnWidth, btnHeight).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // 渲染背景

        // 标题
        guiGraphics.m_280488_(this.f_96547_, "公用配置选项", 20, 20, 0x00FFFF);

        // 配置区域（添加滚动处理）
        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();
        // Moves only the group drawing up by scrollOffset. The matching pop after the loop keeps
        // the title and buttons fixed.
        poseStack.m_252880_(0.0F, -this.scrollOffset, 0.0F);

        int y = 50;
        for (ConfigGroup group : this.groups) {
            // The mouse y is moved into the translated space. Each group returns the height it
            // used, and a 5-pixel gap follows it.
            y += group.render(guiGraphics, 20, y, this.f_96543_ - 40, mouseX, mouseY + this.scrollOffset, partialTick);
            y += 5;
        }

        poseStack.m_85849_();

        // 渲染界面元素
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 计算滚动偏移量
        int newOffset = (int) (this.scrollOffset - delta * 20);
        // Each wheel unit moves 20 pixels, and a positive delta lowers the offset. The result is
        // clamped, so with maxScroll 30 an offset of -20 becomes 0 and 50 becomes 30.
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll, newOffset));
        return true;
    }

    // 鼠标点击事件处理
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 遍历所有配置组处理点击事件
        double adjustedY = mouseY + scrollOffset; // 调整滚动偏移
        for (ConfigGroup group : this.groups) {
            // Groups see the click before the superclass, so a group that handles it keeps the
            // bottom buttons from receiving it.
            if (group.mouseClicked(mouseX, adjustedY, button)) {
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // 键盘事件处理
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 遍历所有配置组处理按键事件
        for (ConfigGroup group : this.groups) {
            if (group.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
