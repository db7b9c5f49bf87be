/*
 * Sends the mod's sort, pickup, curio and quick-equip messages, either by clicks on its screen or
 * straight through the channel. It then checks the inventory, the carried stack, the curio slots
 * and the ground items they leave. Curio and gamemode commands set up the cases each handler must
 * refuse, and the last test checks when the client's copies of the game rules change.
 */
package naut;

import static naut.Host.clickOn;
import static naut.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Screen click or login, through the channel, to the mod's handler and its result. Hotbar slot k is drawn at 285+32k,414; curio slot 0 at 666,95, slot 1 at 698,95. */
class ServerPacketsTest {
    @BeforeEach
    void newGame() throws Exception {
        Main.start();
    }

    private static void send(Object message) {
        Inventory.CHANNEL.sendToServer(message);
        SimpleChannel.deliver();
    }

    @Test
    void sortMergesAndOrdersTheMainInventoryAndLeavesTheHotbar() {
        // The first 64 stone fill slot 0, the 512 cobblestone slots 1 to 8, the dirt slot 9 and
        // the last 10 stone slot 10.
        run("give minecraft:stone 64", "give minecraft:cobblestone 512", "give minecraft:dirt 5", "give minecraft:stone 10");
        net.minecraft.world.entity.player.Inventory inventory = Main.player.m_150109_();
        ItemStack stone = inventory.m_8020_(10).m_41777_();
        stone.m_41764_(30);
        // Each put takes its own copy because stone is changed again afterward, so slots 20 and 25
        // end up with 30 and 60 stone.
        inventory.m_6836_(20, stone.m_41777_());
        stone.m_41764_(60);
        inventory.m_6836_(25, stone);

        String frame = run("open inventory", "wait 400", "frame");
        String out = run(clickOn(frame, "text \"SORT\""), "inventory");
        // The hotbar keeps its stone and cobblestone, while the 100 stone in the main slots merge
        // into 64 in slot 10 and 36 in slot 11, after the dirt in slot 9.
        assertTrue(out.startsWith("sound minecraft:ui.button.click\ncarried empty\n0 minecraft:stone x64\n1 minecraft:cobblestone x64\n"), out);
        assertTrue(out.endsWith("8 minecraft:cobblestone x64\n9 minecraft:dirt x5\n10 minecraft:stone x64\n11 minecraft:stone x36\n"), out);
    }

    @Test
    void clickOnANearbyGroundItemPicksItUp() {
        String frame = run("drop minecraft:diamond 3 2", "drop minecraft:emerald 1 4", "open inventory", "wait 400", "frame");
        assertFalse(frame.contains("emerald"));
        String out = run(clickOn(frame, "item minecraft:diamond x3"), "inventory");
        assertTrue(out.contains("sound minecraft:entity.item.pickup\ncarried empty\n0 minecraft:diamond x3\n"), out);
        assertEquals(1, Minecraft.m_91087_().f_91073_.entities.size());
    }

    @Test
    void pickupRefusesFarEntitiesAndCreativePlayersAndLeavesWhatDoesNotFit() {
        run("drop minecraft:diamond 1 6", "drop minecraft:diamond 1 1", "drop minecraft:cobblestone 10 1");
        List<Entity> ground = Minecraft.m_91087_().f_91073_.entities;
        Entity far = ground.get(0), near = ground.get(1), partly = ground.get(2);
        send(new Inventory.PickupPacket(far.m_19879_()));
        run("gamemode creative");
        send(new Inventory.PickupPacket(near.m_19879_()));
        // Neither pickup happened: nothing is carried, the inventory is empty and all three items
        // are still on the ground.
        assertEquals("carried empty\n", run("inventory"));
        assertEquals(3, ground.size());

        // The 2300 cobblestone is 35 full stacks plus 60 in slot 35, which leaves room for exactly
        // 4 more.
        run("gamemode survival", "give minecraft:cobblestone 2300");
        send(new Inventory.PickupPacket(partly.m_19879_()));
        assertEquals(64, Main.player.m_150109_().m_8020_(35).m_41613_());
        // Picking up the 10 takes those 4, so 6 stay on the ground in the same entity.
        assertEquals(6, ((ItemEntity) partly).m_32055_().m_41613_());
        assertTrue(ground.contains(partly));
    }

    @Test
    void curioSlotTakesPutsAndSwapsTheCarriedStack() {
        run("give minecraft:gold_ring 3", "give minecraft:amulet 2", "curio ring 2", "curio necklace 1", "open inventory", "wait 400");
        // Clicking hotbar slot 0 takes all 3 rings, and the first curio slot at 670,100 takes one
        // of them, which leaves 2 carried.
        String out = run("click 290 420", "click 670 100", "inventory", "frame");
        assertTrue(out.contains("carried minecraft:gold_ring x2\n1 minecraft:amulet x2\ncurio ring 0 minecraft:gold_ring x1\ncurio ring 1 empty\ncurio necklace 0 empty\n"), out);
        assertTrue(out.contains("item minecraft:gold_ring x1 at"));

        // The 2 rings go back to slot 0 and both amulets are picked up; the click then swaps one
        // amulet into the curio slot for the ring, and the other amulet returns to slot 1.
        out = run("click 290 420", "click 322 420", "click 670 100", "inventory");
        assertTrue(out.startsWith("carried minecraft:gold_ring x1\n0 minecraft:gold_ring x2\n1 minecraft:amulet x1\ncurio ring 0 minecraft:amulet x1\n"), out);

        // The carried ring merges into slot 0 to make 3, then the click takes the amulet out of
        // the curio slot.
        out = run("click 290 420", "click 670 100", "inventory");
        assertTrue(out.startsWith("carried minecraft:amulet x1\n0 minecraft:gold_ring x3\n1 minecraft:amulet x1\ncurio ring 0 empty\n"), out);
    }

