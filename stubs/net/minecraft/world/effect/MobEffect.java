// Stand-in for Minecraft's MobEffect (not the real game): named by the host's `effect` command.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    public final String name;

    public MobEffect(String name) { this.name = name; }

    public Component m_19482_() { return Component.m_237113_(name); }

    /**
     * A colour from the name's hash, not Minecraft's set colour.
     */
    public int m_19484_() { return name.hashCode() & 0xFFFFFF; }
}
