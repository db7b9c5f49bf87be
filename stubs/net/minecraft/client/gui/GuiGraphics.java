// Stand-in for Minecraft's GuiGraphics (not the real game): draws no pixels; it records a line for
// each text, item, blit and tooltip, at screen positions after the pose. Fills and outlines are
// not recorded.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Vector3f;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    private String at(float x, float y) {
        Vector3f p = pose.last().transformPosition(x, y, 0, new Vector3f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    public PoseStack m_280168_() { return pose; }

    /**
     * Fills, gradients, outlines and color changes do nothing here, whereas the game's GuiGraphics
     * draws them.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    public void m_280637_(int x, int y, int width, int height, int color) {}

    public void m_280246_(float r, float g, float b, float a) {}

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + at(x, y) + String.format(" #%08X", color));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) drawn.add("item " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_() + " at " + at(x, y));
    }

    /**
     * Stack counts and durability bars are not drawn here, unlike in the game.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {}

    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
        drawn.add("blit " + sprite.name + " at " + at(x, y));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = Minecraft.m_91087_().m_91098_().m_213713_(texture).isPresent();
        drawn.add("blit " + texture + " at " + at(x, y) + (present ? "" : " missing"));
    }

    /**
     * Records only the item id and the color event's background and border starts, not the
     * tooltip's text lines.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        RenderTooltipEvent.Color colors = new RenderTooltipEvent.Color(0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(colors);
        drawn.add(String.format("tooltip %s background #%08X border #%08X", BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), colors.getBackgroundStart(), colors.getBorderStart()));
    }

    /** The entity line of InventoryScreen's player model. */
    public void entity(int x, int y, int scale) { drawn.add("entity at " + at(x, y) + " scale " + scale); }
}
