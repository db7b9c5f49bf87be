// Stand-in for Minecraft's ItemStack (not the real game). Stacks here carry no tags, so the same
// item is the same item and tags.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(new Item(64), 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }

    public int m_41613_() { return count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41769_(int n) { count += n; }

    public void m_41774_(int n) { count -= n; }

    public boolean m_41619_() { return this == f_41583_ || count <= 0; }

    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    public int m_41741_() { return item.getMaxStackSize(this); }

    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.item == b.item; }
}
