// Stand-in for Minecraft's player Inventory (not the real game): 41 stacks, 0-8 hotbar, 9-35 main,
// 36-39 armour feet..head, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory extends Container {
    public Inventory() { super(41); }

    /** Adds into 0-35, onto the same item first, then into empty slots; shrinks the stack by what it took. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_() || !ItemStack.m_150942_(s, stack)) continue;
            int n = Math.max(0, Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_()));
            s.m_41769_(n);
            stack.m_41774_(n);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!m_8020_(i).m_41619_()) continue;
            ItemStack put = stack.m_41777_();
            put.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            m_6836_(i, put);
            stack.m_41774_(put.m_41613_());
        }
        return stack.m_41613_() < before;
    }
}
