/*
 * Drives the host with text commands and reads the lines a frame prints to check that opening the
 * inventory or a crafting table shows the mod's screen, laid out for 854x480. Positions come from
 * those lines or are fixed clicks, and slot x values are read from the player's open menu. Game
 * rules hide panels, creative mode keeps or closes screens, and a settings panel cycles the theme,
 * opacity and particles that tooltips then use.
 */
package naut;

import static naut.Host.count;
import static naut.Host.pos;
import static naut.Host.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.main.Main;
import net.minecraft.world.inventory.CraftingMenu;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game opens its screen, the mod's handler replaces it, frames and clicks go to MyCustomScreen. */
class ScreenTest {
    /** Where the settings cog is, and the settings panel's Theme, Opacity, Particles and CLOSE buttons are at 854x480. */
    private static final String COG = "click 20 20", THEME = "click 420 201", OPACITY = "click 420 229", PARTICLES = "click 420 257", CLOSE = "click 420 294";

    @BeforeEach
    void newGame() throws Exception {
        Main.start();
    }

    private static void assertDrawn(String frame, String... lines) {
        for (String line : lines) assertTrue(frame.contains(line), line + " not in:\n" + frame);
    }

    /**
     * Gives the x that the open menu holds for slot index right now, which the mod changes; a slot
     * it hides reads -5000.
     */
    private static int slotX(int index) {
        return Main.player.f_36096_.m_38853_(index).f_40220_;
    }

    @Test
    void inventoryScreenIsReplacedAndHidesTheHudWhileOpen() {
        String frame = run("give minecraft:stone 20", "drop minecraft:diamond 1 2", "open inventory", "wait 400", "frame");
        assertInstanceOf(Inventory.MyCustomScreen.class, Minecraft.m_91087_().f_91080_);
        assertDrawn(frame, "sound minecraft:item.brush.brushing.generic\n", "hud hidden\n", "text \"NEARBY\" at 37,42", "text \"EQUIPMENT\" at 665,42", "text \"CRAFTING\" at 37,308",
                "text \"\u2794\" at 99,339", "entity at 427,350", "item minecraft:diamond x1 at 41,70", "blit minecraft:textures/item/empty_armor_slot_helmet.png at 673,70",
                "blit minecraft:textures/item/empty_armor_slot_shield.png at 801,70", "item minecraft:stone x20 at 292,421");
        assertEquals("hud shown\n", run("close", "frame"));
    }

