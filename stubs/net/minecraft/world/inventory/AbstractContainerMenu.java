// Stand-in for Minecraft's AbstractContainerMenu (not the real game): its slots and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    /** Adds a slot for each container index from `from` to `to` (inclusive), in that order. */
    protected void addSlots(Container container, int from, int to) {
        for (int i = from; ; i += from <= to ? 1 : -1) {
            Slot slot = new Slot(container, i, 0, 0);
            slot.f_40219_ = f_38839_.size();
            f_38839_.add(slot);
            if (i == to) return;
        }
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /**
     * Empty here; Minecraft sends changed slots to listeners.
     */
    public void m_38946_() {}

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }
}
