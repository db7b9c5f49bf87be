// Stand-in for Minecraft's Entity (not the real game): an id, a level, a position and a size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final Level level;
    private final float width, height;
    private double x, y, z;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_19879_() { return id; }

    public Level m_9236_() { return level; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20280_(Entity e) {
        double dx = x - e.x, dy = y - e.y, dz = z - e.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public float m_20206_() { return height; }

    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    /**
     * Ignores partialTick and puts the eye at 0.85 of the height for every entity, so a player's
     * eye is at 1.53, not Minecraft's 1.62.
     */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + height * 0.85, z); }

    public void m_146870_() { level.entities.remove(this); }
}
