// Stand-in for Forge's FMLCommonSetupEvent (not the real Forge): posted on the mod bus after loading.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {}
