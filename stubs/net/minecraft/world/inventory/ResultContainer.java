// Stand-in for Minecraft's ResultContainer (not the real game): a crafting result; the stand-in
// has no recipes, so it stays empty.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class ResultContainer extends Container {
    public ResultContainer() { super(1); }
}
