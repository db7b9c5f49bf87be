// Stand-in for Forge's RenderTooltipEvent (not the real Forge).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderTooltipEvent extends Event {
    /** Posted before an item tooltip draws; its listeners pick the colours. */
    public static class Color extends RenderTooltipEvent {
        private int backgroundStart, backgroundEnd, borderStart, borderEnd;

        public Color(int background, int borderStart, int borderEnd) {
            this.backgroundStart = this.backgroundEnd = background;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }

        /**
         * Unlike Forge's Color, this stub has no getBackgroundEnd or getBorderEnd getter.
         */
        public int getBackgroundStart() { return backgroundStart; }
        public int getBorderStart() { return borderStart; }
        public void setBackgroundStart(int color) { backgroundStart = color; }
        public void setBackgroundEnd(int color) { backgroundEnd = color; }
        public void setBorderStart(int color) { borderStart = color; }
        public void setBorderEnd(int color) { borderEnd = color; }
    }
}
