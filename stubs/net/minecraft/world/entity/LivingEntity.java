// Stand-in for Minecraft's LivingEntity (not the real game): its active effects, by name.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, float width, float height) { super(level, width, height); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
}
