// Stand-in for Minecraft's RenderSystem (not the real game): there is no GPU state to set.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void enableBlend() {}

    /**
     * Does nothing; the game enables blending.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
}
