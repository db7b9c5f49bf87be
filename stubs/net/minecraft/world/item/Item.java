// Stand-in for Minecraft's Item (not the real game): only its stack size.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize(ItemStack stack) { return maxStackSize; }
}
