/*
 * Listens on the client for the post-init screen event. When the screen is an OptionsScreen, it
 * adds a 220-wide button at y 55 whose click opens a ConfigMainScreen. That options screen becomes
 * the new screen's parent, so backing out of the config screens returns there.
 */
package com.quavavo.spore_addon.client;

import com.quavavo.spore_addon.Spore_addon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof OptionsScreen) {
            // x is half the width minus 100, so the 220-wide button starts 100 pixels left of
            // centre and ends 120 pixels right of it.
            int x = event.getScreen().f_96543_ / 2 - 100;
            int y = 55;

            Button configButton = Button.m_253074_(
                            Component.m_237113_("示例作者的真菌附属配置"),
                            button -> Minecraft.m_91087_().m_91152_(new ConfigMainScreen(event.getScreen()))
                    )
                    .m_252987_(x, y, 220, 20) // 设置位置和大小
                    .m_253136_(); // 构建按钮

            event.addListener(configButton);
        }
    }
}
