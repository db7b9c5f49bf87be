// Stand-in for Forge's EventPriority (not the real Forge): listeners run in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
