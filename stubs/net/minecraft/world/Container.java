// Stand-in for Minecraft's Container (not the real game; a class here, not an interface).
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Container {
    private final ItemStack[] items;

    public Container(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }

    public ItemStack m_8020_(int index) { return items[index]; }

    public void m_6836_(int index, ItemStack stack) { items[index] = stack; }
}
