// Stand-in for Minecraft's client (not the real game): its player, level, open screen and window
// size, and the managers the mod asks for. Closing the screen returns the player to its inventory
// menu, as the server does. Sounds print as `sound <id>`.
package net.minecraft.client;

import java.net.URL;
import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance = new Minecraft();
    public ServerPlayer f_91074_;
    public Level f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public int width = 854, height = 480;
    private final LanguageManager language = new LanguageManager();

    public static Minecraft m_91087_() { return instance; }

    /** The host's new game. */
    public static void reset() { instance = new Minecraft(); }

    /**
     * Unlike the game, this does not call removed() on the old screen, and a null screen never
     * becomes a title or death screen.
     */
    public void m_91152_(Screen screen) {
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
        else if (f_91074_ != null) f_91074_.f_36096_ = f_91074_.f_36095_;
    }

    public LanguageManager m_91102_() { return language; }

    public SoundManager m_91106_() { return new SoundManager(); }

    public ResourceManager m_91098_() { return new ResourceManager(); }

    public MobEffectTextureManager m_91306_() { return new MobEffectTextureManager(); }

    public static class LanguageManager {
        public String selected = "en_us";

        public String m_264236_() { return selected; }
    }

    public static class SoundManager {
        public void m_120367_(SimpleSoundInstance sound) { System.out.println("sound " + sound.sound.m_11660_()); }
    }

    /** Resources are the `assets/<namespace>/<path>` files on the classpath. */
    public static class ResourceManager {
        public Optional<URL> m_213713_(ResourceLocation id) {
            return Optional.ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()));
        }
    }

    public static class MobEffectTextureManager {
        public TextureAtlasSprite m_118732_(MobEffect effect) {
            return new TextureAtlasSprite(new ResourceLocation("minecraft", "textures/atlas/mob_effects.png"), new ResourceLocation("minecraft", "mob_effect/" + effect.name));
        }
    }
}
