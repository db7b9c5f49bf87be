// Stand-in for Minecraft's Screen (not the real game). It draws its title.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Whether shift is held; set by the host's `click ... shift`. */
    public static boolean shiftDown;
    private final Component title;
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) { this.title = title; }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_86600_() {}

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /**
     * Draws the title at 8,6 on every render, which the game's Screen.render does not do.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280614_(f_96547_, title, 8, 6, 0xFF404040, false);
    }

    public static boolean m_96638_() { return shiftDown; }

    public Component m_96636_() { return title; }
}
