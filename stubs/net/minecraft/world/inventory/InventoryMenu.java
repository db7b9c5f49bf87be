// Stand-in for Minecraft's InventoryMenu (not the real game): 0 result, 1-4 2x2 grid, 5-8 armour
// head..feet (inventory 39..36), 9-35 main, 36-44 hotbar, 45 offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addSlots(new ResultContainer(), 0, 0);
        addSlots(new Container(4), 0, 3);
        addSlots(inventory, 39, 36);
        addSlots(inventory, 9, 35);
        addSlots(inventory, 0, 8);
        addSlots(inventory, 40, 40);
    }
}
