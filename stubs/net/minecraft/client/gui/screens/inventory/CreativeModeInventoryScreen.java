// Stand-in for Minecraft's creative inventory screen (not the real game): only its title.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen() { super(Component.m_237113_("Creative")); }
}
