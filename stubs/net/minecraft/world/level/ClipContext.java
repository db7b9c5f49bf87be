// Stand-in for Minecraft's ClipContext (not the real game): a ray; the stand-in world has no blocks to stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER }

    public enum Fluid { NONE }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {}
}
