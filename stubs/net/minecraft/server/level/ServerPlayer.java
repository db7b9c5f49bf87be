// Stand-in for Minecraft's ServerPlayer (not the real game). The host's one player object serves
// as both the client's and the integrated server's.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level) { super(level); }
}
