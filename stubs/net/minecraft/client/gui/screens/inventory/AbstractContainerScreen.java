// Stand-in for Minecraft's AbstractContainerScreen (not the real game). A left click on a slot
// picks its stack up, puts the carried one down, merges the same item or swaps; a click with shift
// or another button leaves the slot alone (the game's quick-move is not rebuilt).
package net.minecraft.client.gui.screens.inventory;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected Slot f_97734_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;
    protected final Set<Slot> f_97715_ = new HashSet<>();
    protected boolean f_97712_;
    protected int f_97714_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    public T m_6262_() { return f_97732_; }

    @Override
    public void m_86600_() { m_181908_(); }

    protected void m_181908_() {}

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Hit-tests each slot's 16x16 box and changes the stacks locally, sending nothing, whereas the
     * game sends the click to the server and handles shift, right and other clicks.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Slot slot : f_97732_.f_38839_) {
            if (!m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) continue;
            if (button == 0 && !m_96638_()) click(slot);
            return true;
        }
        return false;
    }

    private void click(Slot slot) {
        ItemStack carried = f_97732_.m_142621_(), in = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!in.m_41619_() && slot.m_8010_(f_96541_.f_91074_)) {
                f_97732_.m_142503_(in);
                slot.m_5852_(ItemStack.f_41583_);
            }
        } else if (in.m_41619_() || ItemStack.m_150942_(in, carried)) {
            int n = Math.max(0, Math.min(carried.m_41613_(), slot.m_5866_(carried) - in.m_41613_()));
            ItemStack put = carried.m_41777_();
            put.m_41764_(in.m_41613_() + n);
            slot.m_5852_(put);
            carried.m_41774_(n);
        } else {
            slot.m_5852_(carried);
            f_97732_.m_142503_(in);
        }
    }
}
