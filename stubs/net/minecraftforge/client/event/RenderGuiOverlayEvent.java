// Stand-in for Forge's RenderGuiOverlayEvent (not the real Forge).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    /** Posted before the HUD draws; cancelled, the HUD is hidden. */
    public static class Pre extends RenderGuiOverlayEvent {}
}
