// Stand-in for Minecraft's CraftingMenu (not the real game): 0 result, 1-9 3x3 grid, 10-36 main,
// 37-45 hotbar.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(Inventory inventory) {
        addSlots(new ResultContainer(), 0, 0);
        addSlots(new Container(9), 0, 8);
        addSlots(inventory, 9, 35);
        addSlots(inventory, 0, 8);
    }
}
