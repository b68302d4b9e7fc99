/*
 * Builds a scrollable settings screen over the Config.SERVER values, grouping them into
 * ConfigGroup sections made of toggles and integer or double sliders. The groups are rebuilt each
 * time m_7856_ runs, drawn one below another, and given clicks and key presses in list order.
 * Scrolling moves the drawing up by scrollOffset and moves the mouse Y down by the same amount, so
 * the groups work in unscrolled coordinates. The save button writes every group and then hands
 * control back to the parent screen, while the reset button only calls resetToDefault on each
 * group and leaves the screen open.
 */
package com.quavavo.spore_addon.client;

import com.quavavo.spore_addon.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ServerConfigScreen extends Screen {
    /**
     * Screen passed to the constructor; m_7379_ hands it to m_91152_, so closing leads back to it.
     */
    private final Screen parent;
    /**
     * The order of this list is both the top-to-bottom drawing order and the priority for mouse
     * and key handling, because the handlers stop at the first group that returns true.
     */
    private final List<ConfigGroup> groups = new ArrayList<>();
    /**
     * Vertical scroll in pixels, kept between 0 and maxScroll by m_6050_ and added to the mouse Y
     * during rendering and click handling.
     */
    private int scrollOffset = 0;
    /**
     * Upper limit for scrollOffset, computed once in m_7856_ from a fixed 180 pixels per group
     * rather than from the heights that render returns.
     */
    private int maxScroll = 0;

    protected ServerConfigScreen(Screen parent) {
        super(Component.m_237113_("世界配置"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Cleared first so that running m_7856_ again replaces the groups instead of adding a
        // second copy of every section.
        groups.clear();

        // ========== 功能开关 ==========
        ConfigGroup toggleGroup = new ConfigGroup("功能开关");
        // Each entry pairs a label with a Config.SERVER value, and sliders also take a lower and
        // an upper bound; a group is added to groups only after all its entries are in place.
        toggleGroup.addBooleanToggle("启用主动进攻", Config.SERVER.enableActiveOffensive);
        toggleGroup.addBooleanToggle("启用受伤召唤", Config.SERVER.enableHurtSpawn);
        toggleGroup.addBooleanToggle("启用穹顶维护", Config.SERVER.enableDomeMaintenance);
        toggleGroup.addBooleanToggle("启用狂怒效果", Config.SERVER.enableRageEffect);
        toggleGroup.addBooleanToggle("启用吸血", Config.SERVER.enableLeech);
        toggleGroup.addBooleanToggle("启用击杀生成", Config.SERVER.enableSpawnOnKill);
        groups.add(toggleGroup);

        // ========== 主动进攻 ==========
        ConfigGroup attackGroup = new ConfigGroup("主动进攻");
        attackGroup.addIntSlider("扫描间隔(tick)", Config.SERVER.activeScanInterval, 20, 600);
        attackGroup.addIntSlider("生成冷却(tick)", Config.SERVER.activeCooldown, 100, 3600);
        attackGroup.addIntSlider("扫描半径(格)", Config.SERVER.activeRadius, 16, 1024);
        attackGroup.addIntSlider("最小生成数量", Config.SERVER.activeSpawnMin, 1, 50);
        attackGroup.addIntSlider("最大生成数量", Config.SERVER.activeSpawnMax, 1, 100);
        groups.add(attackGroup);

        // ========== 受伤召唤 ==========
        ConfigGroup hurtGroup = new ConfigGroup("受伤召唤");
        hurtGroup.addIntSlider("基础冷却(tick)", Config.SERVER.hurtBaseCooldown, 10, 200);
        hurtGroup.addIntSlider("最小生成数量", Config.SERVER.hurtMinSpawn, 1, 10);
        hurtGroup.addIntSlider("最大生成数量", Config.SERVER.hurtMaxSpawn, 1, 10);
        hurtGroup.addDoubleSlider("基础概率", Config.SERVER.hurtBaseChance, 0.0, 1.0);
        groups.add(hurtGroup);

        // ========== 穹顶维护 ==========
        ConfigGroup domeGroup = new ConfigGroup("穹顶维护");
        domeGroup.addIntSlider("维护间隔(tick)", Config.SERVER.maintenanceInterval, 20, 1200);
        domeGroup.addIntSlider("穹顶半径(格)", Config.SERVER.domeRadius, 16, 128);
        domeGroup.addIntSlider("菌光体间距", Config.SERVER.lightSpacing, 2, 16);
        domeGroup.addIntSlider("最大菌光体数", Config.SERVER.maxLightsPerDome, 0, 200);
        groups.add(domeGroup);

        // ========== 驱逐 ==========
        ConfigGroup exileGroup = new ConfigGroup("驱逐");
        exileGroup.addDoubleSlider("最小驱逐距离", Config.SERVER.exileMinDistance, 10.0, 200.0);
        exileGroup.addDoubleSlider("最大驱逐距离", Config.SERVER.exileMaxDistance, 20.0, 300.0);
        groups.add(exileGroup);

        // ========== 怪物狂怒 ==========
        ConfigGroup rageGroup = new ConfigGroup("怪物狂怒");
        rageGroup.addIntSlider("狂怒冷却(tick)", Config.SERVER.monsterRageCooldown, 60, 1200);
        rageGroup.addIntSlider("狂怒持续(tick)", Config.SERVER.monsterRageDuration, 100, 800);
        rageGroup.addDoubleSlider("回血比例", Config.SERVER.monsterHealRatio, 0.0, 1.0);
        rageGroup.addDoubleSlider("攻击倍率", Config.SERVER.monsterAttackBoost, 1.0, 5.0);
        rageGroup.addDoubleSlider("速度倍率", Config.SERVER.monsterSpeedBoost, 1.0, 5.0);
        rageGroup.addDoubleSlider("吸血比例", Config.SERVER.monsterLeechRatio, 0.0, 1.0);
        groups.add(rageGroup);

        // ========== 以战养战 ==========
        ConfigGroup spawnGroup = new ConfigGroup("以战养战");
        spawnGroup.addDoubleSlider("每血量生成基数", Config.SERVER.healthPerSpawn, 1.0, 100.0);
        spawnGroup.addDoubleSlider("基础感染体权重", Config.SERVER.baseTierWeight, 0.0, 1.0);
        spawnGroup.addDoubleSlider("进化体权重", Config.SERVER.evolvedTierWeight, 0.0, 1.0);
        spawnGroup.addDoubleSlider("超进化权重", Config.SERVER.hyperTierWeight, 0.0, 1.0);
        groups.add(spawnGroup);

        // ========== 拥孢体震荡波 ==========
        ConfigGroup umarmedGroup = new ConfigGroup("拥孢体震荡波");
        umarmedGroup.addDoubleSlider("每tick伤害", Config.SERVER.shockwaveDamage, 0.5, 10.0);
        umarmedGroup.addDoubleSlider("伤害半径(格)", Config.SERVER.shockwaveRadius, 0.5, 5.0);
        umarmedGroup.addIntSlider("存在时间(tick)", Config.SERVER.shockwaveMaxAge, 20, 200);
        umarmedGroup.addDoubleSlider("移动速度", Config.SERVER.shockwaveSpeed, 0.1, 1.0);
        umarmedGroup.addIntSlider("攻击冷却(tick)", Config.SERVER.umarmedCooldown, 5, 100);
        groups.add(umarmedGroup);

        // ========== 酿毒体 ==========
        ConfigGroup brewGroup = new ConfigGroup("酿毒体");
        brewGroup.addIntSlider("召回范围(格)", Config.SERVER.brewRecallRange, 10, 100);
        brewGroup.addIntSlider("增益范围(格)", Config.SERVER.brewBuffRange, 1, 20);
        brewGroup.addIntSlider("治疗量", Config.SERVER.brewHealAmount, 1, 20);
        brewGroup.addIntSlider("诅咒基础间隔(tick)", Config.SERVER.brewCurseInterval, 20, 600);
        brewGroup.addIntSlider("诅咒持续时间(tick)", Config.SERVER.brewCurseDuration, 100, 3600);
        groups.add(brewGroup);

        // ========== 心智增强 ==========
        ConfigGroup protoGroup = new ConfigGroup("心智增强");
        protoGroup.addDoubleSlider("抗性等级", Config.SERVER.protoResistanceLevel, 0.0, 3.0);
        protoGroup.addDoubleSlider("回血等级", Config.SERVER.protoRegenLevel, 0.0, 3.0);
        groups.add(protoGroup);

        // 计算滚动范围
        int totalHeight = groups.size() * 180;
        // Subtracts the visible area, f_96544_ less 80, from the estimated content height. With
        // the ten groups below (1800 pixels) and an f_96544_ of 480, this gives 1400, and content
        // shorter than the view gives 0 rather than a negative limit.
        maxScroll = Math.max(0, totalHeight - (this.f_96544_ - 80));

        // 按钮
        int btnWidth = 100;
        int spacing = 10;
        // Centres the two 100-wide buttons and their 10-pixel gap on half of f_96543_. For an
        // f_96543_ of 400, startX is 95, so the buttons span 95 to 195 and 205 to 305.
        int startX = this.f_96543_ / 2 - btnWidth - spacing / 2;
        this.m_142416_(Button.m_253074_(Component.m_237113_("保存并退出"), button -> {
            // Every group saves before m_7379_ switches away, so edits in all sections are
            // written, including those scrolled out of view.
            for (ConfigGroup group : groups) {
                group.saveAll();
            }
            this.m_7379_();
        }).m_252987_(startX, this.f_96544_ - 30, btnWidth, 20).m_253136_());

        // Unlike the save button, this resets the groups in place and leaves the screen open;
        // nothing here calls saveAll.
        this.m_142416_(Button.m_253074_(Component.m_237113_("恢复默认"), button -> {
            for (ConfigGroup group : groups) {
                group.resetToDefault();
            }
        }).m_252987_(startX + btnWidth + spacing, this.f_96544_ - 30, btnWidth, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Drawn before the pose is pushed, so the heading stays put while scrolling.
        guiGraphics.m_280488_(this.f_96547_, "世界配置选项", 20, 20, 0x00FF00);

        guiGraphics.m_280168_().m_85836_();
        // Shifts everything drawn until the matching pop up by scrollOffset pixels.
        guiGraphics.m_280168_().m_252880_(0, -scrollOffset, 0);

        int y = 50;
        for (ConfigGroup group : groups) {
            // Each group starts 5 pixels below the height the previous one reports. The mouse Y
            // gets scrollOffset added so it lines up with the shifted drawing; for example, with
            // an offset of 100, a cursor at 60 is tested at 160.
            int height = group.render(guiGraphics, 20, y, this.f_96543_ - 40, mouseX, mouseY + scrollOffset, partialTick);
            y += height + 5;
        }

        // Popped before the superclass call, so whatever that call draws, the buttons included, is
        // not shifted by the scroll.
        guiGraphics.m_280168_().m_85849_();
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each unit of delta moves 20 pixels, and a positive delta lowers the offset. From 100, a
        // delta of 1 gives 80, and the clamp below keeps the result between 0 and maxScroll.
        int newOffset = (int)(scrollOffset - delta * 20);
        scrollOffset = Math.max(0, Math.min(maxScroll, newOffset));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Applies the same shift as render, so a click lands on the group drawn under the cursor;
        // the unshifted mouseY still goes to the superclass, which matches the unscrolled buttons.
        double adjustedY = mouseY + scrollOffset;
        for (ConfigGroup group : groups) {
            if (group.mouseClicked(mouseX, adjustedY, button)) {
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key presses go to the groups in list order with no position check, so the first group
        // that accepts a key keeps it from later groups and from the superclass.
        for (ConfigGroup group : groups) {
            if (group.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // When f_96541_ is null, the switch is skipped and this screen stays in place.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }
}
