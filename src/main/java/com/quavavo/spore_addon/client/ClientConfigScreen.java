/*
 * Builds a screen with one text box, limited to ten characters and preset to "100", plus a save
 * button and a back button. Save prints every box's text to standard output and then runs m_7379_,
 * which hands the stored parent to m_91152_. Each box is registered as a widget and also kept in
 * editBoxes. The mouse, key and character overrides walk that list first, so a box that takes an
 * event stops it before the superclass sees it.
 */
package com.quavavo.spore_addon.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClientConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Filled only by the m_7856_ override. The input overrides and the save handler read it in
     * insertion order.
     */
    private final List<EditBox> editBoxes = new ArrayList<>(); // 存储所有输入框引用

    protected ClientConfigScreen(Screen parent) {
        super(Component.m_237113_("客户端配置"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Cleared first so that a repeated run of this method does not keep boxes from an earlier
        // run, which would be printed again on save.
        this.editBoxes.clear(); // 重置输入框列表
        int y = 40;
        // Left edge of a 200-wide box centred on f_96543_. With f_96543_ = 400, x = 100 and the
        // box spans 100 to 300.
        int x = this.f_96543_ / 2 - 100; // 居中定位

        // 测试用输入框
        EditBox testBox = new EditBox(this.f_96547_, x, y, 200, 20, Component.m_237113_("输入数字"));
        testBox.m_94199_(10); // 设置最大字符数
        testBox.m_94144_("100"); // 设置默认值
        this.m_142416_(testBox);
        this.editBoxes.add(testBox);

        // 保存按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("保存"), button -> {
            // 输出所有输入框内容
            for (EditBox box : this.editBoxes) {
                System.out.println("输入内容: " + box.m_94155_());
            }
            this.m_7379_();
        }).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());

        // 返回按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), button -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 + 60, this.f_96544_ - 30, 50, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // 渲染默认背景
        // 标题
        guiGraphics.m_280488_(this.f_96547_, "客户端配置选项", 20, 20, 0xFFFFFF);
        // 渲染其他UI元素
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 确保输入框能正常获取焦点和处理点击
        for (EditBox box : this.editBoxes) {
            // The first box that reports the click as handled ends the search, and the superclass
            // is skipped.
            if (box.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 确保输入框能正常处理键盘输入
        for (EditBox box : this.editBoxes) {
            // Boxes whose m_93696_ is false are skipped. Keys that no box takes fall through to
            // the superclass.
            if (box.m_93696_() && box.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // 确保输入框能正常处理字符输入
        for (EditBox box : this.editBoxes) {
            if (box.m_93696_() && box.m_5534_(codePoint, modifiers)) {
                return true;
            }
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public void m_7379_() {
        // Null-guarded: if f_96541_ is null nothing happens and this screen stays open.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