    @Test
    void creativePlayerKeepsTheVanillaScreenAndAnOpenModScreenClosesOnTick() {
        run("gamemode creative");
        Minecraft.m_91087_().m_91152_(new InventoryScreen(Main.player));
        assertInstanceOf(InventoryScreen.class, Minecraft.m_91087_().f_91080_);
        // A vanilla screen set while in creative stays as it is, and the mod's screen opened in
        // survival is gone after one tick in creative.
        run("gamemode survival", "open inventory", "gamemode creative", "tick");
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void craftingTableScreenIsReplacedWithTheCraftingPanel() {
        // The 576 cobblestone makes nine stacks in slots 0 to 8, so the 5 stone take slot 9, which
        // is drawn at 701,109.
        String frame = run("give minecraft:cobblestone 576", "give minecraft:stone 5", "open crafting", "wait 400", "frame");
        assertInstanceOf(CraftingMenu.class, ((Inventory.MyCustomScreen) Minecraft.m_91087_().f_91080_).m_6262_());
        assertDrawn(frame, "text \"STORAGE\" at 37,42", "text \"CRAFTING\" at 37,42", "text \"\u2794\" at 131,112", "item minecraft:stone x5 at 701,109", "item minecraft:cobblestone x64 at 292,421");
        assertFalse(frame.contains("entity"));
        // Crafting menu slot 0 is the result and slots 1 to 9 are the grid: slots 1 and 3 are two
        // columns, or 64 pixels, apart, and the result sits 64 further right.
        assertArrayEquals(new int[] { 34, 98, 162 }, new int[] { slotX(1), slotX(3), slotX(0) });
    }

    @Test
    void gameRulesHidePanelsAndMoveTheirSlotsOffScreen() {
        String frame = run("drop minecraft:diamond 1 2", "gamerule nautEnableNearby false", "gamerule nautEnableCrafting2x2 false", "open inventory", "wait 400", "frame");
        assertFalse(frame.contains("NEARBY") || frame.contains("diamond") || frame.contains("CRAFTING"), frame);
        // With nearby and 2x2 crafting off, the result and grid slots 0 to 4 sit at -5000, while
        // slot 5, the first armor slot, stays 7 left of the helmet icon at 673.
        for (int i = 0; i <= 4; i++) assertEquals(-5000, slotX(i));
        assertEquals(673 - 7, slotX(5));

        frame = run("close", "gamerule nautEnableCraftingTable false", "open crafting", "frame");
        assertFalse(frame.contains("CRAFTING"), frame);
        for (int i = 0; i <= 9; i++) assertEquals(-5000, slotX(i));
    }

    @Test
    void clicksActOnTheSlotWhereItIsDrawnAndTheCarriedStackFollowsTheMouse() {
        String frame = run("give minecraft:stone 20", "give minecraft:dirt 5", "open inventory", "wait 400", "frame");
        int[] stone = pos(frame, "item minecraft:stone x20"), dirt = pos(frame, "item minecraft:dirt x5");
        // the drawn slot is 29 pixels wide at this size: its far corner is outside the game's 16
        String out = run("click " + (stone[0] + 20) + " " + (stone[1] + 20), "mouse 400 200", "frame");
        // The carried stack is drawn 8 pixels up and left of the mouse, so 400,200 gives 392,192.
        assertDrawn(out, "item minecraft:stone x20 at 392,192");
        assertFalse(out.contains("tooltip"));
        // Clicking the dirt while carrying stone swaps them and leaves the stone in slot 1; the
        // click at 700,175 then sets the dirt down in slot 9.
        out = run("click " + dirt[0] + " " + dirt[1], "click 700 175", "inventory");
        assertEquals("carried empty\n1 minecraft:stone x20\n9 minecraft:dirt x5\n", out);
    }

    @Test
    void effectsPanelShowsACellPerEffectAndItsTooltip() {
        String frame = run("effect speed 30 1", "effect haste 5 0", "open inventory", "wait 400", "mouse 45 455", "frame");
        // Effect cells are 25 pixels apart from 40,440, so the mouse at 45,455 is over speed and
        // at 70,455 over haste.
        assertDrawn(frame, "text \"EFFECTS\" at 37,417", "blit minecraft:mob_effect/speed at 40,440", "blit minecraft:mob_effect/haste at 65,440", "text \"speed\"",
                "text \"Duration: 0:30\"", "text \"Amplifier Level: 2\"");
        // Amplifier 1 shows as level 2 and as II once; haste, with amplifier 0, gets no amplifier
        // line.
        assertEquals(1, count(frame, "text \"II\""));
        frame = run("mouse 70 455", "frame");
        assertDrawn(frame, "text \"haste\"", "text \"Duration: 0:05\"");
        assertFalse(frame.contains("Amplifier"));
    }

    @Test
    void tooltipsOfSlotsCuriosAndGroundItemsTakeTheThemeAndOpacity() {
        // The clicks at 322,420 and 670,100 move the ring from hotbar slot 1 into the first curio
        // slot, so each kind of tooltip has an item under the mouse.
        run("give minecraft:stone 20", "give minecraft:gold_ring 1", "drop minecraft:diamond 1 2", "curio ring 1", "open inventory", "wait 400", "click 322 420", "click 670 100");
        assertDrawn(run("mouse 290 420", "frame", "wait 200", "frame"), "tooltip minecraft:stone background #CC050505 border #D8FFAA00");
        assertDrawn(run("mouse 670 100", "frame"), "tooltip minecraft:gold_ring");
        assertDrawn(run("mouse 45 75", "frame"), "tooltip minecraft:diamond");
        // One Theme press goes from GOLD/ORANGE to ACID GREEN and one Opacity press from SOLID to
        // GHOST, which gives the lighter colors checked next.
        run(COG, THEME, OPACITY, CLOSE);
        assertDrawn(run("mouse 290 420", "frame", "wait 200", "frame"), "tooltip minecraft:stone background #48050505 border #4C39FF14");
        // Four more Theme presses finish the five-theme cycle and two more Opacity presses the
        // three-step one, which leaves GOLD/ORANGE and SOLID, the values the settings test reads
        // first.
        run(COG, THEME, THEME, THEME, THEME, OPACITY, OPACITY, CLOSE);
    }

    @Test
    void settingsPanelCyclesThemeOpacityAndParticles() {
        String frame = run("give minecraft:stone 1", "open inventory", "wait 400", COG, "frame");
        assertDrawn(frame, "sound minecraft:ui.button.click\n", "text \"UI SETTINGS\"", "text \"Theme: GOLD/ORANGE\"", "text \"Opacity: SOLID\"", "text \"Particles: ON\"", "text \"CLOSE\"");
        // The mod's own texture line must end at its position; in GuiGraphics this means the
        // resource was found and not marked missing.
        assertTrue(frame.matches("(?s).*\nblit naut:fgfdfhb.png at \\d+,\\d+\n.*"), frame);
        for (String theme : List.of("ACID GREEN", "NEON VIOLET", "ICE BLUE", "STEALTH", "GOLD/ORANGE")) assertDrawn(run(THEME, "frame"), "sound minecraft:ui.button.click\n", "Theme: " + theme + "\"");
        for (String opacity : List.of("GHOST", "GLASS", "SOLID")) assertDrawn(run(OPACITY, "frame"), "Opacity: " + opacity + "\"");
        for (String particles : List.of("OFF", "ON")) assertDrawn(run(PARTICLES, "frame"), "Particles: " + particles + "\"");
        // A click on the hotbar while the settings panel is open leaves the stone in slot 0 and
        // nothing carried.
        assertEquals("carried empty\n0 minecraft:stone x1\n", run("click 290 420", "inventory"));
        frame = run(CLOSE, "frame");
        assertDrawn(frame, "sound minecraft:ui.button.click\n");
        assertFalse(frame.contains("UI SETTINGS"));
    }

    @Test
    void russianLanguageTranslatesTitlesButtonsSettingsAndEffectLines() {
        String frame = run("lang ru_ru", "effect speed 30 1", "open inventory", "wait 400", "mouse 45 455", "frame", COG, "frame");
        assertDrawn(frame, "\"ПОБЛИЗОСТИ\"", "\"СНАРЯЖЕНИЕ\"", "\"СОРТ\"", "\"КРАФТ\"", "\"ЭФФЕКТЫ\"", "\"Длительность: 0:30\"", "\"Сила эффекта: 2\"",
                "\"НАСТРОЙКИ UI\"", "\"Стиль: ЗОЛОТО\"", "\"Прозрачность: Плотные\"", "\"Частицы: ВКЛЮЧЕНЫ\"", "\"ЗАКРЫТЬ\"");
        assertDrawn(run("lang en_us", "frame"), "\"NEARBY\"", "\"UI SETTINGS\"");
    }
}
