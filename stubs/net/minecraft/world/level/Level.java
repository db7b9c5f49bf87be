// Stand-in for Minecraft's Level (not the real game): its entities and game rules, and no blocks,
// so every ray misses. Sounds print as `sound <id>`.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();

    public void m_7967_(Entity entity) { entities.add(entity); }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /**
     * Prints the sound id and ignores the player, position, source, volume and pitch, where
     * Minecraft plays the sound.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound.m_11660_());
    }

    public GameRules m_46469_() { return gameRules; }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_20191_().m_82381_(box)) found.add(type.cast(e));
        return found;
    }

    /**
     * Always a miss, whatever the context.
     */
    public BlockHitResult m_45547_(ClipContext context) { return new BlockHitResult(HitResult.Type.MISS); }
}
