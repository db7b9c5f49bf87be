/*
 * Replaces the vanilla survival inventory and crafting-table screens with a full-window custom
 * layout, and backs its extra actions with server-side packet handlers. On the client, a
 * screen-opening hook swaps in MyCustomScreen. Each frame, that screen recomputes its panel
 * geometry, moves every menu slot by reflection, and draws nearby ground items, Curios slots,
 * active effects and a settings overlay. Clicks on those extras send PickupPacket,
 * CurioActionPacket, SortPacket or QuickEquipPacket over CHANNEL; the server handlers run on the
 * main thread and then act on the player's menu. Three world rules gate the nearby, 2x2 and
 * crafting-table panels: the server sends them at login and on request through RuleSyncPacket, and
 * the client caches them in static fields that rendering reads. All Curios access goes through
 * reflection and is skipped when that mod is not loaded.
 */
package naut;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Acts as both the mod class and a MOD-bus subscriber, so init runs during common setup; all
 * shared state and helper types are static members or nested classes.
 */
@Mod("naut")
@Mod.EventBusSubscriber(modid = "naut", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Inventory {

    /**
     * Both acceptance predicates compare the peer's value with this same string, so a client and
     * server connect on this channel only when their values are equal.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * One channel carries all six packet types; init assigns their discriminators.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("naut", "inventory_channel"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * World rules that toggle the nearby-items panel, the 2x2 crafting box and the crafting-table
     * layout. Only server-side handlers read them; the client learns their values only through
     * RuleSyncPacket.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_NEARBY = GameRules.m_46189_("nautEnableNearby", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFTING_2X2 = GameRules.m_46189_("nautEnableCrafting2x2", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    public static final GameRules.Key<GameRules.BooleanValue> RULE_CRAFT_TABLE = GameRules.m_46189_("nautEnableCraftingTable", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));

    /**
     * Client cache of the three rules. RuleSyncPacket.handle is the only writer, and
     * MyCustomScreen reads them every frame. They start true, so the panels show before the first
     * sync arrives.
     */
    public static boolean clientNearbyRule = true;
    public static boolean clientCraft2x2Rule = true;
    public static boolean clientCraftTableRule = true;

    /**
     * Client display preferences, changed only by clicks on the settings panel and not stored
     * anywhere by this class. Clicks cycle activeColorScheme through 0..4, and any other value
     * falls into the default branch of each colour switch.
     */
    public static int activeColorScheme = 0;
    /**
     * Upper bound for tooltip alpha. Clicks cycle it through 0.30, 0.60 and 0.90, and the 0.85 and
     * 0.55 thresholds choose its label, so the starting 0.85 is labelled like 0.90.
     */
    public static float tooltipOpacity = 0.85f;
    public static boolean enableParticles = true;

    /**
     * Primary accent colour for the active scheme, used for outlines, particles, craft flashes,
     * hover gradients and headings. Callers that need a set transparency mask it with 0x00FFFFFF
     * and OR in their own alpha byte.
     */
    public static int getGlowColor1() {
        return switch (activeColorScheme) {
            case 1 -> 0xFF39FF14;
            case 2 -> 0xFF9D00FF;
            case 3 -> 0xFF00E5FF;
            case 4 -> 0xFF4A4A4A;
            default -> 0xFFAA00;
        };
    }

    /**
     * Second colour of the hover gradient. The render method pairs it with getGlowColor1 after
     * giving both the same pulsing alpha.
     */
    public static int getGlowColor2() {
        return switch (activeColorScheme) {
            case 1 -> 0xFF00FF66;
            case 2 -> 0xFFFF007F;
            case 3 -> 0xFF0088FF;
            case 4 -> 0xFF1C1C1C;
            default -> 0xFF7F28;
        };
    }

    /**
     * Label shown on the theme button for a scheme index. When isRu is set it returns the escaped
     * alternative text; indexes outside 1..4 share the default label, matching the default branch
     * of both colour getters.
     */
    public static String getColorSchemeName(int scheme, boolean isRu) {
        return switch (scheme) {
            case 1 -> isRu ? "\u041a\u0418\u0421\u041b\u041e\u0422\u0410" : "ACID GREEN";
            case 2 -> isRu ? "\u041d\u0415\u041e\u041d" : "NEON VIOLET";
            case 3 -> isRu ? "\u041b\u042c\u0414\u042b" : "ICE BLUE";
            case 4 -> isRu ? "\u0421\u0422\u0415\u041b\u0421" : "STEALTH";
            default -> isRu ? "\u0417\u041e\u041b\u041e\u0422\u041e" : "GOLD/ORANGE";
        };
    }

    /**
     * Pairs one Curios stacks handler, kept only as Object, with its item handler plus the
     * identifier and optional icon read from it by reflection. A list of these forms one flat
     * index space: the first wrapper's slots come first, then the second's, and so on, in list
     * order.
     */
    public static class CurioSlotWrapper {
        public final Object stacksHandler;
        public final IItemHandlerModifiable itemHandler;
        public final String identifier;
        /**
         * Stays null unless getSettings().getIcon() returns a ResourceLocation; the screen prefers
         * it over guessed texture paths when drawing empty cells.
         */
        public ResourceLocation customRegistryIcon = null;

        public CurioSlotWrapper(Object stacksHandler, IItemHandlerModifiable itemHandler) {
            this.stacksHandler = stacksHandler;
            this.itemHandler = itemHandler;
            // Fallback identifier, used when getIdentifier is missing or throws; the screen also
            // builds fallback icon paths from it.
            String id = "body";
            try {
                // The cast sits inside the try, so a non-String result is caught like any other
                // failure and leaves the fallback in place.
                id = (String) stacksHandler.getClass().getMethod("getIdentifier").invoke(stacksHandler);
            } catch (Throwable ignored) {}
            this.identifier = id;

            try {
                // Any failure along this chain (a missing method, null settings, a wrong result
                // type) leaves customRegistryIcon null.
                Object settings = stacksHandler.getClass().getMethod("getSettings").invoke(stacksHandler);
                if (settings != null) {
                    Object iconLoc = settings.getClass().getMethod("getIcon").invoke(settings);
                    if (iconLoc instanceof ResourceLocation) {
                        this.customRegistryIcon = (ResourceLocation) iconLoc;
                    }
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Registers each packet under a fixed discriminator. The index is what travels on the wire to
     * select the decoder, so client and server must register the same index-to-class pairs;
     * renumbering changes the protocol.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        CHANNEL.registerMessage(0, PickupPacket.class, PickupPacket::encode, PickupPacket::decode, PickupPacket::handle);
        CHANNEL.registerMessage(1, CurioActionPacket.class, CurioActionPacket::encode, CurioActionPacket::decode, CurioActionPacket::handle);
        CHANNEL.registerMessage(2, SortPacket.class, SortPacket::encode, SortPacket::decode, SortPacket::handle);
        // Index 3 is the only message sent from server to client in this code; the others go
        // through sendToServer.
        CHANNEL.registerMessage(3, RuleSyncPacket.class, RuleSyncPacket::encode, RuleSyncPacket::decode, RuleSyncPacket::handle);
        CHANNEL.registerMessage(4, RequestRuleSyncPacket.class, RequestRuleSyncPacket::encode, RequestRuleSyncPacket::decode, RequestRuleSyncPacket::handle);
        CHANNEL.registerMessage(5, QuickEquipPacket.class, QuickEquipPacket::encode, QuickEquipPacket::decode, QuickEquipPacket::handle);
    }

    /**
     * Walks CuriosApi.getCuriosHelper().getCuriosHandler(player).orElse(null).getCurios() by
     * reflection and wraps each stacks handler whose getStacks() result is an
     * IItemHandlerModifiable. The list is rebuilt on every call, and the screen calls this on each
     * frame and click, so indexes always reflect the current Curios state. If a reflective step
     * throws, the trace is printed and any wrappers added before the failure are returned.
     */
    public static List<CurioSlotWrapper> getAllCurioHandlers(net.minecraft.world.entity.player.Player player) {
        List<CurioSlotWrapper> handlers = new ArrayList<>();
        // Returns the empty list at once when Curios is absent or the player is null, so no
        // reflection runs in those cases.
        if (!ModList.get().isLoaded("curios") || player == null) return handlers;
        try {
            Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object helper = apiClass.getMethod("getCuriosHelper").invoke(null);
            Method getCuriosHandler = helper.getClass().getMethod("getCuriosHandler", net.minecraft.world.entity.LivingEntity.class);
            Object lazyOptional = getCuriosHandler.invoke(helper, player);
            // The (Object) cast makes invoke pass a single null argument to orElse; without it,
            // the null would be taken as the whole varargs array. An absent capability then
            // becomes a null handler.
            Object handler = lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, (Object) null);

            if (handler != null) {
                // The map's value iteration order fixes the flat curio index order used by the
                // get, set and insert helpers and by the client's cell grid.
                Map<?, ?> curiosMap = (Map<?, ?>) handler.getClass().getMethod("getCurios").invoke(handler);
                for (Object stacksHandler : curiosMap.values()) {
                    Object dynamicStackHandler = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                    if (dynamicStackHandler instanceof IItemHandlerModifiable) {
                        handlers.add(new CurioSlotWrapper(stacksHandler, (IItemHandlerModifiable) dynamicStackHandler));
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return handlers;
    }

    /**
     * Sum of getSlots over all wrappers, which is the size of the flat index space the get, set
     * and insert helpers accept. An empty list gives 0.
     */
    public static int getTotalCurioSlots(List<CurioSlotWrapper> handlers) {
        int total = 0;
        for (CurioSlotWrapper h : handlers) total += h.itemHandler.getSlots();
        return total;
    }

    /**
     * Maps a flat index to a handler-local slot by subtracting each handler's size until the index
     * fits. Example: with handlers of 2 and 3 slots, index 3 skips the first (3-2=1) and reads
     * slot 1 of the second. An index at or past the total returns ItemStack.f_41583_.
     */
    public static ItemStack getCurioStack(List<CurioSlotWrapper> handlers, int globalIndex) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) return handler.getStackInSlot(currentIdx);
            currentIdx -= handler.getSlots();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Uses the same flat-index walk as getCurioStack, replacing the slot content directly without
     * the handler's validity checks; an index past the total does nothing.
     */
    public static void setCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) {
                handler.setStackInSlot(currentIdx, stack);
                return;
            }
            currentIdx -= handler.getSlots();
        }
    }

    /**
     * Same walk, but goes through insertItem with simulate set to false, so the handler's own
     * validity and count limits apply. Returns what did not fit, or the whole input when the index
     * is past the total.
     */
    public static ItemStack insertCurioStack(List<CurioSlotWrapper> handlers, int globalIndex, ItemStack stack) {
        int currentIdx = globalIndex;
        for (CurioSlotWrapper h : handlers) {
            IItemHandlerModifiable handler = h.itemHandler;
            if (currentIdx < handler.getSlots()) return handler.insertItem(currentIdx, stack, false);
            currentIdx -= handler.getSlots();
        }
        return stack;
    }

    /**
     * Client-only hooks on the Forge event bus (the annotation's default bus). They install
     * MyCustomScreen and restyle tooltips while it is open.
     */
    @Mod.EventBusSubscriber(modid = "naut", value = Dist.CLIENT)
    private static class InventoryForgeBusEvents {
        @SubscribeEvent
        public static void onScreenOpen(ScreenEvent.Opening event) {
            // Leaves the vanilla screens in place when there is no local player, when m_7500_ is
            // true for it, or for the creative inventory screen.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91074_.m_7500_()) return;
            if (event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen) return;

            Screen screen = event.getScreen();
            if (screen == null) return;

            Class<?> screenClass = screen.getClass();
            // Compares exact classes, not instanceof, so subclasses of these two screens are not
            // replaced.
            boolean isInventory = (screenClass == net.minecraft.client.gui.screens.inventory.InventoryScreen.class);
            boolean isCrafting = (screenClass == net.minecraft.client.gui.screens.inventory.CraftingScreen.class);

            if (isInventory || isCrafting) {
                if (!(screen instanceof MyCustomScreen)) {
                    AbstractContainerScreen<?> acs = (AbstractContainerScreen<?>) screen;
                    // Cancelling stops the vanilla screen from opening. The replacement gets the
                    // vanilla screen's m_6262_() as its menu argument and m_96636_() as its title,
                    // so it works on the same container and slot ids as the screen it replaces.
                    event.setCanceled(true);
                    mc.m_91152_(new MyCustomScreen(acs.m_6262_(), mc.f_91074_, acs.m_96636_()));
                }
            }
        }

        @SubscribeEvent
        public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
            // While the screen in f_91080_ is a MyCustomScreen, every overlay pre-render event is
            // cancelled, hiding the HUD behind the full-window layout.
            if (Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onTooltipColor(RenderTooltipEvent.Color event) {
            if (Minecraft.m_91087_().f_91080_ instanceof MyCustomScreen) {
                MyCustomScreen customScreen = (MyCustomScreen) Minecraft.m_91087_().f_91080_;
                // Takes the alpha the screen set this frame just before it drew the tooltip, so
                // item tooltips fade in after a hover starts.
                float alpha = customScreen.currentTooltipAlpha;

                // Example: alpha 0.5 gives a background alpha byte of 120 and an outline alpha of
                // 127. Each is shifted into the top byte and combined with a 24-bit colour.
                int alphaBits = (int) (240 * alpha);
                int outlineAlpha = (int) (255 * alpha);

                int bgColor = (alphaBits << 24) | 0x050505;
                int outlineClr = (outlineAlpha << 24) | (getGlowColor1() & 0x00FFFFFF);

                event.setBackgroundStart(bgColor);
                event.setBackgroundEnd(bgColor);
                event.setBorderStart(outlineClr);
                event.setBorderEnd(outlineClr);
            }
        }
    }

    /**
     * Client request to move the stack in one menu slot into the first Curios slot that accepts
     * part of it. Only the slot id is sent; the server reads everything else from its own state.
     */
    public static class QuickEquipPacket {
        private final int slotId;
        public QuickEquipPacket(int slotId) { this.slotId = slotId; }
        public static void encode(QuickEquipPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }
        public static QuickEquipPacket decode(FriendlyByteBuf buf) { return new QuickEquipPacket(buf.readInt()); }
        public static void handle(QuickEquipPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;
                // The id comes from the client, so it is bounded against the size of the sender's
                // f_38839_ list before m_38853_ is called with it.
                if (msg.slotId < 0 || msg.slotId >= player.f_36096_.f_38839_.size()) return;

                net.minecraft.world.inventory.Slot slot = player.f_36096_.m_38853_(msg.slotId);
                // The slot must exist and pass both m_6657_ and m_8010_(player) before anything
                // moves.
                if (slot == null || !slot.m_6657_() || !slot.m_8010_(player)) return;

                ItemStack stack = slot.m_7993_();
                boolean moved = false;

                if (ModList.get().isLoaded("curios")) {
                    List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                    for (CurioSlotWrapper h : handlers) {
                        for (int i = 0; i < h.itemHandler.getSlots(); i++) {
                            // A simulated insert runs first. A slot is chosen only if the
                            // simulation would take at least one item (remainder smaller than the
                            // stack), and only then is the real insert done. Example: a single
                            // item that fits leaves a remainder of 0 < 1, so it is committed.
                            ItemStack remainder = h.itemHandler.insertItem(i, stack, true);
                            if (remainder.m_41613_() < stack.m_41613_()) {
                                remainder = h.itemHandler.insertItem(i, stack, false);
                                // Whatever the curio slot rejected is written back to the source
                                // slot.
                                slot.m_5852_(remainder);
                                moved = true;
                                break;
                            }
                        }
                        // Stops at the first slot that accepted items, so at most one curio slot
                        // receives part of the stack.
                        if (moved) break;
                    }
                }
                if (moved) {
                    // m_38946_ runs on the menu only after a successful move.
                    player.f_36096_.m_38946_();
                }
            });
            // The work runs later on the server thread through enqueueWork, and the packet is
            // marked handled immediately, as Forge's simple channel expects.
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Client request to pick up one item entity, identified by its network id. The server resolves
     * the id, checks the distance and adds the stack to the sender's inventory.
     */
    public static class PickupPacket {
        private final int entityId;
        
        public PickupPacket(int entityId) { this.entityId = entityId; }
        
        public static void encode(PickupPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.entityId); }
        
        public static PickupPacket decode(FriendlyByteBuf buf) { return new PickupPacket(buf.readInt()); }
        
        public static void handle(PickupPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) {
                    return;
                }

                // The client-supplied id is resolved in the sender's m_9236_() level; anything
                // that is not an ItemEntity ends the handler without effect.
                Entity entity = player.m_9236_().m_6815_(msg.entityId);
                if (entity instanceof net.minecraft.world.entity.item.ItemEntity itemEntity) {
                    // Distance gate on an entity the client chose: only values of m_20280_ below
                    // 36.0 go on to pickup.
                    if (player.m_20280_(itemEntity) < 36.0) { 
                        ItemStack stack = itemEntity.m_32055_();
                        // The entity's own stack object is passed, not a copy. A sound plays when
                        // m_36054_ returns true, and the entity is removed only if that same
                        // object then reports m_41619_.
                        if (player.m_150109_().m_36054_(stack)) {
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.2F, 1.0F);
                            if (stack.m_41619_()) {
                                itemEntity.m_146870_();
                            }
                        }
                    }
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server side of a click on a curio cell. It takes, places or swaps between the carried stack
     * and the curio slot at the given flat index. The client computes that index from its own
     * getAllCurioHandlers list, so both sides must list the Curios handlers in the same order.
     */
    public static class CurioActionPacket {
        private final int slotId;

        public CurioActionPacket(int slotId) { this.slotId = slotId; }

        public static void encode(CurioActionPacket msg, FriendlyByteBuf buf) { buf.writeInt(msg.slotId); }

        public static CurioActionPacket decode(FriendlyByteBuf buf) { return new CurioActionPacket(buf.readInt()); }

        public static void handle(CurioActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;

                if (!ModList.get().isLoaded("curios")) return;

                List<CurioSlotWrapper> handlers = getAllCurioHandlers(player);
                int totalSlots = getTotalCurioSlots(handlers);
                // The client-supplied index is checked against the server's own total. The client
                // shows at most 15 cells, but any index inside the server's range is accepted.
                if (msg.slotId < 0 || msg.slotId >= totalSlots) return;

                ItemStack carried = player.f_36096_.m_142621_();
                ItemStack inSlot = getCurioStack(handlers, msg.slotId);

                // Three cases. If the carried stack is empty, the slot content becomes the carried
                // stack and the slot is cleared. If the slot is empty, the carried stack is
                // inserted through insertItem, so the slot's rules apply, and the rejected part
                // becomes the new carried stack. If both hold items, they swap: any rejected part
                // of the old carried stack goes first to m_36054_ and, if still not empty, to
                // m_36176_.
                if (carried.m_41619_()) {
                    // The copy is taken before the slot is cleared, so the carried stack and the
                    // handler never share one object.
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                } else if (inSlot.m_41619_()) {
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    player.f_36096_.m_142503_(remainder);
                } else {
                    player.f_36096_.m_142503_(inSlot.m_41777_());
                    setCurioStack(handlers, msg.slotId, ItemStack.f_41583_);
                    ItemStack remainder = insertCurioStack(handlers, msg.slotId, carried.m_41777_());
                    // The second check repeats m_41619_ on the same object, so m_36176_ receives
                    // only what m_36054_ left.
                    if (!remainder.m_41619_()) player.m_150109_().m_36054_(remainder);
                    if (!remainder.m_41619_()) player.m_36176_(remainder, false);
                }
                // Runs m_38946_ on the menu after any of the three branches, including the case
                // where nothing changed.
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Empty request that makes the server merge and sort the sender's inventory slots 9 to 35.
     * Slots outside that range are not read or written.
     */
    public static class SortPacket {
        public static void encode(SortPacket msg, FriendlyByteBuf buf) {}
        public static SortPacket decode(FriendlyByteBuf buf) { return new SortPacket(); }
        public static void handle(SortPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null || player.m_7500_()) return;

                List<ItemStack> items = new ArrayList<>();
                // Copies are collected so that merging can change counts freely before the
                // inventory is rewritten.
                for (int i = 9; i < 36; ++i) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) items.add(stack.m_41777_());
                }

                // Pairwise merge: each stack pulls from later stacks that m_150942_ matches, up to
                // its own m_41741_ limit. Example with limit 64: stacks 40, 30, 10 become 64, 6,
                // 10 after the first stack pulls 24. The second stack then pulls all 10 and
                // reaches 16, which leaves 64, 16, 0.
                for (int i = 0; i < items.size(); ++i) {
                    ItemStack s1 = items.get(i);
                    if (s1.m_41619_()) continue;
                    for (int j = i + 1; j < items.size(); ++j) {
                        ItemStack s2 = items.get(j);
                        if (s2.m_41619_()) continue;
                        if (ItemStack.m_150942_(s1, s2)) {
                            int max = s1.m_41741_();
                            int transfer = Math.min(s2.m_41613_(), max - s1.m_41613_());
                            if (transfer > 0) {
                                s1.m_41769_(transfer);
                                s2.m_41774_(transfer);
                            }
                        }
                    }
                }

                // Drops stacks emptied by merging so they take no sorted position.
                items.removeIf(ItemStack::m_41619_);
                // Orders by the item's id string from BuiltInRegistries.f_257033_, then by larger
                // counts first for equal ids. For example, "minecraft:dirt" sorts before
                // "minecraft:stone", and a stack of 64 before a stack of 16 of the same item.
                Collections.sort(items, new Comparator<ItemStack>() {
                    @Override
                    public int compare(ItemStack o1, ItemStack o2) {
                        String name1 = BuiltInRegistries.f_257033_.m_7981_(o1.m_41720_()).toString();
                        String name2 = BuiltInRegistries.f_257033_.m_7981_(o2.m_41720_()).toString();
                        int comp = name1.compareTo(name2);
                        if (comp != 0) {
                            return comp;
                        }
                        return Integer.compare(o2.m_41613_(), o1.m_41613_());
                    }
                });

                // Clears all 27 slots first, then refills from index 9 in sorted order. The list
                // began with at most 27 stacks from these same slots, and merging only removes
                // entries, so every stack gets an index from 9 to 35.
                for (int i = 9; i < 36; ++i) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                for (int i = 0; i < items.size(); ++i) {
                    if (i + 9 < 36) player.m_150109_().m_6836_(i + 9, items.get(i));
                    else player.m_150109_().m_36054_(items.get(i));
                }
                player.f_36096_.m_38946_();
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Server-to-client snapshot of the three rules. Three booleans travel in a fixed order, and
     * encode and decode must keep that order.
     */
    public static class RuleSyncPacket {
        private final boolean nearby;
        private final boolean craft2x2;
        private final boolean craftTable;

        public RuleSyncPacket(boolean nearby, boolean craft2x2, boolean craftTable) {
            this.nearby = nearby;
            this.craft2x2 = craft2x2;
            this.craftTable = craftTable;
        }

        public static void encode(RuleSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.nearby);
            buf.writeBoolean(msg.craft2x2);
            buf.writeBoolean(msg.craftTable);
        }

        public static RuleSyncPacket decode(FriendlyByteBuf buf) {
            // Java evaluates the arguments left to right, so the three reads follow the write
            // order nearby, craft2x2, craftTable.
            return new RuleSyncPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
        }

        public static void handle(RuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // The change flag is computed before the cached fields are overwritten. It decides
                // whether an open custom screen is rebuilt.
                boolean changed = clientNearbyRule != msg.nearby || clientCraft2x2Rule != msg.craft2x2 || clientCraftTableRule != msg.craftTable;
                clientNearbyRule = msg.nearby;
                clientCraft2x2Rule = msg.craft2x2;
                clientCraftTableRule = msg.craftTable;

                Minecraft mc = Minecraft.m_91087_();
                Screen screenNow = mc.f_91080_;
                if (changed && screenNow instanceof MyCustomScreen) {
                    MyCustomScreen s = (MyCustomScreen) screenNow;
                    // Re-runs m_6575_ with the screen's current width and height so the layout
                    // rebuilds for the new rule values. Unchanged values skip this.
                    s.m_6575_(mc, s.f_96543_, s.f_96544_);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Empty client request that the server answers with a RuleSyncPacket to the sender alone.
     * MyCustomScreen sends it once per screen instance.
     */
    public static class RequestRuleSyncPacket {
        public static void encode(RequestRuleSyncPacket msg, FriendlyByteBuf buf) {}
        public static RequestRuleSyncPacket decode(FriendlyByteBuf buf) { return new RequestRuleSyncPacket(); }
        public static void handle(RequestRuleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    // Each value defaults to true. If a read throws, the values read before the
                    // failure are kept and the rest stay true.
                    boolean nearby = true, craft2x2 = true, craftTable = true;
                    try {
                        nearby = player.m_9236_().m_46469_().m_46207_(RULE_NEARBY);
                        craft2x2 = player.m_9236_().m_46469_().m_46207_(RULE_CRAFTING_2X2);
                        craftTable = player.m_9236_().m_46469_().m_46207_(RULE_CRAFT_TABLE);
                    } catch (Exception ignored) {}
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RuleSyncPacket(nearby, craft2x2, craftTable));
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Sends the rule snapshot when a player logs in, using the same read-with-defaults logic as
     * RequestRuleSyncPacket. HIGHEST priority puts it ahead of this event's other listeners.
     */
    @Mod.EventBusSubscriber(modid = "naut", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            // The instanceof check limits this to ServerPlayer entities, which the send to one
            // player requires.
            if (event.getEntity() instanceof ServerPlayer player) {
                boolean nearby = true, craft2x2 = true, craftTable = true;
                try {
                    nearby = player.m_9236_().m_46469_().m_46207_(RULE_NEARBY);
                    craft2x2 = player.m_9236_().m_46469_().m_46207_(RULE_CRAFTING_2X2);
                    craftTable = player.m_9236_().m_46469_().m_46207_(RULE_CRAFT_TABLE);
                } catch (Exception ignored) {}
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RuleSyncPacket(nearby, craft2x2, craftTable));
            }
        }
    }

    /**
     * Full-window container screen for the player inventory menu, the crafting-table menu and any
     * other menu it is given. It makes its area the whole window, leaves the background hook
     * empty, and does all drawing in m_88315_. Each frame it writes every Slot's x/y by
     * reflection, so the superclass's hover and click logic hits the positions as drawn. Hover
     * targets, fade timers, animation clocks and the dragged-item smoothing are kept in instance
     * fields between frames.
     */
    @OnlyIn(Dist.CLIENT)
    public static class MyCustomScreen extends AbstractContainerScreen<AbstractContainerMenu> {

        /**
         * Reflective handles to Slot's coordinate fields, resolved once when the class loads. If
         * neither pair of names resolves they stay null, and updateSlotPositions then moves no
         * slots.
         */
        private static Field slotXField = null;
        private static Field slotYField = null;

        static {
            try {
                // Tries the plain names first, then the f_40220_/f_40221_ pair; the first pair
                // that resolves completely is used.
                slotXField = Slot.class.getDeclaredField("x");
                slotXField.setAccessible(true);
                slotYField = Slot.class.getDeclaredField("y");
                slotYField.setAccessible(true);
            } catch (Exception e) {
                try {
                    slotXField = Slot.class.getDeclaredField("f_40220_");
                    slotXField.setAccessible(true);
                    slotYField = Slot.class.getDeclaredField("f_40221_");
                    slotYField.setAccessible(true);
                } catch (Exception ignored) {}
            }
        }

        /**
         * Item entities shown in the nearby grid. The render method refills the list each frame,
         * and its layout and hover code read it.
         */
        private List<ItemEntity> localGroundItems = new ArrayList<>();
        /**
         * Entity under the cursor in the last rendered frame. m_6375_ sends PickupPacket for it,
         * so a click acts on what was drawn rather than on a new hit test.
         */
        private ItemEntity hoveredGroundItem = null;
        /**
         * -1 means no curio cell is hovered; otherwise it holds the flat curio index.
         */
        private int hoveredCurioIndex = -1;
        /**
         * Start time in ms of the open animation. Each ease-in computation measures from here and
         * reaches its end after 320 ms.
         */
        private long initTime;

        /**
         * Limits RequestRuleSyncPacket to one send per screen instance, even though m_7856_ runs
         * again on every resize.
         */
        private boolean rulesRequested = false;
        /**
         * While true, the settings overlay draws on top and m_6375_ consumes every click, so
         * nothing behind it responds.
         */
        private boolean showSettingsPanel = false;

        /**
         * Mutable background dot. The render method moves it up by speed each frame and wraps it
         * to the bottom edge at a random x.
         */
        private static class AmbientParticle {
            float x, y, speed, alpha, size;
            AmbientParticle(float x, float y, float speed, float size) {
                this.x = x; this.y = y; this.speed = speed;
                // Starting alpha falls in the range 0.1 to 0.5.
                this.alpha = 0.1f + (new Random().nextFloat() * 0.4f);
                this.size = size;
            }
        }
        private final List<AmbientParticle> ambientParticles = new ArrayList<>();
        private final Random random = new Random();

        /**
         * -1 marks that no drag is in progress. On the first frame with a carried stack, the
         * position snaps to the mouse.
         */
        private float draggedX = -1, draggedY = -1;
        private float lastMouseX = -1, tiltAngle = 0;

        /**
         * Copy of the previous frame's craft output. Each frame compares the output against it to
         * start the 300 ms craft flash.
         */
        private ItemStack lastCraftOutput = ItemStack.f_41583_;
        private long craftAnimationStart = 0;

        private net.minecraft.world.inventory.Slot lastHoveredSlot = null;
        /**
         * Reset whenever the hovered menu slot differs from the previous frame; the item tooltip
         * fades in from this time.
         */
        private long hoverStartTime = 0;
        private int lastHoveredCurio = -1;
        /**
         * Same fade start, for curio cells.
         */
        private long hoverCurioStartTime = 0;
        private ItemEntity lastHoveredGroundItem = null;
        /**
         * Same fade start, for ground items.
         */
        private long hoverGroundStartTime = 0;

        private MobEffectInstance hoveredEffect = null;
        private long hoverEffectStartTime = 0;

        /**
         * Read by onTooltipColor in the outer class while a vanilla tooltip is drawn. m_88315_
         * writes it just before each tooltip call.
         */
        public float currentTooltipAlpha = 1.0f;

        /**
         * Vanilla empty-slot textures, drawn at 20% alpha in empty equipment slots of the
         * inventory menu.
         */
        private static final ResourceLocation EMPTY_ARMOR_HELMET = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_helmet.png");
        private static final ResourceLocation EMPTY_ARMOR_CHESTPLATE = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_chestplate.png");
        private static final ResourceLocation EMPTY_ARMOR_LEGGINGS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_leggings.png");
        private static final ResourceLocation EMPTY_ARMOR_BOOTS = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_boots.png");
        private static final ResourceLocation EMPTY_OFFHAND = new ResourceLocation("minecraft", "textures/item/empty_armor_slot_shield.png");
        /**
         * Texture for the settings cog, drawn as a 24x24 image.
         */
        private static final ResourceLocation SETTINGS_ICON = new ResourceLocation("naut", "fgfdfhb.png");

        /**
         * Reflective access to the superclass's drag-split state, used only to preview how a drag
         * would spread the carried stack. If no pair of names resolves, these stay null and no
         * preview is drawn.
         */
        private static Field quickCraftSlotsField = null;
        private static Field isSplittingField = null;
        private static Field quickCraftingTypeField = null;

        static {
            try {
                quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("quickCraftSlots");
                quickCraftSlotsField.setAccessible(true);
                isSplittingField = AbstractContainerScreen.class.getDeclaredField("isSplitting");
                isSplittingField.setAccessible(true);
                quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("quickCraftingType");
                quickCraftingTypeField.setAccessible(true);
            } catch (Exception e) {
                try {
                    quickCraftSlotsField = AbstractContainerScreen.class.getDeclaredField("f_97715_");
                    quickCraftSlotsField.setAccessible(true);
                    isSplittingField = AbstractContainerScreen.class.getDeclaredField("f_97712_");
                    isSplittingField.setAccessible(true);
                    quickCraftingTypeField = AbstractContainerScreen.class.getDeclaredField("f_97714_");
                    quickCraftingTypeField.setAccessible(true);
                } catch (Exception ignored) {}
            }
        }

        /**
         * The superclass receives the player's m_150109_(), along with the menu and title taken
         * from the replaced vanilla screen.
         */
        public MyCustomScreen(AbstractContainerMenu menu, net.minecraft.world.entity.player.Player player, net.minecraft.network.chat.Component title) {
            super(menu, player.m_150109_(), title);
        }

        /**
         * True when the code from m_91102_().m_264236_() starts with "ru", ignoring case. A null
         * code or any exception gives false, which selects the English labels.
         */
        private boolean isRu() {
            try {
                String lang = Minecraft.m_91087_().m_91102_().m_264236_();
                return lang != null && lang.toLowerCase().startsWith("ru");
            } catch (Exception e) { return false; }
        }

        /**
         * Runs on first setup and again on each resize. If m_7500_ is true for the player, it
         * calls m_7379_ and returns before building anything.
         */
        @Override
        protected void m_7856_() {
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                this.m_7379_();
                return;
            }

            // The rules are requested only on the first init of this instance.
            if (!rulesRequested) {
                CHANNEL.sendToServer(new RequestRuleSyncPacket());
                rulesRequested = true;
            }

            // Before the superclass call, f_96543_ and f_96544_ are copied into f_97726_ and
            // f_97727_; afterwards f_97735_ and f_97736_ are set to zero. Slot coordinates written
            // later are then measured from the window's top-left corner.
            this.f_97726_ = this.f_96543_;
            this.f_97727_ = this.f_96544_;
            super.m_7856_();
            this.f_97735_ = 0;
            this.f_97736_ = 0;
            // Restarting the clock replays the slide-in and fade on every init, resizes included.
            this.initTime = System.currentTimeMillis();
            ambientParticles.clear();
            // Builds 35 particles spread evenly over the current window, with speeds of 0.2 to 0.7
            // and sizes of 1.5 to 3.5 pixels.
            for (int i = 0; i < 35; i++) {
                ambientParticles.add(new AmbientParticle(random.nextFloat() * this.f_96543_, random.nextFloat() * this.f_96544_, 0.2f + random.nextFloat() * 0.5f, 1.5f + random.nextFloat() * 2.0f));
            }

            // Sound effect of opening inventory
            if (this.f_96541_.f_91074_ != null) {
                net.minecraft.sounds.SoundEvent brushSound = net.minecraft.core.registries.BuiltInRegistries.f_256894_.m_7745_(new net.minecraft.resources.ResourceLocation("minecraft", "item.brush.brushing.generic"));
                if (brushSound != null) {
                    this.f_96541_.f_91074_.m_9236_().m_6263_(this.f_96541_.f_91074_, this.f_96541_.f_91074_.m_20185_(), this.f_96541_.f_91074_.m_20186_(), this.f_96541_.f_91074_.m_20189_(), brushSound, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.0f);
                }
            }
        }

        /**
         * On each tick, closes the screen once m_7500_ becomes true for the player, matching the
         * check in m_7856_.
         */
        @Override
        public void m_181908_() {
            super.m_181908_();
            if (this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_7500_()) {
                this.m_7379_();
            }
        }

        /**
         * Scales the layout linearly with window height below 520, with a floor of 0.6. Example:
         * height 390 gives 0.75, so slots are (int)(32*0.75) = 24 px; any height of 312 or less
         * gives 0.6.
         */
        private float getScaleFactor() {
            if (this.f_96544_ < 520) return Math.max(0.6f, this.f_96544_ / 520f);
            return 1.0f;
        }

        /**
         * Any 16x16 hit-test request is widened to the current scaled slot size from the same
         * corner. At scale 1, a cell at x 100 covers mouse x 100 to 131. Other sizes use the
         * superclass logic.
         */
        @Override
        protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
            if (width == 16 && height == 16) {
                int currentSlotSize = (int)(32 * getScaleFactor());
                return mouseX >= x && mouseX < x + currentSlotSize && mouseY >= y && mouseY < y + currentSlotSize;
            }
            return super.m_6774_(x, y, width, height, mouseX, mouseY);
        }

        /**
         * Left empty; m_88315_ draws everything itself and does not call the superclass render.
         */
        @Override
        protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

        /**
         * Checks clicks in a fixed order: the quick-equip side effect, the settings overlay or
         * cog, curio cells, the hovered ground item, the sort button, and finally the superclass
         * for ordinary slots. The geometry is recomputed here with the same formulas as m_88315_,
         * so a layout change must be made in both places or clicks will miss what is drawn.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // When m_7500_ is true, all custom handling is skipped.
            if (f_96541_.f_91074_ != null && f_96541_.f_91074_.m_7500_()) {
                return super.m_6375_(mouseX, mouseY, button);
            }

            // Quick equip does not consume the click. The packet goes out when f_97734_ holds an
            // item, m_96638_ is true and the left button is pressed, and the same click then
            // continues to the branches below.
            if (f_97734_ != null && f_97734_.m_6657_() && m_96638_() && button == 0) {
                CHANNEL.sendToServer(new QuickEquipPacket(f_97734_.f_40219_));
            }

            // These values match m_88315_. At scale 1: slot 32, padding 4, step 36, header 22, so
            // armorY = 40+22+8 = 70 and curiosY = 106.
            float scale = getScaleFactor();
            int slotSize = (int)(32 * scale);
            int slotPadding = (int)(4 * scale);
            int step = slotSize + slotPadding;
            int topPadding = (int)(40 * scale);
            int headerHeight = (int)(22 * scale);

            int armorY = topPadding + headerHeight + (int)(8 * scale);
            int curiosY = armorY + step;

            // The right panel holds five columns: 5*36+14 = 194 px wide at scale 1. This first
            // rightPanelX has no slide offset; the sort-button test below recomputes it with the
            // offset.
            int rightPanelWidth = (5 * step) + (int)(14 * scale);
            int rightPanelX = this.f_96543_ - (int)(30 * scale) - rightPanelWidth;

            // With the overlay open, each button row is tested at its scaled y offset (40, 70, 100
            // or 140), the same offsets renderSettingsCog draws. Every click returns true here,
            // whether it hits a button or not.
            if (showSettingsPanel) {
                int panelW = (int)(220 * scale);
                int panelH = (int)(180 * scale);
                int px = (this.f_96543_ - panelW) / 2;
                int py = (this.f_96544_ - panelH) / 2;

                int btnW = panelW - (int)(20 * scale);
                int btnH = (int)(22 * scale);
                int bx = px + (int)(10 * scale);

                if (mouseX >= bx && mouseX < bx + btnW && mouseY >= py + (int)(40 * scale) && mouseY < py + (int)(40 * scale) + btnH) {
                    // Cycles through 0..4 and wraps back to 0.
                    activeColorScheme = (activeColorScheme + 1) % 5;
                    f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 0.9F));
                    return true;
                }
                if (mouseX >= bx && mouseX < bx + btnW && mouseY >= py + (int)(70 * scale) && mouseY < py + (int)(70 * scale) + btnH) {
                    // Traced cycle: 0.85 → 0.30 → 0.60 → 0.90 → 0.30; the starting 0.85 does not
                    // come back.
                    if (tooltipOpacity >= 0.85f) tooltipOpacity = 0.30f;
                    else if (tooltipOpacity >= 0.55f) tooltipOpacity = 0.90f;
                    else tooltipOpacity = 0.60f;
                    f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 0.9F));
                    return true;
                }
                if (mouseX >= bx && mouseX < bx + btnW && mouseY >= py + (int)(100 * scale) && mouseY < py + (int)(100 * scale) + btnH) {
                    enableParticles = !enableParticles;
                    f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 0.9F));
                    return true;
                }
                if (mouseX >= bx && mouseX < bx + btnW && mouseY >= py + (int)(140 * scale) && mouseY < py + (int)(140 * scale) + btnH) {
                    showSettingsPanel = false;
                    f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                    return true;
                }
                return true;
            } else {
                // The cog's hit area is 24 scaled px square at (15,15), matching
                // renderSettingsCog.
                int settingsX = (int)(15 * scale);
                int settingsY = (int)(15 * scale);
                int settingsW = (int)(24 * scale);
                int settingsH = (int)(24 * scale);
                if (mouseX >= settingsX && mouseX < settingsX + settingsW && mouseY >= settingsY && mouseY < settingsY + settingsH) {
                    showSettingsPanel = true;
                    f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                    return true;
                }
            }

            // Curio cells exist only for the player inventory menu. Up to 15 show, in rows of
            // five, and more than 10 shrink the cells to 65%. Example at scale 1 with 12 slots:
            // curioStep (int)(36*0.65) = 23 and size 20, so index 7 sits in column 2, row 1, at
            // startX+46, curiosY+23.
            if (ModList.get().isLoaded("curios") && f_96541_.f_91074_ != null && f_97732_ instanceof InventoryMenu) {
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(f_96541_.f_91074_);
                int totalCurioSlots = Math.min(getTotalCurioSlots(handlers), 15);
                
                int startX = rightPanelX + (int)(12 * scale);
                float sizeFactor = 1.0f;
                if (totalCurioSlots > 10) {
                    sizeFactor = 0.65f;
                }
                
                int curioStep = (int)(step * sizeFactor);
                int curioSlotSize = (int)(slotSize * sizeFactor);
                
                for (int i = 0; i < totalCurioSlots; i++) {
                    int col = i % 5;
                    int row = i / 5;
                    int cx = startX + col * curioStep;
                    int cy = curiosY + row * curioStep;
                    if (mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize) {
                        // Sends the flat index i; the server maps it through its own handler list.
                        CHANNEL.sendToServer(new CurioActionPacket(i));
                        return true;
                    }
                }
            }

            // A left click on a hovered ground item requests pickup by entity id; other buttons
            // fall through to the checks below.
            if (hoveredGroundItem != null && button == 0) {
                CHANNEL.sendToServer(new PickupPacket(hoveredGroundItem.m_19879_()));
                return true;
            }
            
            // Cubic ease-out over 320 ms. Example at 160 ms: t is 0.5, ease is 1-0.125 = 0.875,
            // and the offset is (int)(0.125*20) = 2 px.
            float anim_ease_t = Math.min(1.0f, (System.currentTimeMillis() - initTime) / 320f);
            float easeProgress = 1.0f - (float) Math.pow(1.0f - anim_ease_t, 3.0f);
            int animOffset = (int)((1.0f - easeProgress) * 20);
            
            // Left-panel column rule: the inventory menu uses 5. Menus named DispenserMenu or
            // DropperMenu, or with 9 non-player slots, keep 5, and so do CraftingMenu and menus
            // with 10 non-player slots. Anything else uses 9. playerInvStart assumes the last 36
            // slots are the player's.
            int currentLeftCols = 5;
            if (!(f_97732_ instanceof InventoryMenu)) {
                String menuClass = f_97732_.getClass().getSimpleName();
                int playerInvStart = f_97732_.f_38839_.size() - 36;
                if (!(menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) && !(menuClass.equals("CraftingMenu") || playerInvStart == 10)) {
                    currentLeftCols = 9;
                }
            }

            int leftPanelWidth = (currentLeftCols * step) + (int)(14 * scale);
            int leftPanelX = (int)(30 * scale) - animOffset;
            // Recomputed with the slide offset, giving the same value as rightPanelX(scale), which
            // the drawing code uses.
            rightPanelX = this.f_96543_ - (int)(30 * scale) - rightPanelWidth + animOffset;

            // The sort button sits in the right panel's header, 38x14 scaled, starting 48 scaled
            // px from the panel's right edge.
            int sortBtnX = rightPanelX + rightPanelWidth - (int)(48 * scale);
            int sortBtnY = topPadding + (headerHeight - (int)(14 * scale)) / 2;
            int sortBtnW = (int)(38 * scale);
            int sortBtnH = (int)(14 * scale);

            if (mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH) {
                CHANNEL.sendToServer(new SortPacket());
                f_96541_.m_91106_().m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance.m_263171_(net.minecraft.sounds.SoundEvents.f_12490_, 1.0F));
                return true;
            }

            // Ordinary slot clicks go to the superclass, which finds slots at the positions
            // updateSlotPositions wrote during the last render.
            return super.m_6375_(mouseX, mouseY, button);
        }

        /**
         * Right panel x including the slide offset, so the panel starts 20 px further right and
         * eases in. Example at scale 1 and width 854 after 320 ms: 854-30-194+0 = 630.
         */
        private int rightPanelX(float scale) {
            int slotSize = (int)(32 * scale);
            int slotPadding = (int)(4 * scale);
            int step = slotSize + slotPadding;
            int rightPanelWidth = (5 * step) + (int)(14 * scale);
            float anim_t = Math.min(1.0f, (System.currentTimeMillis() - this.initTime) / 320f);
            float easeProgress = 1.0f - (float) Math.pow(1.0f - anim_t, 3.0f);
            int animOffset = (int)((1.0f - easeProgress) * 20);
            return this.f_96543_ - (int)(30 * scale) - rightPanelWidth + animOffset;
        }

        /**
         * Draws the whole screen each frame and also updates state: it refreshes the nearby list,
         * moves every Slot through updateSlotPositions, and records the hover targets that m_6375_
         * and the tooltip hook read. Draw order sets layering: backdrop and particles, panels,
         * effects, hotbar frame, player model, ground items, slots, curios, tooltip, the carried
         * stack at z 500, then the cog and overlay at z 400 to 600.
         */
        @Override
        public void m_88315_(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
            // Draws nothing when m_7500_ is true; m_181908_ closes the screen on the next tick.
            if (f_96541_.f_91074_ != null && f_96541_.f_91074_.m_7500_()) return;

            boolean isRu = isRu();
            String leftPanelTitle = f_97732_ instanceof InventoryMenu ? (isRu ? "ПОБЛИЗОСТИ" : "NEARBY") : (isRu ? "ХРАНИЛИЩЕ" : "STORAGE");
            String rightPanelTitle = isRu ? "СНАРЯЖЕНИЕ" : "EQUIPMENT";

            // Pulsing alpha between 25 and 55, with a period of about 880 ms (2π*140). Both hover
            // colours share it.
            int pulseAlpha = (int)(40 + Math.sin(System.currentTimeMillis() / 140.0) * 15);
            int glowColor1 = (pulseAlpha << 24) | (getGlowColor1() & 0x00FFFFFF);
            int glowColor2 = (pulseAlpha << 24) | (getGlowColor2() & 0x00FFFFFF);

            net.minecraft.world.inventory.Slot craftOutputSlot = null;
            // A craft output slot is recognised only when slot 0 has a ResultContainer as its
            // container.
            if (f_97732_.f_38839_.size() > 0) {
                net.minecraft.world.inventory.Slot first = f_97732_.f_38839_.get(0);
                if (first.f_40218_ instanceof net.minecraft.world.inventory.ResultContainer) {
                    craftOutputSlot = first;
                }
            }

            if (craftOutputSlot != null) {
                ItemStack currentOutput = craftOutputSlot.m_7993_();
                // Starts the flash when the output changes item or grows in count, and only if the
                // new output is not empty. Example: empty → four planks starts it; four planks on
                // the next frame does not.
                if (!currentOutput.m_41720_().equals(lastCraftOutput.m_41720_()) || (currentOutput.m_41613_() > lastCraftOutput.m_41613_())) {
                    if (!currentOutput.m_41619_()) {
                        craftAnimationStart = System.currentTimeMillis();
                    }
                }
                // Stored as a copy, so later changes to the live slot stack do not move the
                // comparison baseline.
                lastCraftOutput = currentOutput.m_41777_();
            } else {
                lastCraftOutput = ItemStack.f_41583_;
            }

            // Panel visibility follows the client cache, not the server's world rules directly.
            boolean isNearbyEnabled = clientNearbyRule;
            boolean isCraftingEnabled = clientCraft2x2Rule;
            boolean isCraftTableEnabled = clientCraftTableRule;

            // Candidates come from m_45976_ over m_20191_().m_82400_(3.0D). Each is kept only if a
            // ClipContext ray from m_20299_(1.0F) to the entity position, raised by half of
            // m_20206_, returns MISS; the ray is tested against block colliders with fluids
            // ignored. The list is rebuilt every frame.
            if (isNearbyEnabled && f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                List<ItemEntity> rawItems = this.f_96541_.f_91073_.m_45976_(ItemEntity.class, this.f_96541_.f_91074_.m_20191_().m_82400_(3.0D));
                localGroundItems.clear();
                net.minecraft.world.phys.Vec3 eyePos = this.f_96541_.f_91074_.m_20299_(1.0F);
                for (ItemEntity itemEntity : rawItems) {
                    net.minecraft.world.phys.Vec3 itemPos = itemEntity.m_20182_().m_82520_(0D, itemEntity.m_20206_() / 2.0D, 0D);
                    net.minecraft.world.phys.BlockHitResult result = this.f_96541_.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(eyePos, itemPos, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this.f_96541_.f_91074_));
                    if (result.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS) {
                        localGroundItems.add(itemEntity);
                    }
                }
            }

            // Same scale and grid constants as m_6375_.
            float scale = getScaleFactor();
            int slotSize = (int)(32 * scale);
            int slotPadding = (int)(4 * scale);
            int step = slotSize + slotPadding;

            float anim_t = Math.min(1.0f, (System.currentTimeMillis() - initTime) / 320f);
            float easeProgress = 1.0f - (float) Math.pow(1.0f - anim_t, 3.0f);
            int animOffset = (int)((1.0f - easeProgress) * 20);

            // The backdrop's alpha rises to 229 as the open animation completes.
            int bgAlpha = ((int)(easeProgress * 229)) << 24;
            g.m_280509_(0, 0, this.f_96543_, this.f_96544_, bgAlpha | 0x000000);
            
            // 30 px gradient bands along the top and bottom edges.
            g.m_280024_(0, 0, this.f_96543_, 30, 0x99000000, 0x00000000);
            g.m_280024_(0, this.f_96544_ - 30, this.f_96543_, this.f_96544_, 0x00000000, 0x99000000);
            
            if (enableParticles) {
                for (AmbientParticle p : ambientParticles) {
                    // Particles move once per frame, not per tick, so their speed follows the
                    // frame rate. Their alpha is scaled by the ease progress.
                    p.y -= p.speed;
                    if (p.y < 0) { p.y = f_96544_; p.x = random.nextFloat() * f_96543_; }
                    int pAlpha = ((int)(easeProgress * p.alpha * 255)) << 24;
                    g.m_280509_((int)p.x, (int)p.y, (int)(p.x + p.size), (int)(p.y + p.size), pAlpha | (getGlowColor1() & 0x00FFFFFF));
                }
            }

            int w = this.f_96543_;
            int h = this.f_96544_;
            int centerY = h / 2;

            int rightPanelWidth = (5 * step) + (int)(14 * scale);
            // The right panel is a fixed 480 scaled px tall, whatever it holds.
            int panelHeight = (int)(480 * scale);

            // Same column rule as m_6375_; the two copies must stay in sync.
            int currentLeftCols = 5;
            if (!(f_97732_ instanceof InventoryMenu)) {
                String menuClass = f_97732_.getClass().getSimpleName();
                int playerInvStart = f_97732_.f_38839_.size() - 36;
                if (!(menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) && !(menuClass.equals("CraftingMenu") || playerInvStart == 10)) {
                    currentLeftCols = 9;
                }
            }

            int leftPanelWidth = (currentLeftCols * step) + (int)(14 * scale);
            int leftPanelX = (int)(30 * scale) - animOffset;
            int rightPanelX = rightPanelX(scale);

            int panelBgColor = (((int)(easeProgress * 213)) << 24) | 0x070709;
            int headerBgColor = (((int)(easeProgress * 240)) << 24) | 0x0E0E12;
            int outlineColor = (((int)(easeProgress * 255)) << 24) | 0x222226;

            int topPadding = (int)(40 * scale);
            int headerHeight = (int)(22 * scale);

            int armorY = topPadding + headerHeight + (int)(8 * scale);
            int curiosY = armorY + step;

            // Left-panel rows: 3 for dispenser-like and crafting-table menus. Other containers use
            // one more than the highest row among slots whose container is not the player's
            // m_150109_(). The inventory menu uses the ceiling of ground items divided by columns;
            // for example, 7 items in 5 columns give (7+4)/5 = 2 rows.
            int leftRows = 0;
            if (!(f_97732_ instanceof InventoryMenu)) {
                String menuClass = f_97732_.getClass().getSimpleName();
                int playerInvStart = f_97732_.f_38839_.size() - 36;
                if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) leftRows = 3;
                else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) leftRows = 3;
                else {
                    int maxContainerRow = 0;
                    for (net.minecraft.world.inventory.Slot slot : f_97732_.f_38839_) {
                        if (slot.f_40218_ != this.f_96541_.f_91074_.m_150109_()) {
                            int row = slot.f_40219_ / currentLeftCols;
                            if (row > maxContainerRow) maxContainerRow = row;
                        }
                    }
                    leftRows = maxContainerRow + 1;
                }
            } else {
                leftRows = (localGroundItems.size() + (currentLeftCols - 1)) / currentLeftCols;
            }

            // Height is header + 16 + rows*step, collapsing to just the header plus 12 when there
            // is nothing to list.
            int leftPanelHeight = headerHeight + (int)(16 * scale) + (leftRows * step);
            if (f_97732_ instanceof InventoryMenu) {
                leftPanelHeight = headerHeight + (int)(16 * scale) + (Math.max(1, leftRows) * step);
                if (localGroundItems.isEmpty()) leftPanelHeight = headerHeight + (int)(12 * scale);
            } else {
                if (leftRows == 0) leftPanelHeight = headerHeight + (int)(12 * scale);
            }

            // The left panel is hidden only for the inventory menu when the nearby rule is off.
            if (isNearbyEnabled || !(f_97732_ instanceof InventoryMenu)) {
                g.m_280509_(leftPanelX, topPadding, leftPanelX + leftPanelWidth, topPadding + leftPanelHeight, panelBgColor);
                g.m_280509_(leftPanelX, topPadding, leftPanelX + leftPanelWidth, topPadding + headerHeight, headerBgColor);
                g.m_280637_(leftPanelX, topPadding, leftPanelWidth, leftPanelHeight, outlineColor);
                
                // Header text is scaled by max(0.8, scale) between the m_85836_ and m_85849_ calls
                // on g.m_280168_(), so labels stay readable in small windows without affecting
                // later draws.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(leftPanelX + 10, topPadding + (headerHeight - 8) / 2, 0);
                g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                g.m_280056_(this.f_96547_, leftPanelTitle, 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
                g.m_280509_(leftPanelX + 10, topPadding + headerHeight - 1, leftPanelX + leftPanelWidth - 10, topPadding + headerHeight, 0x25FFFFFF);
            }

            g.m_280509_(rightPanelX, topPadding, rightPanelX + rightPanelWidth, topPadding + panelHeight, panelBgColor);
            g.m_280509_(rightPanelX, topPadding, rightPanelX + rightPanelWidth, topPadding + headerHeight, headerBgColor);
            g.m_280637_(rightPanelX, topPadding, rightPanelWidth, panelHeight, outlineColor);
            
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(rightPanelX + 10, topPadding + (headerHeight - 8) / 2, 0);
            g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
            g.m_280056_(this.f_96547_, rightPanelTitle, 0, 0, 0xFFFFFF, false);
            g.m_280168_().m_85849_();

            g.m_280509_(rightPanelX + 10, topPadding + headerHeight - 1, rightPanelX + rightPanelWidth - 10, topPadding + headerHeight, 0x25FFFFFF);

            // Must match the rectangle that m_6375_ tests for the sort button.
            int sortBtnX = rightPanelX + rightPanelWidth - (int)(48 * scale);
            int sortBtnY = topPadding + (headerHeight - (int)(14 * scale)) / 2;
            int sortBtnW = (int)(38 * scale);
            int sortBtnH = (int)(14 * scale);
            
            boolean sortHovered = mouseX >= sortBtnX && mouseX < sortBtnX + sortBtnW && mouseY >= sortBtnY && mouseY < sortBtnY + sortBtnH;
            int sortBtnColor = sortHovered ? getGlowColor1() : 0xFFFFFFFF;
            
            g.m_280509_(sortBtnX, sortBtnY, sortBtnX + sortBtnW, sortBtnY + sortBtnH, 0x2AFFFFFF);
            g.m_280637_(sortBtnX, sortBtnY, sortBtnW, sortBtnH, sortBtnColor);
            
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(sortBtnX + (sortBtnW - this.f_96547_.m_92895_(isRu ? "СОРТ" : "SORT")) / 2 + 1, sortBtnY + (sortBtnH - 8) / 2, 0);
            g.m_280168_().m_85841_(scale * 0.75f, scale * 0.75f, 1.0f);
            g.m_280056_(this.f_96547_, isRu ? "СОРТ" : "SORT", 0, 0, sortBtnColor, false);
            g.m_280168_().m_85849_();

            // The hotbar is nine steps plus one padding wide, centred, 75 scaled px above the
            // bottom, and slides up with the animation. At scale 1 and width 854 it is 328 wide at
            // x 263.
            int hotbarWidth = (9 * step) + slotPadding;
            int hotbarX = w / 2 - hotbarWidth / 2;
            int hotbarY = h - (int)(75 * scale) + animOffset;

            // The crafting box sits above the hotbar at the left panel's x. At scale 1 it is
            // 4*36+16 = 160 wide and 72+22+14 = 108 tall.
            int craftBoxW = (4 * step) + (int)(16 * scale);
            int craftBoxH = (2 * step) + headerHeight + (int)(14 * scale);
            int craftBoxX = leftPanelX;
            int craftBoxY = hotbarY - craftBoxH - (int)(15 * scale);

            if (isCraftingEnabled && f_97732_ instanceof InventoryMenu) {
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + craftBoxH, panelBgColor);
                g.m_280509_(craftBoxX, craftBoxY, craftBoxX + craftBoxW, craftBoxY + headerHeight, headerBgColor);
                g.m_280637_(craftBoxX, craftBoxY, craftBoxW, craftBoxH, outlineColor);

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(craftBoxX + 10, craftBoxY + (headerHeight - 8) / 2, 0);
                g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "КРАФТ" : "CRAFTING", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
                g.m_280509_(craftBoxX + 10, craftBoxY + headerHeight - 1, craftBoxX + craftBoxW - 10, craftBoxY + headerHeight, 0x25FFFFFF);

                // The arrow is 2.25 steps from the box's left edge, 81 px at scale 1, between the
                // 2x2 grid and the result.
                int arrowX = craftBoxX + (int)(2.25 * step);
                int arrowY = craftBoxY + headerHeight + (int)(8 * scale) + step / 2 - 4;
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(arrowX, arrowY, 0);
                g.m_280168_().m_85841_(scale * 1.3f, scale * 1.3f, 1.0f);
                g.m_280056_(this.f_96547_, "➔", 0, -2, 0x35FFFFFF, false);
                // The coloured arrow copy fades linearly from 255 to 0 over 300 ms after
                // craftAnimationStart; the initial 0 start is long past, so no flash shows at
                // first.
                long elapsedCraft = System.currentTimeMillis() - craftAnimationStart;
                if (elapsedCraft < 300) {
                    float progress = elapsedCraft / 300f;
                    int alpha = (int)((1f - progress) * 255);
                    g.m_280056_(this.f_96547_, "➔", 0, -2, (alpha << 24) | (getGlowColor1() & 0x00FFFFFF), false);
                }
                g.m_280168_().m_85849_();

            } else if (isCraftTableEnabled && !(f_97732_ instanceof InventoryMenu)) {
                String menuClass = f_97732_.getClass().getSimpleName();
                int playerInvStart = f_97732_.f_38839_.size() - 36;
                
                // Crafting-table layout: a 3x3 grid plus a result column, 5 steps wide minus one
                // padding, centred in the left panel. At scale 1 with a 5-column panel: width 176,
                // offset (194-176)/2 = 9.
                if (menuClass.equals("CraftingMenu") || playerInvStart == 10) {
                    int totalCraftingWidth = 5 * step - slotPadding;
                    int craftingOffsetX = (leftPanelWidth - totalCraftingWidth) / 2;

                    int craftTableW = totalCraftingWidth + (int)(16 * scale);
                    int craftTableH = (3 * step) + headerHeight + (int)(16 * scale);
                    int craftTableX = leftPanelX + craftingOffsetX - (int)(8 * scale);
                    int craftTableY = topPadding;

                    g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + craftTableH, panelBgColor);
                    g.m_280509_(craftTableX, craftTableY, craftTableX + craftTableW, craftTableY + headerHeight, headerBgColor);
                    g.m_280637_(craftTableX, craftTableY, craftTableW, craftTableH, outlineColor);

                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(craftTableX + 10, craftTableY + (headerHeight - 8) / 2, 0);
                    g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                    g.m_280056_(this.f_96547_, isRu ? "ВЕРСТАК" : "CRAFTING", 0, 0, 0xFFFFFF, false);
                    g.m_280168_().m_85849_();
                    g.m_280509_(craftTableX + 10, craftTableY + headerHeight - 1, craftTableX + craftTableW - 10, craftTableY + headerHeight, 0x25FFFFFF);

                    // The arrow sits in column 3 between the grid and the result, on the middle
                    // row.
                    int arrowX = leftPanelX + craftingOffsetX + 3 * step + slotPadding / 2;
                    int arrowY = topPadding + headerHeight + (int)(16 * scale) + step + slotSize / 2 - 4;
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(arrowX, arrowY, 0);
                    g.m_280168_().m_85841_(scale * 1.5f, scale * 1.5f, 1.0f);
                    g.m_280056_(this.f_96547_, "➔", 0, 0, 0x40FFFFFF, false);
                    
                    long craftElapsed = System.currentTimeMillis() - craftAnimationStart;
                    if (craftElapsed >= 0 && craftElapsed <= 300) {
                        float progress = craftElapsed / 300f;
                        int flashAlpha = (int) ((1.0f - progress) * 255);
                        g.m_280056_(this.f_96547_, "➔", 0, 0, (flashAlpha << 24) | (getGlowColor1() & 0x00FFFFFF), false);
                    }
                    g.m_280168_().m_85849_();
                }
            }

            int effectsBoxX = leftPanelX;
            int effectsBoxY = hotbarY;
            int effectsBoxW = craftBoxW; // Same width as the crafting box
            int effectsBoxH = (int)(110 * scale);

            // Reset each frame and set below only while the cursor is over an effect icon.
            this.hoveredEffect = null;
            boolean hasActiveEffects = false;
            if (this.f_96541_.f_91074_ != null) {
                hasActiveEffects = !this.f_96541_.f_91074_.m_21220_().isEmpty();
            }

            if (hasActiveEffects) {
                g.m_280509_(effectsBoxX, effectsBoxY, effectsBoxX + effectsBoxW, effectsBoxY + effectsBoxH, panelBgColor);
                g.m_280509_(effectsBoxX, effectsBoxY, effectsBoxX + effectsBoxW, effectsBoxY + headerHeight, headerBgColor);
                g.m_280637_(effectsBoxX, effectsBoxY, effectsBoxW, effectsBoxH, outlineColor);

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(effectsBoxX + 10, effectsBoxY + (headerHeight - 8) / 2, 0);
                g.m_280168_().m_85841_(Math.max(0.8f, scale), Math.max(0.8f, scale), 1.0f);
                g.m_280056_(this.f_96547_, isRu ? "ЭФФЕКТЫ" : "EFFECTS", 0, 0, 0xFFFFFF, false);
                g.m_280168_().m_85849_();
                g.m_280509_(effectsBoxX + 10, effectsBoxY + headerHeight - 1, effectsBoxX + effectsBoxW - 10, effectsBoxY + headerHeight, 0x25FFFFFF);

                Collection<MobEffectInstance> activeEffects = this.f_96541_.f_91074_.m_21220_();
                int effIdx = 0;
                int startX = effectsBoxX + (int)(12 * scale);
                int startY = effectsBoxY + headerHeight + (int)(8 * scale);
                int iconW = (int)(22 * scale);
                int iconH = (int)(22 * scale);
                int gridSpacing = (int)(6 * scale);
                int maxCols = 6;

                // Effects are laid out six per row in 22 px icons with 6 px gaps. The loop stops
                // at the first icon whose bottom would pass 4 px above the box bottom. At scale 1,
                // rows start 30 px down and step 28, so the third row's bottom (30+56+22 = 108)
                // passes 106 and at most 12 effects show.
                for (MobEffectInstance effect : activeEffects) {
                    int col = effIdx % maxCols;
                    int row = effIdx / maxCols;
                    int ex = startX + col * (iconW + gridSpacing);
                    int ey = startY + row * (iconH + gridSpacing);

                    if (ey + iconH > effectsBoxY + effectsBoxH - (int)(4 * scale)) break;

                    g.m_280509_(ex, ey, ex + iconW, ey + iconH, 0x1AFFFFFF);
                    g.m_280637_(ex, ey, iconW, iconH, 0x50FFFFFF);

                    int ticks = effect.m_19557_();
                    if (ticks > 0) {
                        // The bar is full for 1200 ticks or more and shrinks in proportion below
                        // that; 600 ticks give half width. Values of 0 or less draw no bar.
                        float durationRatio = Math.min(1.0f, ticks / 1200.0f);
                        int barH = (int)(2 * scale);
                        g.m_280509_(ex, ey + iconH - barH, ex + (int)(iconW * durationRatio), ey + iconH, 0xFF000000 | getGlowColor1());
                    }

                    // If the sprite lookup or draw throws, a solid square in the effect's m_19484_
                    // colour is drawn instead.
                    try {
                        net.minecraft.client.renderer.texture.TextureAtlasSprite sprite = Minecraft.m_91087_().m_91306_().m_118732_(effect.m_19544_());
                        RenderSystem.setShaderTexture(3, sprite.m_247685_());
                        g.m_280159_(ex + 2, ey + 2, 0, iconW - 4, iconH - 4, sprite);
                    } catch (Throwable err) {
                        g.m_280509_(ex + 3, ey + 3, ex + iconW - 3, ey + iconH - 3, 0xFF000000 | effect.m_19544_().m_19484_());
                    }

                    // Level labels use m_19564_+1, as Roman numerals for 2 to 5 and as digits
                    // above that; level 1 gets no label.
                    if (effect.m_19564_() > 0) {
                        String ampStr = "";
                        int amp = effect.m_19564_() + 1;
                        if (amp == 2) ampStr = "II";
                        else if (amp == 3) ampStr = "III";
                        else if (amp == 4) ampStr = "IV";
                        else if (amp == 5) ampStr = "V";
                        else ampStr = String.valueOf(amp);

                        g.m_280168_().m_85836_();
                        float ampScale = 0.65f * scale;
                        int tw = (int)(this.f_96547_.m_92895_(ampStr) * ampScale);
                        // z 350 lifts the level label above the icon.
                        g.m_280168_().m_252880_(ex + iconW - tw - 1, ey + iconH - (int)(8 * scale), 350.0f);
                        g.m_280168_().m_85841_(ampScale, ampScale, 1.0f);
                        g.m_280056_(this.f_96547_, ampStr, 0, 0, 0xFFFFAA00, true);
                        g.m_280168_().m_85849_();
                    }

                    if (mouseX >= ex && mouseX < ex + iconW && mouseY >= ey && mouseY < ey + iconH) {
                        this.hoveredEffect = effect;
                        g.m_280024_(ex, ey, ex + iconW, ey + iconH, glowColor1, glowColor2);
                    }
                    effIdx++;
                }
            }

            g.m_280509_(hotbarX, hotbarY, hotbarX + hotbarWidth, hotbarY + step + slotPadding, panelBgColor);
            g.m_280637_(hotbarX, hotbarY, hotbarWidth, step + slotPadding, outlineColor);

            // The player model is centred horizontally, 120 scaled px below the middle, and only
            // for the inventory menu.
            int modelX = w / 2;
            int modelY = centerY + (int)(120 * scale);
            int modelScale = (int)(150 * scale);
            if (this.f_96541_.f_91074_ != null && f_97732_ instanceof InventoryMenu) {
                InventoryScreen.m_274545_(g, modelX, modelY, modelScale, 30.0f, 0.0f, this.f_96541_.f_91074_);
            }

            // The previous hovered entity is kept so the ground tooltip fade restarts when the
            // target changes.
            ItemEntity lastHoveredGroundBefore = this.hoveredGroundItem;
            this.hoveredGroundItem = null;
            if (isNearbyEnabled && f_97732_ instanceof InventoryMenu && this.f_96541_.f_91073_ != null && this.f_96541_.f_91074_ != null) {
                // The grid is centred in the left panel; at scale 1 with 5 columns the inset is
                // (194-176)/2 = 9 px.
                int leftGridOffsetX = (leftPanelWidth - ((currentLeftCols * step) - slotPadding)) / 2;
                for (int gIdx = 0; gIdx < localGroundItems.size(); gIdx++) {
                    int col = gIdx % currentLeftCols;
                    int row = gIdx / currentLeftCols;
                    int gx = leftPanelX + leftGridOffsetX + col * step;
                    int gy = topPadding + headerHeight + (int)(8 * scale) + row * step;
                    
                    g.m_280509_(gx, gy, gx + slotSize, gy + slotSize, 0x14FFFFFF);
                    g.m_280637_(gx, gy, slotSize, slotSize, 0xFF2A2A2E);
                    
                    ItemEntity itemEntity = localGroundItems.get(gIdx);
                    ItemStack stack = itemEntity.m_32055_();
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(gx, gy, 0);
                    g.m_280168_().m_85841_(scale, scale, 1.0F);
                    // The item is drawn at 8,8 in a space scaled by scale, so at scale 1 the 16 px
                    // icon is centred in the 32 px cell.
                    g.m_280480_(stack, 8, 8);
                    g.m_280370_(this.f_96547_, stack, 8, 8);
                    g.m_280168_().m_85849_();
                    if (mouseX >= gx && mouseX < gx + slotSize && mouseY >= gy && mouseY < gy + slotSize) {
                        this.hoveredGroundItem = itemEntity;
                        g.m_280024_(gx, gy, gx + slotSize, gy + slotSize, glowColor1, glowColor2);
                    }
                }
            }

            // Drag-split state read from the superclass each frame; a failed read leaves these
            // defaults, which turn the preview off.
            Set<net.minecraft.world.inventory.Slot> localQuickCraftSlots = null;
            boolean localIsSplitting = false;
            int localQuickCraftType = 0;
            try {
                if (quickCraftSlotsField != null) localQuickCraftSlots = (Set<net.minecraft.world.inventory.Slot>) quickCraftSlotsField.get(this);
                if (isSplittingField != null) localIsSplitting = isSplittingField.getBoolean(this);
                if (quickCraftingTypeField != null) localQuickCraftType = quickCraftingTypeField.getInt(this);
            } catch (Exception ignored) {}

            // f_97734_ is cleared and rebuilt by the loop below from this frame's positions;
            // m_6375_ reads it for quick equip.
            net.minecraft.world.inventory.Slot lastHoveredBefore = this.f_97734_;
            this.f_97734_ = null;
            int lastHoveredCurioBefore = this.hoveredCurioIndex;
            this.hoveredCurioIndex = -1;

            for (net.minecraft.world.inventory.Slot slot : f_97732_.f_38839_) {
                // Positions are written before drawing, so each slot's stored x and y always match
                // this frame's layout when the next click arrives.
                updateSlotPositions(slot, hotbarX, hotbarY, rightPanelX, leftPanelX, scale, step, slotPadding, topPadding, headerHeight, armorY, curiosY, craftBoxX, craftBoxY, h, rightPanelWidth, leftPanelWidth, currentLeftCols, isCraftingEnabled, isCraftTableEnabled);

                int absX = slot.f_40220_;
                int absY = slot.f_40221_;

                // Slots that updateSlotPositions parked at -5000 fail this test and are neither
                // drawn nor hovered.
                if (slot.f_40220_ > -1000) {
                    // In the inventory menu, ids 5 to 8 and 45 get a dimmer background and, when
                    // empty, a ghost icon.
                    boolean isEquipment = (f_97732_ instanceof InventoryMenu) && ((slot.f_40219_ >= 5 && slot.f_40219_ <= 8) || slot.f_40219_ == 45);
                    int bgColor = isEquipment ? 0x0AFFFFFF : 0x14FFFFFF;
                    
                    g.m_280509_(absX, absY, absX + slotSize, absY + slotSize, bgColor);
                    g.m_280637_(absX, absY, slotSize, slotSize, 0xFF2A2A2E);

                    long craftElapsed = System.currentTimeMillis() - craftAnimationStart;
                    if (craftElapsed >= 0 && craftElapsed <= 300) {
                        float progress = craftElapsed / 300f;
                        // Only the craft output slot gets the expanding aura: over 300 ms its
                        // outline grows by up to 8 scaled px while its alpha falls from 160 to 0.
                        if (slot == craftOutputSlot) {
                            int auraAlpha = (int)((1f - progress) * 160);
                            int exp = (int) (progress * 8 * scale);
                            g.m_280637_(absX - exp, absY - exp, slotSize + exp * 2, slotSize + exp * 2, (auraAlpha << 24) | (getGlowColor1() & 0x00FFFFFF));
                        }
                    }

                    ItemStack stack = slot.m_7993_();
                    ItemStack carriedItem = f_97732_.m_142621_();
                    // Drag preview: while splitting over slots in the quick-craft set, a slot
                    // shows what it would hold. Type 0 splits the carried count evenly (10 over 3
                    // slots adds 3 each), type 1 adds one, and type 2 adds a full getMaxStackSize.
                    // The total is capped by m_5866_ for the slot.
                    if (localQuickCraftSlots != null && localIsSplitting && !carriedItem.m_41619_() && localQuickCraftSlots.contains(slot)) {
                        ItemStack ghostStack = carriedItem.m_41777_();
                        int currentCount = stack.m_41619_() ? 0 : stack.m_41613_();
                        int toAdd = 0;
                        if (localQuickCraftType == 0) toAdd = carriedItem.m_41613_() / Math.max(1, localQuickCraftSlots.size());
                        else if (localQuickCraftType == 1) toAdd = 1;
                        else if (localQuickCraftType == 2) toAdd = carriedItem.m_41720_().getMaxStackSize(carriedItem);

                        int total = currentCount + toAdd;
                        if (total > slot.m_5866_(ghostStack)) total = slot.m_5866_(ghostStack);
                        ghostStack.m_41764_(total);
                        stack = ghostStack;
                    }

                    boolean isHovered = mouseX >= absX && mouseX < absX + slotSize && mouseY >= absY && mouseY < absY + slotSize;

                    if (!stack.m_41619_()) {
                        // A hovered item is drawn 15% larger with a smaller offset. At scale 1 the
                        // offset is (int)(6.8) = 6.
                        float renderScale = isHovered ? scale * 1.15f : scale;
                        int offset = isHovered ? (int)(8 * scale * 0.85f) : 8;
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(absX, absY, 0);
                        g.m_280168_().m_85841_(renderScale, renderScale, 1.0F);
                        g.m_280480_(stack, offset, offset);
                        g.m_280370_(this.f_96547_, stack, offset, offset);
                        g.m_280168_().m_85849_();
                    } else if (isEquipment) {
                        ResourceLocation icon = null;
                        if (slot.f_40219_ == 5) icon = EMPTY_ARMOR_HELMET;
                        else if (slot.f_40219_ == 6) icon = EMPTY_ARMOR_CHESTPLATE;
                        else if (slot.f_40219_ == 7) icon = EMPTY_ARMOR_LEGGINGS;
                        else if (slot.f_40219_ == 8) icon = EMPTY_ARMOR_BOOTS;
                        else if (slot.f_40219_ == 45) icon = EMPTY_OFFHAND;

                        if (icon != null) {
                            // The ghost icon is drawn at 20% alpha, and the shader colour is reset
                            // to opaque afterwards so later draws are unaffected.
                            RenderSystem.enableBlend();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.2F);
                            g.m_280168_().m_85836_();
                            g.m_280168_().m_252880_(absX, absY, 0);
                            g.m_280168_().m_85841_(scale, scale, 1.0F);
                            g.m_280163_(icon, 8, 8, 0.0F, 0.0F, 16, 16, 16, 16);
                            g.m_280168_().m_85849_();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    }

                    if (isHovered) {
                        this.f_97734_ = slot;
                        g.m_280024_(absX, absY, absX + slotSize, absY + slotSize, glowColor1, glowColor2);
                    }
                }
            }

            // The tooltip fade restarts only when the hovered slot changes between frames.
            if (this.f_97734_ != lastHoveredBefore) this.hoverStartTime = System.currentTimeMillis();

            ItemStack curioHoveredStack = ItemStack.f_41583_;
            // Up to 15 cells in rows of five, shrunk to 65% above 10 cells, placed from
            // rightPanelX(scale).
            if (ModList.get().isLoaded("curios") && f_96541_.f_91074_ != null && f_97732_ instanceof InventoryMenu) {
                List<CurioSlotWrapper> handlers = getAllCurioHandlers(f_96541_.f_91074_);
                int totalCurioSlots = Math.min(getTotalCurioSlots(handlers), 15);
                int startX = rightPanelX + (int)(12 * scale);

                float sizeFactor = 1.0f;
                if (totalCurioSlots > 10) {
                    sizeFactor = 0.65f;
                }
                
                int curioStep = (int)(step * sizeFactor);
                int curioSlotSize = (int)(slotSize * sizeFactor);

                for (int i = 0; i < totalCurioSlots; i++) {
                    int col = i % 5;
                    int row = i / 5;
                    int cx = startX + col * curioStep;
                    int cy = curiosY + row * curioStep;

                    g.m_280509_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, 0x0AFFFFFF);
                    g.m_280637_(cx, cy, curioSlotSize, curioSlotSize, 0xFF2A2A2E);

                    boolean isHovered = mouseX >= cx && mouseX < cx + curioSlotSize && mouseY >= cy && mouseY < cy + curioSlotSize;

                    float renderScale = isHovered ? scale * 1.15f : scale;
                    int offset = isHovered ? (int)(8 * scale * 0.85f) : 8;

                    ItemStack stack = getCurioStack(handlers, i);
                    if (stack.m_41619_()) {
                        // For an empty cell, finds which wrapper owns index i by the same
                        // subtraction walk as getCurioStack, to get its identifier and registered
                        // icon.
                        String slotId = "body";
                        int curGlobal = i;
                        ResourceLocation registeredIcon = null;
                        for (CurioSlotWrapper wrapper : handlers) {
                            if (curGlobal < wrapper.itemHandler.getSlots()) {
                                slotId = wrapper.identifier;
                                registeredIcon = wrapper.customRegistryIcon;
                                break;
                            }
                            curGlobal -= wrapper.itemHandler.getSlots();
                        }

                        ResourceLocation chosenIcon = null;

                        // A registered icon without a textures/ prefix is expanded to a texture
                        // file path; for example, a:b/c becomes a:textures/b/c.png.
                        if (registeredIcon != null) {
                            String ns = registeredIcon.m_135827_();
                            String path = registeredIcon.m_135815_();
                            if (!path.startsWith("textures/")) {
                                chosenIcon = new ResourceLocation(ns, "textures/" + path + ".png");
                            } else {
                                chosenIcon = registeredIcon;
                            }
                        } else {
                            // Otherwise four candidate files are tried in order and the first one
                            // present is used. The slot identifier also serves as the namespace of
                            // the first candidate.
                            ResourceLocation modSlotIcon = new ResourceLocation(slotId, "textures/slot/empty_" + slotId + "_slot.png");
                            ResourceLocation curiosSlotIcon = new ResourceLocation("curios", "textures/slot/empty_" + slotId + "_slot.png");
                            ResourceLocation customNautIcon = new ResourceLocation("naut", "textures/slot/empty_" + slotId + "_slot.png");
                            ResourceLocation backupNautIcon = new ResourceLocation("naut", "textures/slot/" + slotId + ".png");

                            if (this.f_96541_.m_91098_().m_213713_(modSlotIcon).isPresent()) {
                                chosenIcon = modSlotIcon;
                            } else if (this.f_96541_.m_91098_().m_213713_(curiosSlotIcon).isPresent()) {
                                chosenIcon = curiosSlotIcon;
                            } else if (this.f_96541_.m_91098_().m_213713_(customNautIcon).isPresent()) {
                                chosenIcon = customNautIcon;
                            } else if (this.f_96541_.m_91098_().m_213713_(backupNautIcon).isPresent()) {
                                chosenIcon = backupNautIcon;
                            }
                        }

                        // Existence is checked again, which covers the registered-icon case; a
                        // missing texture draws nothing. The 35% alpha is reset afterwards.
                        if (chosenIcon != null && this.f_96541_.m_91098_().m_213713_(chosenIcon).isPresent()) {
                            RenderSystem.enableBlend();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 0.35F);
                            g.m_280168_().m_85836_();
                            g.m_280168_().m_252880_(cx, cy, 0);
                            g.m_280168_().m_85841_(scale * sizeFactor, scale * sizeFactor, 1.0F);
                            try {
                                g.m_280163_(chosenIcon, 8, 8, 0.0F, 0.0F, 16, 16, 16, 16);
                            } catch (Throwable ignored) {}
                            g.m_280168_().m_85849_();
                            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                        }
                    } else {
                        g.m_280168_().m_85836_();
                        g.m_280168_().m_252880_(cx, cy, 0);
                        // Filled cells combine the hover scale with sizeFactor, so a shrunk grid
                        // still shows hover growth.
                        g.m_280168_().m_85841_(renderScale * sizeFactor, renderScale * sizeFactor, 1.0F);
                        g.m_280480_(stack, offset, offset);
                        g.m_280370_(this.f_96547_, stack, offset, offset);
                        g.m_280168_().m_85849_();
                    }

                    if (isHovered) {
                        g.m_280024_(cx, cy, cx + curioSlotSize, cy + curioSlotSize, glowColor1, glowColor2);
                        this.hoveredCurioIndex = i;
                        curioHoveredStack = stack;
                    }
                }
            }

            // Curio and ground hovers each have their own fade timer.
            if (this.hoveredCurioIndex != lastHoveredCurioBefore) this.hoverCurioStartTime = System.currentTimeMillis();

            if (this.hoveredGroundItem != lastHoveredGroundBefore) this.hoverGroundStartTime = System.currentTimeMillis();

            // At most one tooltip per frame, in priority order: menu slot, curio, ground item,
            // effect. Item tooltips show only with an empty carried stack and fade in over 150 ms
            // up to tooltipOpacity. Example with opacity 0.9: alpha is 0.5 at 75 ms and 0.9 from
            // 135 ms on.
            if (this.f_97734_ != null && this.f_97734_.m_6657_() && f_97732_.m_142621_().m_41619_()) {
                this.currentTooltipAlpha = Math.min(tooltipOpacity, (System.currentTimeMillis() - hoverStartTime) / 150f);
                g.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
            } else if (!curioHoveredStack.m_41619_() && f_97732_.m_142621_().m_41619_()) {
                this.currentTooltipAlpha = Math.min(tooltipOpacity, (System.currentTimeMillis() - hoverCurioStartTime) / 150f);
                g.m_280153_(this.f_96547_, curioHoveredStack, mouseX, mouseY);
            } else if (this.hoveredGroundItem != null && f_97732_.m_142621_().m_41619_()) {
                this.currentTooltipAlpha = Math.min(tooltipOpacity, (System.currentTimeMillis() - hoverGroundStartTime) / 150f);
                g.m_280153_(this.f_96547_, this.hoveredGroundItem.m_32055_(), mouseX, mouseY);
            } else if (this.hoveredEffect != null) {
                this.currentTooltipAlpha = tooltipOpacity;
                // Effect tooltips skip the fade and are drawn by renderEffectTooltip at the full
                // tooltipOpacity.
                renderEffectTooltip(g, this.hoveredEffect, mouseX, mouseY, tooltipOpacity);
            }
            
            // The carried stack follows the mouse with smoothing that closes 35% of the gap each
            // frame. Horizontal movement sets a tilt target of -1.8 per pixel, clamped to ±25,
            // which the angle approaches by 25% per frame. Moving 10 px right targets -18, and the
            // first frame reaches -4.5.
            ItemStack carried = f_97732_.m_142621_();
            if (!carried.m_41619_()) {
                if (draggedX == -1) { draggedX = mouseX; draggedY = mouseY; lastMouseX = mouseX; }
                draggedX += (mouseX - draggedX) * 0.35f;
                draggedY += (mouseY - draggedY) * 0.35f;
                float deltaX = mouseX - lastMouseX;
                lastMouseX = mouseX;
                float targetTilt = deltaX * -1.8f;
                if (targetTilt > 25f) targetTilt = 25f;
                if (targetTilt < -25f) targetTilt = -25f;
                tiltAngle += (targetTilt - tiltAngle) * 0.25f;
                g.m_280168_().m_85836_();
                // z 500 draws the carried stack above the slot contents drawn earlier.
                g.m_280168_().m_252880_(0, 0, 500);
                g.m_280168_().m_252880_(draggedX, draggedY, 0);
                g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(tiltAngle));
                g.m_280168_().m_85841_(scale * 1.15f, scale * 1.15f, 1.0f);
                g.m_280480_(carried, -8, -8);
                g.m_280370_(this.f_96547_, carried, -8, -8);
                g.m_280168_().m_85849_();
            } else {
                // Reset so that the next pickup snaps to the cursor instead of sliding from the
                // old position.
                draggedX = -1; draggedY = -1; tiltAngle = 0;
            }

            // Drawn last so the cog and its overlay cover everything else.
            renderSettingsCog(g, mouseX, mouseY, scale);
        }

        /**
         * Draws the cog at (15,15) scaled; it turns once every 4 s while hovered or while the
         * panel is open. It then draws either the hint text or the modal panel. m_6375_ tests
         * clicks against this panel's button rows and sizes.
         */
        private void renderSettingsCog(GuiGraphics g, int mouseX, int mouseY, float scale) {
            boolean isRu = isRu();

            if (showSettingsPanel) {
                // Dims the whole screen behind the panel.
                g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);
            }

            int settingsX = (int)(15 * scale);
            int settingsY = (int)(15 * scale);
            int settingsSize = (int)(24 * scale);
            boolean isHovered = mouseX >= settingsX && mouseX < settingsX + settingsSize && mouseY >= settingsY && mouseY < settingsY + settingsSize;

            g.m_280168_().m_85836_();
            // Translating to the cog's centre first lets the rotation spin it in place, and the 24
            // px texture is then drawn from -12,-12.
            g.m_280168_().m_252880_(settingsX + (float)settingsSize / 2, settingsY + (float)settingsSize / 2, 400);
            
            if (isHovered || showSettingsPanel) {
                // The angle comes from wall-clock time: 1000 ms past a 4 s boundary gives 90.
                float angle = (System.currentTimeMillis() % 4000L) / 4000.0f * 360.0f;
                g.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(angle));
            }

            RenderSystem.enableBlend();
            g.m_280246_(1.0F, 1.0F, 1.0F, isHovered || showSettingsPanel ? 1.0f : 0.6f);
            g.m_280163_(SETTINGS_ICON, -12, -12, 0.0F, 0.0F, 24, 24, 24, 24);
            g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            g.m_280168_().m_85849_();

            if (isHovered && !showSettingsPanel) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0, 0, 500);
                String hint = isRu ? "Настройки кастомизации" : "UI Customize Settings";
                g.m_280056_(this.f_96547_, hint, settingsX + settingsSize + 6, settingsY + 8, 0xFFE0E0E0, true);
                g.m_280168_().m_85849_();
            }

            if (showSettingsPanel) {
                int panelW = (int)(220 * scale);
                int panelH = (int)(180 * scale);
                // The panel is 220x180 scaled and centred in the window.
                int px = (this.f_96543_ - panelW) / 2;
                int py = (this.f_96544_ - panelH) / 2;

                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0, 0, 600);

                g.m_280509_(px, py, px + panelW, py + panelH, 0xF00A0A0E);
                g.m_280637_(px, py, panelW, panelH, 0xFF2A2A2E);

                g.m_280509_(px, py, px + panelW, py + (int)(24 * scale), 0xFF141418);
                g.m_280637_(px, py, panelW, (int)(24 * scale), 0xFF2A2A2E);
                String title = isRu ? "НАСТРОЙКИ UI" : "UI SETTINGS";
                g.m_280056_(this.f_96547_, title, px + (panelW - this.f_96547_.m_92895_(title)) / 2, py + (int)(8 * scale), getGlowColor1(), false);

                int btnW = panelW - (int)(20 * scale);
                int btnH = (int)(22 * scale);
                int bx = px + (int)(10 * scale);

                renderMenuButton(g, bx, py + (int)(40 * scale), btnW, btnH, isRu ? "Стиль: " + getColorSchemeName(activeColorScheme, true) : "Theme: " + getColorSchemeName(activeColorScheme, false), mouseX, mouseY);

                // Same thresholds as the click cycle: 0.85 and above is solid, 0.55 and above is
                // glass, anything lower is ghost.
                String opName = tooltipOpacity >= 0.85f ? (isRu ? "Плотные" : "SOLID") : (tooltipOpacity >= 0.55f ? (isRu ? "Стекло" : "GLASS") : (isRu ? "Призрак" : "GHOST"));
                renderMenuButton(g, bx, py + (int)(70 * scale), btnW, btnH, isRu ? "Прозрачность: " + opName : "Opacity: " + opName, mouseX, mouseY);

                String partName = enableParticles ? (isRu ? "ВКЛЮЧЕНЫ" : "ON") : (isRu ? "ВЫКЛЮЧЕНЫ" : "OFF");
                renderMenuButton(g, bx, py + (int)(100 * scale), btnW, btnH, isRu ? "Частицы: " + partName : "Particles: " + partName, mouseX, mouseY);

                renderMenuButton(g, bx, py + (int)(140 * scale), btnW, btnH, isRu ? "ЗАКРЫТЬ" : "CLOSE", mouseX, mouseY);

                g.m_280168_().m_85849_();
            }
        }

        /**
         * A filled rectangle with an outline and a centred label. Hovering brightens the fill and
         * text and switches the outline to the accent colour. The hover test uses the same
         * rectangle m_6375_ checks.
         */
        private void renderMenuButton(GuiGraphics g, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            int bgColor = hovered ? 0x2AFFFFFF : 0x14FFFFFF;
            int outlineColor = hovered ? getGlowColor1() : 0xFF2A2A2E;
            int textColor = hovered ? 0xFFFFFFFF : 0xFFAAAAAA;

            g.m_280509_(x, y, x + w, y + h, bgColor);
            g.m_280637_(x, y, w, h, outlineColor);
            // Horizontal centring uses the text width from m_92895_.
            g.m_280056_(this.f_96547_, text, x + (w - this.f_96547_.m_92895_(text)) / 2, y + (h - 8) / 2, textColor, false);
        }

        /**
         * Custom tooltip for a hovered effect, showing the name, duration and, above level 1, the
         * level. The box moves to the left of the cursor or up when it would leave the window.
         */
        private void renderEffectTooltip(GuiGraphics g, MobEffectInstance effect, int mouseX, int mouseY, float alpha) {
            boolean isRu = isRu();
            net.minecraft.world.effect.MobEffect type = effect.m_19544_();
            List<net.minecraft.network.chat.Component> lines = new ArrayList<>();
            lines.add(type.m_19482_());

            int ticks = effect.m_19557_();
            // -1 ticks shows as the infinity sign; other values are formatted by
            // StringUtil.m_14404_.
            String durationStr = ticks == -1 ? "∞" : net.minecraft.util.StringUtil.m_14404_(ticks);
            lines.add(net.minecraft.network.chat.Component.m_237113_((isRu ? "Длительность: " : "Duration: ") + durationStr));

            if (effect.m_19564_() > 0) {
                lines.add(net.minecraft.network.chat.Component.m_237113_((isRu ? "Сила эффекта: " : "Amplifier Level: ") + (effect.m_19564_() + 1)));
            }

            int tooltipWidth = 0;
            for (net.minecraft.network.chat.Component line : lines) {
                int textW = this.f_96547_.m_92852_(line);
                if (textW > tooltipWidth) tooltipWidth = textW;
            }

            int tx = mouseX + 12;
            int ty = mouseY - 12;
            int padding = 6;
            int lineHeight = 10;
            // Height is 10 px per line plus 2, so three lines give 32.
            int tooltipHeight = lines.size() * lineHeight + 2;

            // Example: window width 854, mouse x 800, tooltip 100 wide: 812+100+10 > 854, so x
            // becomes 800-16-100 = 684.
            if (tx + tooltipWidth + 10 > this.f_96543_) tx = mouseX - 16 - tooltipWidth;
            // Bottom overflow is clamped 10 px above the window's lower edge; there is no clamp at
            // the top.
            if (ty + tooltipHeight + 10 > this.f_96544_) ty = this.f_96544_ - tooltipHeight - 10;

            // Same alpha scheme as onTooltipColor, so effect and item tooltips look alike.
            int alphaBits = (int)(240 * alpha);
            int outlineAlpha = (int)(255 * alpha);

            int bgColor = (alphaBits << 24) | 0x050505;
            int outlineClr = (outlineAlpha << 24) | (getGlowColor1() & 0x00FFFFFF);

            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 600);

            g.m_280509_(tx - padding, ty - padding, tx + tooltipWidth + padding, ty + tooltipHeight, bgColor);
            g.m_280637_(tx - padding, ty - padding, tooltipWidth + padding * 2, tooltipHeight + padding, outlineClr);

            int currentY = ty;
            for (int i = 0; i < lines.size(); i++) {
                int textAlpha = i == 0 ? 0xFFFFFFFF : 0x8A8A8FFF;
                // Each line's alpha byte is scaled by the tooltip alpha; for the first line at
                // alpha 0.9 that is (int)(255*0.9) = 229.
                int finalColor = (textAlpha & 0x00FFFFFF) | ((int)(alpha * ((textAlpha >> 24) & 0xFF)) << 24);
                g.m_280614_(this.f_96547_, lines.get(i), tx, currentY, finalColor, false);
                currentY += lineHeight;
            }
            g.m_280168_().m_85849_();
        }

        /**
         * Computes a slot's screen position from its index and the menu type, then writes it into
         * the Slot by reflection. A slot that matches no rule, including crafting slots when their
         * panel is off, gets -5000,-5000. That puts it off-screen, out of the draw loop and out of
         * reach of the mouse.
         */
        private void updateSlotPositions(net.minecraft.world.inventory.Slot slot, int hotbarX, int hotbarY, int rightPanelX, int leftPanelX, float scale, int step, int slotPadding, int topPadding, int headerHeight, int armorY, int curiosY, int craftBoxX, int craftBoxY, int h, int rightPanelWidth, int leftPanelWidth, int currentLeftCols, boolean isCraftingEnabled, boolean isCraftTableEnabled) {
            int id = slot.f_40219_;
            int tx = -5000;
            int ty = -5000;

            int startX = rightPanelX + (int)(12 * scale);
            int leftGridOffsetX = (leftPanelWidth - ((currentLeftCols * step) - slotPadding)) / 2;
            // The right panel's player grid is three columns wide and centred; at scale 1 the
            // inset is (194-104)/2 = 45.
            int rightGridOffsetX = (rightPanelWidth - ((3 * step) - slotPadding)) / 2;

            if (f_97732_ instanceof InventoryMenu) {
                // The inventory grid starts two steps below the curio row plus 10 px: 106+72+10 =
                // 188 at scale 1. 27 slots in 3 columns make 9 rows.
                int invGridY = curiosY + 2 * step + (int)(10 * scale);

                // Inventory-menu ids: 36 to 44 go in the hotbar row, 5 to 8 and 45 in one row at
                // armorY, 1 to 4 in the 2x2 grid, 0 as the result, and 9 to 35 in the 3-column
                // grid. Example: id 40 lands at hotbarX+4+4*36 at scale 1.
                if (id >= 36 && id <= 44) {
                    tx = hotbarX + slotPadding + (id - 36) * step;
                    ty = hotbarY + slotPadding;
                }
                else if (id == 5) { tx = startX; ty = armorY; }
                else if (id == 6) { tx = startX + step; ty = armorY; }
                else if (id == 7) { tx = startX + 2 * step; ty = armorY; }
                else if (id == 8) { tx = startX + 3 * step; ty = armorY; }
                else if (id == 45) { tx = startX + 4 * step; ty = armorY; }
                else if (id >= 1 && id <= 4) {
                    if (isCraftingEnabled) {
                        // 2x2 grid order: id 1 is top-left and id 4 is column 1, row 1.
                        int col = (id - 1) % 2;
                        int row = (id - 1) / 2;
                        int offsetX = (int)(8 * scale);
                        tx = craftBoxX + offsetX + col * step;
                        ty = craftBoxY + headerHeight + (int)(8 * scale) + row * step;
                    }
                }
                else if (id == 0) {
                    if (isCraftingEnabled) {
                        int offsetX = (int) (8 * scale);
                        // The result sits 3.15 steps right and half a step down, level with the
                        // middle of the 2x2 grid; at scale 1 that is 113 and 18 px.
                        tx = craftBoxX + offsetX + (int)(3.15 * step);
                        ty = craftBoxY + headerHeight + (int)(8 * scale) + (int)(0.50 * step);
                    }
                }
                else if (id >= 9 && id <= 35) {
                    int relativeIndex = id - 9;
                    // Example: id 20 gives relative index 11, which is column 2, row 3.
                    int col = relativeIndex % 3;
                    int row = relativeIndex / 3;
                    tx = rightPanelX + rightGridOffsetX + col * step;
                    ty = invGridY + row * step;
                }
            }
            else {
                // Other menus: the last 36 slots are taken as the player's, 27 main slots then 9
                // hotbar slots. Earlier slots belong to the container and go in the left panel.
                int totalSlots = f_97732_.f_38839_.size();
                int playerInvStart = totalSlots - 36;
                if (id >= playerInvStart) {
                    int relId = id - playerInvStart;
                    if (relId >= 27 && relId <= 35) {
                        tx = hotbarX + slotPadding + (relId - 27) * step;
                        ty = hotbarY + slotPadding;
                    } else if (relId >= 0 && relId < 27) {
                        int col = relId % 3;
                        int row = relId / 3;
                        int gridY = topPadding + headerHeight + (int)(16 * scale) + step;
                        tx = rightPanelX + rightGridOffsetX + col * step;
                        ty = gridY + row * step;
                    }
                } else {
                    String menuClass = f_97732_.getClass().getSimpleName();
                    // Dispenser-like menus: a 3x3 grid centred in the left panel.
                    if (menuClass.equals("DispenserMenu") || menuClass.equals("DropperMenu") || playerInvStart == 9) {
                        int dispGridOffsetX = (leftPanelWidth - ((3 * step) - slotPadding)) / 2;
                        int col = id % 3;
                        int row = id / 3;
                        tx = leftPanelX + dispGridOffsetX + col * step;
                        ty = topPadding + headerHeight + (int)(16 * scale) + row * step;
                    } else if (menuClass.equals("CraftingMenu") || playerInvStart == 10) {
                        if (isCraftTableEnabled) {
                            int totalCraftingWidth = 5 * step - slotPadding;
                            int craftingOffsetX = (leftPanelWidth - totalCraftingWidth) / 2;
                            // Crafting table: the result (id 0) goes in column 4 of the middle
                            // row, and ids 1 to 9 fill a 3x3 grid. With the table rule off, these
                            // keep -5000.
                            if (id == 0) {
                                tx = leftPanelX + craftingOffsetX + 4 * step;
                                ty = topPadding + headerHeight + (int)(16 * scale) + step;
                            } else if (id >= 1 && id <= 9) {
                                int relId = id - 1;
                                int col = relId % 3;
                                int row = relId / 3;
                                tx = leftPanelX + craftingOffsetX + col * step;
                                ty = topPadding + headerHeight + (int)(16 * scale) + row * step;
                            }
                        }
                    } else {
                        // Generic containers fill currentLeftCols columns, or fewer when the
                        // container has fewer slots than that. Example: a 27-slot container in 9
                        // columns puts id 13 in column 4, row 1.
                        int cols = currentLeftCols;
                        if (playerInvStart < currentLeftCols) cols = playerInvStart;
                        int col = id % cols;
                        int row = id / cols;

                        int gridW = (cols * step) - slotPadding;
                        int centerOffset = (leftPanelWidth - gridW) / 2;

                        tx = leftPanelX + centerOffset + col * step;
                        ty = topPadding + headerHeight + (int)(8 * scale) + row * step;
                    }
                }
            }
            // If a reflective field is missing or setInt throws, that coordinate keeps its
            // previous value; the exception is swallowed.
            try {
                if (slotXField != null) slotXField.setInt(slot, tx);
                if (slotYField != null) slotYField.setInt(slot, ty);
            } catch (Exception ignored) {}
        }
    }
}
