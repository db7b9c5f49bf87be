// Stand-in for Forge's IItemHandlerModifiable (not the real Forge): the members the mod calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what the slot does not take; with simulate, changes nothing. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    void setStackInSlot(int slot, ItemStack stack);
}
