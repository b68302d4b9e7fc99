/*
 * Drives the mod's config screens the way a player would. Each test loads the mod through Launcher
 * and opens the options screen with a console line. It then finds labels by rendering the current
 * screen into a GuiGraphics and clicks at the coordinates where that text was drawn. Results are
 * checked against the current screen, captured standard output, the live Config values and the
 * toml files written under the game folder. Launcher.load does its work only once per JVM, and MC
 * and Config are shared statics, so state carries over from one test to the next.
 */
package com.quavavo.spore_addon.client;

import static org.junit.jupiter.api.Assertions.*;

import com.quavavo.spore_addon.Config;
import com.quavavo.spore_addon.Spore_addon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's client jobs, driven through the launcher's console lines as a player would. */
class ClientScreensTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * find matches drawn text by suffix, so this label is found even with a prefix; the duplicate
     * check at the end of the first test needs an exact match instead.
     */
    private static final String CONFIG_BUTTON = "示例作者的真菌附属配置";

    @BeforeEach
    void openOptions() {
        Launcher.load();
        assertTrue(MC.consoleLine("options"));
    }

    private static List<Text> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        // Every call renders afresh at mouse 0,0, so the positions it returns follow the latest
        // scroll, expansion and value changes.
        MC.getScreen().m_88315_(graphics, 0, 0, 0.0F);
        return graphics.strings();
    }

    private static Text find(String text) {
        // On failure the message renders the screen a second time to list everything that was
        // drawn.
        return drawn().stream().filter(t -> t.text().endsWith(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " not drawn: " + drawn()));
    }

    /** The "+" or "-" beside a group's title. */
    private static Text plusOf(String group) {
        Text title = find(group);
        // Takes only a "+" drawn at exactly the title's y, so it fails once no such sign sits on
        // that row.
        return drawn().stream().filter(t -> t.text().equals("+") && t.y() == title.y()).findFirst().orElseThrow();
    }

    /** The toggle or slider drawn on the row of an item's label. */
    private static Text valueOf(String label) {
        Text l = find(label + ":");
        // Example: a label drawn at x 20, y 50 gives the first text with x above 120 and y from 46
        // to 54.
        return drawn().stream().filter(t -> t.x() > l.x() + 100 && Math.abs(t.y() - l.y()) <= 4).findFirst().orElseThrow();
    }

    private static String configFile(String type) {
        try {
            // For type "common" this reads config/spore_addon-common.toml under
            // Launcher.gameDir().
            return Files.readString(Launcher.gameDir().resolve("config/spore_addon-" + type + ".toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void click(Text t) {
        // Clicks the top-left point of the drawn text; the assertion fails if the console did not
        // accept the line.
        assertTrue(MC.consoleLine("click " + t.x() + " " + t.y()));
    }

    private static void click(String text) {
        click(find(text));
    }

    @Test
    void configButtonOpensMainScreenAndExitReturns() {
        Screen options = MC.getScreen();
        assertInstanceOf(OptionsScreen.class, options);
        click(CONFIG_BUTTON);
        assertInstanceOf(ConfigMainScreen.class, MC.getScreen());
        find("客户端配置选项");
        click("退出");
        assertSame(options, MC.getScreen());
        // Returning must not leave the mod's button on the options screen twice.
        assertEquals(1, drawn().stream().filter(t -> t.text().equals(CONFIG_BUTTON)).count());
    }

    @Test
    void clientScreenTakesDigitsAndSavePrintsThem() {
        click(CONFIG_BUTTON);
        click("客户端配置选项");
        assertInstanceOf(ClientConfigScreen.class, MC.getScreen());
        click("100");
        // The expected "10042" is the field's 100 followed by 425, with the last digit removed by
        // the key line.
        MC.consoleLine("type 425");
        MC.consoleLine("key 259");
        find("10042");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what the save click prints; the finally block restores stdout even if the click
        // throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            click("保存");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("输入内容: 10042"));
        assertInstanceOf(ConfigMainScreen.class, MC.getScreen());
    }

    @Test
    void commonScreenTogglesAndResets() {
        ForgeConfigSpec.BooleanValue verva = Config.COMMON.enableVervaDatapack;
        click(CONFIG_BUTTON);
        click("公用配置选项");
        // The item rows are only drawn after their group is expanded.
        click(plusOf("全局设置"));
        assertEquals("OFF", valueOf("启用保育体数据包").text());
        click(valueOf("启用保育体数据包"));
        assertTrue(verva.get());
        assertEquals("ON", valueOf("启用保育体数据包").text());
        // The toggle alone writes the file, with no save step before this check.
        assertTrue(configFile("common").contains("enableVervaDatapack = true"));
        click("恢复默认");
        assertFalse(verva.get());
        assertTrue(configFile("common").contains("enableVervaDatapack = false"));
        assertEquals("OFF", valueOf("启用保育体数据包").text());
    }

    @Test
    void worldScreenOnlyWithAWorld() {
        // Clears any server left by another test, because without a world the world-config button
        // must leave the main screen showing.
        MC.singleplayerServer = null;
        click(CONFIG_BUTTON);
        click("世界配置选项");
        assertInstanceOf(ConfigMainScreen.class, MC.getScreen());

        Launcher.startServer();
        // The options screen has to be reopened, since the config main screen is still shown from
        // the first attempt.
        MC.consoleLine("options");
        click(CONFIG_BUTTON);
        click("世界配置选项");
        assertInstanceOf(ServerConfigScreen.class, MC.getScreen());
        click(plusOf("功能开关"));
        click(valueOf("启用主动进攻"));
        assertFalse(Config.SERVER.enableActiveOffensive.get());
        int top = find("功能开关").y();
        MC.consoleLine("scroll -3");
        // Three scroll steps must move the content up by 60 pixels.
        assertEquals(top - 60, find("功能开关").y());
        click(plusOf("主动进攻"));
        click(valueOf("扫描间隔(tick)"));
        int scan = Config.SERVER.activeScanInterval.get();
        // No exact slider value is pinned, only a range that excludes the default 100; the label
        // and the saved file must then show that same value.
        assertTrue(scan > 20 && scan < 600 && scan != 100, "scan interval " + scan);
        assertEquals(String.valueOf(scan), valueOf("扫描间隔(tick)").text());
        click("保存并退出");
        assertInstanceOf(ConfigMainScreen.class, MC.getScreen());
        assertTrue(configFile("server").contains("active_scan_interval = " + scan));
        assertTrue(configFile("server").contains("enableActiveOffensive = false"));

        // Reopening the screen must show the saved value rather than the default.
        click("世界配置选项");
        click(plusOf("主动进攻"));
        assertEquals(String.valueOf(scan), valueOf("扫描间隔(tick)").text());
        click("恢复默认");
        assertTrue(Config.SERVER.enableActiveOffensive.get());
        assertEquals(100, Config.SERVER.activeScanInterval.get());
        assertEquals("100", valueOf("扫描间隔(tick)").text());
        // Saving the defaults again leaves the shared config restored for any later test.
        click("保存并退出");
    }

    @Test
    void bothEntityTypesHaveRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        assertInstanceOf(Spore_addon.EmptyEntityRenderer.class,
                EntityRenderers.getProvider(Spore_addon.SHOCKWAVE_ENTITY.get()).create(context));
        assertInstanceOf(Spore_addon.EmptyEntityRenderer.class,
                EntityRenderers.getProvider(Spore_addon.GRAVITY_WELL.get()).create(context));
        // The provider from the Forge event is called with a null argument, so this check also
        // requires that it does not touch its argument.
        assertEquals("minecraft:textures/misc/underwater.png",
                RegisterRenderers.getProvider(Spore_addon.SHOCKWAVE_ENTITY.get()).create(context).m_5478_(null).toString());
    }
}
