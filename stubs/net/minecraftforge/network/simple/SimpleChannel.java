// Stand-in for Forge's SimpleChannel (not the real Forge), over a loopback: each message sent is
// encoded to bytes behind its id and queued; the host calls deliver() after each input step, which
// decodes each message and calls its handler, the sender being the player for server-bound ones.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message(BiConsumer<Object, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, ?> decoder, BiConsumer<Object, Supplier<NetworkEvent.Context>> handler) {}

    private static final Queue<Runnable> QUEUE = new ArrayDeque<>();
    private final Map<Integer, Message> byId = new HashMap<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {}

    @SuppressWarnings("unchecked")
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byId.put(id, new Message((BiConsumer<Object, FriendlyByteBuf>) encoder, decoder, (BiConsumer<Object, Supplier<NetworkEvent.Context>>) handler));
        ids.put(type, id);
    }

    public <M> void sendToServer(M message) { queue(Minecraft.m_91087_().f_91074_, message); }

    public <M> void send(PacketDistributor.PacketTarget target, M message) { queue(null, message); }

    private void queue(ServerPlayer sender, Object message) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        int id = ids.get(message.getClass());
        buf.writeInt(id);
        byId.get(id).encoder().accept(message, buf);
        QUEUE.add(() -> {
            Message m = byId.get(buf.readInt());
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            m.handler().accept(m.decoder().apply(buf), () -> context);
        });
    }

    /** Delivers every queued message, and those their handlers send, in order. */
    public static void deliver() {
        while (!QUEUE.isEmpty()) QUEUE.poll().run();
    }
}
