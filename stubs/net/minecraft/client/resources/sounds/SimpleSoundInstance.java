// Stand-in for Minecraft's SimpleSoundInstance (not the real game).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    public final SoundEvent sound;

    private SimpleSoundInstance(SoundEvent sound) { this.sound = sound; }

    /** A UI sound. */
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound); }
}
