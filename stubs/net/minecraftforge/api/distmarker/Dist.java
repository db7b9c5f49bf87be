// Stand-in for Forge's Dist (not the real Forge): the two sides a class may run on.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
