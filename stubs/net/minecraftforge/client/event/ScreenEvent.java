// Stand-in for Minecraft Forge 47 (not the real Forge): the screen events of the Forge bus.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        // after the screen's own init
        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }

            // adds the widget to the screen
            public void addListener(AbstractWidget widget) {
                getScreen().m_142416_(widget);
            }
        }
    }
}
