// The stand-in host example (not the real game): loads the mod through the stand-in loader, makes
// one world and one survival player, joins, and reads one command a line from standard input
// (the list is in the README). After each command it delivers the queued network messages.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Unlike Minecraft's launcher entry point, which starts the game window, this main ignores its
 * arguments, calls start once and then hands each line of standard input to exec until input ends.
 */
public class Main {
    public static ServerPlayer player;
    private static int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) exec(line);
    }

    /** A new game: the mod loaded (once), a new world and player, Curios not loaded, the player joined. */
    public static void start() throws Exception {
        ModLoader.load();
        Minecraft.reset();
        CuriosApi.CURIOS.clear();
        ModList.get().mods.remove("curios");
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new net.minecraft.world.level.Level();
        mc.f_91074_ = player = new ServerPlayer(mc.f_91073_);
        mouseX = mouseY = 0;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        SimpleChannel.deliver();
    }

    public static void exec(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        try {
            switch (a[0]) {
                case "give" -> player.m_150109_().m_36054_(stack(a[1], a[2]));
                case "drop" -> mc.f_91073_.m_7967_(new ItemEntity(mc.f_91073_, player.m_20185_() + Double.parseDouble(a[3]), player.m_20186_(), player.m_20189_(), stack(a[1], a[2])));
                // The second word is seconds, turned into ticks at 20 a second, so "effect speed
                // 30 1" stores 600 ticks at amplifier 1; a later effect of the same name replaces
                // the earlier one.
                case "effect" -> player.effects.put(a[1], new MobEffectInstance(new MobEffect(a[1]), Integer.parseInt(a[2]) * 20, Integer.parseInt(a[3])));
                case "gamerule" -> mc.f_91073_.m_46469_().set(a[1], choose(a[2], "true", "false"));
                case "gamemode" -> player.creative = choose(a[1], "creative", "survival");
                case "lang" -> mc.m_91102_().selected = a[1];
                case "curio" -> {
                    CuriosApi.CURIOS.put(a[1], new CuriosApi.StacksHandler(a[1], Integer.parseInt(a[2])));
                    ModList.get().mods.add("curios");
                }
                case "window" -> {
                    mc.width = Integer.parseInt(a[1]);
                    mc.height = Integer.parseInt(a[2]);
                    if (mc.f_91080_ != null) mc.f_91080_.m_6575_(mc, mc.width, mc.height);
                }
                case "open" -> {
                    if (choose(a[1], "inventory", "crafting")) {
                        player.f_36096_ = player.f_36095_;
                        mc.m_91152_(player.m_7500_() ? new CreativeModeInventoryScreen() : new InventoryScreen(player));
                    } else {
                        CraftingMenu menu = new CraftingMenu(player.m_150109_());
                        player.f_36096_ = menu;
                        mc.m_91152_(new CraftingScreen(menu, player.m_150109_(), Component.m_237113_("Crafting")));
                    }
                }
                case "close" -> {
                    if (mc.f_91080_ != null) mc.f_91080_.m_7379_();
                }
                case "relog" -> {
                    mc.m_91152_(null);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                }
                case "mouse" -> {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                }
                case "click" -> {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                    List<String> flags = List.of(a).subList(3, a.length);
                    render();
                    // Shift counts as held only for this one click and is cleared again straight
                    // after it.
                    Screen.shiftDown = flags.contains("shift");
                    if (mc.f_91080_ != null) mc.f_91080_.m_6375_(mouseX, mouseY, flags.contains("right") ? 1 : 0);
                    Screen.shiftDown = false;
                }
                case "wait" -> Thread.sleep(Long.parseLong(a[1]));
                case "tick" -> {
                    if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
                }
                case "frame" -> {
                    System.out.println(MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre()) ? "hud hidden" : "hud shown");
                    render().forEach(System.out::println);
                }
                case "inventory" -> {
                    System.out.println("carried " + describe(player.f_36096_.m_142621_()));
                    Inventory inventory = player.m_150109_();
                    for (int i = 0; i < inventory.m_6643_(); i++) {
                        if (!inventory.m_8020_(i).m_41619_()) System.out.println(i + " " + describe(inventory.m_8020_(i)));
                    }
                    for (Map.Entry<String, CuriosApi.StacksHandler> type : CuriosApi.CURIOS.entrySet()) {
                        for (int i = 0; i < type.getValue().getStacks().getSlots(); i++) {
                            System.out.println("curio " + type.getKey() + " " + i + " " + describe(type.getValue().getStacks().getStackInSlot(i)));
                        }
                    }
                }
                default -> throw new IllegalArgumentException("unknown command " + a[0]);
            }
            // Reached only when the command succeeded, so a failing command delivers no queued
            // messages.
            SimpleChannel.deliver();
        } catch (Exception e) {
            // Any failure, such as a missing argument or a bad number, is printed and the loop
            // goes on to the next line.
            System.out.println("error: " + e);
        }
    }

    private static List<String> render() {
        GuiGraphics g = new GuiGraphics();
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) screen.m_88315_(g, mouseX, mouseY, 0);
        return g.drawn;
    }

    /** A stack of the item with that id, registered with a stack size of 64 when first met. */
    private static ItemStack stack(String id, String count) {
        ResourceLocation name = new ResourceLocation(id);
        Item item = BuiltInRegistries.f_257033_.m_7745_(name);
        if (item == null) item = BuiltInRegistries.f_257033_.register(name, new Item(64));
        return new ItemStack(item, Integer.parseInt(count));
    }

    private static boolean choose(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException("expected " + yes + " or " + no + ": " + word);
        return word.equals(yes);
    }

    private static String describe(ItemStack stack) {
        return stack.m_41619_() ? "empty" : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_();
    }
}
