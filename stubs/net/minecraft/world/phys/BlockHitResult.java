// Stand-in for Minecraft's BlockHitResult (not the real game).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final Type type;

    public BlockHitResult(Type type) { this.type = type; }

    public Type m_6662_() { return type; }
}
