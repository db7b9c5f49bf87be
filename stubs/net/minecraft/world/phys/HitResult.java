// Stand-in for Minecraft's HitResult (not the real game).
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * Only MISS; Minecraft also has BLOCK and ENTITY.
     */
    public enum Type { MISS }

    public abstract Type m_6662_();
}
