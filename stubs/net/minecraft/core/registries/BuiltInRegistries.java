// Stand-in for Minecraft's BuiltInRegistries (not the real game). Items are registered by the host
// as it first meets them; the sound registry holds every sound the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /**
     * Unknown ids give null, not air as in Minecraft.
     */
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<SoundEvent> f_256894_ = new Registry<>();

    static {
        for (String sound : new String[] { "entity.item.pickup", "ui.button.click", "item.brush.brushing.generic" }) {
            ResourceLocation id = new ResourceLocation("minecraft", sound);
            f_256894_.register(id, new SoundEvent(id));
        }
    }
}
