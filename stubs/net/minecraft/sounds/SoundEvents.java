// Stand-in for Minecraft's SoundEvents (not the real game): the two the mod names.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12019_ = BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "entity.item.pickup"));
    public static final SoundEvent f_12490_ = BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "ui.button.click"));
}
