// Stand-in for Minecraft's FriendlyByteBuf (not the real game): Netty's buffer underneath.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public int readInt() { return source.readInt(); }

    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }

    public boolean readBoolean() { return source.readBoolean(); }
}
