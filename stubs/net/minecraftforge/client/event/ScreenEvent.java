// Stand-in for Forge's ScreenEvent (not the real Forge).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    /** Posted before a screen opens; cancelled, the screen does not open. */
    public static class Opening extends ScreenEvent {
        public Opening(Screen screen) { super(screen); }
    }
}
