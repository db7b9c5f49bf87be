// Stand-in for Minecraft's Player (not the real game).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = f_36095_;
    public boolean creative;

    protected Player(Level level) { super(level, 0.6f, 1.8f); }

    public boolean m_7500_() { return creative; }

    public Inventory m_150109_() { return inventory; }

    /** Drops the stack at the player's feet as an item entity of its level. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity dropped = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(dropped);
        return dropped;
    }
}
