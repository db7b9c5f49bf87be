/*
 * Boots the host and checks that the mod is loaded, that its three game rules read true, and that
 * a sort message sent through its channel reorders the main inventory.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loaderConstructsTheModRegistersItsRulesAndItsMessages() throws Exception {
        Main.start();
        assertTrue(ModList.get().isLoaded("naut"));
        GameRules rules = new Level().m_46469_();
        assertTrue(rules.m_46207_(Inventory.RULE_NEARBY) && rules.m_46207_(Inventory.RULE_CRAFTING_2X2) && rules.m_46207_(Inventory.RULE_CRAFT_TABLE));

        // The 576 cobblestone makes nine stacks of 64 in slots 0 to 8, so the stone lands in slot
        // 9 and the dirt in 10, and sorting swaps them.
        Host.run("give minecraft:cobblestone 576", "give minecraft:stone 20", "give minecraft:dirt 5");
        Inventory.CHANNEL.sendToServer(new Inventory.SortPacket());
        SimpleChannel.deliver();
        assertTrue(Host.run("inventory").endsWith("9 minecraft:dirt x5\n10 minecraft:stone x20\n"));
    }
}
