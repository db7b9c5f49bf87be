// Stand-in for Forge's RenderTooltipEvent (not the real Forge).
package net.minecraftforge.client.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderTooltipEvent extends Event {
    private final ItemStack stack;

    public RenderTooltipEvent(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }

    /** Posted before an item tooltip draws; its listeners pick the colours. */
    public static class Color extends RenderTooltipEvent {
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        public Color(ItemStack stack, int background, int borderStart, int borderEnd) {
            super(stack);
            this.backgroundStart = this.backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        public int getBackgroundStart() { return backgroundStart; }
        public int getBackgroundEnd() { return backgroundEnd; }
        public int getBorderStart() { return borderStart; }
        public int getBorderEnd() { return borderEnd; }
        public void setBackgroundStart(int color) { backgroundStart = color; }
        public void setBackgroundEnd(int color) { backgroundEnd = color; }
        public void setBorderStart(int color) { borderStart = color; }
        public void setBorderEnd(int color) { borderEnd = color; }
    }
}
