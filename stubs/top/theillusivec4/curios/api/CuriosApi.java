// Stand-in for the Curios API (not the real Curios), reached by the mod only through reflection.
// The host's `curio <slot type> <slots>` adds a slot type; each slot holds one item.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CuriosApi {
    /** The one player's slot types, in the order they were added. */
    public static final Map<String, StacksHandler> CURIOS = new LinkedHashMap<>();

    public static Helper getCuriosHelper() { return new Helper(); }

    public static class Helper {
        /**
         * The entity is ignored here; Curios gives an empty result for entities without curios.
         */
        public Optional<Handler> getCuriosHandler(LivingEntity entity) { return Optional.of(new Handler()); }
    }

    public static class Handler {
        public Map<String, StacksHandler> getCurios() { return CURIOS; }
    }

    public static class StacksHandler {
        private final String identifier;
        private final Stacks stacks;

        public StacksHandler(String identifier, int slots) {
            this.identifier = identifier;
            this.stacks = new Stacks(slots);
        }

        public String getIdentifier() { return identifier; }

        public Stacks getStacks() { return stacks; }
    }

    public static class Stacks extends Container implements IItemHandlerModifiable {
        public Stacks(int slots) { super(slots); }

        public int getSlots() { return m_6643_(); }

        public ItemStack getStackInSlot(int slot) { return m_8020_(slot); }

        public void setStackInSlot(int slot, ItemStack stack) { m_6836_(slot, stack); }

        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.m_41619_() || !m_8020_(slot).m_41619_()) return stack;
            ItemStack rest = stack.m_41777_();
            if (!simulate) {
                ItemStack one = stack.m_41777_();
                one.m_41764_(1);
                m_6836_(slot, one);
            }
            rest.m_41774_(1);
            return rest;
        }
    }
}