    @Test
    void curioSwapDropsWhatTheFullInventoryCannotTake() {
        run("give minecraft:gold_ring 1", "give minecraft:amulet 2", "curio ring 1", "open inventory", "wait 400", "click 290 420", "click 670 100", "click 322 420", "give minecraft:stone 2304");
        // With all 36 slots full of stone, the amulet not placed in the curio slot goes to the
        // ground and shows in the nearby panel.
        String out = run("click 670 100", "inventory", "frame");
        assertTrue(out.startsWith("carried minecraft:gold_ring x1\n0 minecraft:stone x64\n"), out);
        assertTrue(out.contains("curio ring 0 minecraft:amulet x1\n"), out);
        assertTrue(out.contains("item minecraft:amulet x1 at 41,70"), out);
    }

    @Test
    void curioActionsDoNothingWithoutCuriosOrOutsideTheSlots() {
        run("give minecraft:gold_ring 1", "open inventory", "wait 400", "click 290 420", "click 670 100");
        assertEquals("carried minecraft:gold_ring x1\n", run("inventory"));
        run("curio ring 1");
        // With only one ring slot, indices 1 and -1 name no slot and change nothing.
        send(new Inventory.CurioActionPacket(1));
        send(new Inventory.CurioActionPacket(-1));
        assertEquals("carried minecraft:gold_ring x1\ncurio ring 0 empty\n", run("inventory"));
    }

    @Test
    void curioSlotsStopAtFifteenAndShrinkPastTen() {
        run("give minecraft:gold_ring 1", "curio ring 16");
        for (int i = 0; i < 16; i++) CuriosApi.CURIOS.get("ring").getStacks().setStackInSlot(i, Main.player.m_150109_().m_8020_(0).m_41777_());
        String frame = run("open inventory", "wait 400", "frame");
        // Sixteen slots hold rings but only 15 are drawn; the 16th line is the ring still in
        // hotbar slot 0.
        assertEquals(15 + 1, Host.count(frame, "item minecraft:gold_ring x1 at"));
        // Past ten slots, the curio spacing shrinks from 32 pixels to 20.
        assertTrue(frame.contains("item minecraft:gold_ring x1 at 671,100\nitem minecraft:gold_ring x1 at 691,100\n"), frame);
    }

    @Test
    void shiftClickEquipsIntoTheFirstCurioSlotThatTakesIt() {
        run("give minecraft:amulet 3", "curio necklace 1", "curio ring 1", "open inventory", "wait 400");
        // An amulet fits both curio types, so the first shift-click fills the necklace slot and
        // the second fills the ring slot.
        assertEquals("carried empty\n0 minecraft:amulet x2\ncurio necklace 0 minecraft:amulet x1\ncurio ring 0 empty\n", run("click 290 420 shift", "inventory"));
        assertEquals("carried empty\n0 minecraft:amulet x1\ncurio necklace 0 minecraft:amulet x1\ncurio ring 0 minecraft:amulet x1\n", run("click 290 420 shift", "inventory"));
    }

    @Test
    void quickEquipMovesNothingWithoutCuriosOrRoomOrOutsideTheMenu() {
        run("give minecraft:amulet 3", "open inventory", "wait 400");
        assertEquals("carried empty\n0 minecraft:amulet x3\n", run("click 290 420 shift", "inventory"));
        run("curio ring 1");
        // InventoryMenu slots run from 0 to 45, with 36 the first hotbar slot, so 46 and -1 are
        // outside the menu, and the second send of 36 finds the only ring slot already full.
        send(new Inventory.QuickEquipPacket(46));
        send(new Inventory.QuickEquipPacket(-1));
        send(new Inventory.QuickEquipPacket(36));
        send(new Inventory.QuickEquipPacket(36));
        assertEquals("carried empty\n0 minecraft:amulet x2\ncurio ring 0 minecraft:amulet x1\n", run("inventory"));
    }

    @Test
    void gameRulesReachTheClientAtLoginAndWhenAScreenOpens() {
        run("gamerule nautEnableNearby false", "relog");
        assertFalse(Inventory.clientNearbyRule);
        run("gamerule nautEnableCrafting2x2 false");
        assertTrue(Inventory.clientCraft2x2Rule);
        run("open inventory");
        // The relog carried the nearby rule to the client, but the 2x2 rule change reaches the
        // client only when a screen opens.
        assertFalse(Inventory.clientCraft2x2Rule);
        assertTrue(Inventory.clientCraftTableRule);
    }
}
