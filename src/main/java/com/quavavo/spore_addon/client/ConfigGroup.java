/*
 * Holds a titled, collapsible list of entries bound to ForgeConfigSpec values, with a +/- button
 * that toggles expansion. render must run before input is routed. It records the group's position,
 * creates the toggle button on first use, and lets each entry record its y and build its slider
 * lazily; the click code then tests against those recorded coordinates. Booleans are drawn as an
 * ON/OFF box that flips the value when clicked, while ints and doubles use sliders that map a 0–1
 * position onto min–max and write back through set. Reset writes each value's default and drops
 * the slider so it is rebuilt.
 */
package com.quavavo.spore_addon.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public class ConfigGroup {
    private final String title;
    private final List<ConfigItem> items = new ArrayList<>();
    /**
     * Starts collapsed: until the toggle is clicked, only the title row is drawn and entries get
     * no clicks or keys.
     */
    private boolean expanded = false;
    /**
     * Null until the first render builds it, which is why mouseClicked checks for null.
     */
    private Button toggleButton;
    /**
     * Rewritten on every render. ConfigItem.mouseClicked reads currentX and currentWidth to place
     * the boolean box's hit area.
     */
    private int currentX, currentY, currentWidth; // 当前组位置信息

    public ConfigGroup(String title) {
        this.title = title;
    }

    // 添加整数滑块
    public void addIntSlider(String label, ForgeConfigSpec.IntValue config, int min, int max) {
        // min and max are boxed as Integer here. The int slider later unboxes them with an (int)
        // cast.
        items.add(new ConfigItem(label, config, min, max));
    }

    // 添加双精度滑块
    public void addDoubleSlider(String label, ForgeConfigSpec.DoubleValue config, double min, double max) {
        items.add(new ConfigItem(label, config, min, max));
    }

    // 添加布尔切换按钮
    public void addBooleanToggle(String label, ForgeConfigSpec.BooleanValue config) {
        items.add(new ConfigItem(label, config));
    }

    // 渲染配置组（记录位置信息）
    public int render(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY, float partialTick) {
        this.currentX = x;
        this.currentY = y;
        this.currentWidth = width;

        int usedHeight = 0;
        Font font = Minecraft.m_91087_().f_91062_;

        // 初始化展开按钮
        if (toggleButton == null) {
            // Built at the first render's position. Later renders only move it, so its click
            // handler and label outlive each frame.
            toggleButton = Button.m_253074_(
                    Component.m_237113_(expanded ? "-" : "+"),
                    b -> {
                        expanded = !expanded;
                        b.m_93666_(Component.m_237113_(expanded ? "-" : "+"));
                    }
            ).m_252987_(x, y, 20, 14).m_253136_();
        } else {
            toggleButton.m_252865_(x);
            toggleButton.m_253211_(y);
            toggleButton.m_93666_(Component.m_237113_(expanded ? "-" : "+"));
        }
        toggleButton.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280488_(font, title, x + 25, y + 3, 0xFFFFFF);
        // The header row counts 18 pixels and each expanded entry adds 24, so three expanded
        // entries return 18 + 72 = 90.
        usedHeight += 18;

        if (expanded) {
            // Entries start 20 pixels below the group top, 2 more than the 18 counted for the
            // header.
            int itemY = y + 20;
            for (ConfigItem item : items) {
                item.render(guiGraphics, x, itemY, width, mouseX, mouseY, partialTick);
                itemY += 24;
                usedHeight += 24;
            }
        }

        return usedHeight;
    }

    // 处理鼠标点击事件
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // 处理展开按钮点击
        if (toggleButton != null && toggleButton.m_5953_(mouseX, mouseY)) {
            toggleButton.m_6375_(mouseX, mouseY, button);
            return true;
        }

        // 处理配置项点击（转发给每个ConfigItem）
        if (expanded) {
            for (ConfigItem item : items) {
                if (item.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }

        return false;
    }

    // 处理键盘事件
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 转发给每个ConfigItem处理
        if (expanded) {
            for (ConfigItem item : items) {
                if (item.keyPressed(keyCode, scanCode, modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void saveAll() {
        items.forEach(item -> item.config.save()); // 写入配置文件
    }

    // 重置到默认值
    public void resetToDefault() {
        // Each entry is reset inside its own try. A failure is logged to standard error and the
        // remaining entries are still reset.
        for (ConfigItem item : items) {
            try {
                item.resetToDefault();
            } catch (Exception e) {
                System.err.println("【配置】重置项失败: " + e.getMessage());
            }
        }
    }

    private class ConfigItem {
        private final String label;
        private final ForgeConfigSpec.ConfigValue<?> config;
        /**
         * Holds a boxed Integer, Double or Boolean, depending on which constructor ran. The slider
         * code casts it back to the primitive type chosen by isDouble.
         */
        private final Object min;
        private final Object max;
        private final boolean isBoolean;
        /**
         * Together with isBoolean this picks one of three kinds: boolean, double slider, or int
         * slider when both are false.
         */
        private final boolean isDouble;
        private AbstractSliderButton slider;
        /**
         * Set in render and read by mouseClicked as the top of the boolean box's hit range.
         */
        private int lastY; // 上次渲染时该项的纵坐标

        public ConfigItem(String label, ForgeConfigSpec.IntValue config, int min, int max) {
            this.label = label;
            this.config = config;
            this.min = min;
            this.max = max;
            this.isBoolean = false;
            this.isDouble = false;
        }

        public ConfigItem(String label, ForgeConfigSpec.DoubleValue config, double min, double max) {
            this.label = label;
            this.config = config;
            this.min = min;
            this.max = max;
            this.isBoolean = false;
            this.isDouble = true;
        }

        public ConfigItem(String label, ForgeConfigSpec.BooleanValue config) {
            this.label = label;
            this.config = config;
            // false and true only fill the fields; the boolean path never reads min or max.
            this.min = false;
            this.max = true;
            this.isBoolean = true;
            this.isDouble = false;
        }

        public void render(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY, float partialTick) {
            Font font = Minecraft.m_91087_().f_91062_;
            this.lastY = y;

            if (isBoolean) {
                guiGraphics.m_280488_(font, label + ":", x, y + 4, 0xFFFFFF);
                // The cast holds because only the BooleanValue constructor sets isBoolean.
                boolean value = (boolean) config.get();
                String displayText = value ? "ON" : "OFF";
                int textColor = value ? 0x55FF55 : 0xFF5555;

                int buttonWidth = 40;
                // The box is 40 wide and ends at x + width. The first fill is one pixel larger on
                // each side and forms the border.
                int buttonX = x + width - buttonWidth;
                guiGraphics.m_280509_(buttonX - 1, y - 1, buttonX + buttonWidth + 1, y + 12, 0xAA000000);
                guiGraphics.m_280509_(buttonX, y, buttonX + buttonWidth, y + 11, 0xAA222222);

                // Centres the text in the box: a text width of 16 starts (40 - 16) / 2 = 12 pixels
                // in.
                int textX = buttonX + (buttonWidth - font.m_92895_(displayText)) / 2;
                int textY = y + 2;
                guiGraphics.m_280488_(font, displayText, textX, textY, textColor);
            } else {
                guiGraphics.m_280488_(font, label + ":", x, y + 4, 0xFFFFFF);

                // The slider is built from the value at hand; a reset drops it so it is rebuilt
                // showing the default, but other outside changes do not move it.
                if (slider == null) {
                    // The slider is 120 wide and right-aligned to the entry's width.
                    int sliderX = x + width - 120;

                    if (isDouble) {
                        double minVal = (double) min;
                        double maxVal = (double) max;
                        double current = ((ForgeConfigSpec.DoubleValue) config).get();
                        slider = new AbstractSliderButton(
                                sliderX, y, 120, 14,
                                Component.m_237113_(formatDouble(current)),
                                (current - minVal) / (maxVal - minVal)
                        ) {
                            @Override
                            protected void m_5695_() {
                                // The label is rebuilt from f_93577_ scaled into the range. A
                                // position of 0.25 in 0–10 shows 2.5.
                                double val = minVal + this.f_93577_ * (maxVal - minVal);
                                this.m_93666_(Component.m_237113_(formatDouble(val)));
                            }

                            @Override
                            protected void m_5697_() {
                                // Uses the same mapping as the label but writes the result to the
                                // config value. With min 0, max 10 and f_93577_ 0.25 it stores
                                // 2.5.
                                double val = minVal + this.f_93577_ * (maxVal - minVal);
                                ((ForgeConfigSpec.DoubleValue) config).set(val);
                            }
                        };
                    } else {
                        int minVal = (int) min;
                        int maxVal = (int) max;
                        int current = ((ForgeConfigSpec.IntValue) config).get();
                        slider = new AbstractSliderButton(
                                sliderX, y, 120, 14,
                                Component.m_237113_(String.valueOf(current)),
                                (current - minVal) / (double) (maxVal - minVal)
                        ) {
                            @Override
                            protected void m_5695_() {
                                // Rounds to the nearest whole number: 0.34 in 0–10 is 3.4, which
                                // shows as 3.
                                int val = minVal + (int) Math.round(this.f_93577_ * (maxVal - minVal));
                                this.m_93666_(Component.m_237113_(String.valueOf(val)));
                            }

                            @Override
                            protected void m_5697_() {
                                int val = minVal + (int) Math.round(this.f_93577_ * (maxVal - minVal));
                                ((ForgeConfigSpec.IntValue) config).set(val);
                            }
                        };
                    }
                }

                // Re-placed every frame because the slider keeps the coordinates it was built
                // with, while rows can move between frames when heights above them change.
                slider.m_252865_(x + width - 120);
                slider.m_253211_(y);
                slider.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        // 格式化双精度数字显示
        private String formatDouble(double val) {
            // Whole values print without decimals, so 3.0 gives "3"; other values keep two places,
            // so 2.5 gives "2.50".
            if (val == Math.floor(val)) {
                return String.valueOf((int) val);
            }
            return String.format("%.2f", val);
        }

        // 处理点击事件
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (isBoolean) {
                int buttonWidth = 40;
                // Matches the 40-wide box drawn in render, covering lastY to lastY + 11 inclusive.
                int buttonX = currentX + currentWidth - buttonWidth;
                if (mouseX >= buttonX && mouseX <= buttonX + buttonWidth &&
                        mouseY >= lastY && mouseY <= lastY + 11) {
                    boolean current = (boolean) config.get();
                    ((ForgeConfigSpec.BooleanValue) config).set(!current);
                    return true;
                }
            } else if (slider != null) {
                // Before the first render there is no slider, so the click is ignored and false is
                // returned.
                return slider.m_6375_(mouseX, mouseY, button);
            }
            return false;
        }

        // 处理键盘事件
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // No entry takes keys, so the group's key forwarding always returns false.
            return false;
        }

        @SuppressWarnings("unchecked")
        public void resetToDefault() {
            ((ForgeConfigSpec.ConfigValue<Object>) config).set(config.getDefault());
            slider = null; // 下次渲染时按默认值重建滑块
        }
    }
}
